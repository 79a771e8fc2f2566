/*
 * Runs each player chat message through the web service before it is delivered, and either cancels
 * it or swaps in the service's replacement text.
 */
package com.jaldavia.profanityfilter;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent implements Listener {

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        if (!JaldaViaProfanityFilter.enabled) {
            return;
        }
        if (JaldaViaProfanityFilter.plugin.getConfig().getBoolean("enable-bypass")
                && e.getPlayer().hasPermission("profanityfilter.bypass")) {
            return;
        }
        APIRequest request = new APIRequest(e.getMessage());
        if (request.send()) {
            // With deny-profanity on, any positive rsp.found count drops the whole message instead
            // of replacing words in it.
            if (JaldaViaProfanityFilter.plugin.getConfig().getBoolean("deny-profanity")
                    && Integer.parseInt((String) JaldaViaProfanityFilter.getObj(request.getOutput(), "rsp.found")) > 0) {
                e.setCancelled(true);
                return;
            }
            String filteredMessage = (String) JaldaViaProfanityFilter.getObj(request.getOutput(), "rsp.text");
            // An empty or blank replacement leaves the message as the player typed it.
            if (filteredMessage != null && filteredMessage.trim().length() > 0) {
                e.setMessage(filteredMessage);
            }
        } else {
            JaldaViaProfanityFilter.plugin.getLogger().warning("Message could not be filtered, connection to JaldaVia server failed.");
        }
    }
}
