// Stand-in for Bukkit's YamlConfiguration: a configuration read from a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<?, ?> root) {
        super(root);
    }

    /** The file's configuration; a missing or empty file gives an empty one. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) {
            return new YamlConfiguration(Collections.emptyMap());
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Object root = new Yaml().load(reader);
            return new YamlConfiguration(root instanceof Map ? (Map<?, ?>) root : Collections.emptyMap());
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }
}
