// Stand-in for Minecraft's ServerLevel: its entities, its game time and its data storage.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel {
	private final MinecraftServer server;
	private final List<Entity> entities = new ArrayList<>();
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private long gameTime;

	public ServerLevel(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	/**
	 * Only advances game time, unlike Minecraft's level tick, which also ticks entities.
	 */
	public void tick() {
		gameTime++;
	}

	public long getGameTime() {
		return gameTime;
	}

	public Iterable<Entity> getAllEntities() {
		return entities;
	}

	public void addFreshEntity(Entity entity) {
		entities.add(entity);
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}
}
