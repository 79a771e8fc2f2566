// Stand-in for the Bukkit API: the chat colours that the plugin uses.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), DARK_GREEN('2'), DARK_RED('4');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
