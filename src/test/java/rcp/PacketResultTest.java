/*
 * Round-trips PacketResult through a Netty buffer to check its wire form. roundTrip writes with
 * toBytes and reads into a new instance with fromBytes. The tests check how arrays of unequal
 * length, null lines and out-of-range row counts come back.
 */
package rcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraftforge.fml.common.network.ByteBufUtils;

/** The scan result's wire form. */
public class PacketResultTest {
    /**
     * Unpooled.buffer() starts empty and grows as it is written, so the same buffer can be read
     * back straight away.
     */
    private static PacketResult roundTrip(PacketResult sent) {
        ByteBuf buf = Unpooled.buffer();
        sent.toBytes(buf);
        PacketResult got = new PacketResult();
        got.fromBytes(buf);
        return got;
    }

    @Test
    public void roundTripKeepsRowsCutsToTheShortestArrayAndDropsBadCounts() {
        // A null line comes back as an empty string. Negative coordinates such as -2 survive the
        // trip.
        PacketResult got = roundTrip(new PacketResult("§e结构指南针", new String[]{"a", null}, new int[]{1, -2},
                new int[]{3, 4}, new int[]{0, 2}, new String[]{"x", "y"}));
        assertEquals("§e结构指南针", got.title);
        assertArrayEquals(new String[]{"a", ""}, got.lines);
        assertArrayEquals(new int[]{1, -2}, got.xs);
        assertArrayEquals(new int[]{3, 4}, got.zs);
        assertArrayEquals(new int[]{0, 2}, got.status);
        assertArrayEquals(new String[]{"x", "y"}, got.ids);

        // With three lines but only two ids, two rows are sent, the length of the shortest array.
        got = roundTrip(new PacketResult("t", new String[]{"a", "b", "c"}, new int[3], new int[3], new int[3], new String[]{"x", "y"}));
        assertEquals(2, got.lines.length);

        // Only a title and a bad row count are written. A count of -1 or 4097 makes fromBytes read
        // no rows at all.
        for (int bad : new int[]{-1, 4097}) {
            ByteBuf buf = Unpooled.buffer();
            ByteBufUtils.writeUTF8String(buf, "t");
            buf.writeInt(bad);
            PacketResult p = new PacketResult();
            p.fromBytes(buf);
            assertEquals(0, p.lines.length);
        }
    }
}
