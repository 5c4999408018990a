// Small replacement for WorldEdit's selection: the cuboid of blocks between two corners.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;

/**
 * WorldEdit's Selection is an interface with cuboid and polygon kinds; this stub is a single
 * concrete cuboid class.
 */
public class Selection {
	private final Location min, max;

	public Selection(Location a, Location b) {
		min = new Location(a.world, Math.min(a.x, b.x), Math.min(a.y, b.y),
				Math.min(a.z, b.z), 0);
		max = new Location(a.world, Math.max(a.x, b.x), Math.max(a.y, b.y),
				Math.max(a.z, b.z), 0);
	}

	public Location getMinimumPoint() {
		return min.clone();
	}

	public Location getMaximumPoint() {
		return max.clone();
	}

	public int getWidth() {
		return (int) (max.x - min.x) + 1;
	}

	public int getHeight() {
		return (int) (max.y - min.y) + 1;
	}

	public int getLength() {
		return (int) (max.z - min.z) + 1;
	}

	public boolean contains(Location l) {
		return within(l.x, min.x, max.x) && within(l.y, min.y, max.y)
				&& within(l.z, min.z, max.z);
	}

	private static boolean within(double v, double lo, double hi) {
		return Math.floor(v) >= lo && Math.floor(v) <= hi;
	}
}
