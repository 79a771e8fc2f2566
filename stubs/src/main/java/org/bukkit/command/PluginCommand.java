// Stand-in for the Bukkit API: a command that a plugin's plugin.yml declares.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(JavaPlugin plugin, String usage) {
        this.plugin = plugin;
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        // Bukkit throws a CommandException for a disabled plugin and checks permission first,
        // while this stub only sends a message.
        if (!plugin.isEnabled()) {
            sender.sendMessage("The plugin of " + label + " is disabled.");
        } else if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage.replace("<command>", label));
        }
    }
}
