// Stand-in for Minecraft 1.12.2's FontRenderer: records each string drawn with its position.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FontRenderer {
    private final List<Object[]> drawn = new ArrayList<>();
    private int originX, originY;

    public int func_175063_a(String text, float x, float y, int color) {
        record(x, y, text);
        // Every character counts as 6 pixels wide here; Minecraft measures each glyph, so the
        // returned widths differ.
        return (int) x + text.length() * 6;
    }

    public void record(float x, float y, String text) { drawn.add(new Object[]{originY + y, originX + x, text}); }

    /** Where later strings are drawn from, as a translated matrix does. */
    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    public void clear() { drawn.clear(); }

    /** What was drawn, top to bottom; strings on one row are joined left to right. */
    public List<String> lines() {
        List<Object[]> sorted = new ArrayList<>(drawn);
        sorted.sort(Comparator.<Object[]>comparingDouble(d -> (Float) d[0]).thenComparingDouble(d -> (Float) d[1]));
        Map<Float, String> rows = new LinkedHashMap<>();
        for (Object[] d : sorted) rows.merge((Float) d[0], (String) d[2], (a, b) -> a + "  " + b);
        return new ArrayList<>(rows.values());
    }
}
