// Stand-in for the Bukkit API (not Bukkit's own code): a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
