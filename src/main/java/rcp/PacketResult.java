/*
 * Wire format for scan results: a title, a record count n, then n records of line, id, x, z and
 * status. The five arrays are index-aligned per record. toBytes writes only as many records as the
 * shortest array holds, with "" in place of null text. fromBytes rebuilds all five arrays at
 * length n.
 */
package rcp;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

/**
 * 扫描结果。服务端连名字一起发,客户端只管画。
 */
public class PacketResult implements IMessage {
    /**
     * Empty defaults let a default-built instance serialize as an empty title with zero records.
     */
    public String title = "";
    public String[] lines = new String[0];
    public int[] xs = new int[0];
    public int[] zs = new int[0];
    public int[] status = new int[0];
    public String[] ids = new String[0];

    /**
     * The receiving side creates the message with this constructor before fromBytes fills it.
     */
    public PacketResult() {}

    public PacketResult(String title, String[] lines, int[] xs, int[] zs, int[] status, String[] ids) {
        this.title = title; this.lines = lines;
        this.xs = xs; this.zs = zs; this.status = status;
        this.ids = ids;
    }

    @Override
    public void fromBytes(io.netty.buffer.ByteBuf buf) {
        title = net.minecraftforge.fml.common.network.ByteBufUtils.readUTF8String(buf);
        int n = buf.readInt();
        // A count outside 0 to 4096 is read as 0. For example, -1 gives empty arrays, and the
        // record bytes that follow are not read.
        if (n < 0 || n > 4096) n = 0;
        lines = new String[n]; ids = new String[n]; xs = new int[n]; zs = new int[n]; status = new int[n];
        for (int i = 0; i < n; i++) {
            lines[i] = net.minecraftforge.fml.common.network.ByteBufUtils.readUTF8String(buf);
            ids[i]   = net.minecraftforge.fml.common.network.ByteBufUtils.readUTF8String(buf);
            // Field order must match toBytes exactly: line, id, x, z, status.
            xs[i] = buf.readInt(); zs[i] = buf.readInt(); status[i] = buf.readInt();
        }
    }

    @Override
    public void toBytes(io.netty.buffer.ByteBuf buf) {
        net.minecraftforge.fml.common.network.ByteBufUtils.writeUTF8String(buf, title == null ? "" : title);
        // Example: 5 lines but only 3 xs gives n = 3, and a null array counts as length 0.
        int n = Math.min(lines == null ? 0 : lines.length,
                Math.min(ids == null ? 0 : ids.length,
                Math.min(xs == null ? 0 : xs.length, Math.min(zs == null ? 0 : zs.length, status == null ? 0 : status.length))));
        buf.writeInt(n);
        for (int i = 0; i < n; i++) {
            net.minecraftforge.fml.common.network.ByteBufUtils.writeUTF8String(buf, lines[i] == null ? "" : lines[i]);
            net.minecraftforge.fml.common.network.ByteBufUtils.writeUTF8String(buf, ids[i] == null ? "" : ids[i]);
            buf.writeInt(xs[i]); buf.writeInt(zs[i]); buf.writeInt(status[i]);
        }
    }
}
