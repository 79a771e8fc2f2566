// Stand-in for the Bukkit API: a plain server that loads one plugin and runs console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface and the plugin manager is a separate object, this
 * class is its own PluginManager and holds a single plugin.
 */
public class Server implements PluginManager {
    private final File folder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Listener, JavaPlugin> listeners = new HashMap<>();
    // An operator holds every permission, another player none.
    private final Set<String> operators = new HashSet<>();
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load(new File(args[0]));
        Scanner in = new Scanner(System.in);
        for (boolean running = true; running; ) {
            try {
                running = server.dispatch(System.out::println, in.hasNextLine() ? in.nextLine() : "stop");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
        listeners.values().removeIf(plugin::equals);
    }

    public JavaPlugin load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        new File(folder, "plugins").mkdirs();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((command, keys) ->
                commands.put(command, new PluginCommand(plugin, keys.get("usage"))));
        plugin.setEnabled(true);
        return plugin;
    }

    // Answers without colour codes; returns false on stop.
    public boolean dispatch(CommandSender console, String line) throws Exception {
        CommandSender plain = message -> console.sendMessage(message.replaceAll("\u00a7.", ""));
        String[] words = line.trim().split(" +");
        if (words[0].equals("stop")) {
            disablePlugin(plugin);
            return false;
        } else if (words[0].equals("op") && words.length > 1) {
            operators.add(words[1]);
        } else if (words[0].equals("chat") && words.length > 2) {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(permission -> operators.contains(words[1]),
                    line.trim().split(" +", 3)[2]);
            for (Listener listener : listeners.keySet()) {
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class)) {
                        // Every public @EventHandler method gets the chat event directly, with no
                        // priority order and no check of its parameter type, unlike Bukkit, which
                        // calls a handler only for its own event type and in priority order.
                        method.invoke(listener, event);
                    }
                }
            }
            plain.sendMessage(event.isCancelled() ? "Message cancelled." : "<" + words[1] + "> " + event.getMessage());
        } else if (commands.containsKey(words[0])) {
            commands.get(words[0]).execute(plain, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return true;
    }
}
