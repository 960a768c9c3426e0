// Stand-in for Minecraft's title text packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet {
}
