/*
 * Draws the bag container screen. The constructor fixes the title once and sets the GUI size to
 * 176 by 222 through reflected GuiContainer fields. The draw overrides then paint the texture
 * background, the title and the hover tooltip. Each step catches its own failures, so a failure
 * there is logged (or, for the title, dropped) instead of propagating.
 */
package rcp;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/** 口袋袋 GUI：176 宽 x 222 高，上 54 袋格 + 下 36 背包格；素材 assets/rcprobe/textures/gui/bag.png。 */
public class BagGui extends GuiContainer {
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("rcprobe", "textures/gui/bag.png");
    private final BagContainer bagContainer;
    private final String title;

    public BagGui(BagContainer bagContainer) {
        super(bagContainer);
        this.bagContainer = bagContainer;
        // The title is computed once and kept in a final field, so later changes to the stack's
        // name do not reach this screen.
        this.title = titleText();
        setSize(176, 222);
    }

    /** 设置口袋袋界面尺寸。 */
    private void setSize(int width, int height) {
        try {
            java.lang.reflect.Field widthField = Ref.field(GuiContainer.class, "field_146999_f");
            widthField.setAccessible(true);
            widthField.set(this, width);
            java.lang.reflect.Field heightField = Ref.field(GuiContainer.class, "field_147000_g");
            heightField.setAccessible(true);
            heightField.set(this, height);
        } catch (Throwable t) {
            System.err.println("[RCProbe] 设置袋子界面尺寸失败: " + t);
        }
    }

    private String titleText() {
        try {
            ItemStack stack = bagContainer == null ? null : bagContainer.bagStack();
            if (stack == null || Stacks.isEmpty(stack)) return BagItem.FALLBACK_NAME;
            Object nameObj = Ref.call0(stack, ItemStack.class, "func_82833_r");
            if (nameObj != null) {
                // Strips each § together with the character after it, e.g. "§6Bag" becomes "Bag";
                // a name left empty falls through to the type-based fallback.
                String name = nameObj.toString().replaceAll("§.", "").trim();
                if (name.length() > 0) return name;
            }
            // 显示名为空时按物品类型给默认标题。
            if (Stacks.item(stack) == ParasiteBag.INSTANCE) return ParasiteBagItem.FALLBACK_NAME;
            if (Stacks.item(stack) == MagicBag.INSTANCE) return BagItem.FALLBACK_NAME;
            return BagItem.FALLBACK_NAME;
        } catch (Throwable t) { return BagItem.FALLBACK_NAME; }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        try {
            // 绘制悬停物品的提示。
            func_191948_b(mouseX, mouseY);
        } catch (Throwable t) {
            System.err.println("[RCProbe] 魔法袋 tooltip 绘制失败: " + t);
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        try {
            field_146297_k.func_110434_K().func_110577_a(TEXTURE);
            // Copies the 176x222 region that starts at texture (0,0) to the screen position held
            // in field_147003_i and field_147009_r.
            func_73729_b(field_147003_i, field_147009_r, 0, 0, 176, 222);
        } catch (Throwable t) { System.err.println("[RCProbe] 魔法袋界面绘制失败: " + t); }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // The title is drawn at (8, 6) in 0x404040, and any drawing failure is silently ignored.
        try { field_146289_q.func_175063_a(title, 8f, 6f, 0x404040); }
        catch (Throwable ignored) {}
    }
}
