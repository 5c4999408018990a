/*
 * A Bukkit plugin that lets a player configure a staircase with the /stairs command and then build
 * it by right-clicking with a stick. onPlayerCommand parses the arguments into the instance
 * fields, which persist between events and are read by onPlayerInteract. That handler passes them
 * to buildStairs, which walks from the player's position in the facing direction and rises by a
 * fraction of a block per step. Until a command succeeds, number is zero and a click builds
 * nothing.
 */
package fr.BraroRel.SimpleStairs;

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

public class SimpleStairs extends JavaPlugin implements Listener{

	int number;
	boolean climb;
	int clearedSpace;
	Material type;
	byte typeMeta;
	Material substitute;
	byte subMeta;
	/**
	 * Vertical rise per step, stored as the reciprocal of the third argument: 4 gives 0.25, so
	 * four steps climb one block.
	 */
	double fraction;

	/**
	 * Each constant holds the x/z offset moved per step and the stairs data value used when
	 * building that way.
	 */
	public enum Direction {
		NORTH(0,1, (byte) 2),
		EAST(-1,0, (byte) 1),
		SOUTH(0,-1, (byte) 3),
		WEST(1,0, (byte) 0);

		int x;
		int z;
		byte stairsMeta;

		private Direction(int x, int z, byte stairsMeta) {
			this.x = x;
			this.z = z;
			this.stairsMeta = stairsMeta;
		}

		public Direction opposite() {
			return this == NORTH ? SOUTH : (this == EAST ? WEST : (this == SOUTH ? NORTH : EAST));
		}

		public static Direction get(Player p) {
			if(p == null) return null;
			return get(p.getLocation());
		}

		public static Direction get(Location l) {
			if(l == null) return null;
			return get(l.getYaw());
		}

		public static Direction get(float yaw) {
			yaw = yaw % 360;
			// Bring negative yaw values into the 0..360 range
			if(yaw < 0) yaw += 360;
			// Quarters centred on 0, 90, 180 and 270 degrees. For example, a yaw of -90 becomes
			// 270 and returns WEST.
			if(yaw > 315 || yaw <= 45) return NORTH;
			if(yaw <= 135) return EAST;
			if(yaw <= 225) return SOUTH;
			return WEST;
		}

		/**
		 * Moves loc itself and returns the same object, so callers must pass a clone if the
		 * original must be kept.
		 */
		public Location add(Location loc, int multiplier) {
			loc.add(x*multiplier, 0, z*multiplier);
			return loc;
		}
	}

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		// In climb mode number is a height, turned into a step count: c5 with fraction 0.25 gives
		// 20 steps. For a positive fraction the start is lowered by one rise, so the first step
		// lands at foot level.
		if((e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) && e.getItem() != null && e.getItem().getType() == Material.STICK)
			if(e.getPlayer().hasPermission("SimpleStairs.create"))
				if(climb)
					buildStairs((int)Math.floor(number/fraction), type, substitute, fraction, e.getPlayer().getLocation().clone().add(0, fraction < 0 ? 0 : -fraction, 0), clearedSpace);
				else
					buildStairs(number, type, substitute, fraction, e.getPlayer().getLocation().clone().add(0, fraction < 0 ? 0 : -fraction, 0), clearedSpace);
	}

	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
		if(e.getMessage().equalsIgnoreCase("/stairs")) {
			if(!e.getPlayer().hasPermission("SimpleStairs.create") && !e.getPlayer().isOp())
				e.getPlayer().sendMessage("§cYou do not have permission to execute this command.");
			else
				e.getPlayer().sendMessage("/stairs <number> <type> <fraction> [substitute] [clearedspace]");
			e.setCancelled(true);
		}
		else if(e.getMessage().toLowerCase().startsWith("/stairs")) {
			if(!e.getPlayer().isOp() && !e.getPlayer().hasPermission("SimpleStairs.create")) {
				e.getPlayer().sendMessage("§cYou do not have permission to execute this command.");
				return;
			}
			String[] args = e.getMessage().split(" ");

			if(args.length < 4) {
				e.getPlayer().sendMessage("/stairs <number> <type> <fraction>");
				e.setCancelled(true);
				return;
			}
			e.setCancelled(true);

			try {
				// A leading 'c' means the number is a height to climb rather than a step count
				if(args[1].getBytes()[0] == 'c' || args[1].getBytes()[0] == 'C') {
					number = Integer.parseInt(args[1].substring(1));
					climb = true;
				} else {
					number = Integer.parseInt(args[1]);
					climb = false;
				}

				String[] typeData = args[2].split(":");
				// The name is tried first, then a numeric id. A non-numeric unknown name throws
				// NumberFormatException, which the catch reports.
				type = Material.getMaterial(typeData[0].toUpperCase());
				if(type == null) {
					type = Material.getMaterial(Integer.parseInt(typeData[0]));
					if(type == null)
						throw new IllegalArgumentException("Invalid type");
				}
				if(typeData.length > 1) 
					typeMeta = Byte.parseByte(typeData[1]);
				else
					typeMeta = 0;

				fraction = 1.0/Double.parseDouble(args[3]);

				if(args.length > 4) {
					String[] subData = args[4].split(":");
					substitute = Material.getMaterial(subData[0].toUpperCase());
					if(substitute == null) {
						substitute = Material.getMaterial(Integer.parseInt(subData[0]));
						if(substitute == null)
							throw new IllegalArgumentException("Invalid substitute");
					}
					if(subData.length > 1)
						subMeta = Byte.parseByte(subData[1]);
					else
						subMeta = 0;
				} else {
					substitute = type;
					subMeta = typeMeta;
				}
				// If omitted, clearedSpace keeps its value from an earlier command.
				if(args.length > 5) clearedSpace = Integer.parseInt(args[5]);
				e.getPlayer().sendMessage("§aRight click with a stick to build.");
			}
			catch(Exception ex) {
				// Fields assigned before the failing argument stay changed.
				e.getPlayer().sendMessage("§cError: " + ex.getMessage());
			}
		}
	}

	public void buildStairs(int number, Material type, Material substitute, double fraction, Location l, int clearedSpace) {
		Direction d = Direction.get(l);
		int lastY = -1;
		for(int i = 0; i < number; i++) {
			d.add(l,1);
			l.add(0, fraction,0);
			// When the rise has not reached a new block row, the substitute is used. With fraction
			// 0.5 the row changes every other step, so type and substitute alternate.
			l.getBlock().setType(lastY == l.getBlockY() ? substitute : type);
			if(l.getBlock().getState().getData() instanceof Stairs) {
				if(typeMeta == 0) {
					// Data zero means the orientation is automatic. Descending stairs use the
					// opposite direction's value, masked to the low two bits.
					byte meta =(byte) (3 & (fraction < 0 ? d.opposite().stairsMeta : d.stairsMeta));
					l.getBlock().setData(meta);
				} else
					l.getBlock().setData(typeMeta);

			} else
				l.getBlock().setData(lastY == l.getBlockY() ? subMeta : typeMeta);
			// On a repeated row whose next step climbs into a new one, one extra block is cleared
			// for headroom.
			boolean addMore = lastY == l.getBlockY() && l.clone().add(0, fraction, 0).getBlockY() != lastY;
			for(int x = 0; x < clearedSpace + (addMore ? 1 : 0); x++) {
				Block b = l.clone().add(0, x+1, 0).getBlock();
				b.setType(Material.AIR);
			}
			// lastY starts at -1, so the first block is always the main type.
			lastY = l.getBlockY();
		}
	}
}
