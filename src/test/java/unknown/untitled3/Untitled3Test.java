/*
 * Each test drives the plugin through a Server that loads it from plugin.yml and takes console
 * lines such as "join A" or "kill B A". The tests then check the printed output, the scoreboard
 * teams or the YAML files in plugins/untitled3. run() and restart() share the server field, so one
 * plugin instance serves every call in a test until restart() disables it. Team lookups go through
 * Bukkit's static accessor, which reads the main scoreboard of the most recently built server.
 */
package unknown.untitled3;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the stand-in server, started from plugin.yml and fed console lines. */
class Untitled3Test {
    /**
     * A new folder for each test, so every test starts with no saved config.yml or extrainv.yml.
     */
    @TempDir
    File dir;
    private Server server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * The server is built on first use and kept until restart(), so ranks carry across calls. The
     * buffer is reset first, so the returned text holds only these lines' output. A call with no
     * lines just enables the plugin.
     */
    private String run(String... lines) throws Exception {
        if (server == null) server = new Server(dir, new PrintStream(out, true, UTF_8));
        out.reset();
        for (String line : lines) server.console(line);
        return out.toString(UTF_8);
    }

    /**
     * stop() runs onDisable, which writes the YAML files. Clearing the field makes the next run()
     * enable a new plugin over the same folder.
     */
    private void restart() {
        server.stop();
        server = null;
    }

    private String file(String name) throws Exception {
        return Files.readString(dir.toPath().resolve("plugins/untitled3/" + name));
    }

    private static Team team(String name) {
        return Bukkit.getScoreboardManager().getMainScoreboard().getTeam(name);
    }

    private static String[] joins(int count) {
        String[] lines = new String[count];
        for (int i = 0; i < count; i++) lines[i] = "join P" + (i + 1);
        return lines;
    }

    @Test
    void enableBuildsTeamsAndLogs() throws Exception {
        List<String> logs = new ArrayList<>();
        Logger logger = Logger.getLogger("untitled3");
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logs.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // Loggers are shared across the JVM, so the handler comes off right after enabling.
        logger.addHandler(handler);
        run();
        logger.removeHandler(handler);
        assertTrue(logs.contains("Ranked SMP loaded!"));
        // Teams run from rank_0, for the unranked, up to rank_20, and none beyond.
        assertTrue(team("rank_0") != null && team("rank_20") != null && team("rank_21") == null);
    }

    @Test
    void disableWritesRanksAndInventories() throws Exception {
        run("join A", "cmd A extra", "put A 0 STONE 1");
        restart();
        assertTrue(file("config.yml").contains(new Player("A").getUniqueId() + ": 1"));
        assertTrue(file("extrainv.yml").contains("type: STONE"));
    }

    @Test
    void firstJoinTakesLowestFreeRank() throws Exception {
        // A has rank 1, so Alexandrina takes rank 2. The list name keeps 16 characters: the six of
        // §6[#2] plus ten of the name.
        assertEquals("Alexandrina team=rank_2 list-name=§6[#2]Alexandrin max-health=39.0 health=20.0 dead=false"
                + " effects=[] open=none items=[]\n", run("join A", "join Alexandrina", "info Alexandrina"));
        assertTrue(file("config.yml").contains("next-rank: 3"));
    }

    @Test
    void twentyFirstPlayerStaysUnranked() throws Exception {
        // Ranks 1 to 20 go to P1 to P20, leaving P21 unranked at max health 20.
        run(joins(21));
        assertTrue(run("info P21").startsWith("P21 team=rank_0 list-name=§7[Unranked]P21 max-health=20.0 "));
    }

    @Test
    void rejoinKeepsRankAndTeam() throws Exception {
        run("join A", "quit A");
        assertFalse(team("rank_1").hasEntry("A"));
        // B gets rank 2 because A keeps rank 1 while offline.
        run("join B", "join A");
        assertTrue(team("rank_1").hasEntry("A") && team("rank_2").hasEntry("B"));
    }

    @Test
    void respawnRefreshesTeamAndHealth() throws Exception {
        run("join A", "join B", "kill B A");
        // Removing A from its team shows that respawn adds it back, and health refills to the new
        // maximum of 39.
        team("rank_2").removeEntry("A");
        assertTrue(run("respawn A", "info A").startsWith("A team=rank_2 list-name=§6[#2]A max-health=39.0 health=39.0 dead=false"));
    }

    @Test
    void pvpDeathSwapsRanksAndSecondDeathIsSilent() throws Exception {
        assertEquals("all: §6[#1] A§7 was slain by §6[#2] B\n", run("join A", "join B", "kill B A"));
        assertTrue(run("info A").startsWith("A team=rank_2 list-name=§6[#2]A max-health=39.0 health=0.0 dead=true"));
        assertTrue(run("info B").startsWith("B team=rank_1 list-name=§6[#1]B max-health=40.0 health=20.0"));
        // With A still dead, the same kill prints nothing and changes no rank.
        assertEquals("", run("kill B A"));
        assertTrue(team("rank_2").hasEntry("A"));
    }

    @Test
    void naturalDeathSendsVictimToTwentyAndMovesOthersUp() throws Exception {
        assertEquals("all: §6[#1] A§7 died\n", run("join A", "join B", "join C", "die A"));
        assertTrue(team("rank_20").hasEntry("A") && team("rank_1").hasEntry("B") && team("rank_2").hasEntry("C"));
    }

    @Test
    void naturalDeathWithNobodyBelowOrUnrankedOrAtTwenty() throws Exception {
        // C holds the lowest rank, 3, and with nobody below it becomes unranked.
        run("join A", "join B", "join C", "die C");
        assertTrue(team("rank_0").hasEntry("C"));
        // The freed rank 3 goes to P1, so P18 ends at rank 20 and P19 is unranked.
        run(joins(19));
        // A death at rank 20 moves nobody, and an unranked death changes nothing.
        run("die P18", "die P19");
        assertTrue(team("rank_20").hasEntry("P18") && team("rank_19").hasEntry("P17"));
        assertTrue(team("rank_0").hasEntry("P19") && team("rank_1").hasEntry("A") && team("rank_2").hasEntry("B"));
    }

    @Test
    void potionsLastLongerByRank() throws Exception {
        run("join A", "join B", "potion B STRENGTH 3600 1");
        // At rank 2, a 3600-tick effect lasts 7020 ticks and keeps amplifier 1.
        assertTrue(run("info B").contains("effects=[STRENGTH:7020:1]"));
    }

    @Test
    void otherPotionsAndUnrankedKeepDuration() throws Exception {
        // A, the only ranked player, dies with nobody below, so it is unranked when SPEED arrives.
        // B then takes rank 1, yet REGENERATION is not lengthened.
        run("join A", "die A", "potion A SPEED 100", "join B", "potion B REGENERATION 100");
        assertTrue(run("info A").contains("effects=[SPEED:100:0]"));
        assertTrue(run("info B").contains("effects=[REGENERATION:100:0]"));
    }

    @Test
    void chatShowsPrefix() throws Exception {
        assertEquals("all: §6[#1] A: hi there\n", run("join A", "chat A hi there"));
    }

    @Test
    void extraOpensForTopFive() throws Exception {
        assertEquals("to A: §aOpened your extra inventory.\n", run("join A", "cmd A extra"));
        assertTrue(run("info A").contains("open=Extra Inventory items=[]"));
    }

    @Test
    void extraRefusedForRankSixAndConsole() throws Exception {
        run(joins(6));
        assertEquals("to P6: §cYou need to be rank 5 or higher (ranks 1-5) to use the extra inventory!\n"
                + "to console: Only players can use this command.\n", run("cmd P6 extra", "cmd console extra"));
        assertTrue(run("info P6").contains("open=none"));
    }

    @Test
    void extraInventoryIsSavedOnCloseAndRestored() throws Exception {
        run("join A", "cmd A extra", "put A 3 DIAMOND 5", "close A");
        assertTrue(file("extrainv.yml").contains("type: DIAMOND"));
        // A second inventory with the same title, not opened through the command, gets STONE.
        // After restart only slot 3 comes back, so closing that one saved nothing.
        Bukkit.getPlayer(new Player("A").getUniqueId()).openInventory(Bukkit.createInventory(null, 27, "Extra Inventory"));
        run("put A 0 STONE 1", "close A");
        restart();
        assertTrue(run("join A", "cmd A extra", "info A").contains("items=[3:DIAMOND:5]"));
    }

    @Test
    void rankTellsPlayerTheirRank() throws Exception {
        assertEquals("to B: Your rank: §6[#2]\nto console: Only players can use this command.\n",
                run("join A", "join B", "cmd B rank", "cmd console rank"));
    }

    @Test
    void ranksSurviveRestart() throws Exception {
        run("join A", "join B", "kill B A");
        restart();
        run("join A", "join C");
        // The swap was written on disable: A returns at rank 2, and C takes rank 3.
        assertTrue(team("rank_2").hasEntry("A") && team("rank_3").hasEntry("C"));
        assertTrue(run("info A").contains("max-health=39.0"));
    }

    @Test
    void rankEntryThatIsNoUuidIsSkipped() throws Exception {
        Path config = dir.toPath().resolve("plugins/untitled3/config.yml");
        Files.createDirectories(config.getParent());
        // The key notauuid is skipped rather than failing the load, and B still gets rank 1.
        Files.writeString(config, "ranks:\n  notauuid: 1\n  " + new Player("A").getUniqueId() + ": 2\n");
        run("join B", "join A");
        assertTrue(team("rank_1").hasEntry("B") && team("rank_2").hasEntry("A"));
    }
}
