// Stand-in for Forge's FMLCommonHandler: tells which side the game runs as.
package net.minecraftforge.fml.common;

import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private Side side = Side.CLIENT;

    public static FMLCommonHandler instance() { return INSTANCE; }

    public Side getSide() { return side; }
    /**
     * The side can be set here, while Forge fixes it at launch.
     */
    public void setSide(Side side) { this.side = side; }
}
