// Stand-in for Minecraft 1.12.2's ModelBase: a model made of renderer parts.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

public class ModelBase {
    public final List<ModelRenderer> field_78092_r = new ArrayList<>();
}
