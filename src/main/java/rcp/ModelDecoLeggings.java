/*
 * Builds the biped armour model used for the decorative leggings. The constructor switches off
 * four parts that the parent built and puts a newly built part into the parent's left-leg field.
 * Every access to ModelBiped and ModelRenderer members goes through Ref by name, with
 * setAccessible. Each step catches and logs its own failure, so a member that can't be found
 * leaves that part as the parent built it.
 */
package rcp;

import java.lang.reflect.Field;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;

/**
 * 装饰护腿的渲染模型:隐藏头/帽子/手臂,并用一整段护腿的 ModelRenderer 替换一条腿。
 */
public class ModelDecoLeggings extends ModelBiped {

    public ModelDecoLeggings(float modelSize) {
        // The parent must build all parts first, so that hide finds non-null fields to switch off.
        super(modelSize);
        hide("field_78116_c");   // bipedHead
        hide("field_178720_f");  // bipedHeadwear
        hide("field_178723_h");  // bipedRightArm
        hide("field_178724_i");  // bipedLeftArm
        replaceLeftLeg(modelSize);
    }

    private void hide(String fieldName) {
        try {
            Field f = Ref.field(ModelBiped.class, fieldName);
            // If the field is not found or the part is null, the part is skipped with no log.
            if (f == null) return;
            f.setAccessible(true);
            Object part = f.get(this);
            if (part == null) return;
            Field show = Ref.field(ModelRenderer.class, "field_78806_j"); // showModel
            if (show != null) { show.setAccessible(true); show.set(part, Boolean.FALSE); }
        } catch (Throwable t) {
            System.err.println("[RCProbe] 隐藏护腿模型部件失败(" + fieldName + "): " + t);
        }
    }

    private void replaceLeftLeg(float modelSize) {
        try {
            // Texture offset (16, 16) is passed to the new part's constructor.
            ModelRenderer left = new ModelRenderer(this, 16, 16);

            // modelSize is passed through, so the new box grows with the same size argument as the
            // parent's parts.
            Ref.call(left, ModelRenderer.class, "func_78790_a",
                    new Class[]{float.class, float.class, float.class, int.class, int.class, int.class, float.class},
                    -2.0F, 0.0F, -2.0F, 4, 12, 4, modelSize);
            Ref.call(left, ModelRenderer.class, "func_78793_a",
                    new Class[]{float.class, float.class, float.class}, -1.9F, 12.0F, 0.1F);

            // mirror
            Field mirror = Ref.field(ModelRenderer.class, "field_78809_i");
            // The mirror and show flags are both set true, so the replacement is mirrored and
            // visible.
            if (mirror != null) { mirror.setAccessible(true); mirror.set(left, Boolean.TRUE); }
            Field show = Ref.field(ModelRenderer.class, "field_78806_j");
            if (show != null) { show.setAccessible(true); show.set(left, Boolean.TRUE); }

            Field leftLeg = Ref.field(ModelBiped.class, "field_178721_j");
            // Writing into the parent's field makes rendering use this part; if the field isn't
            // found, the parent's own leg stays.
            if (leftLeg != null) { leftLeg.setAccessible(true); leftLeg.set(this, left); }
            else System.err.println("[RCProbe] 找不到 bipedLeftLeg 字段");
        } catch (Throwable t) {
            System.err.println("[RCProbe] 构建装饰护腿模型失败: " + t);
        }
    }
}
