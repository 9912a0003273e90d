// Stand-in for the Bukkit API (not Bukkit's own code): an effect is about to be applied; a cancelled one is not.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class EntityPotionEffectEvent {
    private final Player entity;
    private final PotionEffect newEffect;
    private boolean cancelled;

    public EntityPotionEffectEvent(Player entity, PotionEffect newEffect) {
        this.entity = entity;
        this.newEffect = newEffect;
    }

    public Player getEntity() {
        return entity;
    }

    public PotionEffect getNewEffect() {
        return newEffect;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
