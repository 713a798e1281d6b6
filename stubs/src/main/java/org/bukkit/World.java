// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;

public interface World {
  Block getBlockAt(int x, int y, int z);

  LightningStrike strikeLightning(Location location);

  Item dropItem(Location location, ItemStack item);
}
