// Stand-in for the Bukkit API: the base class of a plugin, which Server sets up and enables.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private FileConfiguration config;
    private boolean enabled;

    public void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public boolean isEnabled() {
        return enabled;
    }

    // Runs onEnable or onDisable only when the state changes, so each runs once.
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Bukkit's plugin logger prefixes each message with the plugin name, and this plain named
     * logger does not.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    /**
     * Bukkit returns a command only if this plugin owns it, but here any registered command is
     * returned.
     */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public InputStream getResource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        config = new FileConfiguration();
        config.putAll(new Yaml().load(getResource("config.yml")));
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                config.putAll(new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void saveDefaultConfig() {
        dataFolder.mkdirs();
        try {
            Files.copy(getResource("config.yml"), new File(dataFolder, "config.yml").toPath());
        } catch (IOException e) {
            // An existing config.yml is kept.
        }
    }
}
