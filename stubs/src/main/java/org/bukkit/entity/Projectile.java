// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
  ProjectileSource getShooter();

  void setShooter(ProjectileSource shooter);
}
