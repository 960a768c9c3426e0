package com.example.mixin;

import com.example.SingleMaceManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands each mace taken from a crafting result to SingleMaceManager.onMaceCrafted.
 */
@Mixin(ResultSlot.class)
public abstract class ResultSlotMixin {

	/**
	 * Runs at the end of onTake, when the taken mace is on the cursor, or in the inventory after a
	 * shift-click. checkTakeAchievements is not used: it runs twice on a shift-click craft.
	 */
	@Inject(method = "onTake", at = @At("TAIL"))
	private void singleMace$onTake(Player player, ItemStack stack, CallbackInfo ci) {
		if (stack.getItem() == Items.MACE && ((ResultSlotAccessor) this).singleMace$getPlayer() instanceof ServerPlayer serverPlayer) {
			SingleMaceManager.onMaceCrafted(serverPlayer);
		}
	}
}
