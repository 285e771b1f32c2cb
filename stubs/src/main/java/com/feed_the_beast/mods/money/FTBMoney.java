// Stand-in for the mod FTB Money: each player's balance, and the client's copy of it.
package com.feed_the_beast.mods.money;

import java.util.HashMap;
import java.util.Map;

import com.feed_the_beast.mods.money.net.MessageUpdateMoney;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

@Mod(modid = "ftbmoney", name = "FTB Money", version = "1.2.0")
public class FTBMoney {
    public static SimpleNetworkWrapper NET;
    private static final Map<String, Long> BALANCES = new HashMap<>();
    /** The balance the client was last told. */
    public static long clientMoney;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        BALANCES.clear();
        NET = NetworkRegistry.INSTANCE.newSimpleChannel("ftbmoney");
        NET.registerMessage(MessageUpdateMoney.Handler.class, MessageUpdateMoney.class, 0, Side.CLIENT);
    }

    public static long getMoney(EntityPlayer player) { return BALANCES.getOrDefault(player.func_70005_c_(), 0L); }

    public static void setMoney(EntityPlayer player, long money) { BALANCES.put(player.func_70005_c_(), money); }
}
