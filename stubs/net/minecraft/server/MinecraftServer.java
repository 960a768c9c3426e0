// Stand-in for Minecraft's server: one level, the player list and the tick count.
package net.minecraft.server;

import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	private final ServerLevel overworld = new ServerLevel(this);
	private final PlayerList playerList = new PlayerList();
	private int tickCount;

	public void tickServer() {
		tickCount++;
		overworld.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	/**
	 * The tick count starts again; the world keeps its game time and saved data.
	 */
	public void restart() {
		tickCount = 0;
	}

	public int getTickCount() {
		return tickCount;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Iterable<ServerLevel> getAllLevels() {
		return List.of(overworld);
	}

	public ServerLevel overworld() {
		return overworld;
	}
}
