// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
  double getHealth();

  void setHealth(double health);

  double getMaxHealth();

  boolean addPotionEffect(PotionEffect effect);

  Collection<PotionEffect> getActivePotionEffects();
}
