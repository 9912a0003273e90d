/*
 * Plugin entry point: on enable it builds the rank manager, then the extra-inventory manager,
 * registers the player listener and binds the extra and rank commands; on disable it saves ranks
 * and then inventories.
 */
package unknown.untitled3;

import org.bukkit.plugin.java.JavaPlugin;

public final class Untitled3 extends JavaPlugin {
    /**
     * Set in onEnable and null until then.
     */
    private static Untitled3 instance;
    private RankManager rankManager;
    private ExtraInventoryManager extraInventoryManager;

    @Override
    public void onEnable() {
        instance = this;
        rankManager = new RankManager(this);
        extraInventoryManager = new ExtraInventoryManager(this);

        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getCommand("extra").setExecutor(new ExtraInventoryCommand(this));
        getCommand("rank").setExecutor(new RankCommand(this));

        getLogger().info("Ranked SMP loaded!");
    }

    @Override
    public void onDisable() {
        // The null checks cover a shutdown that follows an enable which failed before a manager
        // was built.
        if (rankManager != null) {
            rankManager.saveRanks();
        }
        if (extraInventoryManager != null) {
            extraInventoryManager.saveInventories();
        }
    }

    public static Untitled3 getInstance() { return instance; }
    public RankManager getRankManager() { return rankManager; }
    public ExtraInventoryManager getExtraInventoryManager() { return extraInventoryManager; }
}
