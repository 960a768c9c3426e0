/*
 * Registers the mod's server hooks at startup. End-of-tick, player join and player disconnect
 * events are passed to SingleMaceManager, and a /mace command replies with the manager's status
 * message. The id helper builds identifiers in the mod's own namespace.
 */
package com.example;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleMace implements ModInitializer {
	public static final String MOD_ID = "single-mace";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ServerTickEvents.END_SERVER_TICK.register(SingleMaceManager::onServerTick);
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> SingleMaceManager.onPlayerJoin(handler.getPlayer()));
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> SingleMaceManager.onPlayerLeave(handler.getPlayer()));
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				dispatcher.register(Commands.literal("mace").executes(ctx -> {
					// The false argument keeps the reply from also being broadcast to server
					// operators.
					ctx.getSource().sendSuccess(() -> SingleMaceManager.getMaceStatusMessage(ctx.getSource().getServer()), false);
					// Returning 1 reports to Brigadier that the command succeeded.
					return 1;
				}))
		);
		LOGGER.info("Single Mace loaded.");
	}

	/**
	 * For example, id("mace_state") gives single-mace:mace_state.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
