// Stand-in for the Bukkit API (not Bukkit's own code): chat colours, printed as '§' and their code letter.
package org.bukkit;

public enum ChatColor {
    RED('c'), GREEN('a'), GOLD('6'), GRAY('7'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
