// Stand-in for Minecraft 1.12.2's ModelBiped: the humanoid model armour is drawn on.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

public class ModelBiped extends ModelBase {
    public ModelRenderer field_78116_c, field_178720_f, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k;
    private final ModelRenderer[] built;

    public ModelBiped(float size) {
        field_78116_c = part(-4, -8, -4, 8, 8, 8, size, 0, 0, false);
        field_178720_f = part(-4, -8, -4, 8, 8, 8, size + 0.5F, 0, 0, false);
        field_78115_e = part(-4, 0, -2, 8, 12, 4, size, 0, 0, false);
        field_178723_h = part(-3, -2, -2, 4, 12, 4, size, -5, 2, false);
        field_178724_i = part(-1, -2, -2, 4, 12, 4, size, 5, 2, true);
        field_178721_j = part(-2, 0, -2, 4, 12, 4, size, -1.9F, 12, false);
        field_178722_k = part(-2, 0, -2, 4, 12, 4, size, 1.9F, 12, true);
        built = parts();
    }

    private ModelRenderer part(float x, float y, float z, int w, int h, int d, float size, float px, float py, boolean mirror) {
        ModelRenderer r = new ModelRenderer(this, 0, 0);
        r.field_78809_i = mirror;
        r.func_78790_a(x, y, z, w, h, d, size);
        r.func_78793_a(px, py, 0.0F);
        return r;
    }

    private ModelRenderer[] parts() {
        return new ModelRenderer[]{field_78116_c, field_178720_f, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k};
    }

    /** Each part as it renders; a part set in place of the one built here is marked replaced. */
    public List<String> describe() {
        String[] names = {"head", "headwear", "body", "rightArm", "leftArm", "rightLeg", "leftLeg"};
        List<String> out = new ArrayList<>();
        ModelRenderer[] now = parts();
        for (int i = 0; i < names.length; i++) {
            out.add(names[i] + (now[i] != built[i] ? " (replaced)" : "") + ": " + now[i].describe());
        }
        return out;
    }
}
