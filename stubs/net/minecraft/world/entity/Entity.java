// Stand-in for Minecraft's Entity: something with an id and a place in a level.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

public class Entity {
	private final UUID uuid = UUID.randomUUID();
	private final Random random = new Random();
	private final ServerLevel level;
	/**
	 * Fixed at construction, unlike Minecraft entities, whose position changes.
	 */
	private final double x, y, z;

	public Entity(ServerLevel level, double x, double y, double z) {
		this.level = level;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public UUID getUUID() {
		return uuid;
	}

	public ServerLevel level() {
		return level;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Random getRandom() {
		return random;
	}
}
