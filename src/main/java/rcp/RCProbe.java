/*
 * Mod entry point. preInit records whether an optional dependency is loaded, reads the config,
 * registers the items and the network channel, and adds client-only listeners. init then registers
 * the gameplay event handlers and the bag GUI handler. ProbeConfig.init runs before any
 * registration.
 */
package rcp;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;

/**
 * acceptableRemoteVersions "*" accepts a remote side with any version of this mod, or none.
 * "required-after" stops loading if that mod is absent and orders this mod after it, while
 * "after:" only sets the order.
 */
@Mod(modid = RCProbe.MODID, name = RCProbe.NAME, version = RCProbe.VERSION,
        acceptableRemoteVersions = "*",
        acceptedMinecraftVersions = "[1.12.2]",
        // MirasiteSRPFix：让 RC 结构生成使用 chunk 确定性的随机源
        dependencies = "required-after:reccomplex;after:mirasitesrpfix")
public class RCProbe {

    public static final String MODID = "rcprobe";
    public static final String NAME = "RC Structure Probe";
    public static final String VERSION = "0.9.37";

    /** MirasiteSRPFix 是否在场 */
    public static boolean deterministicSeedPresent = false;

    public static RCProbe INSTANCE;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // This instance is passed to registerGuiHandler in init, which takes the mod object.
        INSTANCE = this;
        // In the code here the flag only selects which startup message is printed.
        deterministicSeedPresent = Loader.isModLoaded("mirasitesrpfix");
        ProbeConfig.init();
        // 注册物品与网络通道
        CompassItem.register();
        MagicBag.register();
        ParasiteBag.register();
        Katana.register();
        DecoLeggings.register();
        Net.init();

        if (!deterministicSeedPresent) {
            System.out.println(
                    "[RCProbe] 未检测到 MirasiteSRPFix：预测仍可用，但 RC 的随机源不是 chunk 确定性的，预测位置可能与实际生成不一致");
        } else {
            System.out.println("[RCProbe] MirasiteSRPFix 已加载：预测与真实生成使用同一套 chunk 随机源");
        }

        // 仅客户端注册
        if (FMLCommonHandler.instance().getSide().isClient()) {
            MinecraftForge.EVENT_BUS.register(new ClientModel());
            MinecraftForge.EVENT_BUS.register(new XaeroMultiworldGuard());
        }
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // A single ProbeHandler is registered, so its cooldown and one-time diagnostic are shared
        // by all players.
        MinecraftForge.EVENT_BUS.register(new ProbeHandler());
        MinecraftForge.EVENT_BUS.register(new TooltipHandler());
        MinecraftForge.EVENT_BUS.register(new BagHandler());
        MinecraftForge.EVENT_BUS.register(new KatanaHandler());
        MinecraftForge.EVENT_BUS.register(new FTBMoneySync());
        // 魔法袋的 GUI
        NetworkRegistry.INSTANCE
                .registerGuiHandler(INSTANCE, new BagGuiHandler());
        System.out.println("[RCProbe] magic bag GUI handler registered");
        System.out.println("[RCProbe] loaded " + VERSION);
    }
}
