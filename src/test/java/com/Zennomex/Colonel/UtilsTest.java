/*
 * Puts three players on a new ConsoleServer, which Bukkit then reports as online, and checks
 * Utils' name lookup, ignoring case, and its nearest-player search.
 */
package com.Zennomex.Colonel;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import stub.ConsoleServer;
import stub.OnlinePlayer;

class UtilsTest {

    @Test
    void findsOnlineAndNearbyPlayers() throws Exception {
        ConsoleServer server = new ConsoleServer();
        OnlinePlayer steve = new OnlinePlayer("Steve", 0, 64, 0);
        OnlinePlayer alex = new OnlinePlayer("Alex", 3, 64, -2);
        OnlinePlayer hermit = new OnlinePlayer("Hermit", 300, 64, 0);
        server.players.add(steve);
        server.players.add(alex);
        server.players.add(hermit);

        assertSame(alex, Utils.getOnlinePlayer("aLEX"));
        assertNull(Utils.getOnlinePlayer("Notch"));
        // Alex is 3 and 2 blocks from Steve, within 5; Hermit, 300 away, has nobody near.
        assertSame(alex, new Utils().getNearestPlayer(steve, 5));
        assertNull(new Utils().getNearestPlayer(hermit, 5));
    }
}
