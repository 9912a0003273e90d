// Stand-in for the Bukkit API (not Bukkit's own code): an online player; the stand-in Server sets its killer, dead flag and open inventory.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    private final String name;
    // The same name always gives the same UUID, so a rejoin or a restart finds the stored rank.
    private final UUID uuid;
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private double health = 20;
    private String playerListName;
    public final Map<PotionEffectType, PotionEffect> effects = new TreeMap<>();
    public Player killer;
    public boolean dead;
    public Inventory openInventory;

    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.playerListName = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.MAX_HEALTH ? maxHealth : null;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Any value is stored, and death is left to the server's dead flag. Bukkit throws
     * IllegalArgumentException for health below zero or above the maximum, and health zero kills
     * the player.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public boolean isDead() {
        return dead;
    }

    public Player getKiller() {
        return killer;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String playerListName) {
        this.playerListName = playerListName;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().out.println("to " + name + ": " + message);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        EntityPotionEffectEvent event = new EntityPotionEffectEvent(this, effect);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        effects.put(effect.getType(), effect);
        return true;
    }
}
