// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
  private final World world;
  private final double x, y, z;
  private final float yaw, pitch;

  public Location(World world, double x, double y, double z) {
    this(world, x, y, z, 0, 0);
  }

  public Location(World world, double x, double y, double z, float yaw, float pitch) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
    this.yaw = yaw;
    this.pitch = pitch;
  }

  public World getWorld() {
    return world;
  }

  public int getBlockX() {
    return (int) Math.floor(x);
  }

  public int getBlockY() {
    return (int) Math.floor(y);
  }

  public int getBlockZ() {
    return (int) Math.floor(z);
  }

  public Block getBlock() {
    return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
  }

  /** Unit vector of the facing: yaw 0 looks along +z, yaw 90 along -x, pitch 90 straight down. */
  public Vector getDirection() {
    double yawRad = Math.toRadians(yaw);
    double pitchRad = Math.toRadians(pitch);
    double flat = Math.cos(pitchRad);
    return new Vector(-flat * Math.sin(yawRad), -Math.sin(pitchRad), flat * Math.cos(yawRad));
  }
}
