/*
 * Starts the mod in fresh folders and checks what loading leaves behind. The checks cover the
 * seven registered items, the bag GUI handler, log lines, a written default config, model names
 * for every item, tooltip text, and the leggings' render parts. Play.start's --without flag drops
 * a dependency to test what happens when it is missing. Play.capture returns the log printed
 * during the call.
 */
package rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Jobs 1, 8, 9 and 16: loading, models, tooltips and the leggings. */
public class LoadTest {
    private static final String[] ITEMS = {"structure_compass", "magic_bag", "parasite_bag", "katana", "katana_drawn",
            "katana_scabbard", "deco_leggings"};

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadRegistersItemsChannelGuiAndWritesTheConfig() throws Exception {
        String log = Play.capture(() -> Play.start(tmp.getRoot()));
        for (String name : ITEMS) assertNotNull(name, ForgeRegistries.ITEMS.getValue(new ResourceLocation("rcprobe", name)));
        assertTrue(NetworkRegistry.INSTANCE.guiHandler(RCProbe.INSTANCE) instanceof BagGuiHandler);
        assertTrue(log.contains("[RCProbe] network channel ready"));
        assertTrue(log.contains("MirasiteSRPFix 已加载"));
        String cfg = Play.read(new File(tmp.getRoot(), "config/rcprobe.cfg"));
        // The default config written on first start contains terrainCheck=false, radius=1000 and
        // the SmallShop display name.
        assertTrue(cfg.contains("terrainCheck=false\n") && cfg.contains("radius=1000\n") && cfg.contains("SmallShop=小商店\n"));

        log = Play.capture(() -> Play.start(tmp.newFolder(), "--without", "mirasitesrpfix"));
        assertTrue(log.contains("未检测到 MirasiteSRPFix"));
        // Without reccomplex the start must fail with an IllegalStateException that names the mod.
        // Reaching fail() means it started anyway.
        try {
            Play.start(tmp.newFolder(), "--without", "reccomplex");
            fail("started without Recurrent Complex");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("reccomplex"));
        }
    }

    @Test
    public void everyItemShowsAShippedModel() throws Exception {
        Main game = Play.start(tmp.getRoot());
        for (String name : ITEMS) {
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("rcprobe", name)));
            String model = String.valueOf(ModelLoader.modelFor(stack));
            assertTrue(model, model.startsWith(name.equals("structure_compass") ? "rcprobe:compass_" : "rcprobe:" + name + "#"));
        }
        // All twelve compass frames, compass_00 to compass_11, are loaded so that any frame with a
        // missing texture shows up in the check below.
        for (int i = 0; i < 12; i++) ModelLoader.load(new ResourceLocation(String.format("rcprobe:compass_%02d", i)));
        // An empty MISSING list means every texture referenced by those models was found.
        assertEquals("[]", TextureManager.MISSING.toString());
    }

    @Test
    public void tooltipsShowNamesLinesAndBagContents() throws Exception {
        Main game = Play.start(tmp.getRoot(), "--items", "lycanitesmobs:firecharge,lycanitesmobs:icecharge,lycanitesmobs:aquacharge,"
                + "lycanitesmobs:lightball,lycanitesmobs:windcharge,lycanitesmobs:earthcharge,lycanitesmobs:poisoncharge");
        String[] names = {"结构指南针", "魔法袋", "寄生体袋", "武士刀（入鞘）", "武士刀（出鞘）", "刀鞘", "绿纹护腿（装饰）"};
        // The expected tooltip length for each item, in ITEMS order. Slot i holds ITEMS[i] because
        // the items are given one by one.
        int[] lines = {6, 4, 4, 4, 4, 3, 1};
        for (int i = 0; i < ITEMS.length; i++) {
            game.give("rcprobe:" + ITEMS[i], 1, 0);
            List<String> tip = game.tooltip(i);
            assertEquals(names[i], tip.get(0));
            assertEquals(ITEMS[i], lines[i], tip.size());
        }
        // An empty magic bag shows a count of 0 and the empty marker.
        assertEquals("§7已收集：§a0 §7件", game.tooltip(1).get(2));
        assertEquals("§8空", game.tooltip(1).get(3));
        game.select(1);
        for (String kind : Arrays.asList("firecharge", "icecharge", "aquacharge", "lightball", "windcharge", "earthcharge", "poisoncharge")) {
            // Two of each of the seven charge kinds are picked up with the bag selected, 14 items
            // in all.
            game.pickup("lycanitesmobs:" + kind, 2, 0);
        }
        List<String> tip = game.tooltip(1);
        assertEquals("§7已收集：§a14 §7件", tip.get(2));
        // The contents line lists only six kinds and then an ellipsis, so the seventh,
        // poisoncharge, is left out.
        assertEquals("§8lycanitesmobs:firecharge ×2，lycanitesmobs:icecharge ×2，lycanitesmobs:aquacharge ×2，"
                + "lycanitesmobs:lightball ×2，lycanitesmobs:windcharge ×2，lycanitesmobs:earthcharge ×2 …", tip.get(3));
    }

    @Test
    public void wornLeggingsRenderTheirTextureAndModel() throws Exception {
        Main game = Play.start(tmp.getRoot());
        game.give("rcprobe:deco_leggings", 1, 0);
        game.use();
        String log = Play.capture(game::render);
        assertFalse(log, log.contains("构建装饰护腿模型失败") || log.contains("not found"));
        List<String> parts = game.render();
        assertEquals("legs: 绿纹护腿（装饰） texture rcprobe:textures/models/armor/deco_layer_2.png", parts.get(0));
        // Parts 1, 2, 4 and 5 are hidden, and part 6 is the replaced right leg drawn mirrored.
        for (int i : new int[]{1, 2, 4, 5}) assertTrue(parts.get(i), parts.get(i).endsWith(": hidden"));
        assertTrue(parts.get(6), parts.get(6).startsWith("  rightLeg (replaced): shown mirrored [box -2.0,0.0,-2.0 4x12x4+0.50] at -1.9,12.0,0.1"));
    }
}
