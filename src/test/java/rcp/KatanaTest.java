/*
 * Exercises the katana in a started game. A sheathed katana sits in the off hand and the main hand
 * is empty. A swing or an attack swaps in a drawn blade plus a scabbard, starts a cooldown and
 * lands the cone hit two ticks later. use() sheathes again once the cooldown is over. The shared
 * game field is set by armed(), and held() reads from it, so armed() must run first in each test
 * and again to reset.
 */
package rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.client.main.Main;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;

/** Jobs 13 to 15: the draw-slash, sheathing and the legacy bonus. */
public class KatanaTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Main game;

    /** Sheathed katana in the off hand, player at 0.5 64 0.5 looking along +Z. */
    private Main armed() throws Exception {
        game = Play.start(tmp.newFolder());
        game.give("rcprobe:katana", 1, 0);
        // give puts the katana in the main hand, and swap moves it to the off hand. That leaves
        // the main hand empty, which the draw needs.
        game.swap();
        return game;
    }

    private String held(EnumHand hand) {
        return String.valueOf(game.player.func_184586_b(hand).func_77973_b());
    }

    @Test
    public void swingDrawsAndHitsOnlyTheConeTwoTicksLater() throws Exception {
        armed();
        EntityLiving front = game.spawn("front", 0.5, 64, 5.5, 30);
        // "edge" and "wide" sit one block apart in x, so the edge of the cone lies between them.
        // "far" at 12 blocks ahead and "behind" at -5 must stay untouched.
        EntityLiving edge = game.spawn("edge", 6.5, 64, 4.5, 30);
        EntityLiving wide = game.spawn("wide", 7.5, 64, 4.5, 30);
        EntityLiving far = game.spawn("far", 0.5, 64, 12.5, 30);
        EntityLiving behind = game.spawn("behind", 0.5, 64, -4.5, 30);
        game.swing();
        assertEquals("rcprobe:katana_drawn", held(EnumHand.MAIN_HAND));
        assertEquals("rcprobe:katana_scabbard", held(EnumHand.OFF_HAND));
        // The cooldown is read from the scabbard stack now in the off hand.
        assertTrue(Katana.cooldownLeft(game.player.func_184586_b(EnumHand.OFF_HAND)) > 2500);
        List<String> effects = game.effects();
        assertEquals("[sound minecraft:entity.player.attack.sweep (PLAYERS), particle SWEEP_ATTACK x77]", effects.toString());
        // After one tick nothing is hit yet. The damage lands on the second tick.
        game.tick(1);
        assertEquals(30.0F, front.func_110143_aJ(), 0.01);
        game.tick(1);
        // 30 health minus 25 leaves 5, the sum the message breaks down.
        assertEquals("a fully charged hit: 1 + 3 + 21", 5.0F, front.func_110143_aJ(), 0.01);
        assertEquals(5.0F, edge.func_110143_aJ(), 0.01);
        for (EntityLiving mob : new EntityLiving[]{wide, far, behind}) assertEquals(30.0F, mob.func_110143_aJ(), 0.01);
        // The attack speed is back to 1.6 after the hit, so any boost given for the slash has
        // already been removed.
        assertEquals("the speed boost is gone", 1.6, game.player.func_110140_aT().value("generic.attackSpeed"), 1e-9);
    }

    @Test
    public void attackDrawsInsteadOfThePlainHitAndNeedsAnEmptyMainHand() throws Exception {
        armed();
        EntityLiving mob = game.spawn("zombie", 0.5, 64, 3.5, 30);
        // Attacking the mob starts a draw instead of dealing a plain hit at once. The health stays
        // 30 until two ticks pass.
        game.attack(mob.id);
        assertEquals(30.0F, mob.func_110143_aJ(), 0.01);
        game.tick(2);
        assertEquals(5.0F, mob.func_110143_aJ(), 0.01);

        armed();
        // With the magic bag in the main hand, the swing does not draw, and the off hand keeps the
        // sheathed katana.
        game.give("rcprobe:magic_bag", 1, 0);
        game.swing();
        assertEquals("rcprobe:katana", held(EnumHand.OFF_HAND));
    }

    @Test
    public void sheatheWaitsForTheCooldownAndKeepsDamageAndTag() throws Exception {
        armed();
        game.swing();
        ItemStack drawn = game.player.func_184586_b(EnumHand.MAIN_HAND);
        // Damage 9 and a kills tag are put on the drawn stack to check that sheathing carries both
        // back to the sheathed item.
        drawn.func_77964_b(9);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("kills", 3);
        drawn.func_77982_d(tag);
        // This use() falls inside the cooldown, so the blade stays drawn.
        game.use();
        assertEquals("rcprobe:katana_drawn", held(EnumHand.MAIN_HAND));
        assertTrue(game.player.func_184586_b(EnumHand.OFF_HAND).func_77962_s());

        // Setting rcpUntil to 0 on the scabbard ends the cooldown at once. func_77962_s then turns
        // false, where it was true during the cooldown.
        game.player.func_184586_b(EnumHand.OFF_HAND).func_77978_p().func_74772_a("rcpUntil", 0L);
        assertFalse(game.player.func_184586_b(EnumHand.OFF_HAND).func_77962_s());
        game.use();
        // Sheathing empties the main hand and turns the off hand back into the sheathed katana.
        assertTrue(game.player.func_184586_b(EnumHand.MAIN_HAND).func_190926_b());
        ItemStack sheathed = game.player.func_184586_b(EnumHand.OFF_HAND);
        assertEquals("rcprobe:katana", String.valueOf(sheathed.func_77973_b()));
        assertEquals(9, sheathed.func_77952_i());
        assertEquals(3, sheathed.func_77978_p().func_74762_e("kills"));
    }

    @Test
    public void legacyBonusIsRemovedOnTheNextServerPlayerTick() throws Exception {
        armed();
        Multimap<String, AttributeModifier> old = HashMultimap.create();
        // This reproduces an old "katana sweep" modifier of +11 attack damage under a fixed UUID.
        // The base damage of 1 makes 12.
        old.put("generic.attackDamage", new AttributeModifier(UUID.fromString("8d2f5c31-7a90-4c4e-9f6a-1d3c5b7e2a48"), "katana sweep", 11.0, 0));
        game.player.func_110140_aT().func_111148_a(old);
        assertEquals(12.0, game.player.func_110140_aT().value("generic.attackDamage"), 1e-9);
        game.tick(1);
        // One server player tick removes it, leaving the base value of 1.
        assertEquals(1.0, game.player.func_110140_aT().value("generic.attackDamage"), 1e-9);
    }
}
