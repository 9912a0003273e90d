// Stand-in for the Bukkit API (not Bukkit's own code): a titled row of slots.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public void setContents(ItemStack[] contents) {
        System.arraycopy(contents, 0, slots, 0, Math.min(contents.length, slots.length));
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }
}
