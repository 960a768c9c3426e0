// Stand-in for Minecraft's GlowItemFrame.
package net.minecraft.world.entity.decoration;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/**
 * Adds nothing to ItemFrame here, unlike Minecraft's, which has its own sounds and dropped item.
 */
public class GlowItemFrame extends ItemFrame {
	public GlowItemFrame(ServerLevel level, double x, double y, double z, ItemStack item) {
		super(level, x, y, z, item);
	}
}
