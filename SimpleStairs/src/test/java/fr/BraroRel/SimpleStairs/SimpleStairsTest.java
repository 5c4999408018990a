/*
 * Drives the SimpleStairs plug-in end to end through the stub server. Each test reloads the
 * plug-ins with Console.load, then sends commands and clicks as events through the plug-in
 * manager, acting as one op player whose replies are collected in a list. Building takes two
 * steps: a /stairs command stores the staircase, and a right click with a stick places it, so
 * build() runs both. Tests check results by comparing world.toString(), which lists non-AIR blocks
 * sorted by x, y and z, with expected text, and by matching the replies in order.
 */
package fr.BraroRel.SimpleStairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

import server.Console;

public class SimpleStairsTest {
	static final String USAGE = "/stairs <number> <type> <fraction> [substitute] [clearedspace] or "
			+ "/stairs selection <type> [substitute] [clearedspace]";
	static final String NO_PERMISSION = "§cYou do not have permission to execute this command.";

	/**
	 * JUnit creates a new test instance for each test method, so every test starts with an empty
	 * world and an empty message list.
	 */
	World world = new World();
	List<String> messages = new ArrayList<>();
	/**
	 * Overrides sendMessage so the plug-in's replies go into messages instead of standard output;
	 * the player starts on block 0,64,0 facing yaw 0.
	 */
	Player player = new Player(new Location(world, 0.5, 64, 0.5, 0)) {
		public void sendMessage(String message) {
			messages.add(message);
		}
	};

	@Before
	public void load() throws Exception {
		Console.load();
		// The stub Player passes every hasPermission check while op is set; tests that need a
		// refusal turn it off.
		player.op = true;
	}

	/**
	 * Returns the event so a test can check isCancelled, which a handler sets when it takes the
	 * command.
	 */
	PlayerCommandPreprocessEvent type(String command) throws Exception {
		PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(player, command);
		Bukkit.getPluginManager().callEvent(e);
		return e;
	}

	void click(Action action, Material item) throws Exception {
		Bukkit.getPluginManager().callEvent(
				new PlayerInteractEvent(player, action, new ItemStack(item)));
	}

	/**
	 * Only a right click holding a stick places a stored staircase, so a command alone changes no
	 * block.
	 */
	void build(String command) throws Exception {
		type(command);
		click(Action.RIGHT_CLICK_AIR, Material.STICK);
	}

	String last() {
		return messages.get(messages.size() - 1);
	}

	@Test
	public void loadFindsWorldEdit() {
		SimpleStairs plugin = (SimpleStairs) Bukkit.getPluginManager().getPlugin("SimpleStairs");
		assertSame(Bukkit.getPluginManager().getPlugin("WorldEdit"), plugin.we);
	}

	@Test
	public void stairsAloneGivesUsageOrPermissionMessage() throws Exception {
		assertTrue(type("/stairs").isCancelled());
		player.op = false;
		player.permissions.add("SimpleStairs.create");
		type("/STAIRS");
		player.permissions.clear();
		assertTrue(type("/stairs").isCancelled());
		// An op gets the usage text. A player holding only SimpleStairs.create also gets it, even
		// for upper-case /STAIRS. Without that permission the command is refused, but it is still
		// cancelled.
		assertEquals(Arrays.asList(USAGE, USAGE, NO_PERMISSION), messages);
	}

	@Test
	public void commandStoresStaircaseForNextClick() throws Exception {
		assertTrue(type("/stairs 3 WOOD_STAIRS 1").isCancelled());
		assertEquals(Arrays.asList("§aRight click with a stick to build."), messages);
		assertEquals("", world.toString());
	}

	@Test
	public void rightClickWithStickBuildsStairs() throws Exception {
		build("/stairs 3 WOOD_STAIRS 1");
		// From block 0,64,0 facing yaw 0 with fraction 1, each step goes one block forward in +z
		// and one up, starting one block ahead: three blocks at z 1..3 and y 64..66, all with
		// stair data 2.
		assertEquals("0 64 1 WOOD_STAIRS:2\n0 65 2 WOOD_STAIRS:2\n0 66 3 WOOD_STAIRS:2\n",
				world.toString());
		assertTrue(last().startsWith("§aDone, 3 blocks placed ("));
	}

	@Test
	public void selectionFillsEachRow() throws Exception {
		type("//pos1");
		// pos1 is block 0,64,0 and pos2 becomes block 1,66,3, so each of the two x columns gets
		// its own three-step row.
		player.location = new Location(world, 1.5, 66, 3.5, 0);
		type("//pos2");
		assertTrue(type("/stairs selection STONE").isCancelled());
		assertEquals("0 64 1 STONE:0\n0 65 2 STONE:0\n0 66 3 STONE:0\n"
				+ "1 64 1 STONE:0\n1 65 2 STONE:0\n1 66 3 STONE:0\n", world.toString());
		// Messages 0 and 1 are the replies to //pos1 and //pos2, so the per-row progress messages
		// start at index 2.
		assertTrue(messages.get(2).startsWith("§a1 / 2("));
		assertTrue(messages.get(3).startsWith("§a2 / 2("));
	}

	@Test
	public void stepThatDoesNotRiseTakesSubstituteOrType() throws Exception {
		// Fraction 2 rises one block every two steps. Of four steps at z 1..4, the level ones at z
		// 2 and 4 take the substitute COBBLESTONE; without a substitute, the second build uses
		// STONE for both.
		build("/stairs 4 STONE 2 COBBLESTONE");
		player.location = new Location(world, 5.5, 64, 0.5, 0);
		build("/stairs 2 STONE 2");
		assertEquals("0 64 1 STONE:0\n0 64 2 COBBLESTONE:0\n0 65 3 STONE:0\n0 65 4 COBBLESTONE:0\n"
				+ "5 64 1 STONE:0\n5 64 2 STONE:0\n", world.toString());
	}

	@Test
	public void stairsFaceTheClimbAndTheOtherWayGoingDown() throws Exception {
		// Yaw 90 faces -x. Going up with fraction 1 from 0,64,0 places x -1 at y 64 and x -2 at y
		// 65 with data 1. Going down with fraction -1 from z 5 places y 63 and 62 with data 0. A
		// RIGHT_CLICK_BLOCK with a stick builds as well.
		player.location.yaw = 90;
		type("/stairs 2 WOOD_STAIRS 1");
		click(Action.RIGHT_CLICK_BLOCK, Material.STICK);
		player.location.z = 5.5;
		build("/stairs 2 WOOD_STAIRS -1");
		assertEquals("-2 62 5 WOOD_STAIRS:0\n-2 65 0 WOOD_STAIRS:1\n"
				+ "-1 63 5 WOOD_STAIRS:0\n-1 64 0 WOOD_STAIRS:1\n", world.toString());
	}

	@Test
	public void clearedSpaceClearsAirAbove() throws Exception {
		// Clearedspace 2 turns the two blocks above the single step (y 65 and 66) to AIR and
		// leaves y 67 as stone.
		for (int y = 65; y < 68; y++)
			world.getBlockAt(0, y, 1).setType(Material.STONE);
		build("/stairs 1 WOOD 1 WOOD 2");
		assertEquals("0 64 1 WOOD:0\n0 67 1 STONE:0\n", world.toString());
	}

	@Test
	public void climbBuildsToAHeight() throws Exception {
		// With the c prefix the number is a height rather than a count: a height of 2 at fraction
		// 2 comes to 4 blocks.
		build("/stairs c2 STONE 2");
		assertTrue(last().startsWith("§aDone, 4 blocks placed ("));
	}

	@Test
	public void numericIdsWithMeta() throws Exception {
		// Type and substitute may be legacy id:data pairs, mapped by the stub Material (53
		// WOOD_STAIRS, 4 COBBLESTONE, 1 STONE, 3 DIRT). The given data replaces the stair data 2
		// that the first test shows.
		build("/stairs 2 53:5 2 4:1");
		player.location.x = 5.5;
		build("/stairs 2 1:1 2 3:2");
		assertEquals("0 64 1 WOOD_STAIRS:5\n0 64 2 COBBLESTONE:1\n"
				+ "5 64 1 STONE:1\n5 64 2 DIRT:2\n", world.toString());
	}

	@Test
	public void tooFewWordsGiveUsage() throws Exception {
		// Two words after /stairs get the generic usage; with a type but no fraction, only the
		// numbered form comes back.
		assertTrue(type("/stairs 3").isCancelled());
		assertTrue(type("/stairs 3 STONE").isCancelled());
		assertEquals(Arrays.asList(USAGE,
				"/stairs <number> <type> <fraction> [substitute] [clearedspace]"), messages);
	}

	@Test
	public void badMaterialOrNoSelectionGivesError() throws Exception {
		// An unknown name shows the text of a failed integer parse, an id with no Material gives
		// Invalid type, and selection mode needs both //pos1 and //pos2 first.
		type("/stairs 3 FOO 1");
		type("/stairs 3 999 1");
		type("/stairs selection FOO");
		type("/stairs selection STONE");
		assertEquals(Arrays.asList("§cError: For input string: \"FOO\"", "§cError: Invalid type",
				"§cError: For input string: \"FOO\"",
				"§cError: §cYou do not have a WorldeEdit selection."), messages);
	}

	@Test
	public void withoutPermissionNothingIsBuilt() throws Exception {
		// The command is stored while op; after deop, the build command is refused and nothing is
		// placed.
		type("/stairs 3 STONE 1");
		player.op = false;
		build("/stairs 2 STONE 1");
		assertEquals(NO_PERMISSION, last());
		assertEquals("", world.toString());
	}

	@Test
	public void leftClickOrOtherItemBuildsNothing() throws Exception {
		type("/stairs 3 STONE 1");
		// Only the reply to the command arrives; a left click, or a right click holding stone,
		// neither builds nor answers.
		click(Action.LEFT_CLICK_AIR, Material.STICK);
		click(Action.RIGHT_CLICK_AIR, Material.STONE);
		assertEquals(1, messages.size());
		assertEquals("", world.toString());
	}

	@Test
	public void selectionFacingWestStartsAtItsFarSide() throws Exception {
		// Facing west with a selection spanning x 0..2, z 0..1 and y 64..65, the staircase climbs
		// toward -x. It starts on the far side at x 1, y 64 and rises to x 0, y 65.
		player.location.yaw = 90;
		type("//pos1");
		player.location = new Location(world, 2.5, 65, 1.5, 90);
		type("//pos2");
		type("/stairs selection STONE");
		assertEquals("0 65 0 STONE:0\n0 65 1 STONE:0\n1 64 0 STONE:0\n1 64 1 STONE:0\n",
				world.toString());
	}
}
