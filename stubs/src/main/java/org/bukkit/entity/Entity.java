// Stand-in for the Bukkit API's Entity.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

public interface Entity {

    UUID getUniqueId();

    List<Entity> getNearbyEntities(double x, double y, double z);
}
