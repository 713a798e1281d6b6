// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;

public interface ProjectileSource {
  <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
