package unknown.untitled3;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Tells a player their own rank. Every path returns true, so Bukkit never prints the command's
 * usage text.
 */
public class RankCommand implements CommandExecutor {
    private final Untitled3 plugin;

    public RankCommand(Untitled3 plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        Player player = (Player) sender;
        player.sendMessage("Your rank: " + plugin.getRankManager().getPrefix(player.getUniqueId()));
        return true;
    }
}
