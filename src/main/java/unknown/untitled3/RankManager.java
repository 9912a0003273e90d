/*
 * Holds every known player's rank in a UUID map, where 1 is best, 20 is worst and 0 means
 * unranked, and mirrors each rank onto the player's nametag team, maximum health and tab-list
 * name. The constructor first makes teams rank_0 to rank_20 on the main scoreboard and then loads
 * ranks from the plugin config; they are written back only through saveRanks. setRank changes a
 * rank and refreshes all three displays, and first-join assignment and both death rules go through
 * it.
 */
package unknown.untitled3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class RankManager {
    private final Untitled3 plugin;
    /**
     * Players absent from the map read as rank 0 through getRank, so unranked and unknown players
     * look the same to callers.
     */
    private final Map<UUID, Integer> ranks = new HashMap<>();
    private final FileConfiguration config;
    /**
     * Written to the config on every first-join assignment. Nothing here uses it to pick a rank.
     */
    private int nextRank;

    // Scoreboard teams for DISPLAY ONLY — NOT for deaths
    private final Map<Integer, Team> rankTeams = new HashMap<>();
    private final Scoreboard mainScoreboard;

    public RankManager(Untitled3 plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
        this.nextRank = config.getInt("next-rank", 1);
        this.mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        setupTeams();
        loadRanks();
    }

    // ================================================================
    //  TEAM SETUP — display only, not used for death messages
    // ================================================================
    private void setupTeams() {
        createOrUpdateTeam(0, ChatColor.GRAY + "[Unranked] ");
        // Teams rank_1 to rank_20 get a gold [#n] prefix; an existing team of that name is reused
        // and its settings rewritten, so a second setup does not fail on a name that is already
        // taken.
        for (int i = 1; i <= 20; i++) {
            createOrUpdateTeam(i, ChatColor.GOLD + "[#" + i + "] ");
        }
    }

    private void createOrUpdateTeam(int rank, String prefix) {
        try {
            String teamName = "rank_" + rank;
            Team team = mainScoreboard.getTeam(teamName);
            if (team == null) {
                team = mainScoreboard.registerNewTeam(teamName);
            }
            team.setPrefix(prefix);
            team.setColor(ChatColor.WHITE);
            team.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.ALWAYS);
            rankTeams.put(rank, team);
        } catch (Exception e) {
            plugin.getLogger().severe("Error setting up team for rank " + rank + ": " + e.getMessage());
        }
    }

    // ================================================================
    // RANK ASSIGNMENT
    // ================================================================
    public void assignFirstJoinRank(UUID uuid) {
        // A returning player keeps their stored rank, so this acts only on a UUID the map has
        // never held.
        if (ranks.containsKey(uuid)) return;

        int assigned = -1;
        for (int r = 1; r <= 20; r++) {
            // Picks the best free rank: with 1, 2 and 4 taken, the new player gets 3; when all
            // twenty are held, the player is unranked.
            if (!ranks.containsValue(r)) {
                assigned = r;
                break;
            }
        }
        if (assigned == -1) assigned = 0;

        // With 3 assigned, 4 is stored; an unranked assignment stores 1, and the cap keeps the
        // stored value at 21 or less.
        nextRank = Math.min(assigned + 1, 21);
        config.set("next-rank", nextRank);
        plugin.saveConfig();

        setRank(uuid, assigned);
    }

    public void setRank(UUID uuid, int rank) {
        try {
            // -1 marks a player not yet in the map, since 0 is a real rank.
            int oldRank = ranks.getOrDefault(uuid, -1);
            ranks.put(uuid, rank);

            // Remove from old team
            if (oldRank != -1) {
                Team oldTeam = rankTeams.get(oldRank);
                if (oldTeam != null) {
                    Player player = Bukkit.getPlayer(uuid);
                    if (player != null) {
                        oldTeam.removeEntry(player.getName());
                    }
                }
            }

            // Add to new team (display only)
            addToTeam(uuid, rank);
            // Health and tab name are refreshed after the map is written, because both read the
            // rank back through getRank.
            updatePlayerHealth(uuid);
            updateTabDisplay(uuid);

        } catch (Exception e) {
            plugin.getLogger().severe("Error in setRank for " + uuid + ": " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Ensures the player is always on their correct team.
     * Team membership is for DISPLAY only (nametag).
     * It is NOT used for death messages.
     */
    public void updateTeamEntry(UUID uuid) {
        addToTeam(uuid, getRank(uuid));
    }

    private void addToTeam(UUID uuid, int rank) {
        try {
            Team team = rankTeams.get(rank);
            // Ranks outside 0 to 20 have no team, so the player is left on whatever team they were
            // on.
            if (team == null) return;
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) {
                // Clears the name from every team on the main scoreboard, including teams not made
                // here, so the player ends up on exactly one team.
                for (Team t : mainScoreboard.getTeams()) {
                    if (t.hasEntry(player.getName())) {
                        t.removeEntry(player.getName());
                    }
                }
                team.addEntry(player.getName());
            }
        } catch (Exception e) {
            plugin.getLogger().severe("Error adding " + uuid + " to team: " + e.getMessage());
        }
    }

    // ================================================================
    // RANK QUERIES
    // ================================================================
    public int getRank(UUID uuid) {
        return ranks.getOrDefault(uuid, 0);
    }

    public boolean isUnranked(UUID uuid) {
        return getRank(uuid) == 0;
    }

    public String getRankDisplay(UUID uuid) {
        int r = getRank(uuid);
        return r == 0 ? "Unranked" : "#" + r;
    }

    public String getPrefix(UUID uuid) {
        if (isUnranked(uuid)) {
            return ChatColor.GRAY + "[Unranked]";
        }
        return ChatColor.GOLD + "[" + getRankDisplay(uuid) + "]";
    }

    // ================================================================
    // HEALTH
    // ================================================================
    public void updatePlayerHealth(UUID uuid) {
        try {
            Player player = Bukkit.getPlayer(uuid);
            if (player == null) return;
            AttributeInstance attr = player.getAttribute(Attribute.MAX_HEALTH);
            if (attr == null) return;

            int rank = getRank(uuid);
            double hearts;
            if (rank == 0) {
                hearts = 10.0;
            } else {
                // Rank 1 gives 10.5 + 19 × 0.5 = 20 hearts (40 health), rank 20 gives 10.5 hearts
                // (21 health), and unranked gets 10 hearts (20 health).
                hearts = 10.5 + ((20 - rank) * 0.5);
            }

            attr.setBaseValue(hearts * 2.0);
            if (!player.isDead()) {
                // Lowers current health to a reduced maximum but never raises it; a dead player is
                // skipped.
                player.setHealth(Math.min(player.getHealth(), attr.getBaseValue()));
            }
        } catch (Exception e) {
            plugin.getLogger().severe("Error updating health for " + uuid + ": " + e.getMessage());
        }
    }

    // ================================================================
    // TAB LIST
    // ================================================================
    public void updateTabDisplay(UUID uuid) {
        try {
            Player player = Bukkit.getPlayer(uuid);
            if (player == null) return;
            String tabName = getPrefix(uuid) + player.getName();
            // The limit counts the two-character colour code too: [#12] in gold takes 7
            // characters, leaving 9 for the name.
            if (tabName.length() > 16) {
                tabName = tabName.substring(0, 16);
            }
            player.setPlayerListName(tabName);
        } catch (Exception e) {
            plugin.getLogger().severe("Error updating tab for " + uuid + ": " + e.getMessage());
        }
    }

    // ================================================================
    // DEATH HANDLING
    // ================================================================
    public void handleNaturalDeath(UUID victim) {
        int oldRank = getRank(victim);
        // A player already at the worst rank keeps it. An unranked player has nobody ranked
        // below, so stays unranked and nobody moves.
        if (oldRank == 20 || oldRank == 0) return;

        boolean anyWorse = false;
        // Unranked players hold 0 and never count as worse, so only ranks with a higher number
        // than the victim's matter.
        for (int r : ranks.values()) {
            if (r > oldRank) { anyWorse = true; break; }
        }
        if (!anyWorse) {
            setRank(victim, 0);
            return;
        }

        // Players to move are collected first and then set one by one, so the map is not changed
        // while its entries are being walked.
        List<UUID> toShift = new ArrayList<>();
        for (Map.Entry<UUID, Integer> entry : ranks.entrySet()) {
            if (entry.getValue() > oldRank) {
                toShift.add(entry.getKey());
            }
        }
        for (UUID id : toShift) {
            int current = ranks.get(id);
            setRank(id, current - 1);
        }
        // The victim goes to 20 last, after everyone below has moved up one; a victim at 19 with
        // one player at 20 trades places with them.
        setRank(victim, 20);
    }

    public void handleKillSwap(UUID killer, UUID victim) {
        int kRank = getRank(killer);
        int vRank = getRank(victim);
        // Both ranks are read before either write; an unranked killer takes the victim's rank and
        // leaves the victim unranked.
        setRank(killer, vRank);
        setRank(victim, kRank);
    }

    // ================================================================
    // SAVE / LOAD
    // ================================================================
    public void loadRanks() {
        ranks.clear();
        if (config.contains("ranks")) {
            for (String key : config.getConfigurationSection("ranks").getKeys(false)) {
                try {
                    UUID uuid = UUID.fromString(key);
                    // A key that is not a UUID is logged and skipped, and the other entries still
                    // load.
                    int rank = config.getInt("ranks." + key);
                    ranks.put(uuid, rank);
                } catch (Exception e) {
                    plugin.getLogger().warning("Skipping invalid rank entry: " + key);
                }
            }
        }
    }

    public void saveRanks() {
        // Writes each in-memory entry under ranks.<uuid> and saves the whole config, which also
        // holds next-rank.
        for (Map.Entry<UUID, Integer> entry : ranks.entrySet()) {
            config.set("ranks." + entry.getKey().toString(), entry.getValue());
        }
        plugin.saveConfig();
    }

    // ================================================================
    // QUIT
    // ================================================================
    public void onPlayerQuit(UUID uuid) {
        try {
            // Only team membership is removed; the map entry is kept, so the rank survives a
            // reconnect.
            int rank = ranks.getOrDefault(uuid, -1);
            if (rank != -1) {
                Team team = rankTeams.get(rank);
                if (team != null) {
                    Player player = Bukkit.getPlayer(uuid);
                    if (player != null) {
                        team.removeEntry(player.getName());
                    }
                }
            }
        } catch (Exception e) {
            // Silent on quit
        }
    }
}
