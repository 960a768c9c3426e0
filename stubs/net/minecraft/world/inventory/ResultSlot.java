// Stand-in for Minecraft's crafting ResultSlot: the mixins' target; the crafting grid is not modelled.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot {
	private final Player player;

	public ResultSlot(Player player) {
		this.player = player;
	}

	public void onTake(Player player, ItemStack stack) {
	}
}
