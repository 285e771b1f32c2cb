// Stand-in for Minecraft 1.12.2's ModelRenderer: one model part with its boxes.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

public class ModelRenderer {
    public boolean field_78809_i;
    public boolean field_78806_j = true;
    public float field_78800_c, field_78797_d, field_78798_e;
    private final List<String> boxes = new ArrayList<>();

    public ModelRenderer(ModelBase model, int textureU, int textureV) { model.field_78092_r.add(this); }

    public ModelRenderer func_78790_a(float x, float y, float z, int width, int height, int depth, float scale) {
        boxes.add(String.format("box %.1f,%.1f,%.1f %dx%dx%d+%.2f", x, y, z, width, height, depth, scale));
        return this;
    }

    public void func_78793_a(float x, float y, float z) {
        field_78800_c = x;
        field_78797_d = y;
        field_78798_e = z;
    }

    /** What rendering this part draws. */
    public String describe() {
        if (!field_78806_j) return "hidden";
        return "shown" + (field_78809_i ? " mirrored" : "") + " " + boxes
                + String.format(" at %.1f,%.1f,%.1f", field_78800_c, field_78797_d, field_78798_e);
    }
}
