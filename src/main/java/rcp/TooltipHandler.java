/*
 * Listens for ItemTooltipEvent and appends explanatory lines when the hovered stack's item is one
 * of this mod's singletons. The item is fetched reflectively with func_77973_b and compared by
 * identity against ParasiteBag, MagicBag, the three Katana states and CompassItem, in that order;
 * the first match adds its lines and returns. Both bags take their collected total and breakdown
 * from MagicBag. Any Throwable is printed to stderr instead of propagating out of the event.
 */
package rcp;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/** 为本模组物品补充 tooltip 提示；处理失败时只打印日志。 */
public class TooltipHandler {

    @SubscribeEvent
    public void onTooltip(ItemTooltipEvent event) {
        try {
            ItemStack stack = event.getItemStack();
            if (stack == null) return;
            Object item = Ref.call0(stack, ItemStack.class, "func_77973_b");
            // Each singleton is checked for null first, so an item lookup that returned null
            // cannot match a singleton that is also null.
            if (ParasiteBag.INSTANCE != null && item == ParasiteBag.INSTANCE) {
                List<String> tip = event.getToolTip();
                tip.add("\u00a77拾取 \u00a7c寄生体 \u00a77掉落物时自动收进袋子");
                tip.add("\u00a77已收集：\u00a7a" + MagicBag.total(stack) + " \u00a77件");
                // A null or empty breakdown adds no third line.
                String breakdown = MagicBag.describe(stack);
                if (breakdown != null && !breakdown.isEmpty()) {
                    tip.add("\u00a78" + breakdown);
                }
                return;
            }
            if (MagicBag.INSTANCE != null && item == MagicBag.INSTANCE) {
                List<String> tip = event.getToolTip();
                tip.add("\u00a77拾取 \u00a7b恐怖生物的能量球 \u00a77与 \u00a7d巫术学的灵尘 \u00a77时会自动收进袋子");
                tip.add("\u00a77已收集：\u00a7a" + MagicBag.total(stack) + " \u00a77件");
                String breakdown = MagicBag.describe(stack);
                if (breakdown != null && !breakdown.isEmpty()) {
                    tip.add("\u00a78" + breakdown);
                }
                return;
            }
            if (Katana.SHEATHED != null && item == Katana.SHEATHED) {
                List<String> tip = event.getToolTip();
                tip.add("\u00a77入鞘状态：可以作为正常武器使用");
                tip.add("\u00a7e副手持此刀、左键释放\u00a7c拔刀斩");
                tip.add("\u00a78拔刀后主手持刀");
                return;
            }
            if (Katana.DRAWN != null && item == Katana.DRAWN) {
                List<String> tip = event.getToolTip();
                tip.add("\u00a77出鞘状态：可以作为正常武器使用");
                tip.add("\u00a7e副手是刀鞘时右键\u00a7c收刀回鞘");
                tip.add("\u00a78拔刀斩后 3 秒内无法收刀");
                return;
            }
            if (Katana.SCABBARD != null && item == Katana.SCABBARD) {
                List<String> tip = event.getToolTip();
                tip.add("\u00a77刀鞘：");
                tip.add("\u00a77附魔光效存在时不能收刀");
                return;
            }
            // The compass is checked last; without a compass singleton nothing is added.
            if (CompassItem.INSTANCE == null) return;
            if (item != CompassItem.INSTANCE) return;
            List<String> tip = event.getToolTip();
            tip.add("\u00a77用于探测 \u00a7bRC 模组 \u00a77的特定建筑");
            tip.add("\u00a7a已确定 \u00a77= 这个位置肯定有这个建筑");
            tip.add("\u00a7e可能存在 \u00a77= 这个位置可能有这个建筑");
            tip.add("\u00a7d也可以探测原版建筑");
            tip.add("\u00a7bShift + 右键 \u00a77：切换为追踪最近的 \u00a7d原版建筑");
        } catch (Throwable t) {
            System.err.println("[RCProbe] tooltip 处理失败: " + t);
        }
    }
}
