// Stand-in for the Bukkit API's YamlConfiguration: the YAML work is in the stand-in FileConfiguration.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
