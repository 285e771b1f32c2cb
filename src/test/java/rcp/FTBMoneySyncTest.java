/*
 * Checks when the FTB Money balance reaches the client after a respawn or a change of dimension,
 * by stepping server ticks one at a time. FTBMoney.clientMoney is read for the balance, and
 * Play.capture collects the log to count balance messages. A second test starts without ftbmoney
 * and expects nothing logged.
 */
package rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.feed_the_beast.mods.money.FTBMoney;

import net.minecraft.client.main.Main;

/** Job 17: the balance reaches the client two server ticks after a respawn or a change of dimension. */
public class FTBMoneySyncTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void balanceIsSentTwoTicksLaterOncePerPlayer() throws Exception {
        Main game = Play.start(tmp.newFolder());
        game.money(250);
        game.respawn();
        // One tick after the respawn the client still holds 0. The balance arrives on the second
        // tick.
        game.tick(1);
        assertEquals(0, FTBMoney.clientMoney);
        game.tick(1);
        assertEquals(250, FTBMoney.clientMoney);

        game.money(400);
        String log = Play.capture(() -> {
            game.respawn();
            game.tick(1);
            // The dimension change comes one tick after the respawn, so the two-tick wait starts
            // again from it.
            game.dim(-1);
            game.tick(1);
        });
        assertFalse("the dimension change waits two ticks again", log.contains("[FTB Money]"));
        log = Play.capture(() -> game.tick(5));
        assertEquals(400, FTBMoney.clientMoney);
        // Splitting on the message and subtracting one counts its occurrences. Exactly one means
        // the respawn and the dimension change produced a single send.
        assertEquals(1, log.split("\\[FTB Money] balance").length - 1);
    }

    @Test
    public void nothingHappensWithoutFtbMoney() throws Exception {
        Main game = Play.start(tmp.newFolder(), "--without", "ftbmoney");
        String log = Play.capture(() -> {
            game.respawn();
            game.tick(3);
        });
        assertFalse(log, log.contains("FTB Money"));
    }
}
