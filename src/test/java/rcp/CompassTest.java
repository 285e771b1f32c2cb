/*
 * Runs the structure compass end to end, from a temporary world folder holding three active .rcst
 * files and a config/rcprobe.cfg. Each use() sends the scan result to a screen, and the Play.rows
 * and screen helpers read that screen back as text. predicted() holds the shared check on the row
 * list: rows must match ROW, be sorted by distance and be followed by a count line. Some tests
 * replace static fields on Predictor or CompassAngle through reflection, so those values carry
 * over from one use() to the next.
 */
package rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ivorius.reccomplex.world.gen.feature.WorldStructureGenerationData;
import net.minecraft.client.main.Main;
import net.minecraft.util.math.ChunkPos;

/** Jobs 2 to 6: the compass scan, the sneak scan, config reload, the diagnosis and the result screen. */
public class CompassTest {
    /**
     * Capture groups: 1 is the status tag (green or yellow), 2 the shown name, 3 the structure id,
     * 4 and 5 the block x and z, 6 the distance.
     */
    private static final Pattern ROW = Pattern.compile(
            "(§a\\[已确定]|§e\\[可能存在]) §f(\\S+) §7\\((\\w+)\\)  §a(-?\\d+), (-?\\d+)  §7(\\d+) 格");

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File world(String config) throws Exception {
        File dir = tmp.newFolder();
        Play.write(new File(dir, "structures/active/SmallShop.rcst"), "chance=0.05\n");
        Play.write(new File(dir, "structures/active/TheCage.rcst"), "chance=0.02\n");
        Play.write(new File(dir, "structures/active/Other.rcst"), "chance=0.03\n");
        Play.write(new File(dir, "config/rcprobe.cfg"), config);
        return dir;
    }

    private static Main compassIn(File dir, String... args) throws Exception {
        Main game = Play.start(dir, args);
        game.give("rcprobe:structure_compass", 1, 0);
        return game;
    }

    /** The predicted rows before the count line, each checked for its form and order. */
    private static List<Matcher> predicted(Main game) {
        List<String> rows = Play.rows(game);
        List<Matcher> out = new ArrayList<>();
        // Distances must never fall, so each row's group 6 is compared with the previous one,
        // starting from 0.
        int last = 0;
        for (String row : rows) {
            // The count line ends the predicted rows. Any rows after it are vanilla rows, which
            // this helper does not check.
            if (row.startsWith("§7共 ")) break;
            Matcher m = ROW.matcher(row);
            assertTrue(row, m.matches());
            assertTrue(row, Integer.parseInt(m.group(6)) >= last);
            last = Integer.parseInt(m.group(6));
            out.add(m);
        }
        // The count line sits right after the predicted rows and must state how many of them there
        // were.
        assertEquals("§7共 " + out.size() + " 处", rows.get(out.size()));
        return out;
    }

    @Test
    public void scanListsPredictionsNearestFirstThenVanillaAndPointsTheCompass() throws Exception {
        // A radius of 200 is set, and the [names] section gives SmallShop a shown name while
        // TheCage keeps its id.
        Main game = compassIn(world("[options]\nradius=200\n[structures]\nSmallShop\nTheCage\n[names]\nSmallShop=小商店\n"));
        game.use();
        assertTrue(game.screen().get(0).startsWith("§e结构指南针"));
        List<Matcher> rows = predicted(game);
        boolean unknown = false;
        for (Matcher m : rows) {
            assertTrue(m.group(3).equals("SmallShop") ? m.group(2).equals("小商店") : m.group(2).equals("TheCage"));
            int x = Integer.parseInt(m.group(4)), z = Integer.parseInt(m.group(5));
            // x >> 4 turns a block coordinate into a chunk coordinate. A row in a chunk that has
            // already been generated must carry the green tag.
            if (game.world.isGenerated(x >> 4, z >> 4)) assertEquals(m.group(0), "§a[已确定]", m.group(1));
            unknown |= m.group(1).equals("§e[可能存在]");
        }
        // With the default terrain check, at least one row must stay yellow because its chunk was
        // never generated.
        assertTrue(unknown);
        List<String> all = Play.rows(game);
        // The first vanilla row comes right after the count line, at index size + 1.
        assertTrue(all.get(rows.size() + 1).startsWith("§d[原版] §a[已确定] §f"));
        // The compass points at the nearest prediction, which is the first row.
        assertEquals(Integer.parseInt(rows.get(0).group(4)), Ref.get(null, CompassAngle.class, "targetX"));
        assertEquals(Integer.parseInt(rows.get(0).group(5)), Ref.get(null, CompassAngle.class, "targetZ"));

        // Key 1 closes the screen. The use() straight after it falls within the 3 s window, so no
        // screen opens.
        game.key(1);
        game.use();
        assertNull("a second click within 3 s is ignored", game.mc.field_71462_r);

        // Listing only None as a structure leaves no target. A fresh world is needed because the
        // previous game's click window would still be active.
        game = compassIn(world("[structures]\nNone\n"));
        game.use();
        assertEquals("§e半径内没有目标建筑", Play.rows(game).get(0));
        assertTrue(Play.rows(game).get(1).startsWith("§d[原版] "));
        // The first row is the no-target message, so hasTarget must end up false.
        assertEquals("the first row has no coordinates", false, Ref.get(null, CompassAngle.class, "hasTarget"));
    }

    @Test
    public void predictionErrorIsOneRedChatLine() throws Exception {
        Main game = compassIn(world(""));
        Field selectors = Predictor.class.getDeclaredField("selectors");
        selectors.setAccessible(true);
        // Putting a plain Object into the static selectors field makes the prediction fail. The
        // finally block puts null back even if use() throws, because the field is static and stays
        // set for later tests.
        selectors.set(null, new Object());
        try {
            game.use();
        } finally {
            selectors.set(null, null);
        }
        assertNull(game.mc.field_71462_r);
        assertEquals(1, game.mc.chatLines.size());
        assertTrue(game.mc.chatLines.get(0).startsWith("§c[RCProbe] 失败: "));
    }

    @Test
    public void sneakScanListsOnlyVanillaOrSaysNoneFound() throws Exception {
        Main game = compassIn(world(""));
        game.sneak(true);
        game.use();
        List<String> screen = game.screen();
        assertTrue(screen.get(0).startsWith("§e原版建筑追踪"));
        // Seven rows means the title plus six vanilla kinds. A seventh line for paging would break
        // this count.
        assertEquals("six kinds in the overworld, no page line", 7, screen.size());
        int last = 0;
        for (String row : screen.subList(1, 7)) {
            assertTrue(row, row.startsWith("§d[原版] §a[已确定] §f"));
            // The distance is read from the row's trailing number, just before the 格 suffix.
            int d = Integer.parseInt(row.replaceAll(".*§7(\\d+) 格$", "$1"));
            assertTrue(d >= last);
            last = d;
        }

        game = compassIn(world(""));
        // Dimension -1 is the Nether. No vanilla kind is found there, and the list holds only the
        // not-found message.
        game.dim(-1);
        game.sneak(true);
        game.use();
        assertEquals("[§e附近没有找到原版建筑]", Play.rows(game).toString());
    }

    @Test
    public void changedConfigIsUsedOnTheNextClick() throws Exception {
        File dir = world("[options]\nradius=200\n[structures]\nSmallShop\n");
        Main game = compassIn(dir);
        game.use();
        boolean unknown = false;
        for (Matcher m : predicted(game)) {
            assertEquals("SmallShop", m.group(3));
            assertTrue(Integer.parseInt(m.group(6)) < 300);
            unknown |= m.group(1).equals("§e[可能存在]");
        }
        assertTrue("terrainCheck=false leaves unvisited chunks unread", unknown);

        File cfg = Play.write(new File(dir, "config/rcprobe.cfg"), "[options]\nterrainCheck=true\nradius=100\n[structures]\nTheCage\n");
        // The modified time is moved forward 5 s, so the rewritten file's time stamp differs from
        // the first write's.
        cfg.setLastModified(cfg.lastModified() + 5000);
        game.key(1);
        // Waiting 3.1 s gets past the 3 s window in which a second click is ignored.
        Thread.sleep(3100);
        game.use();
        List<Matcher> rows = predicted(game);
        assertFalse(rows.isEmpty());
        for (Matcher m : rows) {
            assertEquals("TheCage", m.group(3));
            // The new radius of 100 keeps every distance under 160.
            assertTrue(Integer.parseInt(m.group(6)) < 160);
            assertEquals("terrainCheck=true generates each hit's chunk", "§a[已确定]", m.group(1));
        }
    }

    @Test
    public void anotherModsCompassIsDiagnosedOnce() throws Exception {
        // --items registers a foreign compass item alongside a stick. The stick must produce no
        // diagnosis at all.
        Main game = Play.start(world(""), "--items", "othermod:structure_compass,minecraft:stick");
        game.give("minecraft:stick", 1, 0);
        game.use();
        assertTrue(game.mc.chatLines.isEmpty());
        game.give("othermod:structure_compass", 1, 0);
        game.select(1);
        game.use();
        // The foreign compass is used twice, but only one diagnosis line may reach the chat.
        game.use();
        assertEquals(1, game.mc.chatLines.size());
        assertTrue(game.mc.chatLines.get(0).startsWith("§c[RCProbe] 检测到指南针但未匹配: item=othermod:structure_compass"));
    }

    @Test
    public void resultScreenScrollsByRowWithinTheListAndCloses() throws Exception {
        Main game = compassIn(world("[options]\nradius=400\n"));
        game.use();
        List<String> rows = Play.rows(game);
        int n = rows.size();
        List<String> screen = game.screen();
        // The screen has 21 lines: the title, a window of 19 rows, and a range line.
        assertEquals(21, screen.size());
        assertEquals(rows.subList(0, 19), screen.subList(1, 20));
        assertEquals("1-19 / " + n, screen.get(20));
        // Key 208 moves the window down one row, as the range line changing to 2-20 shows.
        game.key(208);
        assertEquals(rows.get(1), game.screen().get(1));
        assertEquals("2-20 / " + n, game.screen().get(20));
        // Two presses of key 200 from row 2 stop at the top and give 1-19 again, never 0-18.
        game.key(200);
        game.key(200);
        assertEquals("1-19 / " + n, game.screen().get(20));
        // Pressing down n times overshoots the list. The window stops with the last row at the
        // bottom and the range line at n-18 to n.
        for (int i = 0; i < n; i++) game.key(208);
        assertEquals(rows.get(n - 1), game.screen().get(19));
        assertEquals((n - 18) + "-" + n + " / " + n, game.screen().get(20));
        ResultGui gui = (ResultGui) game.mc.field_71462_r;
        game.key(1);
        assertNull(game.mc.field_71462_r);
        // The same screen instance is shown again to check that key 18 closes it as well.
        game.mc.func_147108_a(gui);
        game.key(18);
        assertNull(game.mc.field_71462_r);
    }

    @Test
    public void statusIsConfirmedFailedOrUnknownFromTheNineChunks() throws Exception {
        // The hit is at block 40,-8, which lies in chunk (2,-1) (40 >> 4 = 2, -8 >> 4 = -1). The
        // status is judged over the 3x3 chunks around that chunk.
        Predictor.Hit hit = new Predictor.Hit("TheCage", 40, -8, 0, 1);
        WorldStructureGenerationData data = new WorldStructureGenerationData();
        assertEquals(Presence.UNKNOWN, Presence.status(null, hit));
        assertEquals(Presence.UNKNOWN, Presence.status(data, hit));
        // Once chunk (3,0), one of the nine, has been checked with no matching entry, the hit
        // counts as failed.
        data.checkedChunks.add(new ChunkPos(3, 0));
        assertEquals(Presence.FAILED, Presence.status(data, hit));
        // An entry at the exact block but under a different structure id still leaves the hit
        // failed.
        data.add(new WorldStructureGenerationData.Entry("SmallShop", 40, -8));
        assertEquals(Presence.FAILED, Presence.status(data, hit));
        // Block 50,5 is in chunk (3,0), inside the nine, and the ids match, so the hit is
        // confirmed.
        data.add(new WorldStructureGenerationData.Entry("TheCage", 50, 5));
        assertEquals(Presence.CONFIRMED, Presence.status(data, hit));
    }
}
