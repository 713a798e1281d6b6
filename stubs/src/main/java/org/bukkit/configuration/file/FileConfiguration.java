// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Settings by top-level key. */
public abstract class FileConfiguration {
  protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

  public boolean isSet(String path) {
    return values.containsKey(path);
  }

  /** The number under the key, or 0. */
  public int getInt(String path) {
    Object value = values.get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public void set(String path, Object value) {
    values.put(path, value);
  }

  public abstract String saveToString();

  /** Writes the settings, making the folder if it is missing. */
  public void save(File file) throws IOException {
    file.getAbsoluteFile().getParentFile().mkdirs();
    Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
  }
}
