// Stand-in for a player on the stand-in server: a name, a place, and the server's other players around it.
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class OnlinePlayer implements Player {

    private final UUID id = UUID.randomUUID();
    private final String name;
    private final double x;
    private final double y;
    private final double z;

    public OnlinePlayer(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
        List<Entity> near = new ArrayList<>();
        // Only players are scanned here, while Bukkit returns any entity in the box.
        for (Player p : Bukkit.getOnlinePlayers()) {
            OnlinePlayer o = (OnlinePlayer) p;
            if (o != this && Math.abs(o.x - x) <= dx && Math.abs(o.y - y) <= dy && Math.abs(o.z - z) <= dz) {
                near.add(o);
            }
        }
        return near;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message.replaceAll("\u00A7.", ""));
    }

    @Override
    public boolean hasPermission(String permission) {
        // Denies every node in this stub, whereas a Bukkit player's granted permissions decide.
        return false;
    }
}
