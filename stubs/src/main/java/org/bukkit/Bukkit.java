// Stand-in for the Bukkit API's Bukkit: the online players of the stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;

import stub.ConsoleServer;

public final class Bukkit {

    private static ConsoleServer server;

    public static void setServer(ConsoleServer server) {
        Bukkit.server = server;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players;
    }

    public static Player getPlayer(UUID id) {
        for (Player p : server.players) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }
}
