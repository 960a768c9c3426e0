// Stand-in for Minecraft's Item: a name and how many stack in one slot.
package net.minecraft.world.item;

public record Item(String name, int maxStackSize) {
}
