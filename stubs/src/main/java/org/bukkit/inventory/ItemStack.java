// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
  private final Material type;
  private ItemMeta meta;

  public ItemStack(Material type) {
    this.type = type;
  }

  public Material getType() {
    return type;
  }

  public boolean hasItemMeta() {
    return meta != null;
  }

  /** A copy of the stack's meta, or a fresh one when it has none. */
  public ItemMeta getItemMeta() {
    return meta == null ? new Meta() : meta.clone();
  }

  /** Stores a copy of the meta. */
  public boolean setItemMeta(ItemMeta meta) {
    this.meta = meta.clone();
    return true;
  }

  @Override
  public ItemStack clone() {
    ItemStack copy = new ItemStack(type);
    copy.meta = meta == null ? null : meta.clone();
    return copy;
  }

  private static final class Meta implements ItemMeta {
    private List<String> lore;

    @Override
    public boolean hasLore() {
      return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
      return lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
      this.lore = lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public ItemMeta clone() {
      Meta copy = new Meta();
      copy.setLore(lore);
      return copy;
    }
  }
}
