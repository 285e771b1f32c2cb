/*
 * Shows a list of strings as a scrollable full-screen panel. The constructor stores the title and
 * lines; the init override resets scroll and fills in missing screen fields; the wheel and key
 * overrides move the scroll index within its bounds; the draw override renders the window of lines
 * starting at scroll. visibleRows is the single rule that every bound and every draw uses for how
 * many lines fit.
 */
package rcp;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Mouse;

/**
 * 简单的结果展示 GUI：半透明深色背景上分行展示一组字符串, 顶部标题,
 * 支持滚轮与上下方向键翻页, ESC/E 关闭.
 */
@SideOnly(Side.CLIENT)
public class ResultGui extends GuiScreen {

    private static final int LINE_HEIGHT = 10;
    private static final int HEADER = 26;
    private static final int TEXT_X = 12;

    private final String title;
    private final List<String> lines;
    /**
     * Index of the first line drawn, kept between 0 and lines.size() minus visibleRows(), or at 0
     * when everything fits.
     */
    private int scroll = 0;

    public ResultGui(String title, List<String> lines) {
        this.title = title;
        this.lines = lines;
    }

    private int visibleRows() {
        // With field_146295_m = 240: (240 - 26 - 12 - 10) / 10 = 19 rows; the floor of 1 keeps at
        // least one line even on a tiny value.
        return Math.max(1, (this.field_146295_m - HEADER - TEXT_X - LINE_HEIGHT) / LINE_HEIGHT);
    }

    @Override
    public void func_73866_w_() {
        try {
            super.func_73866_w_();
        } catch (Throwable t) {
            System.err.println("[RCProbe] super.initGui 失败: " + t);
        }

        // Reopening the screen starts again at the first line.
        scroll = 0;

        try {
            if (field_146289_q == null) {
                field_146289_q = Minecraft.func_71410_x().field_71466_p;
            }
            // The dimension fields are taken from ScaledResolution only when they are not yet
            // positive.
            if (field_146294_l <= 0 || field_146295_m <= 0) {
                ScaledResolution sr = new ScaledResolution(Minecraft.func_71410_x());
                field_146294_l = sr.func_78326_a();
                field_146295_m = sr.func_78328_b();
            }
        } catch (Throwable t) {
            System.err.println("[RCProbe] initGui 兜底失败: " + t);
        }

        // 释放鼠标 grab
        try {
            Mouse.setGrabbed(false);
        } catch (Throwable t) { /* 忽略 */ }
    }

    @Override
    public void func_146274_d() {
        super.func_146274_d();
        int wheel = 0;
        try {
            wheel = Mouse.getDWheel();
        } catch (Throwable t) { /* 出错就当没滚 */ }
        if (wheel != 0) {
            // A delta of 240 gives 2 steps; a delta below 120 such as 60 divides to 0 and is
            // forced to one step in its direction. A positive delta lowers scroll, moving toward
            // the start.
            int clicks = wheel / 120;
            if (clicks == 0) clicks = wheel > 0 ? 1 : -1;
            int max = Math.max(0, lines.size() - visibleRows());
            scroll = scroll - clicks;
            if (scroll < 0) scroll = 0;
            if (scroll > max) scroll = max;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        if (field_146289_q == null) {
            try {
                field_146289_q = Minecraft.func_71410_x().field_71466_p;
            } catch (Throwable t) { /* fall through */ }
        }
        // Nothing is drawn until field_146289_q is available.
        if (field_146289_q == null) {
            return;
        }

        Gui.func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, 0xC0000000);
        field_146289_q.func_175063_a(title, TEXT_X, 8, 0xFFFFFF);

        String hint = "滚轮翻页 · ESC/E 关闭";
        field_146289_q.func_175063_a(
                hint,
                this.field_146294_l - TEXT_X - 80,
                8, 0x808080);

        int rows = visibleRows();
        int total = lines.size();
        int end = Math.min(total, scroll + rows);
        int y = HEADER;
        for (int i = scroll; i < end; i++) {
            field_146289_q.func_175063_a(lines.get(i), TEXT_X, y, 0xCCCCCC);
            y += LINE_HEIGHT;
        }
        if (total > rows) {
            // With scroll 0, 19 rows and 50 lines this shows "1-19 / 50"; it appears only when not
            // all lines fit.
            String info = (scroll + 1) + "-" + end + " / " + total;
            field_146289_q.func_175063_a(info, TEXT_X, this.field_146295_m - 14, 0x8899AA);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // Codes 1 and 18 pass null to field_146297_k.func_147108_a; 200 moves one line back and
        // 208 one line forward, bounded like the wheel. Other keys do nothing, as super is not
        // called.
        if (keyCode == 1 || keyCode == 18) {
            field_146297_k.func_147108_a(null);
        } else if (keyCode == 200) {
            scroll = Math.max(0, scroll - 1);
        } else if (keyCode == 208) {
            int max = Math.max(0, lines.size() - visibleRows());
            scroll = Math.min(max, scroll + 1);
        }
    }
}
