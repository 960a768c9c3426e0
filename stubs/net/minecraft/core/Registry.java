// Stand-in for Minecraft's Registry: wraps an entry as a holder.
package net.minecraft.core;

public class Registry<T> {
	public Holder<T> wrapAsHolder(T value) {
		return new Holder<>(value);
	}
}
