// Stand-in for Minecraft's built-in registries: the sound registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;

public final class BuiltInRegistries {
	public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();
}
