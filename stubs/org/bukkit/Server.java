// Stand-in for a Bukkit server (not Bukkit's own code): loads the plugin that plugin.yml names and plays its players from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final PrintStream out;
    public final String pluginName;
    public final File dataFolder;
    final Map<String, Player> players = new LinkedHashMap<>();
    final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private final CommandSender console;
    private final JavaPlugin plugin;
    private long tick;

    /** Reads plugin.yml, keeps the plugin's data in plugins/NAME under root, creates the plugin and enables it. */
    @SuppressWarnings("unchecked")
    public Server(File root, PrintStream out) throws Exception {
        this.out = out;
        console = message -> out.println("to console: " + message);
        // Assigning the field replaces any earlier server silently, so a new one can be built
        // after stop(). Bukkit's own setServer throws once a server is set.
        Bukkit.server = this;
        Map<String, Object> description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        pluginName = (String) description.get("name");
        dataFolder = new File(root, "plugins/" + pluginName);
        for (String label : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(label, new PluginCommand());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.console(line);
        }
        server.stop();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void schedule(Runnable task, long delay) {
        tasks.put(task, tick + delay);
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Carries out one console line, then advances one tick and runs the tasks that are due. */
    public void console(String line) {
        try {
            run(line.trim().split(" +"));
        } catch (RuntimeException e) {
            out.println("error: " + line + ": " + e);
        }
        // One tick passes per console line, so a task with delay d runs after d more lines. Bukkit
        // ticks on its own clock, twenty times a second at full speed.
        tick++;
        for (Runnable task : new ArrayList<>(tasks.keySet())) {
            if (tasks.get(task) <= tick) {
                tasks.remove(task);
                task.run();
            }
        }
    }

    private void run(String[] w) {
        Player p = w.length > 1 ? players.get(w[1]) : null;
        switch (w[0]) {
            case "join" -> {
                p = new Player(w[1]);
                players.put(w[1], p);
                pluginManager.callEvent(new PlayerJoinEvent(p));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(p));
                players.remove(w[1]);
            }
            case "chat" -> {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
                pluginManager.callEvent(event);
                // The format's first argument is filled with the player's name, where Bukkit uses
                // the display name.
                out.println("all: " + String.format(event.getFormat(), p.getName(), event.getMessage()));
            }
            case "cmd" -> {
                PluginCommand command = commands.get(w[2]);
                if (command == null) {
                    out.println("Unknown command");
                } else {
                    // The executor's return value is dropped, while Bukkit sends the command's
                    // usage text when it returns false.
                    command.getExecutor().onCommand(w[1].equals("console") ? console : p, command, w[2], Arrays.copyOfRange(w, 3, w.length));
                }
            }
            case "kill", "die" -> {
                Player victim = w[0].equals("kill") ? players.get(w[2]) : p;
                victim.killer = w[0].equals("kill") ? p : null;
                victim.setHealth(0);
                victim.dead = true;
                PlayerDeathEvent event = new PlayerDeathEvent(victim, victim.getName() + " died");
                pluginManager.callEvent(event);
                if (event.getDeathMessage() != null) out.println("all: " + event.getDeathMessage());
            }
            case "respawn" -> {
                p.setHealth(p.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
                p.dead = false;
                pluginManager.callEvent(new PlayerRespawnEvent(p));
            }
            case "potion" -> p.addPotionEffect(new PotionEffect(PotionEffectType.valueOf(w[2]), Integer.parseInt(w[3]),
                    w.length > 4 ? Integer.parseInt(w[4]) : 0, false, true, true));
            case "put" -> p.openInventory.setItem(Integer.parseInt(w[2]), new ItemStack(w[3], Integer.parseInt(w[4])));
            case "close" -> {
                InventoryCloseEvent event = new InventoryCloseEvent(p, p.openInventory);
                p.openInventory = null;
                pluginManager.callEvent(event);
            }
            case "info" -> out.println(info(p));
            default -> out.println("Unknown console line: " + String.join(" ", w));
        }
    }

    private String info(Player p) {
        String team = scoreboardManager.getMainScoreboard().getTeams().stream()
                .filter(t -> t.hasEntry(p.getName())).map(Team::getName).findFirst().orElse("none");
        StringJoiner items = new StringJoiner(",", "[", "]");
        ItemStack[] slots = p.openInventory == null ? new ItemStack[0] : p.openInventory.getContents();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) items.add(i + ":" + slots[i]);
        }
        return p.getName() + " team=" + team + " list-name=" + p.getPlayerListName()
                + " max-health=" + p.getAttribute(Attribute.MAX_HEALTH).getBaseValue() + " health=" + p.getHealth()
                + " dead=" + p.isDead() + " effects=" + p.effects.values().toString().replace(", ", ",")
                + " open=" + (p.openInventory == null ? "none" : p.openInventory.getTitle()) + " items=" + items;
    }
}
