// Stand-in for Minecraft 1.12.2's attribute map: base values and the modifiers applied to them.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.google.common.collect.Multimap;

public class AbstractAttributeMap {
    private final Map<String, Double> base = new HashMap<>();
    private final Map<String, Map<UUID, AttributeModifier>> modifiers = new HashMap<>();

    public void register(String name, double value) {
        base.put(name, value);
        modifiers.put(name, new LinkedHashMap<>());
    }

    public Collection<AttributeModifier> modifiers(String name) { return modifiers.get(name).values(); }

    /** Base plus operation 0, then operation 1 on that sum, then operation 2 multiplies. */
    public double value(String name) {
        double sum = base.get(name);
        for (AttributeModifier m : modifiers(name)) if (m.func_111169_c() == 0) sum += m.func_111164_d();
        double result = sum;
        for (AttributeModifier m : modifiers(name)) if (m.func_111169_c() == 1) result += sum * m.func_111164_d();
        for (AttributeModifier m : modifiers(name)) if (m.func_111169_c() == 2) result *= 1.0D + m.func_111164_d();
        // Returned unclamped, where the game clamps the result to the attribute's range.
        return result;
    }

    public void func_111148_a(Multimap<String, AttributeModifier> map) {
        for (Map.Entry<String, AttributeModifier> e : map.entries()) {
            Map<UUID, AttributeModifier> mods = modifiers.get(e.getKey());
            if (mods != null) mods.put(e.getValue().func_111167_a(), e.getValue());
        }
    }

    public void func_111147_b(Multimap<String, AttributeModifier> map) {
        for (Map.Entry<String, AttributeModifier> e : map.entries()) {
            Map<UUID, AttributeModifier> mods = modifiers.get(e.getKey());
            if (mods != null) mods.remove(e.getValue().func_111167_a());
        }
    }
}
