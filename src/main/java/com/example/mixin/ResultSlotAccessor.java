package com.example.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ResultSlot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the result slot's inaccessible player field.
 */
@Mixin(ResultSlot.class)
public interface ResultSlotAccessor {
    
    /**
     * Get a reference to the player who owns this slot.
     */
    @Accessor("player")
    Player singleMace$getPlayer();
}
