// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
  boolean hasLore();

  /** A copy of the lore, or null. */
  List<String> getLore();

  void setLore(List<String> lore);

  ItemMeta clone();
}
