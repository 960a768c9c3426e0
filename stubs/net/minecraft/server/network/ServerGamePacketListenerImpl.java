// Stand-in for Minecraft's player connection: each packet sent is printed as a line naming the player.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public record ServerGamePacketListenerImpl(ServerPlayer getPlayer) {
	public void send(Packet packet) {
		System.out.println("[" + getPlayer.getScoreboardName() + "] packet: " + packet);
	}
}
