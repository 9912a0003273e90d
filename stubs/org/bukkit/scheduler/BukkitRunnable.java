// Stand-in for the Bukkit API (not Bukkit's own code): a task that the stand-in server runs once its ticks have passed.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.getServer().schedule(this, delay);
    }
}
