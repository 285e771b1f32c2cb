// Stand-in for Minecraft 1.12.2's RegistryNamespaced: a keyed registry.
package net.minecraft.util.registry;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryNamespaced<K, V> {
    private final Map<K, V> entries = new LinkedHashMap<>();

    public V func_82594_a(K key) { return entries.get(key); }
    public void func_82595_a(K key, V value) { entries.put(key, value); }
}
