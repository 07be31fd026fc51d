/*
 * Enabling stores the instance statically, saves the default config and hands the config command
 * to ConfigCmd.
 */
package com.Zennomex.Colonel;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static Main plugin;

    @Override
    public void onEnable() {
        plugin = this;
        saveDefaultConfig();
        getCommand("config").setExecutor(new ConfigCmd());
    }
}
