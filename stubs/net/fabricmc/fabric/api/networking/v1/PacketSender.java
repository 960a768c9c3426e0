// Stand-in for Fabric API's PacketSender, handed on at join.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
