// Stand-in server, not the real Minecraft server: the server with its one world and its event dispatch.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInServer implements Server, PluginManager {
  private final StandInWorld world = new StandInWorld(this);
  private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<Map.Entry<Method, Listener>>();

  public StandInWorld getWorld() {
    return world;
  }

  @Override
  public PluginManager getPluginManager() {
    return this;
  }

  @Override
  public void registerEvents(Listener listener, Plugin plugin) {
    // Unlike Bukkit, only public methods are found, EventHandler priority and ignoreCancelled are
    // ignored so handlers run in registration order, and the plugin argument is unused.
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
          && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
        handlers.add(new SimpleEntry<Method, Listener>(method, listener));
      }
    }
  }

  /** A handler's exception comes out of callEvent, so that a run or a test sees it. */
  @Override
  public void callEvent(Event event) {
    // Bukkit logs a handler's exception and goes on to the next handler; here the first one stops
    // the dispatch.
    for (Map.Entry<Method, Listener> handler : handlers) {
      if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
        try {
          handler.getKey().invoke(handler.getValue(), event);
        } catch (InvocationTargetException e) {
          throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
