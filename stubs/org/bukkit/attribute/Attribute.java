// Stand-in for the Bukkit API (not Bukkit's own code): the attributes the plugin reads.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
