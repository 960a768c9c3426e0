/*
 * Exercises the single-mace mod end to end through the console in Main: each test types commands
 * such as join, give, drop and tick, then checks the lines printed to System.out, where chat,
 * packets and sounds appear after the receiving player's name in brackets. The mod's entrypoints
 * run once for the whole class, while each test builds a fresh Main with its own server, players
 * and dispatcher. Some tests call SingleMaceManager directly to reach crafting, refunds and
 * storage rules that console commands cannot. Output capture is installed before each test's Main
 * is built and removed after the test.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the mod through the stand-in server's console, as a player at it would, and reads what
 * reaches the players.
 */
class SingleMaceTest {
	/**
	 * Kept so each test can put System.out back after capturing it.
	 */
	private static final PrintStream STANDARD_OUT = System.out;
	/**
	 * Static because the mod starts only once per class; startMod fills it with what reached
	 * System.err during startup, and modStartsFromItsMetadata reads it.
	 */
	private static final ByteArrayOutputStream startLog = new ByteArrayOutputStream();

	/**
	 * Holds everything printed since this test's startServer, so feedback and count see only this
	 * test's output.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Main console;

	/**
	 * The mod's listeners go into static events, so it starts once, as the stand-in server starts it.
	 */
	@BeforeAll
	static void startMod() throws ReflectiveOperationException {
		PrintStream standardErr = System.err;
		// System.err is redirected only around initialize, so the load message lands in startLog
		// and later errors reach the real stream.
		System.setErr(new PrintStream(startLog, true));
		Main.initialize("main");
		System.setErr(standardErr);
	}

	@BeforeEach
	void startServer() {
		System.setOut(new PrintStream(printed, true));
		// The Main constructor fires the command registration event, so the mod's commands are
		// registered on this test's new dispatcher.
		console = new Main();
	}

	@AfterEach
	void restoreOut() {
		System.setOut(STANDARD_OUT);
	}

	private void run(String... lines) {
		for (String line : lines) {
			console.run(line);
		}
	}

	/**
	 * The console's command feedback: the lines that name no player.
	 */
	private List<String> feedback() {
		// Player-addressed output starts with the name in brackets, so "[Bob] chat: MACE DROPPED"
		// is left out and "MACE HOLDER: Bob" is kept.
		return printed.toString().lines().filter(line -> !line.startsWith("[")).toList();
	}

	private long count(String line) {
		// Counts exact whole-line matches, and each receiver gets its own line, so tests pick one
		// receiver such as [Bob] to count a broadcast once.
		return printed.toString().lines().filter(line::equals).count();
	}

	private static int countOf(Item item, Container container) {
		int total = 0;
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			// Sums the counts of every slot holding the item; for example, two slots holding one
			// heavy core each give 2.
			total += container.getItem(slot).getItem() == item ? container.getItem(slot).getCount() : 0;
		}
		return total;
	}

	/**
	 * What ResultSlotMixin does once a crafted mace is on the crafter's cursor.
	 */
	private ServerPlayer craft(String name) {
		ServerPlayer crafter = console.player(name);
		// The mace goes on the cursor first so the manager finds it there;
		// secondMaceIsTakenAndRefunded sees the cursor empty once it is taken.
		crafter.containerMenu.setCarried(new ItemStack(Items.MACE));
		SingleMaceManager.onMaceCrafted(crafter);
		return crafter;
	}

	@Test
	void modStartsFromItsMetadata() {
		assertTrue(startLog.toString().contains("Single Mace loaded."));
		run("mace");
		assertEquals(List.of("No mace is currently tracked."), feedback());
	}

	@Test
	void clientEntrypointRuns() {
		assertDoesNotThrow(() -> Main.initialize("client"));
	}

	@Test
	void maceCommandNamesTheHolder() {
		run("join Alice", "join Bob", "give Bob", "mace", "leave Bob", "mace");
		assertEquals(List.of("MACE HOLDER: Bob", "MACE HOLDER: OFFLINE"), feedback());
	}

	@Test
	void droppedMaceIsLostAfterFiveMinutesAndCanBeCraftedAgain() {
		// give adds the mace straight to the inventory without crafting, yet after the ticks it is
		// still announced as crafted.
		run("join Alice", "join Bob", "give Alice", "tick 40");
		assertEquals(1, count("[Bob] chat: MACE CRAFTED BY Alice - THEY HAVE THE MACE!"));

		run("drop Alice", "tick 20");
		assertEquals(1, count("[Bob] chat: MACE DROPPED"));
		assertEquals(1, count("[Bob] packet: ClientboundSetSubtitleTextPacket[text=5 MINUTES UNTIL IT IS LOST]"));
		// 6000 ticks are five minutes at 20 per second; after the 20 ticks that report the drop,
		// 5999 more are not enough and one more ends the window.
		run("tick 5999");
		assertEquals(0, count("[Bob] chat: THE MACE IS LOST! A new one can now be crafted."));
		run("tick 1");
		assertEquals(1, count("[Bob] chat: THE MACE IS LOST! A new one can now be crafted."));
		assertEquals(1, count("[Bob] sound: minecraft:entity.lightning_bolt.thunder"));

		run("give Bob", "tick 20");
		assertEquals(1, count("[Alice] chat: MACE CRAFTED BY Bob - THEY HAVE THE MACE!"));
	}

	@Test
	void dropWindowRunsOnAcrossARestart() {
		// Only 20 ticks pass before the restart and 6000 after it, so the window carries over
		// rather than starting again; MinecraftServer.restart resets only the tick count.
		run("join Alice", "give Alice", "tick 6000", "drop Alice", "tick 20", "restart", "join Alice", "tick 6000");
		assertEquals(1, count("[Alice] chat: THE MACE IS LOST! A new one can now be crafted."));
	}

	@Test
	void maceSeenAgainWithinTheWindowIsPickedUp() {
		// Bob gets a mace while the drop window is open, so it is reported as the same mace picked
		// up, not as a new craft.
		run("join Alice", "join Bob", "give Alice", "tick 20", "drop Alice", "tick 20", "give Bob", "tick 20");
		assertEquals(1, count("[Alice] chat: MACE PICKED UP BY Bob"));
		assertEquals(0, count("[Alice] chat: MACE CRAFTED BY Bob - THEY HAVE THE MACE!"));
	}

	@Test
	void holderWhoLeavesKeepsTheMaceCounted() {
		// 12000 ticks, twice the 6000-tick window, still bring no drop message while the holder is
		// offline.
		run("join Alice", "join Bob", "give Alice", "tick 20", "leave Alice", "tick 12000");
		assertEquals(0, count("[Bob] chat: MACE DROPPED"));

		run("join Alice", "tick 20", "mace");
		assertEquals(1, count("[Bob] chat: MACE CRAFTED BY Alice - THEY HAVE THE MACE!"));
		assertEquals(List.of("MACE HOLDER: Alice"), feedback());
		// The offline record is cleared: the mace is counted from Alice's inventory again.
		run("drop Alice", "tick 20");
		assertEquals(1, count("[Bob] chat: MACE DROPPED"));
	}

	@Test
	void onlyMaceCraftedIsAnnounced() {
		run("join Alice", "join Bob");
		craft("Alice");
		run("tick 20");
		assertEquals(1, count("[Bob] chat: MACE CRAFTED BY Alice - THEY HAVE THE MACE!"));
		assertEquals(1, count("[Bob] packet: ClientboundSetSubtitleTextPacket[text=CRAFTED BY Alice]"));
	}

	@Test
	void secondMaceIsTakenAndRefunded() {
		// Alice already holds the mace, so Bob's craft is undone: the cursor mace is taken, and
		// one heavy core and one breeze rod come back.
		run("join Alice", "join Bob", "give Alice", "tick 20");
		ServerPlayer bob = craft("Bob");
		assertTrue(bob.containerMenu.getCarried().isEmpty());
		assertEquals(1, countOf(Items.HEAVY_CORE, bob.getInventory()));
		assertEquals(1, countOf(Items.BREEZE_ROD, bob.getInventory()));
		assertEquals(1, count("[Bob] chat: MACE ALREADY CRAFTED. Ingredients refunded."));
		// A holder who crafts another keeps one of the two.
		craft("Alice");
		assertEquals(1, countOf(Items.MACE, console.player("Alice").getInventory()));
	}

	@Test
	void withTheHolderOfflineEveryMaceOfTheCrafterGoes() {
		// Bob already has a given mace in his inventory before crafting, so both maces go and two
		// sets of ingredients come back.
		run("join Alice", "join Bob", "give Alice", "tick 20", "leave Alice", "give Bob");
		ServerPlayer bob = craft("Bob");
		assertTrue(bob.containerMenu.getCarried().isEmpty());
		assertEquals(0, countOf(Items.MACE, bob.getInventory()));
		assertEquals(2, countOf(Items.HEAVY_CORE, bob.getInventory()));
		assertEquals(2, countOf(Items.BREEZE_ROD, bob.getInventory()));
	}

	@Test
	void refundThatDoesNotFitLandsAtTheCrafter() {
		run("join Alice", "join Bob", "give Alice");
		ServerPlayer bob = console.player("Bob");
		// Every slot is filled with a full stack of heavy cores, leaving no room, so both refunded
		// items must appear in the level as item entities, in that order.
		for (int slot = 0; slot < bob.getInventory().getContainerSize(); slot++) {
			bob.getInventory().setItem(slot, new ItemStack(Items.HEAVY_CORE, 64));
		}
		craft("Bob");
		List<Item> ground = new ArrayList<>();
		// No other entities exist in this level, so each one is cast to ItemEntity.
		for (Entity entity : bob.level().getAllEntities()) {
			ground.add(((ItemEntity) entity).getItem().getItem());
		}
		assertEquals(List.of(Items.HEAVY_CORE, Items.BREEZE_ROD), ground);
	}

	@Test
	void maceCountsAsCraftedWhileStoredOrHeldOffline() {
		run("join Alice", "join Bob", "give Alice");
		ServerPlayer bob = console.player("Bob");
		assertTrue(SingleMaceManager.isMaceAlreadyCrafted(bob));
		run("leave Alice");
		assertTrue(SingleMaceManager.isMaceAlreadyCrafted(bob));
		run("join Alice", "drop Alice");
		assertFalse(SingleMaceManager.isMaceAlreadyCrafted(bob));
	}

	@Test
	void onlyTheInventoryAndEnderChestMayStoreTheMace() {
		run("join Alice");
		ServerPlayer alice = console.player("Alice");
		assertFalse(SingleMaceManager.isDisallowedMaceStorage(alice.getInventory()));
		assertFalse(SingleMaceManager.isDisallowedMaceStorage(alice.getEnderChestInventory()));
		// A plain 27-slot container is disallowed, and so is the player object itself.
		assertTrue(SingleMaceManager.isDisallowedMaceStorage(new SimpleContainer(27)));
		assertTrue(SingleMaceManager.isDisallowedMaceStorage(alice));
	}

	@Test
	void eachServerKeepsItsOwnState() {
		run("join Alice", "give Alice", "leave Alice");
		// A second Main brings its own server, whose mace command reports no tracked mace although
		// one was tracked on the first; its feedback also goes into the captured output.
		Main otherServer = new Main();
		otherServer.run("mace");
		assertEquals(List.of("No mace is currently tracked."), feedback());
	}
}
