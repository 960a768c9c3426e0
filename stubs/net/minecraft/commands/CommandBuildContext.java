// Stand-in for Minecraft's CommandBuildContext, handed on at command registration.
package net.minecraft.commands;

public interface CommandBuildContext {
}
