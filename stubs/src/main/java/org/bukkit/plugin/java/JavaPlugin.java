// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private File dataFolder;
  private FileConfiguration config;

  /** Called by the host before onEnable: the server and plugins/name. */
  public final void init(Server server, File dataFolder) {
    this.server = server;
    this.dataFolder = dataFolder;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public final Server getServer() {
    return server;
  }

  /** config.yml of the data folder, read on first use. */
  public FileConfiguration getConfig() {
    if (config == null) {
      config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
    return config;
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
