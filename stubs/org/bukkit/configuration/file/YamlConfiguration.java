// Stand-in for the Bukkit API (not Bukkit's own code): a configuration written to and read from a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        LoaderOptions loader = new LoaderOptions();
        // Saved items carry their class as a tag; no other class may be built from a file.
        loader.setTagInspector(tag -> tag.getClassName().equals(ItemStack.class.getName()));
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(new Constructor(loader), new org.yaml.snakeyaml.representer.Representer(dumper), dumper, loader);
    }

    @Override
    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), yaml().dump(map));
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            Map<String, Object> loaded = yaml().load(reader);
            if (loaded != null) config.map = loaded;
        } catch (IOException e) {
            // A missing or unreadable file gives an empty configuration.
        }
        return config;
    }
}
