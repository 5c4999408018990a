// Stand-in for the Bukkit API: a player; messages go to standard output.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;

public class Player {
	public Location location;
	public boolean op;
	public final Set<String> permissions = new HashSet<>();

	public Player(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location.clone();
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public boolean isOp() {
		return op;
	}
}
