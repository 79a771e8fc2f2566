/*
 * Bukkit plugin entry point that wires up the command and the chat listener, installs the default
 * config and checks the web service at startup. The static plugin and enabled fields are the state
 * the other classes share. plugin must be set before anything uses APIRequest, and enabled is
 * changed by the command and read by the chat listener. One test request with empty text is sent
 * during enable, and the plugin disables itself if that request fails or the reply status is not
 * ok.
 */
package com.jaldavia.profanityfilter;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;

public class JaldaViaProfanityFilter extends JavaPlugin {

	static JaldaViaProfanityFilter plugin;
    /**
     * Held only in memory and not written to the config.
     */
    static boolean enabled = true;

    @Override
    public void onEnable() {
        // Set first because copyDefaultConfig, the listener and APIRequest all reach the instance
        // through this static field.
        plugin = this;
        plugin.copyDefaultConfig();
        plugin.getCommand("profanityfilter").setExecutor(new ProfanityFilterCommand());
        plugin.getServer().getPluginManager().registerEvents(new ChatEvent(), plugin);

        try {
            Class.forName("org.bukkit.event.player.AsyncPlayerChatEvent");
            Class.forName("org.json.simple.JSONObject");
        } catch (ClassNotFoundException e) {
            plugin.getLogger().warning("Couldn't find required functions of Bukkit. To run this plugin, you need to update your Bukkit.");
            e.printStackTrace();
            plugin.disable("");
        }

        plugin.getLogger().info("ProfanityFilter successfully enabled.");

        plugin.getLogger().info("Sending test request...");
        APIRequest test = new APIRequest("");
        if (test.send()) {
            plugin.getLogger().info("Response status: " + getObj(test.getOutput(), "rsp.@attributes.stat"));
	        // The status sits under rsp, then @attributes, then stat. Any value other than ok
	        // leads to logging the error code and message, and then disabling.
	        if (getObj(test.getOutput(), "rsp.@attributes.stat").equals("ok")) {
                plugin.getLogger().info("Test request sent successfully.");
	        } else {
                plugin.getLogger().warning("Response JSON: " + test.getOutput().toJSONString());
                plugin.getLogger().warning("Test request failed. Error:");
                plugin.getLogger().warning("Error Code: " + getObj(test.getOutput(), "rsp.err.@attributes.code"));
                plugin.disable("Error Message: " + getObj(test.getOutput(), "rsp.err.@attributes.msg"));
	        }
        } else {
            plugin.disable("Error sending test request! Disabling plugin...");
        }
    }

    @Override
    public void onDisable() {
        plugin.getLogger().info("ProfanityFilter successfully disabled.");
    }

    /**
     * An empty message disables the plugin without logging a warning.
     */
    private void disable(String message) {
        if (!message.equals("")) {
            plugin.getLogger().warning(message);
        }
        plugin.getServer().getPluginManager().disablePlugin(plugin);
        plugin.setEnabled(false);
    }

    // Copies the bundled config.yml into the data folder, falling back to saveDefaultConfig() on failure
    private void copyDefaultConfig() {
        File folder = plugin.getDataFolder();
        if (!folder.exists()) {
	        if (!folder.mkdir()) {
                plugin.saveDefaultConfig();
                return;
	        }
        }
        File configFile = new File(folder, "config.yml");
        try {
        	// An existing config.yml is never overwritten, so edited settings survive restarts;
        	// only a newly created empty file receives the bundled copy.
        	if (!configFile.exists()) {
	        	if (configFile.createNewFile()) {
			        InputStream in = null;
			        OutputStream out = null;
			        try {
				        in = plugin.getResource("config.yml");
				        out = new FileOutputStream(configFile);
				        ByteStreams.copy(in, out);
			        } catch (Exception e) {
				        plugin.saveDefaultConfig();
                        e.printStackTrace();
			        } finally {
				        if (in != null) in.close();
				        if (out != null) out.close();
			        }
                } else {
                    plugin.saveDefaultConfig();
                }
            }
        } catch (Exception e) {
            plugin.saveDefaultConfig();
            e.printStackTrace();
            return;
        }
    }

    // Resolves a dot-separated path through nested JSON objects
    static Object getObj(JSONObject obj, String path) {
        String[] keys = path.split("\\.");
        for (int i = 0, sz = keys.length - 1; i < sz; i++) {
            obj = (JSONObject) obj.get(keys[i]);
        }
        return obj.get(keys[keys.length - 1]);
    }
}
