// Stand-in for Minecraft's ChatFormatting: the styles that the mod uses.
package net.minecraft;

public enum ChatFormatting {
	BOLD, YELLOW, RED, GOLD
}
