/*
 * Enforces a single mace on the server and tracks it through one persisted state object. A tick
 * check runs every 20 ticks and counts the maces that online players hold in inventory, ender
 * chest or cursor. Together with the offline holder record kept by the join and leave hooks, that
 * count drives a cycle: present, then dropped with a five-minute countdown on overworld game time,
 * then lost so a new mace may be crafted. The craft hook lets the first mace through and announces
 * it; any extra mace is taken from the crafter and refunded as its ingredients. All handlers share
 * the same MaceState from the overworld's saved data, and chat, title and sound broadcasts report
 * each change.
 */
package com.example;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.GlowItemFrame;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class SingleMaceManager {
	/**
	 * 6000 ticks, which is five minutes at the standard 20 ticks per second. It matches the "5
	 * MINUTES" subtitle sent by broadcastDropped.
	 */
	private static final long MISSING_GRACE_TICKS = 20L * 60L * 5L;

	private SingleMaceManager() {
	}

	/**
	 * Advances the presence cycle. A mace lying on the ground, sitting in a frame or stored in a
	 * placed container is not counted here, so such a mace counts as missing and starts the
	 * countdown.
	 */
	public static void onServerTick(MinecraftServer server) {
		MaceState state = getState(server);

		// Work runs once every 20 ticks. The grace check compares the overworld's game time, which a
		// restart keeps, so this throttle delays a loss by less than a second.
		if (server.getTickCount() % 20 != 0) {
			return;
		}

		int storedMaceCount = countStoredMaces(server);
		boolean macePresent = storedMaceCount > 0 || hasOfflineHolder(state);
		// The crafted announcement fires only when no presence had been recorded, as on a fresh
		// world or after a loss. An offline holder record suppresses it.
		if (!state.wasMacePresent && storedMaceCount > 0 && !hasOfflineHolder(state)) {
			announceDetectedMace(server);
		}
		// A running countdown plus a mace held online means someone took the mace back before the
		// grace period ended.
		if (state.maceMissingSinceTick >= 0L && storedMaceCount > 0 && !hasOfflineHolder(state)) {
			announcePickedUp(server);
		}

		// Presence clears any countdown. The state is marked dirty on every check, so it is
		// written at the next save.
		if (macePresent) {
			state.wasMacePresent = true;
			state.maceMissingSinceTick = -1L;
			state.setDirty();
			return;
		}

		// No mace has been seen since the last loss, so there is nothing to count down.
		if (!state.wasMacePresent) {
			return;
		}

		// First check with the mace gone: record the overworld game time and announce the drop
		// once. Later checks fall through to the grace comparison.
		if (state.maceMissingSinceTick < 0L) {
			state.maceMissingSinceTick = server.overworld().getGameTime();
			state.setDirty();
			broadcastDropped(server);
			return;
		}

		// Example: the drop is recorded at game time 1000, so the mace is declared lost once the
		// game time reaches 7000.
		if (server.overworld().getGameTime() - state.maceMissingSinceTick < MISSING_GRACE_TICKS) {
			return;
		}

		// Resetting to not present with no countdown means the next mace held online is announced
		// as newly crafted.
		state.wasMacePresent = false;
		state.maceMissingSinceTick = -1L;
		state.setDirty();
		broadcastLost(server);
	}

	/**
	 * A returning offline holder is cleared first, because their maces now count through
	 * countStoredMaces. If they still carry a mace, presence is confirmed and any countdown is
	 * stopped.
	 */
	public static void onPlayerJoin(ServerPlayer player) {
		MinecraftServer server = player.level().getServer();
		if (server == null) {
			return;
		}

		MaceState state = getState(server);
		String playerUuid = player.getUUID().toString();
		if (playerUuid.equals(state.offlineHolderUuid)) {
			state.offlineHolderUuid = "";
			state.setDirty();
		}
		if (playerHasMace(player)) {
			state.wasMacePresent = true;
			state.maceMissingSinceTick = -1L;
			state.setDirty();
		}
	}

	/**
	 * Only a player with a mace in inventory or ender chest is recorded, and the record keeps the
	 * mace present while they are away. A single UUID is kept, so a second holder leaving replaces
	 * the first.
	 */
	public static void onPlayerLeave(ServerPlayer player) {
		MinecraftServer server = player.level().getServer();
		if (server == null) {
			return;
		}

		MaceState state = getState(server);
		if (!playerHasMace(player)) {
			return;
		}

		state.wasMacePresent = true;
		state.maceMissingSinceTick = -1L;
		state.offlineHolderUuid = player.getUUID().toString();
		state.setDirty();
	}

	/**
	 * With no offline holder and at most one stored mace, the craft is accepted. The state is
	 * reset to present with no countdown and no offline holder, and the crafter is announced to
	 * everyone.
	 */
	public static void onMaceCrafted(ServerPlayer player) {
		MinecraftServer server = player.level().getServer();
		if (server == null) {
			return;
		}

		MaceState state = getState(server);
		int storedMaces = countStoredMaces(server);
		boolean offlineHolderPresent = hasOfflineHolder(state);
		if (!offlineHolderPresent && storedMaces <= 1) {
			state.wasMacePresent = true;
			state.maceMissingSinceTick = -1L;
			state.offlineHolderUuid = "";
			state.setDirty();
			String name = player.getScoreboardName();
			Component craftedChat = Component.empty()
					.append(Component.literal("MACE CRAFTED BY ").withStyle(ChatFormatting.BOLD))
					.append(Component.literal(name).withStyle(ChatFormatting.BOLD, ChatFormatting.YELLOW))
					.append(Component.literal(" - THEY HAVE THE MACE!").withStyle(ChatFormatting.BOLD));
			broadcast(server, craftedChat);
			Component craftedSubtitle = Component.empty()
					.append(Component.literal("CRAFTED BY ").withStyle(ChatFormatting.BOLD))
					.append(Component.literal(name).withStyle(ChatFormatting.BOLD, ChatFormatting.YELLOW));
			broadcastTitle(server,
					Component.literal("MACE CRAFTED").withStyle(ChatFormatting.BOLD),
					craftedSubtitle,
					10, 70, 20);
			playSoundToAll(server, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 3.0F, 1.0F);
			return;
		}

		// Otherwise extra maces are taken from the crafter only. Example: with no offline holder
		// and 3 stored maces, toRemove is 2. With an offline holder, every mace the crafter
		// carries is removed, since the tracked mace is elsewhere.
		int toRemove = offlineHolderPresent ? countPlayerMaces(player) : (storedMaces - 1);
		// removed can be less than toRemove when the crafter holds fewer maces, for example when
		// the other maces belong to other players.
		int removed = removeMacesFromPlayer(player, toRemove);
		// Each removed mace is refunded as one heavy core and one breeze rod.
		for (int i = 0; i < removed; i++) {
			refundToPlayer(player, new ItemStack(Items.HEAVY_CORE));
			refundToPlayer(player, new ItemStack(Items.BREEZE_ROD));
		}

		notifyAlreadyCrafted(player, removed > 0);
	}

	/**
	 * Counts the same sources as the tick check: online players' storage and cursor, plus the
	 * offline holder record.
	 */
	public static boolean isMaceAlreadyCrafted(ServerPlayer player) {
		MinecraftServer server = player.level().getServer();
		if (server == null) {
			return false;
		}

		MaceState state = getState(server);
		return countStoredMaces(server) > 0 || hasOfflineHolder(state);
	}

	public static void notifyAlreadyCrafted(ServerPlayer player, boolean refunded) {
		if (refunded) {
			player.sendSystemMessage(Component.literal("MACE ALREADY CRAFTED. Ingredients refunded.")
					.withStyle(ChatFormatting.BOLD, ChatFormatting.RED));
		} else {
			player.sendSystemMessage(Component.literal("MACE ALREADY CRAFTED.")
					.withStyle(ChatFormatting.BOLD, ChatFormatting.RED));
		}
		// A player's own playSound is heard only by others, so the crafter gets a packet.
		player.connection.send(new ClientboundSoundPacket(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.VILLAGER_NO),
				SoundSource.PLAYERS, player.getX(), player.getY(), player.getZ(), 1.4F, 1.0F, player.getRandom().nextLong()));
	}

	/**
	 * An online holder takes priority over the offline record. A mace on the ground or in a frame
	 * during the countdown produces the untracked message.
	 */
	public static Component getMaceStatusMessage(MinecraftServer server) {
		MaceState state = getState(server);
		String onlineHolder = findOnlineHolderName(server);
		if (onlineHolder != null) {
			return Component.empty()
					.append(Component.literal("MACE HOLDER: ").withStyle(ChatFormatting.BOLD))
					.append(Component.literal(onlineHolder).withStyle(ChatFormatting.BOLD, ChatFormatting.YELLOW));
		}

		if (hasOfflineHolder(state)) {
			return Component.literal("MACE HOLDER: OFFLINE").withStyle(ChatFormatting.BOLD, ChatFormatting.RED);
		}

		return Component.literal("No mace is currently tracked.").withStyle(ChatFormatting.BOLD);
	}

	/**
	 * Decides by type. Anything other than the player inventory or ender chest counts as
	 * disallowed.
	 */
	public static boolean isDisallowedMaceStorage(Object inventory) {
		if (inventory instanceof Inventory) {
			return false;
		}
		if (inventory instanceof PlayerEnderChestContainer) {
			return false;
		}
		return true;
	}

	/**
	 * Removes one mace, checking the cursor stack first, then the inventory, then the ender chest.
	 * The shrunk cursor stack is written back through setCarried.
	 */
	private static boolean removeSingleMaceFromPlayer(ServerPlayer player) {
		ItemStack carried = player.containerMenu.getCarried();
		if (isMace(carried)) {
			carried.shrink(1);
			player.containerMenu.setCarried(carried);
			return true;
		}

		return removeSingleMaceFromContainer(player.getInventory())
				|| removeSingleMaceFromContainer(player.getEnderChestInventory());
	}

	/**
	 * Stops when amount is reached or when the player has no mace left, and returns the number
	 * actually removed. An amount of zero or less removes nothing.
	 */
	private static int removeMacesFromPlayer(ServerPlayer player, int amount) {
		int removed = 0;
		while (removed < amount && removeSingleMaceFromPlayer(player)) {
			removed++;
		}
		return removed;
	}

	/**
	 * Counts maces held by online players plus those in item entities and item frames among every
	 * level's loaded entities. Each matched entity type ends with continue, so the same entity is
	 * not tested again.
	 */
	private static int countMaces(MinecraftServer server) {
		int count = 0;

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			count += countMacesInContainer(player.getInventory());
			count += countMacesInContainer(player.getEnderChestInventory());
			if (isMace(player.containerMenu.getCarried())) {
				count += player.containerMenu.getCarried().getCount();
			}
		}

		for (ServerLevel world : server.getAllLevels()) {
			for (Entity entity : world.getAllEntities()) {
				if (entity instanceof ItemEntity itemEntity) {
					if (isMace(itemEntity.getItem())) {
						count += itemEntity.getItem().getCount();
					}
					continue;
				}

				if (entity instanceof ItemFrame itemFrame) {
					if (isMace(itemFrame.getItem())) {
						count += itemFrame.getItem().getCount();
					}
					continue;
				}

				if (entity instanceof GlowItemFrame glowItemFrame) {
					if (isMace(glowItemFrame.getItem())) {
						count += glowItemFrame.getItem().getCount();
					}
				}
			}
		}

		return count;
	}

	/**
	 * This is the count the tracking relies on. It includes only what online players hold in
	 * inventory, ender chest or cursor, so world items and frames are left out.
	 */
	private static int countStoredMaces(MinecraftServer server) {
		int count = 0;

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			count += countMacesInContainer(player.getInventory());
			count += countMacesInContainer(player.getEnderChestInventory());
			if (isMace(player.containerMenu.getCarried())) {
				count += player.containerMenu.getCarried().getCount();
			}
		}

		return count;
	}

	private static void broadcastLost(MinecraftServer server) {
		broadcast(server, Component.literal("THE MACE IS LOST! A new one can now be crafted."));
		broadcastTitle(server,
				Component.literal("MACE LOST"),
				Component.literal("A NEW MACE CAN NOW BE CRAFTED"),
				10, 80, 20);
		playLightningLostSoundToAll(server);
	}

	private static void broadcastDropped(MinecraftServer server) {
		broadcast(server, Component.literal("MACE DROPPED").withStyle(ChatFormatting.BOLD, ChatFormatting.GOLD));
		broadcastTitle(server,
				Component.literal("MACE DROPPED").withStyle(ChatFormatting.BOLD),
				Component.literal("5 MINUTES UNTIL IT IS LOST").withStyle(ChatFormatting.BOLD),
				10, 50, 20);
	}

	private static void broadcast(MinecraftServer server, Component message) {
		server.getPlayerList().broadcastSystemMessage(message, false);
	}

	/**
	 * Each player gets a packet placed at their own position, so the cue is heard wherever they
	 * stand; playSound is then also called on them.
	 */
	private static void playSoundToAll(MinecraftServer server, SoundEvent sound, float volume, float pitch) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ClientboundSoundPacket soundPacket = new ClientboundSoundPacket(
					BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound),
					SoundSource.MASTER,
					player.getX(),
					player.getY(),
					player.getZ(),
					volume,
					pitch,
					player.getRandom().nextLong()
			);
			player.connection.send(soundPacket);
			player.playSound(sound, volume, pitch);
		}
	}

	private static void playLightningLostSoundToAll(MinecraftServer server) {
		// Thunder cue played to every online player when the mace is lost.
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ClientboundSoundPacket thunderPacket = new ClientboundSoundPacket(
					BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.LIGHTNING_BOLT_THUNDER),
					SoundSource.WEATHER,
					player.getX(),
					player.getY(),
					player.getZ(),
					4.0F,
					1.0F,
					player.getRandom().nextLong()
			);
			player.connection.send(thunderPacket);
			player.playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 4.0F, 1.0F);
		}
	}

	/**
	 * The packets are built once and shared by all players, and the timings are sent before the
	 * texts. Timings are in ticks, so 10, 70, 20 means half a second to fade in, 3.5 seconds held
	 * and one second to fade out.
	 */
	private static void broadcastTitle(MinecraftServer server, Component title, Component subtitle, int fadeInTicks, int stayTicks, int fadeOutTicks) {
		ClientboundSetTitlesAnimationPacket animationPacket = new ClientboundSetTitlesAnimationPacket(fadeInTicks, stayTicks, fadeOutTicks);
		ClientboundSetTitleTextPacket titlePacket = new ClientboundSetTitleTextPacket(title);
		ClientboundSetSubtitleTextPacket subtitlePacket = new ClientboundSetSubtitleTextPacket(subtitle);

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			player.connection.send(animationPacket);
			player.connection.send(titlePacket);
			player.connection.send(subtitlePacket);
		}
	}

	/**
	 * Sums stack counts, so a stack of two counts as two.
	 */
	private static int countMacesInContainer(Container container) {
		int count = 0;
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			if (isMace(stack)) {
				count += stack.getCount();
			}
		}
		return count;
	}

	/**
	 * Takes one mace from the first matching slot in slot order, then stops.
	 */
	private static boolean removeSingleMaceFromContainer(Container container) {
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			if (isMace(stack)) {
				stack.shrink(1);
				return true;
			}
		}
		return false;
	}

	/**
	 * A refund the inventory does not accept is dropped at the player's position rather than
	 * discarded.
	 */
	private static void refundToPlayer(ServerPlayer player, ItemStack stack) {
		if (!player.getInventory().add(stack)) {
			player.drop(stack, false, false);
		}
	}

	private static boolean isMace(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() == Items.MACE;
	}

	/**
	 * Checks the inventory and ender chest but not the cursor stack, unlike countPlayerMaces.
	 */
	private static boolean playerHasMace(ServerPlayer player) {
		return countMacesInContainer(player.getInventory()) > 0
				|| countMacesInContainer(player.getEnderChestInventory()) > 0;
	}

	private static int countPlayerMaces(ServerPlayer player) {
		int total = countMacesInContainer(player.getInventory()) + countMacesInContainer(player.getEnderChestInventory());
		if (isMace(player.containerMenu.getCarried())) {
			total += player.containerMenu.getCarried().getCount();
		}
		return total;
	}

	/**
	 * A null or empty UUID string means there is no offline holder.
	 */
	private static boolean hasOfflineHolder(MaceState state) {
		return state.offlineHolderUuid != null && !state.offlineHolderUuid.isEmpty();
	}

	/**
	 * Falls back to an unnamed message when no online player has a mace in inventory or ender
	 * chest, as when the only mace is on a cursor.
	 */
	private static void announceDetectedMace(MinecraftServer server) {
		String holderName = findOnlineHolderName(server);
		Component message;
		Component subtitle;
		if (holderName != null) {
			message = Component.empty()
					.append(Component.literal("MACE CRAFTED BY ").withStyle(ChatFormatting.BOLD))
					.append(Component.literal(holderName).withStyle(ChatFormatting.BOLD, ChatFormatting.YELLOW))
					.append(Component.literal(" - THEY HAVE THE MACE!").withStyle(ChatFormatting.BOLD));
			subtitle = Component.empty()
					.append(Component.literal("CRAFTED BY ").withStyle(ChatFormatting.BOLD))
					.append(Component.literal(holderName).withStyle(ChatFormatting.BOLD, ChatFormatting.YELLOW));
		} else {
			message = Component.literal("MACE CRAFTED! A PLAYER HAS THE MACE!").withStyle(ChatFormatting.BOLD);
			subtitle = Component.literal("A PLAYER HAS THE MACE").withStyle(ChatFormatting.BOLD);
		}
		broadcast(server, message);
		broadcastTitle(server,
				Component.literal("MACE CRAFTED").withStyle(ChatFormatting.BOLD),
				subtitle,
				10, 70, 20);
		playSoundToAll(server, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 3.0F, 1.0F);
	}

	/**
	 * Uses the same naming rule as announceDetectedMace, with a shorter title hold.
	 */
	private static void announcePickedUp(MinecraftServer server) {
		String holderName = findOnlineHolderName(server);
		Component message;
		Component subtitle;
		if (holderName != null) {
			message = Component.empty()
					.append(Component.literal("MACE PICKED UP BY ").withStyle(ChatFormatting.BOLD))
					.append(Component.literal(holderName).withStyle(ChatFormatting.BOLD, ChatFormatting.YELLOW));
			subtitle = Component.empty()
					.append(Component.literal("PICKED UP BY ").withStyle(ChatFormatting.BOLD))
					.append(Component.literal(holderName).withStyle(ChatFormatting.BOLD, ChatFormatting.YELLOW));
		} else {
			message = Component.literal("MACE PICKED UP").withStyle(ChatFormatting.BOLD);
			subtitle = Component.literal("THE MACE IS BACK IN PLAY").withStyle(ChatFormatting.BOLD);
		}

		broadcast(server, message);
		broadcastTitle(server,
				Component.literal("MACE PICKED UP").withStyle(ChatFormatting.BOLD),
				subtitle,
				10, 50, 20);
		playSoundToAll(server, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 3.0F, 1.0F);
	}

	/**
	 * Returns the first player in list order with a mace in inventory or ender chest, or null if
	 * there is none.
	 */
	private static String findOnlineHolderName(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (playerHasMace(player)) {
				return player.getScoreboardName();
			}
		}
		return null;
	}

	/**
	 * The single shared state lives in the overworld's saved data and is created with defaults on
	 * first access, so every handler reads and writes the same fields.
	 */
	private static MaceState getState(MinecraftServer server) {
		return server.overworld().getDataStorage().computeIfAbsent(MaceState.TYPE);
	}

	/**
	 * wasMacePresent records that a mace has been seen since the last loss. maceMissingSinceTick
	 * is -1 while no countdown runs, and otherwise holds the overworld game time of the drop.
	 * offlineHolderUuid is empty while no holder is away.
	 */
	private static final class MaceState extends SavedData {
		/**
		 * The holder field is optional with an empty default, so saved data without it loads as
		 * having no offline holder.
		 */
		private static final Codec<MaceState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				Codec.BOOL.fieldOf("was_mace_present").forGetter(state -> state.wasMacePresent),
				Codec.LONG.fieldOf("mace_missing_since_tick").forGetter(state -> state.maceMissingSinceTick),
				Codec.STRING.optionalFieldOf("offline_holder_uuid", "").forGetter(state -> state.offlineHolderUuid)
		).apply(instance, MaceState::new));

		/**
		 * Saved under the id single-mace:mace_state; when nothing is saved yet, the no-argument
		 * constructor supplies the state.
		 */
		private static final SavedDataType<MaceState> TYPE = new SavedDataType<>(
				SingleMace.id("mace_state"),
				MaceState::new,
				CODEC,
				DataFixTypes.SAVED_DATA_COMMAND_STORAGE
		);

		private boolean wasMacePresent;
		private long maceMissingSinceTick;
		private String offlineHolderUuid;

		/**
		 * Fresh state: nothing seen, no countdown and no offline holder.
		 */
		private MaceState() {
			this(false, -1L, "");
		}

		private MaceState(boolean wasMacePresent, long maceMissingSinceTick, String offlineHolderUuid) {
			this.wasMacePresent = wasMacePresent;
			this.maceMissingSinceTick = maceMissingSinceTick;
			this.offlineHolderUuid = offlineHolderUuid;
		}

	}

}
