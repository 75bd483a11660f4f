// Stand-in for Bukkit's PluginManager: enabling, disabling, listeners and the events the host calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<JavaPlugin, List<Listener>> listeners = new LinkedHashMap<>();

    /**
     * Accepts a plug-in that is not enabled, unlike Bukkit, which throws then.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.computeIfAbsent(plugin, p -> new ArrayList<>()).add(listener);
    }

    /** Calls onDisable and drops the plug-in's listeners. */
    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            plugin.setEnabled(false);
            listeners.remove(plugin);
        }
    }

    /** Calls onEnable. */
    public void enablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            plugin.setEnabled(true);
        }
    }

    /** Host side: hands the event to every registered @EventHandler method that takes its type. */
    public void callEvent(Object event) {
        for (List<Listener> registered : new ArrayList<>(listeners.values())) {
            for (Listener listener : registered) {
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                            && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            // Rethrows a handler's failure and skips the handlers left, unlike
                            // Bukkit, which logs it and goes on.
                            throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener, e);
                        }
                    }
                }
            }
        }
    }
}
