// Stand-in for the Bukkit API (not Bukkit's own code): a command declared in plugin.yml.
package org.bukkit.command;

public class Command {
}
