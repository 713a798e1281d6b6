// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's event, this one is not Cancellable and carries no damage cause.
 */
public class EntityDamageByEntityEvent extends Event {
  private final Entity damager;
  private final Entity damagee;
  private double damage;

  public EntityDamageByEntityEvent(Entity damager, Entity damagee, double damage) {
    this.damager = damager;
    this.damagee = damagee;
    this.damage = damage;
  }

  public Entity getEntity() {
    return damagee;
  }

  public Entity getDamager() {
    return damager;
  }

  public double getDamage() {
    return damage;
  }

  public void setDamage(double damage) {
    this.damage = damage;
  }
}
