// Stand-in for Minecraft's registry Holder.
package net.minecraft.core;

public record Holder<T>(T value) {
}
