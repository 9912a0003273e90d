// Stand-in for the Bukkit API (not Bukkit's own code): the effect types the plugin and the console use.
package org.bukkit.potion;

public enum PotionEffectType {
    FIRE_RESISTANCE, SPEED, STRENGTH, REGENERATION
}
