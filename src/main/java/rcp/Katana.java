/*
 * Implements a three-item katana for a Forge mod: a sheathed blade, a drawn blade and a scabbard,
 * registered by register() and driven largely through reflective calls made via the Ref and Stacks
 * helpers. A draw starts in serverSweep, which moves the sheathed blade into the main hand as a
 * drawn stack, gives the off hand a scabbard stamped with a wall-clock cooldown deadline in its
 * NBT, plays effects and queues the player in PENDING. tickPending, called once per tick, resolves
 * due entries by running sweep against living entities in a cone ahead of the player and then
 * removing the temporary attack-speed modifier. Right-clicking the drawn blade reverses the swap
 * once the scabbard's deadline has passed.
 */
package rcp;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/*
 * 武士刀：入鞘武士刀、出鞘武士刀、刀鞘三种物品。
 * 主手空手、副手持入鞘武士刀时挥砍 → 拔刀斩（出鞘武士刀进主手，刀鞘进副手并带冷却）。
 * 出鞘武士刀右键 → 副手为刀鞘且冷却结束时收刀回副手。
 */
public final class Katana {

    /** 注册名 */
    public static final String NAME = "katana";
    public static final String NAME_DRAWN = "katana_drawn";
    public static final String NAME_SCABBARD = "katana_scabbard";
    /** 判定用完整注册名 */
    public static final String REG_SHEATHED = "rcprobe:katana";
    /**
     * Each full name is the "rcprobe" domain that registerItem passes to setRegistryName, a colon
     * and the matching short name; isSheathed and isScabbard compare against these when the static
     * Item fields do not match by identity.
     */
    public static final String REG_DRAWN = "rcprobe:katana_drawn";
    public static final String REG_SCABBARD = "rcprobe:katana_scabbard";

    private static final double DAMAGE = 15.0D;
    private static final double SHEATHED_RATIO = 0.02D;
    /** 拔刀斩半径 */
    private static final double REACH = 9.5D;
    /**
     * Half-width of the hit cone in degrees: sweep rejects a target whose distance from the view
     * line is more than tan 60° ≈ 1.732 times its forward distance. The particle fan in slashFx
     * uses its own separate 60.
     */
    private static final double HALF_ANGLE = 60.0D;
    private static final double HALF_HEIGHT = 2.5D;
    /** 耐久上限 */
    private static final int MAX_DURABILITY = 4000;
    /** 拔刀后三秒内不能收刀 */
    private static final long SHEATHE_CD_MS = 3000L;

    /** 刀鞘 NBT 冷却存储键 */
    private static final String NBT_CD = "rcpUntil";

    private static final UUID MOD_UUID = UUID.fromString("6a1f0f5e-6f2b-4a3c-9c6d-2b0f9f1e4c11");

    private static final EnumHand HAND_MAIN = EnumHand.MAIN_HAND;
    private static final EnumHand HAND_OFF = EnumHand.OFF_HAND;

    private static final EnumActionResult RESULT_OK = EnumActionResult.SUCCESS;
    private static final EnumActionResult RESULT_PASS = EnumActionResult.PASS;

    /**
     * Set by register(); a field stays null if registration throws before reaching it, and the
     * isSheathed and isScabbard checks then rely on the registry-name comparison alone.
     */
    public static Item SHEATHED;
    public static Item DRAWN;
    public static Item SCABBARD;

    private Katana() {
    }

    /**
     * Registers the three items in order; any Throwable is logged and swallowed, so a failure
     * part-way leaves the earlier fields set and the later ones null rather than propagating to
     * the caller.
     */
    public static void register() {
        try {
            SHEATHED = registerItem(new Sheathed(), NAME, 1);
            DRAWN = registerItem(new Drawn(), NAME_DRAWN, 1);
            SCABBARD = registerItem(new Scabbard(), NAME_SCABBARD, 1);
            System.out.println("[RCProbe] katana registered: " + NAME + " / "
                    + NAME_DRAWN + " / " + NAME_SCABBARD);
        } catch (Throwable t) {
            System.err.println("[RCProbe] 武士刀注册失败: " + t);
            t.printStackTrace();
        }
    }

    /**
     * The registry name is set before the item is handed to ForgeRegistries.ITEMS, because Forge
     * registries identify entries by that name; two more reflective calls then pass the
     * "rcprobe."-prefixed name and the stack limit. Nothing here is inside a try, so any failure
     * propagates up to register().
     */
    private static Item registerItem(Item item, String name, int maxStack) {
        Ref.call(item, Item.class, "setRegistryName", new Class<?>[] { String.class, String.class }, "rcprobe", name);
        ForgeRegistries.ITEMS.register(item);
        Ref.call(item, Item.class, "func_77655_b", new Class<?>[] { String.class }, "rcprobe." + name);
        Ref.call(item, Item.class, "func_77625_d", new Class<?>[] { int.class }, maxStack);
        return item;
    }

    /**
     * Returns the item's registry name as text, or an empty string for a null item, a result that
     * is not a ResourceLocation, or any reflective failure, so callers never see an exception from
     * this lookup.
     */
    private static String registry(final Object item) {
        if (item == null) {
            return "";
        }
        try {
            Object res = Ref.call0(item, Item.class, "getRegistryName");
            return res instanceof ResourceLocation ? res.toString() : "";
        } catch (final Throwable t) {
            return "";
        }
    }

    /**
     * Null and empty stacks are rejected first so Stacks.item only sees real stacks; the item then
     * matches either by identity with the registered instance or by its full registry name.
     */
    public static boolean isSheathed(final ItemStack stack) {
        if (stack == null || Stacks.isEmpty(stack)) {
            return false;
        }
        final Object item = Stacks.item(stack);
        return item == SHEATHED || REG_SHEATHED.equals(registry(item));
    }

    /**
     * Same two-way match as isSheathed, against the scabbard item and REG_SCABBARD.
     */
    public static boolean isScabbard(final ItemStack stack) {
        if (stack == null || Stacks.isEmpty(stack)) {
            return false;
        }
        final Object item = Stacks.item(stack);
        return item == SCABBARD || REG_SCABBARD.equals(registry(item));
    }

    /** 取手持物：func_184586_b */
    private static ItemStack heldItem(final EntityPlayer player, final EnumHand hand) {
        // A reflective result that is not an ItemStack becomes null, which is why callers test for
        // null as well as for an empty stack.
        final Object r = Ref.call(player, EntityPlayer.class, "func_184586_b",
                new Class<?>[] { EnumHand.class }, hand);
        return r instanceof ItemStack ? (ItemStack) r : null;
    }

    /** 设手持物：func_184611_a */
    private static void setHeld(final EntityPlayer player, final EnumHand hand, final ItemStack stack) {
        Ref.call(player, EntityPlayer.class, "func_184611_a",
                new Class<?>[] { EnumHand.class, ItemStack.class }, hand, stack);
    }

    /** 是否客户端：World.field_72995_K（isRemote），读取失败视为服务端 */
    private static boolean isRemote(final World world) {
        try {
            return Ref.bool(world, World.class, "field_72995_K");
        } catch (final Throwable t) {
            return false;
        }
    }

    /* ---------------- 刀鞘冷却（ItemStack 的 NBT） ---------------- */

    /** 读/建物品堆 NBT：func_77978_p 取标签；func_77982_d 写标签 */
    private static NBTTagCompound tag(final ItemStack stack, final boolean create) {
        // With create false, a stack with no tag yields null and is left untouched, which lets
        // cooldownLeft read without attaching a tag; with create true a new compound is attached
        // and that same object is returned for markCooldown to write into.
        try {
            final Object t = Ref.call0(stack, ItemStack.class, "func_77978_p");
            if (t instanceof NBTTagCompound) {
                return (NBTTagCompound) t;
            }
            if (!create) {
                return null;
            }
            final NBTTagCompound nbt = new NBTTagCompound();
            Ref.call(stack, ItemStack.class, "func_77982_d",
                    new Class<?>[] { NBTTagCompound.class }, nbt);
            return nbt;
        } catch (final Throwable t) {
            return null;
        }
    }

    /**
     * Stores an absolute deadline rather than a duration: marking at wall-clock 10,000 ms stores
     * 13,000. If the tag cannot be made or the write fails, the scabbard simply has no cooldown,
     * which cooldownLeft reports as 0.
     */
    private static void markCooldown(final ItemStack stack) {
        final NBTTagCompound nbt = tag(stack, true);
        if (nbt == null) {
            return;
        }
        try {
            Ref.call(nbt, NBTTagCompound.class, "func_74772_a",
                    new Class<?>[] { String.class, long.class }, NBT_CD,
                    Long.valueOf(System.currentTimeMillis() + SHEATHE_CD_MS));
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 写刀鞘冷却失败: " + t);
        }
    }

    /** 刀鞘剩余冷却毫秒（无冷却返回 0） */
    public static long cooldownLeft(final ItemStack stack) {
        // Continuing the markCooldown example, a read at 11,200 ms gives 1,800 and a read at
        // 14,000 ms gives 0 through Math.max. A missing tag, missing key, non-Long value or
        // reflective error also gives 0, so an unmarked scabbard is usable at once. The deadline
        // is System.currentTimeMillis based, so it runs down independently of game ticks.
        final NBTTagCompound nbt = tag(stack, false);
        if (nbt == null) {
            return 0L;
        }
        try {
            final Object has = Ref.call(nbt, NBTTagCompound.class, "func_74764_b",
                    new Class<?>[] { String.class }, NBT_CD);
            if (!Boolean.TRUE.equals(has)) {
                return 0L;
            }
            final Object until = Ref.call(nbt, NBTTagCompound.class, "func_74763_f",
                    new Class<?>[] { String.class }, NBT_CD);
            if (!(until instanceof Long)) {
                return 0L;
            }
            return Math.max(0L, ((Long) until).longValue() - System.currentTimeMillis());
        } catch (final Throwable t) {
            return 0L;
        }
    }

    /* ---------------- 副手拔刀斩 ---------------- */

    /** 读取实体坐标字段 */
    private static double pos(final Object e, final String field) {
        // Unboxes a reflective field read through Number; a null or non-numeric value throws, and
        // the exception reaches the caller's surrounding try.
        return ((Number) Ref.get(e, Entity.class, field)).doubleValue();
    }

    /** 是否主手槽位 */
    private static boolean isMainhand(final EntityEquipmentSlot slot) {
        return slot == EntityEquipmentSlot.MAINHAND;
    }

    /**
     * 拔刀斩判定：视线前方锥形范围内的活体逐个以满蓄力攻击。
     * @return 命中数
     */
    private static int sweep(final EntityPlayer player, final World world) {
        // Eye height is taken as 1.6 blocks above the entity's y, the same offset slashFx adds for
        // its particles.
        final double px = pos(player, "field_70165_t");
        final double py = pos(player, "field_70163_u") + 1.6D;
        final double pz = pos(player, "field_70161_v");
        // 视线方向由欧拉角计算
        final float yaw = ((Number) Ref.get(player, Entity.class, "field_70177_z")).floatValue();
        final float pitch = ((Number) Ref.get(player, Entity.class, "field_70125_A")).floatValue();
        final double yr = Math.toRadians(yaw);
        final double pr = Math.toRadians(pitch);
        // Unit view vector from yaw and pitch in degrees: yaw 0 and pitch 0 give (0, 0, 1), yaw 90
        // gives (-1, 0, 0), and a positive pitch makes dy negative, tilting the vector downward.
        final double dx = -Math.sin(yr) * Math.cos(pr);
        final double dy = -Math.sin(pr);
        final double dz = Math.cos(yr) * Math.cos(pr);
        // The search box is centred 4.75 blocks (REACH / 2) along the view and extends 10 blocks
        // along each axis; it only narrows the candidate list, and the exact distance and cone
        // tests below decide what is hit.
        final double cx = px + dx * (REACH / 2.0D);
        final double cy = py + dy * (REACH / 2.0D);
        final double cz = pz + dz * (REACH / 2.0D);
        final double span = 10.0D;
        final AxisAlignedBB bb = new AxisAlignedBB(cx - span, cy - span, cz - span,
                cx + span, cy + span, cz + span);
        final double cosHalf = Math.cos(Math.toRadians(HALF_ANGLE));
        int hits = 0;
        // 保存挥砍冷却，判定结束后还原
        final Object recharge = saveCooldown(player);
        try {
            // Entity getEntitiesWithinAABB(Class, AABB)
            final Object raw = Ref.call(world, World.class, "func_72872_a",
                    new Class<?>[] { Class.class, AxisAlignedBB.class }, Entity.class, bb);
            // A non-List result ends the sweep with zero hits, and the finally block still
            // restores the counter.
            if (!(raw instanceof List)) {
                return 0;
            }
            final List<?> list = (List<?>) raw;
            for (final Object e : list) {
                // Only living entities other than the swinging player are candidates; anything
                // whose alive check is not Boolean.TRUE, including null, is skipped next.
                if (!(e instanceof Entity) || !(e instanceof EntityLivingBase) || e == player) {
                    continue;
                }
                // Entity isAlive
                if (!Boolean.TRUE.equals(Ref.call0(e, Entity.class, "func_70089_S"))) {
                    continue;
                }
                final double tx = pos(e, "field_70165_t") - px;
                // Aims at a point 1 block above the target's y against the 1.6-block eye height,
                // so a target standing level with the player gives ty = -0.6.
                final double ty = pos(e, "field_70163_u") + 1.0D - py;
                final double tz = pos(e, "field_70161_v") - pz;
                // 沿视线方向的投影距离
                final double along = tx * dx + ty * dy + tz * dz;
                // Keeps targets from 0.5 blocks behind the eye up to REACH from it. Anything
                // farther away, or behind, is skipped.
                if (along < -0.5D || tx * tx + ty * ty + tz * tz > REACH * REACH) {
                    continue;
                }
                // 与视线的垂直距离：近处按 1 格半径，远处按半角锥
                final double perp = Math.sqrt(Math.max(0.0D, tx * tx + ty * ty + tz * tz - along * along));
                // Up to 0.6 blocks ahead a fixed 1-block radius applies, where the cone's radius
                // would still be under about 1.04; beyond that the allowed radius is 1.732 ×
                // along. Example: along 3 with perp 4 passes, since 4 ≤ 5.196 and the distance 5 ≤
                // 9.5, while along 0.3 with perp 1.2 fails the 1-block limit.
                if (along > 0.6D ? perp > Math.tan(Math.toRadians(HALF_ANGLE)) * along : perp > 1.0D) {
                    continue;
                }
                // The values read before and after the strike only feed the log line; hits counts
                // every target struck, whether or not their difference is positive.
                final Object healthBefore = Ref.call0(e, EntityLivingBase.class, "func_110143_aJ");
                // Forcing the counter right before each strike means every target is attacked from
                // the same value of 100, not from whatever the previous strike left behind.
                chargeAttack(player);
                Ref.call(player, EntityPlayer.class, "func_71059_n",
                        new Class<?>[] { Entity.class }, e);
                final Object healthAfter = Ref.call0(e, EntityLivingBase.class, "func_110143_aJ");
                double dealt = 0.0D;
                if (healthBefore instanceof Number && healthAfter instanceof Number) {
                    dealt = ((Number) healthBefore).doubleValue() - ((Number) healthAfter).doubleValue();
                }
                System.out.println("[RCProbe] 拔刀斩命中 "
                        + Ref.call0(e, Entity.class, "func_70005_c_") + " 扣血=" + String.format("%.1f", Double.valueOf(dealt)) + " 剩余=" + healthAfter
                        + " 手持攻击力=" + String.format("%.1f", Double.valueOf(1.0D + heldDamage(player)))
                        + " (+11 临时加成)");
                hits++;
            }
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 拔刀斩判定失败: " + t);
            // On failure the number of targets already struck is still returned, and the finally
            // block restores the counter before the method exits.
            return hits;
        } finally {
            restoreCooldown(player, recharge);
        }
        return hits;
    }

    /**
     * Queue of {player, remaining ticks} pairs, filled by serverSweep and drained by tickPending;
     * every access synchronizes on the list itself.
     */
    private static final List<Object[]> PENDING = new ArrayList<>();

    /** 每 tick 推进待处理拔刀斩（{玩家, 剩余 tick}），到期则结算并移除攻速加成 */
    public static void tickPending() {
        // Entries start at 2, so an entry drops to 1 on the first call after queuing and becomes
        // due on the second. Due entries are collected under the lock and resolved after it is
        // released, so sweep and its reflective calls never run while PENDING is held.
        List<Object[]> due = null;
        synchronized (PENDING) {
            if (PENDING.isEmpty()) {
                return;
            }
            final Iterator<Object[]> it = PENDING.iterator();
            while (it.hasNext()) {
                final Object[] entry = it.next();
                final int left = ((Integer) entry[1]).intValue() - 1;
                entry[1] = Integer.valueOf(left);
                if (left <= 0) {
                    if (due == null) {
                        due = new ArrayList<>();
                    }
                    due.add(entry);
                    it.remove();
                }
            }
        }
        if (due == null) {
            return;
        }
        for (final Object[] entry : due) {
            final Object p = entry[0];
            if (!(p instanceof EntityPlayer)) {
                continue;
            }
            final EntityPlayer player = (EntityPlayer) p;
            try {
                final Object wObj = Ref.get(player, Entity.class, "field_70170_p");
                if (!(wObj instanceof World)) {
                    continue;
                }
                final int hits;
                try {
                    // clearAttackSpeed sits in a finally block so the 1000-point attack-speed
                    // modifier added by serverSweep comes off even when sweep throws.
                    hits = sweep(player, (World) wObj);
                } finally {
                    clearAttackSpeed(player);
                }
                // 主手挥动动画
                Ref.call(player, EntityLivingBase.class, "func_184609_a",
                        new Class<?>[] { EnumHand.class }, HAND_MAIN);
                final Object mainItem = Stacks.item(heldItem(player, HAND_MAIN));
                System.out.println("[RCProbe] 拔刀斩结算: 命中 " + hits
                        + " 个目标 | cooled=" + cooled(player) + " | 主手=" + registry(mainItem)
                        + " | 攻击修饰符合计=" + (1.0D + heldDamage(player)));
            } catch (final Throwable t) {
                System.err.println("[RCProbe] 延迟斩击失败: " + t);
            }
        }
    }

    /**
     * Identifier of the attack-damage modifier that purgeLegacyBonus removes; LEGACY_BONUS exists
     * only to name that modifier for the removal call.
     */
    private static final UUID LEGACY_BONUS_UUID = UUID.fromString("8d2f5c31-7a90-4c4e-9f6a-1d3c5b7e2a48");
    private static final Multimap<String, AttributeModifier> LEGACY_BONUS = HashMultimap.create();

    static {
        LEGACY_BONUS.put("generic.attackDamage",
                new AttributeModifier(LEGACY_BONUS_UUID, "katana sweep", 0.0D, 0));
    }

    /** 移除遗留的 katana sweep 攻击力修饰符 */
    public static void purgeLegacyBonus(final EntityPlayer player) {
        // Null players and a null attribute map are ignored, and any reflective failure is
        // swallowed without logging.
        if (player == null) {
            return;
        }
        try {
            final Object map = Ref.call0(player, EntityLivingBase.class, "func_110140_aT");
            if (map == null) {
                return;
            }
            Ref.call(map, AbstractAttributeMap.class, "func_111147_b",
                    new Class<?>[] { Multimap.class }, (Object) LEGACY_BONUS);
        } catch (final Throwable ignored) {
        }
    }

    private static final UUID SWEEP_SPEED_UUID = UUID.fromString("b31c7f5a-2d84-4a19-9e07-6c5d1a8f3b62");

    /**
     * A new map is built on every call, always with the same UUID, name and amount, so the map
     * passed when applying and the one passed when removing describe the same modifier. Operation
     * 0 adds the 1000 directly to the attack-speed value.
     */
    private static Multimap<String, AttributeModifier> speedBoostMap() {
        final Multimap<String, AttributeModifier> map = HashMultimap.create();
        map.put("generic.attackSpeed",
                new AttributeModifier(SWEEP_SPEED_UUID, "katana sweep speed", 1000.0D, 0));
        return map;
    }

    /** 挂极大攻击速度修饰符，使拔刀斩不受攻击冷却折算 */
    private static void boostAttackSpeed(final EntityPlayer player) {
        // Called by serverSweep right after the drawn blade's own modifiers are applied; the
        // modifier stays on the player until tickPending resolves the queued sweep.
        try {
            final Object map = Ref.call0(player, EntityLivingBase.class, "func_110140_aT");
            if (map == null) {
                return;
            }
            Ref.call(map, AbstractAttributeMap.class, "func_111148_a",
                    new Class<?>[] { Multimap.class }, speedBoostMap());
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 拔刀攻速加成失败: " + t);
        }
    }

    /** 移除拔刀斩攻击速度修饰符 */
    private static void clearAttackSpeed(final EntityPlayer player) {
        try {
            final Object map = Ref.call0(player, EntityLivingBase.class, "func_110140_aT");
            if (map == null) {
                return;
            }
            Ref.call(map, AbstractAttributeMap.class, "func_111147_b",
                    new Class<?>[] { Multimap.class }, speedBoostMap());
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 拔刀攻速加成移除失败: " + t);
        }
    }

    /** 攻击冷却进度 getCooledAttackStrength(0.5)，失败返回 -1 */
    private static float cooled(final EntityPlayer player) {
        // Read only for the tickPending log line; -1 marks a failed or non-numeric result.
        try {
            final Object v = Ref.call(player, EntityPlayer.class, "func_184825_o",
                    new Class<?>[] { float.class }, 0.5F);
            return v instanceof Number ? ((Number) v).floatValue() : -1.0F;
        } catch (final Throwable t) {
            return -1.0F;
        }
    }

    /* 挥砍视效：音效 + 扇形粒子 */
    private static final Object SOUND_SWEEP = sound("entity.player.attack.sweep");
    private static final SoundCategory CATEGORY_PLAYERS = SoundCategory.PLAYERS;
    /** 剑挥砍横扫粒子 */
    private static final EnumParticleTypes PARTICLE_SWEEP = EnumParticleTypes.SWEEP_ATTACK;

    /** 按注册名从 SoundEvent 注册表（field_187501_d）取音效 */
    private static Object sound(final String name) {
        try {
            // Reads the static sound registry with a null target and looks the event up by
            // ResourceLocation. This runs once while the class initialises, and a null result
            // makes slashFx skip the sound but still draw particles.
            final Object registry = Ref.get(null, SoundEvent.class, "field_187501_d");
            if (registry == null) {
                return null;
            }
            return Ref.call(registry, RegistryNamespaced.class, "func_82594_a",
                    new Class<?>[] { Object.class }, new ResourceLocation(name));
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 取音效失败 " + name + ": " + t);
            return null;
        }
    }

    /**
     * Positions arrive as raw entity coordinates: the sound plays at that point with volume 1.0
     * and pitch 0.85, while 1.6 is added to y for the particles. A failure to play the sound is
     * logged and does not stop the particles.
     */
    private static void slashFx(final EntityPlayer player, final World world,
                                final double px, final double py, final double pz,
                                final float yaw, final float pitch) {
        try {
            if (SOUND_SWEEP != null) {
                Ref.call(world, World.class, "func_184148_a",
                        new Class<?>[] { EntityPlayer.class, double.class, double.class, double.class,
                                SoundEvent.class, SoundCategory.class, float.class, float.class },
                        player, px, py, pz, SOUND_SWEEP, CATEGORY_PLAYERS, Float.valueOf(1.0F), Float.valueOf(0.85F));
            }
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 播放挥砍音效失败: " + t);
        }
        final double yr = Math.toRadians(yaw);
        final double pr = Math.toRadians(pitch);
        // Same yaw/pitch to unit-vector conversion as sweep, so the fan is centred on the line the
        // hit test uses.
        final double fx = -Math.sin(yr) * Math.cos(pr);
        final double fy = -Math.sin(pr);
        final double fz = Math.cos(yr) * Math.cos(pr);
        /* 水平面内与视线垂直的单位向量 */
        double rx = fz;
        double rz = -fx;
        final double rLen = Math.sqrt(rx * rx + rz * rz);
        // Looking straight up or down makes fx and fz near zero, leaving (fz, -fx) with no usable
        // length, so the x axis serves as the sideways direction instead.
        if (rLen < 1.0E-4D) {
            rx = 1.0D;
            rz = 0.0D;
        } else {
            rx /= rLen;
            rz /= rLen;
        }
        final double baseY = py + 1.6D;
        /* 扇形：视线方向左右 ±60°，每 12° 一条粒子线 */
        final double fanHalf = 60.0D;
        // Steps from -60° to 60° in 12° increments, giving 11 lines; with points at 1.2, 2.5, 3.8,
        // 5.1, 6.4, 7.7 and 9.0 blocks along each, one call spawns 77 particles.
        for (double ang = -fanHalf; ang <= fanHalf; ang += 12.0D) {
            final double ar = Math.toRadians(ang);
            final double cosR = Math.cos(ar);
            final double sinR = Math.sin(ar);
            // Rotates the view vector toward the sideways vector by ang; the vertical part is only
            // scaled by cos, so edge lines flatten slightly, and the vector is renormalised below.
            final double wx = fx * cosR + rx * sinR;
            final double wy = fy * cosR;
            final double wz = fz * cosR + rz * sinR;
            final double wl = Math.sqrt(wx * wx + wy * wy + wz * wz);
            // Avoids dividing by a near-zero length when normalising.
            if (wl < 1.0E-4D) {
                continue;
            }
            final double ux = wx / wl;
            final double uy = wy / wl;
            final double uz = wz / wl;
            for (double d = 1.2D; d <= REACH; d += 1.3D) {
                try {
                    // Each particle is attempted on its own and failures are ignored, so one
                    // failed spawn does not cut the fan short.
                    Ref.call(world, World.class, "func_175688_a",
                            new Class<?>[] { EnumParticleTypes.class, double.class, double.class, double.class,
                                    double.class, double.class, double.class, int[].class },
                            PARTICLE_SWEEP, px + ux * d, baseY + uy * d, pz + uz * d,
                            0.0D, 0.0D, 0.0D, new int[0]);
                } catch (final Throwable ignored) {
                }
            }
        }
    }

    /** 主手空手且副手为入鞘武士刀时可副手拔刀斩 */
    public static boolean canOffhandSweep(final EntityPlayer player) {
        // A null or empty main-hand stack counts as empty; the off hand is then tested with
        // isSheathed, which also rejects null.
        if (player == null) {
            return false;
        }
        final ItemStack main = heldItem(player, HAND_MAIN);
        if (main != null && !Stacks.isEmpty(main)) {
            return false;
        }
        return isSheathed(heldItem(player, HAND_OFF));
    }

    /**
     * 服务端副手拔刀斩：出鞘武士刀换到主手、副手换为带冷却的刀鞘，播放视效，
     * 并排队在后续 tick 结算伤害。
     */
    public static boolean serverSweep(final EntityPlayer player) {
        // Returns false without touching the inventory when the hands do not qualify, the world
        // cannot be read, or the world is client-side; once the swap begins, any Throwable is
        // logged and reported as false.
        if (!canOffhandSweep(player)) {
            return false;
        }
        final Object wObj;
        try {
            wObj = Ref.get(player, Entity.class, "field_70170_p");
        } catch (final Throwable t) {
            return false;
        }
        if (!(wObj instanceof World)) {
            return false;
        }
        final World world = (World) wObj;
        if (isRemote(world)) {
            return false;
        }
        try {
            /* 换手：出鞘武士刀进主手，副手换为刀鞘 */
            {
                final ItemStack sheathed = heldItem(player, HAND_OFF);
                // The drawn stack inherits the sheathed stack's NBT and damage through withState,
                // so durability carries across the swap. Modifiers are refreshed right after the
                // main hand changes, so the drawn blade's values are on the player before the
                // speed boost is added.
                setHeld(player, HAND_MAIN, withState(sheathed, DRAWN));
                refreshHeldAttributes(player);
                syncInventory(player);
                boostAttackSpeed(player);
                // A fresh scabbard is built rather than converted, and it carries the 3000 ms
                // deadline before it replaces the sheathed stack in the off hand.
                final ItemStack newScab = new ItemStack(SCABBARD);
                markCooldown(newScab);
                setHeld(player, HAND_OFF, newScab);
            }
            // Effects play at the moment of drawing, facing the same way the later sweep will
            // test, while damage waits for the queued entry to come due.
            slashFx(player, world,
                    pos(player, "field_70165_t"), pos(player, "field_70163_u"), pos(player, "field_70161_v"),
                    ((Number) Ref.get(player, Entity.class, "field_70177_z")).floatValue(),
                    ((Number) Ref.get(player, Entity.class, "field_70125_A")).floatValue());
            /* 同一玩家已排队则不重复加入 */
            synchronized (PENDING) {
                // Entries are matched by player reference, so a player who is already waiting is
                // not added again and their sweep resolves only once.
                boolean dup = false;
                for (final Object[] e : PENDING) {
                    if (e[0] == player) {
                        dup = true;
                        break;
                    }
                }
                if (dup) {
                    System.out.println("[RCProbe] 拔刀斩已排队，忽略重复触发");
                } else {
                    PENDING.add(new Object[] { player, Integer.valueOf(2) });
                }
            }
            System.out.println("[RCProbe] 拔刀斩: 已换手，伤害将在下一 tick 结算");
            return true;
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 副手拔刀斩失败: " + t);
            return false;
        }
    }

    /* ---------------- 刀具材质 ---------------- */

    private static final Item.ToolMaterial MAT_DRAWN = material("drawn", 21.0f);

    private static final Item.ToolMaterial MAT_SHEATHED = material("sheathed", 21.0f);

    /**
     * Registers a Forge tool material with harvest level 3, MAX_DURABILITY uses, efficiency 8, the
     * given attack damage and enchantability 22. A failure or unexpected result falls back to the
     * diamond material, so the item constructors always get a non-null material; both fields are
     * set during class initialisation, before register() can build any item.
     */
    private static Item.ToolMaterial material(final String name, final float atk) {
        try {
            final Object value = EnumHelper.addToolMaterial(
                    "rcprobe_katana_" + name, 3, MAX_DURABILITY, 8.0f, atk, 22);
            if (value instanceof Item.ToolMaterial) {
                return (Item.ToolMaterial) value;
            }
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 注册武士刀材质失败(" + name + "): " + t);
        }
        return Item.ToolMaterial.DIAMOND;
    }

    /** 沿类层级查找 ticksSinceLastSwing 字段（field_184617_aD） */
    private static Field cooldownField() {
        // getDeclaredField sees only one class, so the search starts at EntityPlayer and climbs
        // superclasses until the field is found. The lookup is repeated on every call, and null
        // means the field was not found or could not be made accessible.
        Class<?> c = EntityPlayer.class;
        while (c != null && c != Object.class) {
            try {
                final Field f = c.getDeclaredField("field_184617_aD");
                f.setAccessible(true);
                return f;
            } catch (final NoSuchFieldException ignored) {
                c = c.getSuperclass();
            } catch (final Throwable t) {
                return null;
            }
        }
        return null;
    }

    /** 拔刀斩前把 ticksSinceLastSwing 设为 100，使攻击冷却视为已满 */
    private static void chargeAttack(final EntityPlayer player) {
        try {
            // chargeAttack, saveCooldown and restoreCooldown each resolve the field themselves, so
            // a lookup failure in one only skips that one step.
            final Field f = cooldownField();
            if (f == null) {
                System.err.println("[RCProbe] 找不到 ticksSinceLastSwing 字段，拔刀斩会被冷却折算");
                return;
            }
            f.set(player, Integer.valueOf(100));
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 蓄力失败: " + t);
        }
    }

    /** 保存当前冷却值，供斩击后还原 */
    private static Object saveCooldown(final EntityPlayer player) {
        try {
            final Field f = cooldownField();
            // Returns the boxed current value; a missing field or a failed read yields null, which
            // restoreCooldown treats as nothing to restore.
            return f == null ? null : f.get(player);
        } catch (final Throwable t) {
            return null;
        }
    }

    /** 还原保存的冷却值（仅 Integer） */
    private static void restoreCooldown(final EntityPlayer player, final Object saved) {
        if (!(saved instanceof Integer)) {
            return;
        }
        try {
            final Field f = cooldownField();
            if (f != null) {
                f.set(player, saved);
            }
        } catch (final Throwable ignored) {
        }
    }

    /** 同步背包/容器：InventoryPlayer.func_70296_d（markDirty）、Container.func_75142_b（detectAndSendChanges） */
    private static void syncInventory(final EntityPlayer player) {
        // Used after the hand changes in serverSweep and in the sheathing path of Drawn; each step
        // is skipped when its field reads null, and a failure stops the remaining step and is
        // logged.
        try {
            final Object inv = Ref.get(player, EntityPlayer.class, "field_71071_by");
            if (inv != null) {
                Ref.call0(inv, InventoryPlayer.class, "func_70296_d");
            }
            final Object container = Ref.get(player, EntityPlayer.class, "field_71069_bz");
            if (container != null) {
                Ref.call0(container, Container.class, "func_75142_b");
            }
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 同步背包失败: " + t);
        }
    }

    private static final EntityEquipmentSlot SLOT_MAIN = EntityEquipmentSlot.MAINHAND;

    /** 按主手物品的属性修饰符（func_111283_C）重新应用到玩家属性表 */
    private static void refreshHeldAttributes(final EntityPlayer player) {
        try {
            // Only adds the held stack's main-hand modifiers and removes nothing; in serverSweep
            // the main hand was empty just before, as canOffhandSweep requires.
            final Object attrs = Ref.call0(player, EntityLivingBase.class, "func_110140_aT");
            if (attrs == null) {
                return;
            }
            final ItemStack held = heldItem(player, HAND_MAIN);
            if (held == null || Stacks.isEmpty(held)) {
                return;
            }
            final Object fresh = Ref.call(held, ItemStack.class, "func_111283_C",
                    new Class<?>[] { EntityEquipmentSlot.class }, SLOT_MAIN);
            if (fresh == null) {
                return;
            }
            Ref.call(attrs, AbstractAttributeMap.class, "func_111148_a",
                    new Class<?>[] { Multimap.class }, fresh);
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 刷新手持属性失败: " + t);
        }
    }

    /** 主手物品主手槽位全部属性修饰符 amount 合计 */
    private static double heldDamage(final EntityPlayer player) {
        // Adds the amount of every modifier in the main-hand map, whatever attribute or operation
        // it belongs to; callers add 1.0 to the total only for log output.
        double sum = 0.0D;
        try {
            final ItemStack held = heldItem(player, HAND_MAIN);
            if (held == null || Stacks.isEmpty(held)) {
                return 0.0D;
            }
            final Object fresh = Ref.call(held, ItemStack.class, "func_111283_C",
                    new Class<?>[] { EntityEquipmentSlot.class }, SLOT_MAIN);
            if (!(fresh instanceof Multimap)) {
                return 0.0D;
            }
            for (final Object mod : ((Multimap<?, ?>) fresh).values()) {
                if (!(mod instanceof AttributeModifier)) {
                    continue;
                }
                final Object amt = Ref.call0(mod, AttributeModifier.class, "func_111164_d");
                if (amt instanceof Number) {
                    sum += ((Number) amt).doubleValue();
                }
            }
        } catch (final Throwable ignored) {
        }
        return sum;
    }

    /** 以新物品创建物品堆，并带上原物品堆的 NBT 副本与耐久损耗 */
    private static ItemStack withState(final ItemStack src, final Item item) {
        // Returns a plain stack of the new item when src is null or empty. The source tag is
        // copied before being set on the new stack, and damage is carried over only when it comes
        // back as an Integer. On a reflective failure the partly filled stack is still returned,
        // so callers never receive null.
        final ItemStack out = new ItemStack(item);
        try {
            if (src == null || Stacks.isEmpty(src)) {
                return out;
            }
            final Object nbt = Ref.call0(src, ItemStack.class, "func_77978_p");
            if (nbt instanceof NBTTagCompound) {
                final Object copy = Ref.call0(nbt, NBTTagCompound.class, "func_74737_b");
                if (copy instanceof NBTTagCompound) {
                    Ref.call(out, ItemStack.class, "func_77982_d",
                            new Class<?>[] { NBTTagCompound.class }, copy);
                }
            }
            final Object damage = Ref.call0(src, ItemStack.class, "func_77952_i");
            if (damage instanceof Integer) {
                Ref.call(out, ItemStack.class, "func_77964_b",
                        new Class<?>[] { int.class }, damage);
            }
        } catch (final Throwable t) {
            System.err.println("[RCProbe] 转移刀具状态失败: " + t);
        }
        return out;
    }

    /** 本地化显示名；无翻译（返回键本身）时用默认名 */
    private static String displayName(final String key, final String fallback) {
        // An untranslated key comes back unchanged, so text starting with "item." or "rcprobe." is
        // treated as missing: with no entry for "item.rcprobe.katana.name" the call returns the
        // fallback name.
        try {
            final Object r = Ref.call(null, I18n.class, "func_135052_a",
                    new Class<?>[] { String.class, Object[].class }, key, new Object[0]);
            if (r == null) {
                return fallback;
            }
            final String text = r.toString();
            if (text.startsWith("item.") || text.startsWith("rcprobe.")) {
                return fallback;
            }
            return text;
        } catch (final Throwable t) {
            return fallback;
        }
    }

    /** 入鞘武士刀 */
    public static class Sheathed extends ItemSword {
        public Sheathed() {
            super(MAT_SHEATHED);
        }

        public String func_77653_i(final ItemStack stack) {
            return displayName("item.rcprobe.katana.name", "武士刀（入鞘）");
        }

        /**
         * Reports the same 4000 that was passed as the material's durability.
         */
        public int func_77612_l() {
            return MAX_DURABILITY;
        }

        /**
         * Right-click only passes; drawing happens through serverSweep instead.
         */
        public ActionResult<ItemStack> func_77659_a(final World world, final EntityPlayer player, final EnumHand hand) {
            final ItemStack stack = heldItem(player, hand);
            return new ActionResult<>(RESULT_PASS, stack);
        }
    }

    /** 出鞘武士刀：右键收刀 */
    public static class Drawn extends ItemSword {
        public Drawn() {
            super(MAT_DRAWN);
        }

        public String func_77653_i(final ItemStack stack) {
            return displayName("item.rcprobe.katana_drawn.name", "武士刀（出鞘）");
        }

        /**
         * Same 4000 as the sheathed form, so damage copied by withState means the same wear in
         * either form.
         */
        public int func_77612_l() {
            return MAX_DURABILITY;
        }

        /**
         * Sheathing needs a scabbard in the off hand whose deadline has passed; otherwise the
         * click passes. On the client a qualifying click only returns SUCCESS, and the inventory
         * change itself happens on the server.
         */
        public ActionResult<ItemStack> func_77659_a(final World world, final EntityPlayer player, final EnumHand hand) {
            final ItemStack stack = heldItem(player, hand);
            try {
                final ItemStack off = heldItem(player, HAND_OFF);
                if (!isScabbard(off)) {
                    System.out.println("[RCProbe] 收刀跳过: 副手不是刀鞘（"
                            + registry(off == null ? null : Stacks.item(off)) + "）");
                    return new ActionResult<>(RESULT_PASS, stack);
                }
                final long left = cooldownLeft(off);
                if (left > 0L) {
                    System.out.println("[RCProbe] 收刀冷却中，剩余 " + left + "ms");
                    return new ActionResult<>(RESULT_PASS, stack);
                }
                if (isRemote(world)) {
                    return new ActionResult<>(RESULT_OK, stack);
                }
                // The scabbard is replaced by a sheathed stack carrying the drawn blade's NBT and
                // damage, and the main hand is then emptied, which restores the state
                // canOffhandSweep needs for the next draw.
                setHeld(player, HAND_OFF, withState(stack, SHEATHED));
                setHeld(player, HAND_MAIN, Stacks.empty());
                syncInventory(player);
                System.out.println("[RCProbe] 收刀完成");
                return new ActionResult<>(RESULT_OK, stack);
            } catch (final Throwable t) {
                System.err.println("[RCProbe] 收刀失败: " + t);
                return new ActionResult<>(RESULT_PASS, stack);
            }
        }
    }

    /** 刀鞘：冷却中显示附魔光效 */
    public static class Scabbard extends Item {
        public String func_77653_i(final ItemStack stack) {
            return displayName("item.rcprobe.katana_scabbard.name", "刀鞘");
        }

        /**
         * Glints while cooldownLeft is positive; since that value follows wall-clock time, the
         * glint ends once the deadline passes, with no further writes to the stack.
         */
        public boolean func_77636_d(final ItemStack stack) {
            return cooldownLeft(stack) > 0L;
        }
    }
}
