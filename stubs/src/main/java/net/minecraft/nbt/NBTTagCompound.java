// Stand-in for Minecraft 1.12.2's NBTTagCompound: named values and child tags, copied deeply.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    /** Child tags, or boxed numbers and strings for plain values. */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public NBTBase func_74781_a(String key) {
        Object v = values.get(key);
        // Plain values give null here, where the game wraps every value in a tag, so this would
        // return them too.
        return v instanceof NBTBase ? (NBTBase) v : null;
    }

    public void func_74782_a(String key, NBTBase tag) { values.put(key, tag); }
    public void func_74768_a(String key, int value) { values.put(key, value); }
    public void func_74772_a(String key, long value) { values.put(key, value); }
    public void func_74778_a(String key, String value) { values.put(key, value); }

    public int func_74762_e(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long func_74763_f(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public String func_74779_i(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        Object v = values.get(key);
        return v instanceof NBTTagCompound ? (NBTTagCompound) v : new NBTTagCompound();
    }

    public boolean func_74764_b(String key) { return values.containsKey(key); }
    public boolean func_82582_d() { return values.isEmpty(); }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            copy.values.put(e.getKey(), v instanceof NBTBase ? ((NBTBase) v).func_74737_b() : v);
        }
        return copy;
    }

    @Override public boolean equals(Object o) {
        return o instanceof NBTTagCompound && ((NBTTagCompound) o).values.equals(values);
    }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
