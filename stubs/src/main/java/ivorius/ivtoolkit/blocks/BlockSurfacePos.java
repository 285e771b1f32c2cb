// Stand-in for IvToolkit's BlockSurfacePos (used by Recurrent Complex): a block x and z on the surface.
package ivorius.ivtoolkit.blocks;

public class BlockSurfacePos {
    private final int x, z;

    public BlockSurfacePos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getX() { return x; }
    public int getZ() { return z; }
}
