// Stand-in for the Bukkit API: a few materials with their legacy numeric ids.
package org.bukkit;

public enum Material {
	/**
	 * Only these materials exist, so other names and ids give null, unlike Bukkit.
	 */
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), GLASS(20),
	WOOD_STAIRS(53), COBBLESTONE_STAIRS(67), BRICK_STAIRS(108), STICK(280);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(String name) {
		for (Material m : values())
			if (m.name().equals(name))
				return m;
		return null;
	}

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}
}
