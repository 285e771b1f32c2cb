/*
 * Drives the structure compass through a started game and reads the item model it shows. The test
 * writes one active structure, gives the compass, scans with use(), and reads the stored target
 * coordinates back from CompassAngle. It then moves and turns the player, and finally backdates
 * CompassAngle's stamp field. Each step is judged by the compass_NN frame name that ModelLoader
 * reports.
 */
package rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.minecraft.client.main.Main;
import net.minecraft.util.EnumHand;
import net.minecraftforge.client.model.ModelLoader;

/** Job 7: the compass model follows the target's bearing relative to the player's look. */
public class CompassNeedleTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static String model(Main game) throws Exception {
        Thread.sleep(110);
        return String.valueOf(ModelLoader.modelFor(game.player.func_184586_b(EnumHand.MAIN_HAND)));
    }

    @Test
    public void needleFollowsBearingAndGlitchesWithoutTarget() throws Exception {
        File dir = tmp.getRoot();
        Play.write(new File(dir, "structures/active/SmallShop.rcst"), "chance=0.05\n");
        Main game = Play.start(dir);
        game.give("rcprobe:structure_compass", 1, 0);
        // Before any scan there is no target, so only the glitch frames 09 to 11 may show. The
        // frame varies, so the check is a regex rather than equality.
        assertTrue(model(game).matches("rcprobe:compass_(09|10|11)#inventory"));

        game.use();
        int x = (Integer) Ref.get(null, CompassAngle.class, "targetX"), z = (Integer) Ref.get(null, CompassAngle.class, "targetZ");
        game.tp(x + 0.5, 64, z + 0.5);
        // Standing on the centre of the target block gives frame 00.
        assertEquals("rcprobe:compass_00#inventory", model(game));
        // This puts the target 10 blocks toward -X from the player, on the same z.
        game.tp(x + 10, 64, z);
        String[] expected = {"02", "00", "04", "06"};
        float[] yaws = {0, 90, -90, 180};
        for (int i = 0; i < yaws.length; i++) {
            // Yaw 90 looks toward -X, straight at the target, and gives 00 just as standing on the
            // target did. The other three yaws check that the frame turns with the look.
            game.look(yaws[i], 0);
            assertEquals("yaw " + yaws[i], "rcprobe:compass_" + expected[i] + "#inventory", model(game));
        }

        Field stamp = CompassAngle.class.getDeclaredField("stamp");
        stamp.setAccessible(true);
        // Backdating the stamp by 6 minutes expires the target without another scan, which sends
        // the needle back to the glitch frames.
        stamp.set(null, System.currentTimeMillis() - 6 * 60 * 1000L);
        assertTrue("a target older than 5 minutes", model(game).matches("rcprobe:compass_(09|10|11)#inventory"));
    }
}
