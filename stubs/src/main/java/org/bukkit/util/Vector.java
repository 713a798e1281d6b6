// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.util;

/**
 * Unlike Bukkit's Vector, equals is not overridden: distinct vectors never compare equal.
 */
public class Vector {
  private double x, y, z;

  public Vector(int x, int y, int z) {
    this((double) x, (double) y, (double) z);
  }

  public Vector(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  public Vector add(Vector other) {
    x += other.x;
    y += other.y;
    z += other.z;
    return this;
  }

  public Vector multiply(int m) {
    x *= m;
    y *= m;
    z *= m;
    return this;
  }

  public Vector normalize() {
    double length = Math.sqrt(x * x + y * y + z * z);
    x /= length;
    y /= length;
    z /= length;
    return this;
  }

  @Override
  public Vector clone() {
    return new Vector(x, y, z);
  }
}
