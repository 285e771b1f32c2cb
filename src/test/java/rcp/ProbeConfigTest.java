/*
 * Checks ProbeConfig against config/rcprobe.cfg files written into a temporary game root. cfg
 * points the Loader at that root before writing, so each init reads the file just written. The
 * first test covers parsing and clamping of the radius. The second covers when the built-in
 * defaults apply, when reloadIfChanged really reloads, and that a missing file is created.
 */
package rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.minecraftforge.fml.common.Loader;

/** rcprobe.cfg: sections, BOM, radius clamp, defaults, reload on change. */
public class ProbeConfigTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File cfg(String text) throws Exception {
        Loader.instance().reset(tmp.getRoot());
        return Play.write(new File(tmp.getRoot(), "config/rcprobe.cfg"), text);
    }

    @Test
    public void sectionsIgnoreCaseBomAndUnknownLinesAndRadiusIsClamped() throws Exception {
        // Section names match in any case and with inner spaces trimmed, and the leading BOM is
        // skipped. The stray line and the unknown section are ignored, and radius 5 is raised to
        // 32.
        cfg("\uFEFF[OPTIONS]\nTerrainCheck=TRUE\nradius=5\nstray\n[other]\nNope\n[ Structures ]\nTheCage\n TheCage \n"
                + "[names]\nTheCage=看门狗=监牢\n=x\n");
        ProbeConfig.init();
        assertTrue(ProbeConfig.terrainCheck());
        assertEquals(32, ProbeConfig.radius());
        assertEquals(Arrays.asList("TheCage", "TheCage"), ProbeConfig.ids());
        // Only the first '=' splits a name line, so the rest stays in the display name.
        assertEquals("看门狗=监牢", ProbeConfig.display("TheCage"));
        assertEquals("Other", ProbeConfig.display("Other"));

        cfg("[options]\nradius=9000\n[names]\nA=B\n");
        ProbeConfig.init();
        assertEquals(8000, ProbeConfig.radius());
        assertTrue("names alone keep the list empty: all structures", ProbeConfig.ids().isEmpty());
    }

    @Test
    public void defaultsOnlyWhenBothListsAreEmptyAndReloadOnlyOnChange() throws Exception {
        // Options alone leave both lists empty, so the defaults win over the file: terrainCheck
        // stays false and radius 300 reads back as 1000.
        File file = cfg("[options]\nterrainCheck=true\nradius=300\n");
        ProbeConfig.init();
        assertEquals(19, ProbeConfig.ids().size());
        assertFalse(ProbeConfig.terrainCheck());
        assertEquals(1000, ProbeConfig.radius());

        long stamp = file.lastModified();
        Play.write(file, "[structures]\nSmallShop\n");
        // With the old stamp put back, the new text is not read.
        file.setLastModified(stamp);
        ProbeConfig.reloadIfChanged();
        assertEquals(19, ProbeConfig.ids().size());
        // Any different stamp, even an earlier one, triggers the reload.
        file.setLastModified(stamp - 5000);
        ProbeConfig.reloadIfChanged();
        assertEquals(Arrays.asList("SmallShop"), ProbeConfig.ids());

        Loader.instance().reset(tmp.newFolder());
        ProbeConfig.init();
        assertTrue(new File(Loader.instance().getConfigDir(), "rcprobe.cfg").isFile());
        assertEquals(19, ProbeConfig.ids().size());
    }
}
