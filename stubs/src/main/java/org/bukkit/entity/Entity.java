// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
  Location getLocation();

  World getWorld();

  Vector getVelocity();

  void setVelocity(Vector velocity);

  int getFireTicks();

  void setFireTicks(int ticks);
}
