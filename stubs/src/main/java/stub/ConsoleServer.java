// Stand-in for a Bukkit server, the host's part and no more: it enables the plugin that the plugin.yml on its
// classpath names, with plugins/<name>/ under the working directory, and hands it the commands typed at its console.
package stub;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {

    // The console holds every permission and prints what it is sent, colour codes left out
    public static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message.replaceAll("\u00A7.", ""));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public final List<OnlinePlayer> players = new ArrayList<>();
    private final JavaPlugin plugin;

    public ConsoleServer() throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(description);
        plugin.onEnable();
        System.out.println("Enabled " + description.get("name") + " " + description.get("version") + "; type commands, or stop");
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command \"" + words[0] + "\".");
            return;
        }
        try {
            // A permission plugin.yml sets on the command goes unchecked here; Bukkit refuses such
            // a sender before the executor runs.
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(command.getUsage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) {
                server.dispatch(CONSOLE, line);
            }
        }
    }
}
