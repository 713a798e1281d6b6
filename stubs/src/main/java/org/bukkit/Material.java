// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit;

public enum Material {
  AIR, STONE, IRON_ORE, GOLD_ORE, LOG, LOG_2, IRON_INGOT, GOLD_INGOT, COAL,
  DIAMOND_SWORD, DIAMOND_AXE, DIAMOND_PICKAXE, DIAMOND_SPADE, BOW, BOOK, DIAMOND_CHESTPLATE
}
