// Stand-in for Minecraft's container menu: the stack on the player's cursor.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
	private ItemStack carried = ItemStack.EMPTY;

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack carried) {
		this.carried = carried;
	}
}
