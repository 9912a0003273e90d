// Stand-in for the Bukkit API (not Bukkit's own code): values under dotted paths, kept as nested maps.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String path, boolean create) {
        Map<String, Object> m = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1 && m != null; i++) {
            Object child = m.get(keys[i]);
            if (!(child instanceof Map) && create) m.put(keys[i], child = new LinkedHashMap<String, Object>());
            m = child instanceof Map ? (Map<String, Object>) child : null;
        }
        return m;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public Object get(String path) {
        Map<String, Object> m = parent(path, false);
        return m == null ? null : m.get(last(path));
    }

    public void set(String path, Object value) {
        parent(path, true).put(last(path), value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public List<?> getList(String path) {
        return get(path) instanceof List<?> l ? l : null;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<String, Object>) m) : null;
    }

    /**
     * The deep flag is ignored and only top-level keys come back. With deep set to true, Bukkit
     * also lists every nested path, joined with dots.
     */
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }
}
