// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity {
  ItemStack getItemInHand();

  void setItemInHand(ItemStack item);

  PlayerInventory getInventory();
}
