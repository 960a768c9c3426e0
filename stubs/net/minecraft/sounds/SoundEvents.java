// Stand-in for Minecraft's SoundEvents: the sounds that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * These sounds are never added to BuiltInRegistries.SOUND_EVENT here, unlike Minecraft's, which
 * registers each one.
 */
public final class SoundEvents {
	public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "ui.toast.challenge_complete"));
	public static final SoundEvent VILLAGER_NO = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.villager.no"));
	public static final SoundEvent LIGHTNING_BOLT_THUNDER = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.lightning_bolt.thunder"));
}
