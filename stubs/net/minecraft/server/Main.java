// Stand-in for the dedicated server and Fabric Loader: starts the mod's entrypoints, then runs a console.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class Main {
	private final MinecraftServer server = new MinecraftServer();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	// Every player who ever joined, so that one who comes back keeps their inventory.
	private final Map<String, ServerPlayer> knownPlayers = new HashMap<>();

	public Main() {
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {
		}, Commands.CommandSelection.DEDICATED);
	}

	public static void main(String[] args) throws Exception {
		initialize("main");
		if (args.length > 0 && args[0].equals("client")) {
			initialize("client");
		}
		Main console = new Main();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				console.run(line.trim());
			} catch (RuntimeException e) {
				System.out.println("Error: " + e.getMessage());
			}
		}
	}

	/**
	 * Creates each entrypoint of the given kind that fabric.mod.json names, and starts it.
	 */
	public static void initialize(String kind) throws ReflectiveOperationException {
		JsonObject metadata = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
		for (JsonElement className : metadata.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
			// Each entry is loaded as a class name with a no-argument constructor; Fabric Loader
			// also accepts forms such as Class::member, which Class.forName cannot load here.
			Object entrypoint = Class.forName(className.getAsString()).getConstructor().newInstance();
			if (entrypoint instanceof ModInitializer initializer) {
				initializer.onInitialize();
			} else {
				((ClientModInitializer) entrypoint).onInitializeClient();
			}
		}
	}

	public ServerPlayer player(String name) {
		return knownPlayers.get(name);
	}

	public void run(String line) {
		String[] words = line.split(" ");
		List<ServerPlayer> online = server.getPlayerList().getPlayers();
		switch (words[0]) {
			case "join" -> {
				// A returning name gets back the same ServerPlayer object, inventory included,
				// whereas Minecraft builds a new ServerPlayer at each login.
				ServerPlayer player = knownPlayers.computeIfAbsent(argument(words), name -> new ServerPlayer(server.overworld(), name));
				if (online.contains(player)) {
					throw new IllegalArgumentException(words[1] + " is already online");
				}
				online.add(player);
				ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, new PacketSender() {
				}, server);
			}
			case "leave" -> {
				ServerPlayer player = onlinePlayer(words);
				ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
				online.remove(player);
			}
			case "restart" -> {
				for (ServerPlayer player : List.copyOf(online)) {
					run("leave " + player.getScoreboardName());
				}
				// Players leave and only the tick count resets; the same server, level and saved
				// data objects carry on, unlike a real restart.
				server.restart();
			}
			// Unlike Minecraft's give command, this takes only a player name and always adds one
			// mace straight to the inventory.
			case "give" -> onlinePlayer(words).getInventory().add(new ItemStack(Items.MACE));
			case "drop" -> dropMace(onlinePlayer(words));
			case "tick" -> {
				for (int tick = Integer.parseInt(argument(words)); tick > 0; tick--) {
					server.tickServer();
				}
			}
			default -> dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new CommandSourceStack(server));
		}
	}

	private static String argument(String[] words) {
		if (words.length != 2) {
			throw new IllegalArgumentException("Usage: " + words[0] + " <one argument>");
		}
		return words[1];
	}

	private ServerPlayer onlinePlayer(String[] words) {
		ServerPlayer player = knownPlayers.get(argument(words));
		if (!server.getPlayerList().getPlayers().contains(player)) {
			throw new IllegalArgumentException(words[1] + " is not online");
		}
		return player;
	}

	private static void dropMace(ServerPlayer player) {
		Inventory inventory = player.getInventory();
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (!stack.isEmpty() && stack.getItem() == Items.MACE) {
				inventory.setItem(slot, ItemStack.EMPTY);
				player.drop(stack, false, true);
				return;
			}
		}
		throw new IllegalArgumentException(player.getScoreboardName() + " has no mace in the inventory");
	}
}
