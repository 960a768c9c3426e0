// Stand-in for Minecraft's ItemFrame: a stack shown on a wall.
package net.minecraft.world.entity.decoration;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ItemFrame extends Entity {
	private final ItemStack item;

	public ItemFrame(ServerLevel level, double x, double y, double z, ItemStack item) {
		super(level, x, y, z);
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}
}
