/*
 * Builds straight staircases for players. The numeric /stairs form stores settings in the plugin's
 * fields for the next stick right-click, and selection mode builds straight away across the
 * player's WorldEdit selection. Both paths end in buildStairs, which walks a Location one block
 * per step in the Direction read from its yaw. It raises the Location by a fractional rise each
 * step and picks the main or substitute material by whether the block Y changed. The stored
 * settings are single fields shared by every player, so a stick build uses whatever the latest
 * numeric /stairs set.
 */
package fr.BraroRel.SimpleStairs;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Stairs;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleStairs extends JavaPlugin implements Listener {
	/**
	 * Maps a yaw to one of four horizontal steps: x and z are the block offset per step, and
	 * stairsMeta is the stairs data value for that facing.
	 */
	public enum Direction {
		NORTH(0, 1, (byte) 2), EAST(-1, 0, (byte) 1),
		SOUTH(0, -1, (byte) 3), WEST(1, 0, (byte) 0);

		int x, z;
		byte stairsMeta;

		Direction(int x, int z, byte stairsMeta) {
			this.x = x;
			this.z = z;
			this.stairsMeta = stairsMeta;
		}
		
		public Direction opposite() {
			return (this == NORTH ? SOUTH
					: this == EAST ? WEST : this == SOUTH ? NORTH : EAST);
		}

		public static Direction get(Player p) {
			if (p == null)
				return null;
			return get(p.getLocation());
		}

		public static Direction get(Location l) {
			if (l == null)
				return null;
			return get(l.getYaw());
		}

		/**
		 * Normalises yaw into [0, 360) before sorting it into 90-degree sectors; e.g. -90 becomes
		 * 270 and gives WEST, whose step is +x, while yaw near 0 gives NORTH, stepping +z.
		 */
		public static Direction get(float yaw) {
			yaw %= 360;
			if (yaw < 0)
				yaw += 360;
			if (yaw > 315 || yaw <= 45)
				return NORTH;
			if (yaw <= 135)
				return EAST;
			if (yaw <= 225)
				return SOUTH;
			return WEST;
		}

		/**
		 * Mutates and returns loc itself, so a caller that must keep its location passes a clone.
		 */
		public Location add(Location loc, int multiplier) {
			loc.add(x * multiplier, 0, z * multiplier);
			return loc;
		}

		/**
		 * Swaps the offsets to shift sideways instead, e.g. NORTH (0, 1) shifts by (1, 0).
		 */
		public Location addOpposite(Location loc, int multiplier) {
			loc.add(z * multiplier, 0, x * multiplier);
			return loc;
		}
	}

	WorldEditPlugin we = (WorldEditPlugin) Bukkit.getPluginManager().getPlugin(
			"WorldEdit");
	/**
	 * Written by the numeric /stairs form and read on each stick right-click; number is a step
	 * count, or a height when climb is set.
	 */
	int number;
	boolean climb;
	int clearedSpace;
	Material type;
	byte typeMeta;
	Material substitute;
	byte subMeta;
	/**
	 * Vertical rise per horizontal step, the reciprocal of the typed run; a negative value means
	 * descending.
	 */
	double fraction;

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK
				|| e.getAction() == Action.RIGHT_CLICK_AIR) {
			if (e.getItem() != null && e.getItem().getType() == Material.STICK
					&& e.getPlayer().hasPermission("SimpleStairs.create")) {
				long nanos = System.nanoTime();
				int blocks = number;
				// In climb mode number is a height, so steps are height divided by rise, e.g. 10
				// at rise 0.5 gives 20.
				if (climb)
					blocks = (int) Math.floor(number / fraction);
				// buildStairs rises before placing, so ascending stairs start one rise lower to
				// put the first block at feet level; e.g. y 64.0 with rise 0.5 starts at 63.5 and
				// the first block lands at 64.0.
				buildStairs(blocks, type, typeMeta, substitute, subMeta, fraction, e
						.getPlayer().getLocation().clone()
						.add(0, fraction < 0 ? 0 : -fraction, 0), clearedSpace);
				e.getPlayer()
						.sendMessage(
								"§aDone, "
										+ blocks
										+ " blocks placed ("  
										+ (int) (blocks / ((System.nanoTime() - nanos) / 1E9))
										+ " blocks/s)");
			}
		}
	}

	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {

		// The bare command only prints usage and is cancelled so it is not dispatched further.
		if (e.getMessage().equalsIgnoreCase("/stairs")) {
			if (e.getPlayer().hasPermission("SimpleStairs.create")
					|| e.getPlayer().isOp())
				e.getPlayer()
						.sendMessage(
								"/stairs <number> <type> <fraction> [substitute] [clearedspace] or "
										+ "/stairs selection <type> [substitute] [clearedspace]");
			else
				e.getPlayer().sendMessage(
						"§cYou do not have permission to execute this command.");
			e.setCancelled(true);
			return;
		}

		if (!e.getMessage().toLowerCase().startsWith("/stairs"))
			return;

		if (!(e.getPlayer().isOp() || e.getPlayer().hasPermission(
				"SimpleStairs.create"))) {
			e.getPlayer().sendMessage(
					"§cYou do not have permission to execute this command.");
			return;
		}

		String[] args = e.getMessage().split(" ");
		if (args.length < 3) {
			e.getPlayer()
					.sendMessage(
							"/stairs <number> <type> <fraction> [substitute] [clearedspace] or "
									+ "/stairs selection <type> [substitute] [clearedspace]");
			e.setCancelled(true);
			return;
		}
		// Any second argument starting with s selects this mode; the locals below shadow the
		// fields, so the stored stick settings stay unchanged.
		if (args[1].startsWith("s")) { // Selection mode
			e.setCancelled(true);
			Material type, substitute;
			byte typeMeta, subMeta;
			int clearedSpace;
			try {
				// Accepts a material name or numeric id with optional :data; an unknown
				// non-numeric name fails in parseInt, so the error shown is the
				// NumberFormatException message.
				String[] typeData = args[2].split(":");
				type = Material.getMaterial(typeData[0].toUpperCase());
				if (type == null) {
					type = Material.getMaterial(Integer.parseInt(typeData[0]));
				}
				if (type == null)
					throw new IllegalArgumentException("Invalid type");
				if (typeData.length > 1)
					typeMeta = Byte.parseByte(typeData[1]);
				else
					typeMeta = 0;

				if (args.length > 3) {
					String[] subData = args[3].split(":");
					substitute = Material.getMaterial(subData[0].toUpperCase());
					if (substitute == null)
						substitute = Material.getMaterial(Integer
								.parseInt(subData[0]));
					if (substitute == null)
						throw new IllegalArgumentException("Invalid substitute");
					if (subData.length > 1)
						subMeta = Byte.parseByte(subData[1]);
					else
						subMeta = 0;
				} else {
					substitute = type;
					subMeta = typeMeta;
				}
				if (args.length > 4) {
					clearedSpace = Integer.parseInt(args[4]);
				} else {
					clearedSpace = 0;
				}
				Selection s = we.getSelection(e.getPlayer());
				if (s == null) {
					throw new IllegalArgumentException(
							"§cYou do not have a WorldeEdit selection.");
				}
				Direction d = Direction.get(e.getPlayer());
				int h = s.getHeight();
				int l;
				int w;
				// l is the selection's extent along the facing axis and w the extent across it;
				// facing EAST or WEST moves along x, so width (x) is the run and length (z) is the
				// row count.
				if (d.x != 0) {
					l = s.getWidth();
					w = s.getLength();
				} else {
					l = s.getLength();
					w = s.getWidth();
				}
				// Stairs face back toward the player and rise h over l, e.g. height 4 over length
				// 8 gives rise 0.5.
				d = d.opposite();
				double fraction = (((double) h) / l);
				Location[] starts = new Location[w];
				// Builds one staircase per row, each starting on the edge it leaves from, with a
				// yaw chosen so buildStairs steps inward: SOUTH starts at minimum z with yaw 0,
				// read as NORTH stepping +z, and NORTH starts at maximum z with yaw -180, read as
				// SOUTH stepping -z.
				for(int i = 0;i<w;i++) {
					starts[i] = s.getMinimumPoint().clone();
					if (d == Direction.SOUTH) {
						starts[i].add(i, 0, 0);
						starts[i].setYaw(0.0F);
					}
					else if (d == Direction.NORTH) {
						starts[i].setYaw(-180.0F);
						starts[i].setZ(s.getMaximumPoint().getZ());
						starts[i].add(i, 0, 0);
					}
					else if (d == Direction.EAST) {
						starts[i].setYaw(-90.0F);
						starts[i].add(0, 0, i);
					}
					else if (d == Direction.WEST) {
						starts[i].setYaw(90.0F);
						starts[i].setX(s.getMaximumPoint().getX());
						starts[i].add(0, 0, i);
					}
					else
						throw new IllegalAccessException("Internal error "+d);
					System.out.println(starts[i].toString());
					// Rows whose start lies outside the selection shape are logged and skipped.
					if(!s.contains(starts[i])) {
						System.out.println("Skipped "+starts[i]);
						continue;
					}
					// With h 4 and l 8 the rise is 0.5, and 4 / 0.5 is 8, giving 7 blocks per row.
					final int blocks = (int) Math.floor(h / fraction) - 1;
					long nanos = System.nanoTime();
					buildStairs(blocks, type, typeMeta, substitute, subMeta, fraction,
							starts[i], clearedSpace);
					e.getPlayer().sendMessage(
							"§a" + (i + 1) + " / " + w + "("
									+ (int) (blocks / ((System.nanoTime() - nanos) / 1E9))
									+ " blocks/s)");
				}
				return;
			} catch (IllegalAccessException ex) {
				e.getPlayer().sendMessage("§cError: " + ex.getMessage());
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
				e.getPlayer().sendMessage("§cError: " + ex.getMessage());
			}

			return;
		}
		e.setCancelled(true);
		if (args.length < 4) {
			e.getPlayer().sendMessage(
					"/stairs <number> <type> <fraction> [substitute] [clearedspace]");
			e.setCancelled(true);
			return;
		}
		try {
			// A leading c or C switches to climb mode, where the rest is a height, e.g. c10.
			if (args[1].getBytes()[0] == 'c' || args[1].getBytes()[0] == 'C') {
				number = Integer.parseInt(args[1].substring(1));
				climb = true;
			} else {
				number = Integer.parseInt(args[1]);
				climb = false;
			}

			String[] typeData = args[2].split(":");
			type = Material.getMaterial(typeData[0].toUpperCase());
			if (type == null) {
				type = Material.getMaterial(Integer.parseInt(typeData[0]));
				if (type == null)
					throw new IllegalArgumentException("Invalid type");
			}
			if (typeData.length > 1)
				typeMeta = Byte.parseByte(typeData[1]);
			else
				typeMeta = 0;

			// The third argument is the horizontal run per block of rise; 2 gives a rise of 0.5
			// per step and -2 gives descending stairs.
			fraction = 1.0 / Double.parseDouble(args[3]);

			if (args.length > 4) {
				String[] subData = args[4].split(":");
				substitute = Material.getMaterial(subData[0].toUpperCase());
				if (substitute == null)
					substitute = Material.getMaterial(Integer
							.parseInt(subData[0]));
				if (substitute == null)
					throw new IllegalArgumentException("Invalid substitute");
				if (subData.length > 1)
					subMeta = Byte.parseByte(subData[1]);
				else
					subMeta = 0;
			} else {
				substitute = type;
				subMeta = typeMeta;
			}

			// When omitted, clearedSpace keeps its value from the previous command.
			if (args.length > 5) {

				clearedSpace = Integer.parseInt(args[5]);
			}

			// For descending stairs the two materials trade roles, so the typed substitute goes
			// where the block Y changes and the typed type goes on level steps.
			if (fraction < 0) {
				Material tempm = type;
				byte tempb = typeMeta;
				type = substitute;
				typeMeta = subMeta;
				substitute = tempm;
				subMeta = tempb;
			}

			e.getPlayer().sendMessage("§aRight click with a stick to build.");
		} catch (Exception ex) {
			e.getPlayer().sendMessage("§cError: " + ex.getMessage());
		}
	}

	public byte dir(double d) {
		return (byte) (d < 0 ? -1 : (d == 0 ? 0 : 1));
	}

	/**
	 * Mutates l as it walks; each step moves one block in the direction read from l's yaw, rises
	 * by fraction, then places a block.
	 */
	public void buildStairs(int number, Material type, byte typeMeta,
			Material substitute, byte subMeta, double fraction, Location l,
			int clearedSpace) {
		Direction d = Direction.get(l);
		int lastY = -1;
		for (int i = 0; i < number; i++) {
			d.add(l, 1);
			l.add(0, fraction, 0);

			// A block Y equal to the previous step means the rise has not crossed a block yet, so
			// the substitute is placed; e.g. rise 0.5 from 63.5 gives Y 64 (type), then 64.5 still
			// at Y 64 (substitute), then 65.0 (type).
			l.getBlock().setType(
					(lastY == l.getBlockY() ? substitute : type));
			// Stairs take their facing from the walk direction, reversed when descending, unless a
			// nonzero data value was given.
			if (l.getBlock().getState().getData() instanceof Stairs) {
				if (typeMeta == 0) {
					byte meta = (byte) ((fraction < 0 ? d.opposite().stairsMeta
							: d.stairsMeta) & 0x3);
							l.getBlock().setData(meta);
				} else
					l.getBlock().setData(typeMeta);
			}
			else
				l.getBlock().setData(lastY == l.getBlockY() ? subMeta : typeMeta);
			// A level step whose next step changes block Y clears one extra block of air, so in
			// the example the step at 64.5 clears clearedSpace + 1 blocks.
			boolean addMore = (lastY == l.getBlockY() && l.clone()
					.add(0, fraction, 0).getBlockY() != lastY);
			// x is incremented inside the loop body, so the blocks cleared are those 1 up to the
			// limit above the placed block.
			for (int x = 0; x < clearedSpace + (addMore ? 1 : 0);) {
				Block b = l.clone().add(0, ++x, 0).getBlock();
				b.setType(Material.AIR);
			}
			lastY = l.getBlockY();
		}
	}
}
