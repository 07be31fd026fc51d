// Stand-in for the Bukkit API's FileConfiguration: dotted paths over nested sections, read and written as YAML by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration {

    private Map<Object, Object> root = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new FileReader(file)) {
            Object data = new Yaml().load(reader);
            // A top level that is not a map fails this cast with ClassCastException in this stub,
            // where Bukkit's YamlConfiguration throws InvalidConfigurationException.
            root = data == null ? new LinkedHashMap<>() : (Map<Object, Object>) data;
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(root, writer);
        }
    }

    public void set(String path, Object value) {
        Map<Object, Object> section = section(path, value != null);
        if (section == null) {
            return;
        }
        if (value == null) {
            section.remove(key(path));
        } else {
            section.put(key(path), value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private Object get(String path) {
        Map<Object, Object> section = section(path, false);
        return section == null ? null : section.get(key(path));
    }

    private static String key(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    // The section that holds the path's last key, made on the way when create is set
    @SuppressWarnings("unchecked")
    private Map<Object, Object> section(String path, boolean create) {
        Map<Object, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = section.get(keys[i]);
            if (!(next instanceof Map)) {
                if (!create) {
                    return null;
                }
                next = new LinkedHashMap<Object, Object>();
                section.put(keys[i], next);
            }
            section = (Map<Object, Object>) next;
        }
        return section;
    }
}
