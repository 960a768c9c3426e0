// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	public void broadcastSystemMessage(Component message, boolean overlay) {
		// overlay is ignored here, while Minecraft shows overlay messages on the action bar.
		players.forEach(player -> player.sendSystemMessage(message));
	}
}
