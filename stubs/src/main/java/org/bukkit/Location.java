// Stand-in for the Bukkit API: a place in a world, with the way it faces.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	public World world;
	public double x, y, z;
	public float yaw;

	/**
	 * Bukkit's Location also takes a pitch after the yaw; this stub keeps no pitch.
	 */
	public Location(World world, double x, double y, double z, float yaw) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Location clone() {
		return new Location(world, x, y, z, yaw);
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), getBlockY(),
				(int) Math.floor(z));
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public String toString() {
		return "Location{x=" + x + ",y=" + y + ",z=" + z + ",yaw=" + yaw + "}";
	}
}
