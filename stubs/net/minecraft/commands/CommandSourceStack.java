// Stand-in for Minecraft's CommandSourceStack: the server console; feedback is printed.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public record CommandSourceStack(MinecraftServer getServer) {
	public void sendSuccess(Supplier<Component> feedback, boolean broadcastToAdmins) {
		System.out.println(feedback.get().getString());
	}
}
