/*
 * Keeps one 54-slot chest inventory per player UUID in memory and persists the contents to
 * extrainv.yml in the plugin data folder. The constructor loads saved contents before registering
 * itself as a listener. Opening creates an empty inventory the first time a player asks for one,
 * and closing that same inventory writes the whole map back to disk, as the plugin shutdown also
 * does.
 */
package unknown.untitled3;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ExtraInventoryManager implements Listener {
    private final Untitled3 plugin;
    /**
     * Keyed by player UUID; the same Inventory object is handed out on every open, so items stay
     * between opens without reloading from disk.
     */
    private final Map<UUID, Inventory> extraInventories = new HashMap<>();
    private final File storageFile;

    public ExtraInventoryManager(Untitled3 plugin) {
        this.plugin = plugin;
        this.storageFile = new File(plugin.getDataFolder(), "extrainv.yml");
        loadInventories();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void openExtraInventory(Player player) {
        UUID uuid = player.getUniqueId();
        Inventory inv = extraInventories.computeIfAbsent(uuid, k -> Bukkit.createInventory(null, 54, "Extra Inventory"));
        player.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) return;
        Player player = (Player) event.getPlayer();
        // Matched by title, so this string must stay identical to the one used in
        // openExtraInventory and loadInventories, and then by the player's own stored inventory,
        // so another container with the same title never replaces it.
        if (!event.getView().getTitle().equals("Extra Inventory")) return;
        UUID uuid = player.getUniqueId();
        // A reference comparison, not a content comparison: only the exact object held in the map
        // for this player leads to a save.
        if (event.getInventory() != extraInventories.get(uuid)) return;
        extraInventories.put(uuid, event.getInventory());
        saveInventories();
    }

    public void saveInventories() {
        YamlConfiguration config = new YamlConfiguration();
        for (Map.Entry<UUID, Inventory> entry : extraInventories.entrySet()) {
            // Every player in the map is rewritten on each call, so one close saves all players'
            // inventories at once.
            config.set(entry.getKey().toString(), entry.getValue().getContents());
        }
        try {
            config.save(storageFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save extra inventories: " + e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public void loadInventories() {
        if (!storageFile.exists()) return;
        YamlConfiguration config = YamlConfiguration.loadConfiguration(storageFile);
        for (String key : config.getKeys(false)) {
            UUID uuid = UUID.fromString(key);
            // The stored list is turned back into an array and placed into a fresh inventory with
            // the same size and title that openExtraInventory uses.
            ItemStack[] contents = ((List<ItemStack>) config.getList(key)).toArray(new ItemStack[0]);
            Inventory inv = Bukkit.createInventory(null, 54, "Extra Inventory");
            inv.setContents(contents);
            extraInventories.put(uuid, inv);
        }
    }
}
