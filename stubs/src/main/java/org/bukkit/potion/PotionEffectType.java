// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.potion;

public abstract class PotionEffectType {
  public static final PotionEffectType ABSORPTION = new PotionEffectType("ABSORPTION") {};
  public static final PotionEffectType POISON = new PotionEffectType("POISON") {};
  public static final PotionEffectType SPEED = new PotionEffectType("SPEED") {};

  private final String name;

  protected PotionEffectType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
