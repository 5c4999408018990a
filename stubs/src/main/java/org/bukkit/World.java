// Stand-in for the Bukkit API: a world whose blocks are kept in memory, AIR where none was set.
package org.bukkit;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;

public class World {
	private final Map<List<Integer>, Block> blocks = new TreeMap<>(Comparator
			.comparing((List<Integer> k) -> k.get(0))
			.thenComparing(k -> k.get(1)).thenComparing(k -> k.get(2)));

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new Block());
	}

	// Every block that is not AIR as "x y z TYPE:data", one a line
	public String toString() {
		StringBuilder s = new StringBuilder();
		blocks.forEach((k, b) -> {
			if (b.type != Material.AIR)
				s.append(k.get(0) + " " + k.get(1) + " " + k.get(2) + " "
						+ b.type + ":" + b.data + "\n");
		});
		return s.toString();
	}
}
