/*
 * Handles the profanityfilter command. on and off set the shared enabled flag, reload rereads the
 * config, and status reports the flag. check sends sample text to the web service and shows the
 * filtered result. Subcommands match regardless of case, with rl and st as short forms.
 */
package com.jaldavia.profanityfilter;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ProfanityFilterCommand implements CommandExecutor {

    @Override
    public boolean onCommand(final CommandSender sender, Command cmd, String label, final String[] args) {
        // Returning false here and at the end lets Bukkit show the command's usage text. This
        // covers no arguments, an unknown subcommand, and check given without any text.
        if (args.length < 1) {
            return false;
        }
        if (args[0].equalsIgnoreCase("on")) {
            JaldaViaProfanityFilter.enabled = true;
            sender.sendMessage(ChatColor.GOLD + "ProfanityFilter turned on.");
            return true;
        } else if (args[0].equalsIgnoreCase("off")) {
            JaldaViaProfanityFilter.enabled = false;
            sender.sendMessage(ChatColor.GOLD + "ProfanityFilter turned off.");
            return true;
        } else if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")) {
            // APIRequest reads the config on every send, so the new settings apply to the next
            // chat message.
            JaldaViaProfanityFilter.plugin.reloadConfig();
            sender.sendMessage(ChatColor.GOLD + "ProfanityFilter config reloaded.");
            return true;
        } else if (args[0].equalsIgnoreCase("status") || args[0].equalsIgnoreCase("st")) {
            sender.sendMessage(ChatColor.GOLD + "ProfanityFilter is currently: "
                    + (JaldaViaProfanityFilter.enabled ? ChatColor.DARK_GREEN + "enabled" : ChatColor.DARK_RED + "disabled") + ChatColor.GOLD + ".");
            return true;
        } else if (args[0].equalsIgnoreCase("check") && args.length > 1) {
            sender.sendMessage(ChatColor.GOLD + "Sending a test API call...");
            StringBuilder message = new StringBuilder();
            // The words after check are joined with a space after each one, so "check bad word"
            // sends "bad word " with a trailing space.
            for (int i = 1; i < args.length; i++) {
                message.append(args[i]).append(' ');
            }
            APIRequest request = new APIRequest(message.toString());
            if (!request.send()) {
                sender.sendMessage(ChatColor.DARK_RED + "API request failed.");
                return true;
            }
            sender.sendMessage(ChatColor.GOLD + "API response: " + ChatColor.DARK_GREEN
                    + JaldaViaProfanityFilter.getObj(request.getOutput(), "rsp.text"));
            return true;
        }
        return false;
    }
}
