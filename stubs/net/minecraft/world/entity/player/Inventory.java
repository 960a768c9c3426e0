// Stand-in for Minecraft's player Inventory: 36 slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public Inventory() {
		super(36);
	}

	/**
	 * Tops up stacks of the same item, then fills empty slots. What does not fit stays in the
	 * given stack; answers whether all of it fit.
	 */
	public boolean add(ItemStack stack) {
		for (int pass = 0; pass < 2; pass++) {
			for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
				ItemStack held = getItem(slot);
				if (pass == 1 && held.isEmpty()) {
					held = new ItemStack(stack.getItem(), 0);
					setItem(slot, held);
				}
				if (held.getItem() == stack.getItem()) {
					int moved = Math.min(stack.getCount(), stack.getItem().maxStackSize() - held.getCount());
					held.grow(moved);
					stack.shrink(moved);
				}
			}
		}
		return stack.isEmpty();
	}
}
