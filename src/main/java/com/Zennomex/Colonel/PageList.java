/*
 * Holds pages of preformatted chat lines and sends one of them, framed by a header and a footer,
 * to a command sender. The constructor keeps only the non-empty pages, in their given order.
 * readPageToPlayer picks a page by its 1-based number and skips lines that render as a bare colon
 * unless ShowComments is on.
 */
package com.Zennomex.Colonel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class PageList {

    private ArrayList<ArrayList<String>> pages = new ArrayList<>();

    public PageList(ArrayList<ArrayList<String>> pages) {
        for (ArrayList<String> pag : pages) {
            if (!pag.isEmpty()) {
                this.pages.add(pag);
            }
        }
    }

    public void readPageToPlayer(CommandSender p, int index) {
        // Page numbers are 1-based; 0, a negative number or anything above the page count gets the
        // does-not-exist message.
        index = index - 1;
        if (index < pages.size() && index > -1 && pages.get(index) != null && !pages.get(index).isEmpty()) {
            p.sendMessage(ChatColor.DARK_AQUA + "-- " + ChatColor.AQUA + "Page " + (index + 1) + " of " + pages.size() + ": "+ ChatColor.DARK_AQUA + "--");
            for (String s : pages.get(index)) {
                boolean invalid = false;
                Pattern pattern = Pattern.compile("\u00A73(.*?)\u00A7f");
                Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    // The pattern captures the text between the codes that ChatColor.DARK_AQUA and
                    // ChatColor.WHITE produce, which is the Line N: prefix built by ConfigCmd. If
                    // only a colon is left once that prefix and all spaces are removed, the entry
                    // came from a blank line in the file.
                    if (s.replace(matcher.group(1), "").replace(" ", "").equals("\u00A73\u00A7f:")) {
                        System.out.println("NOT OKAY! D: " + s.replace(matcher.group(1), "").replace(" ", ""));
                        if (Main.plugin.getConfig().getBoolean("ShowComments")) {
                            invalid = false;
                        } else {
                            invalid = true;
                        }
                    } else {
                        System.out.println("OKAY! " + s.replace(matcher.group(1), "").replace(" ", ""));
                    }
                }
                if (!invalid) {
                    p.sendMessage(s);
                }
            }
            p.sendMessage(ChatColor.DARK_AQUA + "-- " + ChatColor.AQUA + "Use /config read <plugin> <page> to navigate. " + ChatColor.DARK_AQUA + "--");
        } else {
            p.sendMessage(Utils.ConfigManager + ChatColor.GOLD + "Page " + ChatColor.GOLD + (index + 1) + " " + ChatColor.GOLD + "does not exist!");
        }
    }
}
