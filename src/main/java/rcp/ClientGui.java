/*
 * Shows a result screen on the client. The first coordinate pair, if present, becomes the compass
 * target, and the text lines are wrapped in a ResultGui that is handed to the client to display.
 */
package rcp;

import java.util.ArrayList;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * 客户端结果界面入口：把第一个坐标设为指南针目标，并在主线程打开结果界面。
 */
@SideOnly(Side.CLIENT)
public final class ClientGui {

    private ClientGui() {
    }

    public static void open(final String title, final String[] lines, final int[] xs, final int[] zs,
                            final int[] status, final String[] ids) {
        // Only xs[0] and zs[0] are used. A pair of 0,0 clears the target inside setTarget instead
        // of setting it.
        if (xs != null && zs != null && xs.length > 0 && zs.length > 0) {
            CompassAngle.setTarget(xs[0], zs[0]);
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> body = new ArrayList<>();
                // A null lines array becomes an empty body.
                Collections.addAll(body, lines == null ? new String[0] : lines);
                Minecraft.func_71410_x().func_147108_a(new ResultGui(title, body));
            }
        };
        // show is passed to the client to run. If that call throws, show runs directly on the
        // current thread instead.
        try {
            Minecraft.func_71410_x().func_152344_a(show);
        } catch (Throwable ignored) {
            show.run();
        }
    }
}
