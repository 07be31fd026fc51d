/*
 * Static helpers: the chat prefix ConfigManager put in front of command replies, a random integer,
 * a random player near an entity, and a lookup of an online player by display name.
 */
package com.Zennomex.Colonel;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Utils {

    public static Main plugin = Main.plugin;
    public static String ConfigManager = "\u00A78[\u00A76ConigManager\u00A78]: ";

    /**
     * getRandom(0, n) returns 0 to n - 1, a valid list index.
     */
    public static int getRandom(int from, int to) {
        return (int) (Math.random() * to + from);
    }

    /**
     * Despite its name, this picks a random player from those in the box around e, not the closest
     * one. The query runs range times, so each player is listed range times and each is equally
     * likely to be picked.
     */
    public Player getNearestPlayer(Entity e, int range) {
        ArrayList<UUID> uuids = new ArrayList<>();
        boolean stop = false;
        for (int i = 0; i < range; i++) {
            if (!stop) {
                for (Entity near : e.getNearbyEntities(range, range, range)) {
                    if (near instanceof Player) {
                        Player pl = (Player) near;
                        uuids.add(pl.getUniqueId());
                    }
                }
            }

        }
        UUID tochose = null;
        if (uuids.size() > 1) {
            tochose = uuids.get(getRandom(0, uuids.size()));
        } else if (uuids.size() == 1) {
            tochose = uuids.get(0);
        }
        return Bukkit.getPlayer(tochose);
    }

    /**
     * Display names are compared ignoring case. If several players match, the last one iterated
     * wins; null means no player matched.
     */
    public static Player getOnlinePlayer(String name) {
        Player player = null;

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getDisplayName().equalsIgnoreCase(name)) {
                player = p;
            }
        }

        return player;
    }
}
