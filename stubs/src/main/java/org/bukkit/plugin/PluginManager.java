// Stand-in for the Bukkit API: what keeps plugins and their listeners; Server does it.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {
    void registerEvents(Listener listener, JavaPlugin plugin);

    void disablePlugin(JavaPlugin plugin);
}
