/*
 * Handles the extra command: a player whose rank is between 1 and 5 gets their stored 54-slot
 * inventory opened through the plugin's inventory manager, while console senders, unranked players
 * and ranks 6 to 20 get a refusal message.
 */
package unknown.untitled3;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExtraInventoryCommand implements CommandExecutor {
    private final Untitled3 plugin;

    public ExtraInventoryCommand(Untitled3 plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        Player player = (Player) sender;
        // Players with no stored rank read as 0 here, so rank 3 passes while rank 0 or rank 6 is
        // refused.
        int rank = plugin.getRankManager().getRank(player.getUniqueId());
        // Only ranks 1-5 can use
        if (rank == 0 || rank > 5) {
            player.sendMessage(ChatColor.RED + "You need to be rank 5 or higher (ranks 1-5) to use the extra inventory!");
            return true;
        }
        plugin.getExtraInventoryManager().openExtraInventory(player);
        player.sendMessage(ChatColor.GREEN + "Opened your extra inventory.");
        return true;
    }
}
