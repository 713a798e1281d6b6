// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.event.enchantment;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event {
  private final ItemStack item;

  public EnchantItemEvent(ItemStack item) {
    this.item = item;
  }

  public ItemStack getItem() {
    return item;
  }
}
