// Stand-in for Minecraft's ServerPlayer: what reaches the player is printed as a line naming them.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

	public ServerPlayer(ServerLevel level, String name) {
		super(level, name);
	}

	public void sendSystemMessage(Component message) {
		System.out.println("[" + getScoreboardName() + "] chat: " + message.getString());
	}
}
