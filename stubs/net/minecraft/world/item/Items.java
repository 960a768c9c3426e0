// Stand-in for Minecraft's Items: the ones that the mod uses.
package net.minecraft.world.item;

public final class Items {
	public static final Item MACE = new Item("mace", 1);
	public static final Item HEAVY_CORE = new Item("heavy_core", 64);
	public static final Item BREEZE_ROD = new Item("breeze_rod", 64);
}
