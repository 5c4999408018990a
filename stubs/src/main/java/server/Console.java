// Stand-in for the server that hosts the plug-ins: loads each plugin.yml on the
// class path, then one op in one world plays the lines typed on standard input:
// "/..." a command, "tp x y z yaw", "click" (right click holding a stick),
// "deop", "blocks" (every block that is not AIR).
package server;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
	// Starts a new server with every plug-in enabled, each after those it depends on
	public static void load() throws Exception {
		Bukkit.setServer(new Server());
		Map<String, Properties> ymls = new HashMap<>();
		for (URL u : Collections.list(Console.class.getClassLoader()
				.getResources("plugin.yml"))) {
			// Each plugin.yml is read as Java properties rather than YAML, so only flat key: value
			// lines are understood.
			Properties yml = new Properties();
			try (InputStream in = u.openStream()) {
				yml.load(in);
			}
			ymls.put(yml.getProperty("name"), yml);
		}
		for (String name : ymls.keySet())
			enable(name, ymls);
	}

	private static void enable(String name, Map<String, Properties> ymls)
			throws Exception {
		if (Bukkit.getPluginManager().getPlugin(name) != null)
			return;
		Properties yml = ymls.get(name);
		for (String dep : yml.getProperty("depend", "").replaceAll("[\\[\\] ]", "")
				.split(","))
			if (!dep.isEmpty())
				enable(dep, ymls);
		JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main"))
				.newInstance();
		Bukkit.getPluginManager().plugins.put(name, plugin);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		load();
		World world = new World();
		Player player = new Player(new Location(world, 0.5, 64, 0.5, 0));
		player.op = true;
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine().trim();
			String[] w = line.split(" ");
			try {
				if (line.startsWith("/"))
					Bukkit.getPluginManager().callEvent(
							new PlayerCommandPreprocessEvent(player, line));
				else if (w[0].equals("tp") && w.length == 5)
					player.location = new Location(world, Double.parseDouble(w[1]),
							Double.parseDouble(w[2]), Double.parseDouble(w[3]),
							Float.parseFloat(w[4]));
				else if (line.equals("click"))
					Bukkit.getPluginManager().callEvent(
							new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
									new ItemStack(Material.STICK)));
				else if (line.equals("deop"))
					player.op = false;
				else if (line.equals("blocks"))
					System.out.print(world);
				else if (!line.isEmpty())
					System.out.println("Unknown line: " + line);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
