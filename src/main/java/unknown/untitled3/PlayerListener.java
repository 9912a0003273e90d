/*
 * Reacts to join, quit, respawn, death, potion and chat events, routing each through the shared
 * RankManager to change ranks and refresh the nametag team, maximum health and tab name. Deaths
 * drive the rank game: a PvP kill swaps the two players' ranks, any other death sends the victim
 * to the bottom, and the death message shows the ranks held before the change. Fire resistance,
 * speed and strength effects are cancelled and re-applied one tick later with a duration scaled by
 * rank, and chat lines get the rank prefix. Each handler catches its own exceptions.
 */
package unknown.untitled3;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {
    private final Untitled3 plugin;
    /**
     * Last death time in milliseconds per victim UUID, used to spot a second death event for the
     * same player within 500 ms.
     */
    private final Map<UUID, Long> lastDeathLog = new HashMap<>();
    /**
     * UUIDs whose scaled effect is waiting to be re-applied; it keeps that re-application from
     * being scaled and cancelled again by this handler.
     */
    private final Set<UUID> modifyingPotion = ConcurrentHashMap.newKeySet();

    public PlayerListener(Untitled3 plugin) {
        this.plugin = plugin;
    }

    // ================================================================
    // ON JOIN — assign first-join rank, set health & tab
    // ================================================================
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        try {
            Player player = event.getPlayer();
            RankManager rm = plugin.getRankManager();
            // The rank is assigned first because team, health and tab all read it.
            // assignFirstJoinRank does nothing for a player who already has a rank, so the team
            // entry that quit took away is put back here.
            rm.assignFirstJoinRank(player.getUniqueId());
            rm.updateTeamEntry(player.getUniqueId());
            rm.updatePlayerHealth(player.getUniqueId());
            rm.updateTabDisplay(player.getUniqueId());
        } catch (Exception e) {
            plugin.getLogger().severe("Error in onJoin: " + e.getMessage());
        }
    }

    // ================================================================
    // ON QUIT
    // ================================================================
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        try {
            // Takes the player off their rank team; the rank itself stays in memory and is put
            // back onto a team on the next join.
            plugin.getRankManager().onPlayerQuit(event.getPlayer().getUniqueId());
        } catch (Exception e) {
            // Silent
        }
    }

    // ================================================================
    // ON RESPAWN
    // ================================================================
    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        try {
            Player player = event.getPlayer();
            RankManager rm = plugin.getRankManager();
            rm.updateTeamEntry(player.getUniqueId());
            rm.updatePlayerHealth(player.getUniqueId());
            rm.updateTabDisplay(player.getUniqueId());
        } catch (Exception e) {
            plugin.getLogger().severe("Error in onRespawn: " + e.getMessage());
        }
    }

    // ================================================================
    //  DEATH
    // ================================================================
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        try {
            Player victim = event.getEntity();
            Player killer = victim.getKiller();

            RankManager rm = plugin.getRankManager();

            // Save old prefixes for death message
            String oldVictimDisplay = rm.getPrefix(victim.getUniqueId());
            String oldKillerDisplay = killer != null ? rm.getPrefix(killer.getUniqueId()) : null;
            String victimName = victim.getName();

            // --- DUPLICATE CHECK ---
            long now = System.currentTimeMillis();
            Long last = lastDeathLog.get(victim.getUniqueId());
            // Example: deaths logged at 1000 ms and 1300 ms give a 300 ms gap, so the second is a
            // duplicate; the timestamp is updated either way, so each repeat starts a new 500 ms
            // window.
            boolean isDuplicate = last != null && (now - last) < 500;
            lastDeathLog.put(victim.getUniqueId(), now);

            // Checked before the rank logic, so a duplicate changes no rank. The message and the
            // post-death refresh are skipped too.
            if (isDuplicate) {
                // Repeated death within 500 ms: suppress the message
                event.setDeathMessage(null);
                return;
            }

            // --- RANK LOGIC ---
            if (killer != null) {
                // PVP — swap ranks, victim gets killer's old rank
                rm.handleKillSwap(killer.getUniqueId(), victim.getUniqueId());

                // Death message: "[#5] VictimName was slain by [#3] KillerName"
                event.setDeathMessage(oldVictimDisplay + " " + victimName
                        + ChatColor.GRAY + " was slain by "
                        + oldKillerDisplay + " " + killer.getName());

                // Logs the old prefixes beside the new ones, which are read again after the swap.
                plugin.getLogger().info(String.format(
                        "PvP Death: %s (%s) killed %s (%s) \u2192 now %s is %s, %s is %s",
                        killer.getName(), oldKillerDisplay,
                        victimName, oldVictimDisplay,
                        killer.getName(), rm.getPrefix(killer.getUniqueId()),
                        victimName, rm.getPrefix(victim.getUniqueId())
                ));
            } else {
                // Natural — victim goes to 20, everyone ranked below moves up one
                rm.handleNaturalDeath(victim.getUniqueId());

                // Death message: "[#3] VictimName died"
                event.setDeathMessage(oldVictimDisplay + " " + victimName
                        + ChatColor.GRAY + " died");

                plugin.getLogger().info(String.format(
                        "Natural death: %s was %s \u2192 now %s",
                        victimName, oldVictimDisplay,
                        rm.getPrefix(victim.getUniqueId())
                ));
            }

            // --- POST-DEATH UPDATE ---
            new BukkitRunnable() {
                @Override
                public void run() {
                    try {
                        rm.updatePlayerHealth(victim.getUniqueId());
                        rm.updateTabDisplay(victim.getUniqueId());
                    } catch (Exception e) {
                        plugin.getLogger().severe("Error in post-death update: " + e.getMessage());
                    }
                }
            }.runTaskLater(plugin, 1L);

        } catch (Exception e) {
            // CRITICAL SAFETY: if handleKillSwap / handleNaturalDeath / whatever
            // throws, we MUST still set a death message so chat never goes blank.
            plugin.getLogger().severe("CRITICAL: Error in onDeath. Death message lost. " + e.getMessage());
            e.printStackTrace();
            // Overwrites whatever message was set before the failure, so players see this error
            // line instead of a partial message.
            event.setDeathMessage(ChatColor.RED + "Death error - check console.");
        }
    }

    // ================================================================
    // POTION EFFECTS — Re-apply at scaled duration on next tick
    // ================================================================
    @EventHandler
    public void onPotionEffect(EntityPotionEffectEvent event) {
        try {
            if (!(event.getEntity() instanceof Player)) return;
            Player player = (Player) event.getEntity();
            UUID uuid = player.getUniqueId();

            // Skips the event fired by the delayed addPotionEffect below, so the scaled effect is
            // applied as it is instead of being scaled and cancelled again.
            if (modifyingPotion.contains(uuid)) return;

            PotionEffect newEffect = event.getNewEffect();
            if (newEffect == null) return;

            PotionEffectType type = newEffect.getType();
            if (type != PotionEffectType.FIRE_RESISTANCE
                    && type != PotionEffectType.SPEED
                    && type != PotionEffectType.STRENGTH) return;

            RankManager rm = plugin.getRankManager();
            int rank = rm.getRank(player.getUniqueId());
            // Unranked players keep the effect at its normal duration, because the event is left
            // uncancelled.
            if (rank == 0) return;

            // Rank 1 gives 1 + 20 × 0.05 = 2.0 and rank 20 gives 1.05; a 3600-tick effect at rank
            // 1 becomes 7200 ticks, and the cast drops any fraction.
            double multiplier = 1.0 + ((21 - rank) * 0.05);
            int newDuration = (int) (newEffect.getDuration() * multiplier);

            PotionEffect modified = new PotionEffect(
                    type,
                    newDuration,
                    newEffect.getAmplifier(),
                    newEffect.isAmbient(),
                    newEffect.hasParticles(),
                    newEffect.hasIcon()
            );

            // The original effect is cancelled and the scaled copy, which keeps the type,
            // amplifier and display flags, is added on the next tick.
            event.setCancelled(true);
            modifyingPotion.add(uuid);

            new BukkitRunnable() {
                @Override
                public void run() {
                    try {
                        player.addPotionEffect(modified);
                    } finally {
                        // Removed in finally, so a failed add cannot leave the player's later
                        // effects unscaled for good.
                        modifyingPotion.remove(uuid);
                    }
                }
            }.runTaskLater(plugin, 1L);

        } catch (Exception e) {
            plugin.getLogger().severe("Error in potion effect: " + e.getMessage());
        }
    }

    // ================================================================
    // CHAT — Always show rank prefix
    // ================================================================
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        try {
            Player player = event.getPlayer();
            RankManager rm = plugin.getRankManager();
            // This chat event may run off the main server thread, and the rank map is read from
            // there.
            String prefix = rm.getPrefix(player.getUniqueId());
            // Name and message are filled in by the format placeholders
            event.setFormat(prefix + " %1$s: %2$s");
        } catch (Exception e) {
            plugin.getLogger().severe("Error in chat: " + e.getMessage());
        }
    }
}
