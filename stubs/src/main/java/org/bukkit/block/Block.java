// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
  Material getType();

  void setType(Material type);

  /** Drops the block as an item and leaves air; false when it was air already. */
  boolean breakNaturally();

  Location getLocation();

  World getWorld();

  int getX();

  int getY();

  int getZ();
}
