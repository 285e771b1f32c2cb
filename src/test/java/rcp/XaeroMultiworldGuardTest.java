package rcp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.minecraft.client.main.Main;

/** Job 18: on a remote server the map's server configs are set to multiworldType:2 every 600 client ticks. */
public class XaeroMultiworldGuardTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File config(File dir, String server, String text) throws Exception {
        return Play.write(new File(dir, "xaero/world-map/" + server + "/server_config.txt"), text);
    }

    /**
     * Counts the files in the server folder, so 2 means the config plus its backup.
     */
    private static int files(File cfg) { return cfg.getParentFile().listFiles().length; }

    @Test
    public void remoteServerConfigsAreRewrittenWithBackupAndThePlayerToldOnce() throws Exception {
        File dir = tmp.newFolder();
        File wrong = config(dir, "a.example", "ignoreHeightmaps:false\nmultiworldType:0\n");
        File missing = config(dir, "b.example", "ignoreHeightmaps:false\n");
        File right = config(dir, "c.example", "multiworldType:2\n");
        Main game = Play.start(dir, "--remote");
        // One tick short of 600, so nothing is rewritten yet.
        game.tick(599);
        assertEquals("ignoreHeightmaps:false\nmultiworldType:0\n", Play.read(wrong));
        game.tick(1);
        assertEquals("ignoreHeightmaps:false\nmultiworldType:2\n", Play.read(wrong));
        assertEquals("ignoreHeightmaps:false\nmultiworldType:2\n", Play.read(missing));
        assertEquals(2, files(wrong));
        assertEquals(1, files(right));
        assertEquals(Arrays.asList("§b[Xaero]§r 地图选择已设为「世界出生点」（World Spawn）。"), game.mc.chatLines);

        config(dir, "a.example", "multiworldType:1\n");
        Thread.sleep(1000);
        game.tick(600);
        assertEquals("multiworldType:2\n", Play.read(wrong));
        assertEquals(1, game.mc.chatLines.size());

        File singleDir = tmp.newFolder();
        File local = config(singleDir, "d.example", "multiworldType:0\n");
        // Without --remote there is an integrated server, and the guard stays off.
        Main single = Play.start(singleDir);
        single.tick(600);
        assertEquals("multiworldType:0\n", Play.read(local));
    }
}
