// Stand-in for the Bukkit API (not Bukkit's own code): what a player sees of an open inventory.
package org.bukkit.inventory;

public class InventoryView {
    private final String title;

    public InventoryView(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
