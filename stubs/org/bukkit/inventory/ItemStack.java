// Stand-in for the Bukkit API (not Bukkit's own code): an item type and amount; YAML writes it as a bean.
package org.bukkit.inventory;

public class ItemStack {
    public String type;
    public int amount;

    public ItemStack() {
    }

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return type + ":" + amount;
    }
}
