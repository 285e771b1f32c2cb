// Stand-in for Forge's IForgeRegistry: entries by registry name, in registration order.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class IForgeRegistry<V extends IForgeRegistryEntry<V>> implements Iterable<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public void register(V value) {
        ResourceLocation name = value.getRegistryName();
        if (name == null) throw new IllegalStateException("registry entry without a name: " + value);
        // A duplicate name always throws here, while Forge only warns when the same object repeats
        // its own name.
        if (entries.containsKey(name)) throw new IllegalStateException("duplicate registry name: " + name);
        entries.put(name, value);
    }

    public V getValue(ResourceLocation name) { return entries.get(name); }

    /** Drops every entry, as a new game start does. */
    public void clear() { entries.clear(); }

    @Override public Iterator<V> iterator() { return new ArrayList<>(entries.values()).iterator(); }
}
