// Stand-in for Minecraft's chat Component: plain text with appended parts; styles are not rendered.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Component {
	private final StringBuilder text;

	private Component(String text) {
		this.text = new StringBuilder(text);
	}

	public static Component empty() {
		return new Component("");
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public Component append(Component sibling) {
		text.append(sibling.getString());
		return this;
	}

	public Component withStyle(ChatFormatting... formats) {
		return this;
	}

	public String getString() {
		return text.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
