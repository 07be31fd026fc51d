/*
 * Handles the /config command, which lets a sender with the configmanager.config permission see
 * help, reload Main.plugin's config or toggle automatic reloading, change one key in another
 * plugin's config.yml, or page through that file in chat. onCommand dispatches on the first
 * argument. The write and read branches both turn a plugin folder name into
 * plugins/<name>/config.yml through configFileOf. A write loads that file into a fresh
 * YamlConfiguration, changes it and saves it back, then reloads Main.plugin's config if an earlier
 * /config reload on set AutoReloadConfig. A read formats each line, splits the lines into pages of
 * LinesPerPage and passes them to PageList.
 */
package com.Zennomex.Colonel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigCmd implements CommandExecutor {

    /**
     * Starts false, is set by /config reload on or off, and is checked after each write; it lives
     * only in this executor instance.
     */
    public boolean AutoReloadConfig;
    public String lastChangePath = "";
    public String lastChangeValue = "";

    /**
     * Returns true once a branch has replied. Every other path reaches the final return false,
     * which makes Bukkit show the command's usage text: a missing permission, an unknown
     * subcommand, reload with a word other than on or off, write with fewer than four arguments or
     * a missing file, and read with too few arguments or a failed read.
     */
    @Override
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
        //Check if the command was executed and what command it was
        if (cmnd.getName().equalsIgnoreCase("config") && cs.hasPermission("configmanager.config")) { //Check if command is correct and has correct permissions
            FileConfiguration c = new YamlConfiguration(); //Configuration that the write command loads the target file into
            if (args.length < 1) { //No arguments given
                //Help page
                cs.sendMessage(ChatColor.DARK_AQUA + "--- " + ChatColor.AQUA + "CONFIGMANAGER HELP " + ChatColor.DARK_AQUA + "---");
                cs.sendMessage(ChatColor.DARK_AQUA + "-- () = mandatory argument; [] = optional argument; <> = User-choice");
                cs.sendMessage(ChatColor.DARK_AQUA + "- Usage #1 " + ChatColor.AQUA + "/config (?:help)");
                cs.sendMessage(ChatColor.DARK_AQUA + "- Usage #2 " + ChatColor.AQUA + "/config (reload) [on:off]");
                cs.sendMessage(ChatColor.DARK_AQUA + "- Usage #3 " + ChatColor.AQUA + "/config write <Plugin name> <Path.To.Variable> <Value:#remove> [new]");
                cs.sendMessage(ChatColor.DARK_AQUA + "- Usage #4 " + ChatColor.AQUA + "/config read <Plugin name>");
                cs.sendMessage(ChatColor.DARK_AQUA + "-- CAUTION:");
                cs.sendMessage(ChatColor.DARK_AQUA + "--- Do not perform these commands unless you know what you're doing.");
                return true;
            } else if (args[0].equalsIgnoreCase("reload")) { //Fires if /config reload was fired.
                if (args.length >= 2) {
                    if (args[1].equalsIgnoreCase("on")) {
                        AutoReloadConfig = true;
                        return true;
                    } else if (args[1].equalsIgnoreCase("off")) {
                        AutoReloadConfig = false;
                        return true;
                    }
                } else if (args.length == 1) {
                    // Plain /config reload reloads Main.plugin's own config, not the config of a
                    // plugin changed by write.
                    Main.plugin.reloadConfig();
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("write") && args.length >= 2) { //Fires when /config write was fired.
                // configFileOf returns null when the name resolves outside the plugins folder, so
                // the null check has to come before exists().
                File configfile = configFileOf(args[1]);
                if (configfile != null && configfile.exists()) {
                    // Path and value must be in args[2] and args[3]; with fewer, nothing is loaded
                    // or saved and the method returns false.
                    if (args.length >= 4) { //Ensure that there are enough arguments in command.
                        try {
                            c.load(configfile);
                        } catch (InvalidConfigurationException | IOException e) { //Saving an unread file would wipe it
                            cs.sendMessage(Utils.ConfigManager + ChatColor.DARK_RED + "Config in folder: " + "\"" + ChatColor.RED + args[1] + ChatColor.DARK_RED + "\" " + "could not be read!");
                            return true;
                        }
                        if (args[3].equalsIgnoreCase("#remove")) {
                            cs.sendMessage(Utils.ConfigManager + ChatColor.DARK_AQUA + "Path removed.");
                            c.set(args[2], null);
                        }
                        // Only an existing path is changed. The value is stored as a string first
                        // and then replaced by an int, boolean or double if it parses as one.
                        if (c.contains(args[2])) {
                            c.set(args[2], args[3]);
                            // Without a dot the value is tried as an int and then as a boolean;
                            // with a dot it is tried only as a double. So 42 becomes the int 42,
                            // 1.5 the double 1.5 and FALSE the boolean false. 1e5, 1.2.3 and
                            // 3000000000 (too large for int) stay strings, because parseInt or
                            // parseDouble rejects them.
                            if (!args[3].contains(".")) {
                                try {
                                    int i = Integer.parseInt(args[3]);
                                    c.set(args[2], i);
                                } catch (NumberFormatException nfe1) {
                                    try {
                                        boolean b = Boolean.parseBoolean(args[3]);
                                        if (b || args[3].equalsIgnoreCase("false")) { //parseBoolean never throws: only true and false are booleans
                                            c.set(args[2], b);
                                        }
                                    } catch (Exception nfe2) {
                                    }
                                }
                            } else {
                                try {
                                    double d = Double.parseDouble(args[3]);
                                    c.set(args[2], d);
                                } catch (NumberFormatException nfe1) {
                                }
                            }
                            cs.sendMessage(Utils.ConfigManager + ChatColor.DARK_AQUA + "Path modified.");
                        } else {
                            cs.sendMessage(Utils.ConfigManager + ChatColor.DARK_AQUA + "Error, no path by the name of \"" + ChatColor.WHITE + args[2] + ChatColor.DARK_AQUA + "\" could be found.");
                        }
                        //If the user wants to create a new variable (no such variable exists yet with this path)
                        if (args.length >= 5) {
                            // new stores the raw string at the path whether or not the path
                            // existed, after the typed value above, so the key ends up as a string
                            // even for input like 42.
                            if (args[4].equalsIgnoreCase("new")) {
                                cs.sendMessage(Utils.ConfigManager + ChatColor.DARK_AQUA + "Path added.");
                                c.set(args[2], args[3]);
                            } else {
                                // Any other fifth word only sends a hint; the file is still saved.
                                cs.sendMessage(Utils.ConfigManager + ChatColor.DARK_AQUA + "Strange argument \"" + ChatColor.AQUA + args[4] + ChatColor.DARK_AQUA + ".\"" + "To create a new path, add this argument: " + ChatColor.AQUA + "new");
                            }
                        }
                        // The file is saved even if nothing changed. A failed save is only printed
                        // to standard error, and the sender has already been told the change
                        // worked.
                        try {
                            c.save(configfile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // This runs after the save, so the reload of Main.plugin's config reads
                        // the file as it was just written.
                        if (AutoReloadConfig) {
                            Main.plugin.reloadConfig();
                        }

                        return true;
                    }
                } else {
                    cs.sendMessage(Utils.ConfigManager + ChatColor.DARK_RED + "Config in folder: " + "\"" + ChatColor.RED + args[1] + ChatColor.DARK_RED + "\" " + "doesn't exist!");
                }
            } else if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")) {
                //Help page
                cs.sendMessage(ChatColor.DARK_AQUA + "--- " + ChatColor.AQUA + "CONFIG MANAGER HELP " + ChatColor.DARK_AQUA + "---");
                cs.sendMessage(ChatColor.DARK_AQUA + "-- () = mandatory argument; [] = optional argument; <> = User-choice");
                cs.sendMessage(ChatColor.DARK_AQUA + "- Usage #1 " + ChatColor.AQUA + "/config (?:help)");
                cs.sendMessage(ChatColor.DARK_AQUA + "- Usage #2 " + ChatColor.AQUA + "/config (reload) [on:off]");
                cs.sendMessage(ChatColor.DARK_AQUA + "- Usage #3 " + ChatColor.AQUA + "/config write <Plugin name> <Path.To.Variable> <Value:#remove> [new]");
                cs.sendMessage(ChatColor.DARK_AQUA + "- Usage #4 " + ChatColor.AQUA + "/config read <Plugin name>");
                cs.sendMessage(ChatColor.DARK_AQUA + "-- CAUTION:");
                cs.sendMessage(ChatColor.DARK_AQUA + "--- Do not perform these commands unless you know what you're doing.");
                return true;
            } else if (args[0].equalsIgnoreCase("read")) {
                boolean pageIsInteger = true;
                int index = 0;
                // Both the plugin and a page number are required; index is the 1-based page
                // number, which PageList lowers by one.
                if (args.length >= 3) {
                    try {
                        index = Integer.parseInt(args[2]);
                    } catch (NumberFormatException nfe) {
                        pageIsInteger = false;
                        // pageIsInteger stays false here, so the does-not-exist message below is
                        // sent as well.
                        cs.sendMessage(ChatColor.DARK_RED + "ERROR: " + ChatColor.YELLOW + args[2] + " " + ChatColor.RED + "is not an integer.");
                    }
                    File readfile = configFileOf(args[1]);
                    if (readfile != null && readfile.exists() && pageIsInteger) {
                        BufferedReader reader = null;

                        try {
                            // FileReader throws FileNotFoundException if the file can't be opened.
                            // Once the reader exists, the finally block closes it on every path.
                            reader = new BufferedReader(new FileReader(readfile));
                            try {
                                String line;
                                int linenum = 1;
                                ArrayList<String> totalLines = new ArrayList<String>();
                                while ((line = reader.readLine()) != null) {
                                    boolean add = true;
                                    // A line whose first character other than spaces is # counts
                                    // as a comment and is dropped unless ShowComments is true in
                                    // Main.plugin's config.
                                    if (line.replace(" ", "").startsWith("#")) {
                                        if (!Main.plugin.getConfig().getBoolean("ShowComments")) {
                                            add = false;
                                        }
                                    }
                                    // The split is at the first colon only, so "  name: a:b" gives
                                    // path "  name" and value " a:b" in green. A line with no
                                    // colon, including a blank line, gets a colon added, so a
                                    // blank line shows as ":".
                                    String[] lined = line.split(":", 2);
                                    String linepath = lined[0];
                                    if (add && lined.length >= 2) {
                                        String lineval = ChatColor.GREEN + lined[1];
                                        line = linepath + ":" + lineval;
                                    } else if (add) {
                                        line = linepath + ":";
                                    }
                                    if (add && line.replace(" ", "").startsWith("#")) {
                                        line = ChatColor.GRAY + line;
                                    }

                                    String lnas = "" + linenum;
                                    String spaces = "     ".substring(0, 6 - lnas.length());
                                    if (add) {
                                        totalLines.add(ChatColor.DARK_AQUA + "Line " + linenum + ":" + spaces + ChatColor.WHITE + line);
                                        // linenum counts only the lines that are kept, so with
                                        // comments hidden the numbers are positions in the
                                        // listing, not line numbers in the file.
                                        linenum += 1;
                                    }
                                }
                                int totalcount = 0;
                                ArrayList<String> page1 = new ArrayList<>();
                                ArrayList<String> page2 = new ArrayList<>();
                                ArrayList<String> page3 = new ArrayList<>();
                                ArrayList<String> page4 = new ArrayList<>();
                                ArrayList<String> page5 = new ArrayList<>();
                                ArrayList<String> page6 = new ArrayList<>();
                                ArrayList<String> page7 = new ArrayList<>();
                                ArrayList<String> page8 = new ArrayList<>();
                                ArrayList<String> page9 = new ArrayList<>();
                                ArrayList<String> page10 = new ArrayList<>();
                                // Entry n, counted from 0, goes to page n / l + 1 for the first
                                // nine pages, and every entry from 9 * l on goes to page 10. With
                                // l = 20, entries 0 to 19 fill page 1 and entries 180 and up all
                                // land on page 10. If LinesPerPage is unset, getInt gives 0: no
                                // range below 0 matches, so every entry goes to page 10.
                                int l = Main.plugin.getConfig().getInt("LinesPerPage");
                                for (String extracted : totalLines) {
                                    if (totalcount >= 0 && totalcount < l) {
                                        page1.add(extracted);
                                    }
                                    if (totalcount >= l && totalcount < l * 2) {
                                        page2.add(extracted);
                                    }
                                    if (totalcount >= l * 2 && totalcount < l * 3) {
                                        page3.add(extracted);
                                    }
                                    if (totalcount >= l * 3 && totalcount < l * 4) {
                                        page4.add(extracted);
                                    }
                                    if (totalcount >= l * 4 && totalcount < l * 5) {
                                        page5.add(extracted);
                                    }
                                    if (totalcount >= l * 5 && totalcount < l * 6) {
                                        page6.add(extracted);
                                    }
                                    if (totalcount >= l * 6 && totalcount < l * 7) {
                                        page7.add(extracted);
                                    }
                                    if (totalcount >= l * 7 && totalcount < l * 8) {
                                        page8.add(extracted);
                                    }
                                    if (totalcount >= l * 8 && totalcount < l * 9) {
                                        page9.add(extracted);
                                    }
                                    if (totalcount >= l * 9) {
                                        page10.add(extracted);
                                    }
                                    totalcount += 1;
                                }
                                ArrayList<ArrayList<String>> al = new ArrayList<>();
                                al.add(page1);
                                al.add(page2);
                                al.add(page3);
                                al.add(page4);
                                al.add(page5);
                                al.add(page6);
                                al.add(page7);
                                al.add(page8);
                                al.add(page9);
                                al.add(page10);
                                // PageList drops empty pages and renumbers the rest, so with l = 0
                                // the whole file becomes page 1 of 1.
                                PageList pl = new PageList(al);
                                pl.readPageToPlayer(cs, index);
                                return true;

                            } catch (IOException ex) {
                                // A read error is only logged, and the method then goes on to
                                // return false.
                                Logger.getLogger(ConfigCmd.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(ConfigCmd.class.getName()).log(Level.SEVERE, null, ex);
                        } finally {
                            try {
                                if (reader != null) {
                                    reader.close();
                                }
                            } catch (IOException ex) {
                                Logger.getLogger(ConfigCmd.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    } else {
                        cs.sendMessage(ChatColor.DARK_RED + "ERROR: " + ChatColor.RED + "/config read <plugin> <page>. Specified plugin/page does not exist!");
                    }
                } else {
                    cs.sendMessage(ChatColor.DARK_RED + "ERROR: " + ChatColor.RED + "Too few arguments! " + "/config read <plugin> <page>");
                }
            }
        }
        return false;
    }

    /**
     * Resolves plugins/<pluginName>/config.yml against the working directory. It returns the file
     * only if its canonical path lies under the canonical plugins folder, so names like .. or
     * ../other give null. The separator added to basePath stops a sibling folder whose name starts
     * with plugins from matching the prefix. An IOException also gives null. The returned file may
     * not exist.
     */
    private static File configFileOf(String pluginName) {
        File base = new File("plugins");
        File file = new File("plugins" + File.separator + pluginName + File.separator + "config.yml");
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
        }
        return null;
    }
}
