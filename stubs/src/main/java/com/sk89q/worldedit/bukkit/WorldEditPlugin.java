// Small replacement for WorldEdit's Bukkit plug-in: //pos1 and //pos2 set the
// corners of a player's cuboid selection at the block under the player's feet.
package com.sk89q.worldedit.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.bukkit.selections.Selection;

public class WorldEditPlugin extends JavaPlugin implements Listener {
	private final Map<Player, Location[]> corners = new HashMap<>();

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
		String m = e.getMessage();
		if (!m.equals("//pos1") && !m.equals("//pos2"))
			return;
		Location l = e.getPlayer().getLocation();
		Location corner = new Location(l.world, Math.floor(l.x), Math.floor(l.y),
				Math.floor(l.z), 0);
		corners.computeIfAbsent(e.getPlayer(), p -> new Location[2])[m
				.charAt(5) - '1'] = corner;
		e.getPlayer().sendMessage(m.substring(2) + " set to " + corner);
		e.setCancelled(true);
	}

	// The player's selection, or null where the player has none
	public Selection getSelection(Player player) {
		Location[] c = corners.get(player);
		if (c == null || c[0] == null || c[1] == null)
			return null;
		return new Selection(c[0], c[1]);
	}
}
