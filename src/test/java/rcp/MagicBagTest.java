/*
 * Tests the magic bag's pickup, its 90-slot screen, the bagitems.cfg reader, the wanted-item rule,
 * and BagInventory's limits. One class-level folder and config serve every test, so they all see
 * the same config. start() registers a firecharge with a stack limit of 16 and gives a bag in
 * inventory slot 0. Bag contents live in the bag's NBT: slot tags plus a legacy per-item count
 * that migrateCounts() moves into free slots.
 */
package rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.minecraft.client.main.Main;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** Jobs 10 and 12: magic bag pickup and the bag screen, with the config and inventory rules under them. */
public class MagicBagTest {
    /**
     * A ClassRule makes the folder static and shared, so config() can write bagitems.cfg before
     * the first game starts.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void config() throws Exception {
        // The config mixes value spellings (TRUE, no, False, yes), leaves blank entries in the add
        // list, and lists emerald under both add and remove.
        Play.write(new File(tmp.getRoot(), "config/bagitems.cfg"), "[Magic]\nLycanitesCharges=TRUE\nwizardrySpectralDust=no\n"
                + "add=minecraft:diamond, ,minecraft:emerald,\nremove=lycanitesmobs:lightball,minecraft:emerald\n"
                + "[parasite]\nsrpLootTable=False\nallSrparasites=yes\nremove=a,b\n");
    }

    private static Main start() throws Exception {
        // The /16 suffix sets the firecharge's stack limit to 16, which sets every slot size the
        // tests check.
        Main game = Play.start(tmp.getRoot(), "--items", "lycanitesmobs:firecharge/16,lycanitesmobs:lightball,"
                + "lycanitesmobs:soulstone,ebwizardry:spectral_dust,minecraft:diamond,minecraft:emerald,minecraft:stick");
        game.give("rcprobe:magic_bag", 1, 0);
        return game;
    }

    private static ItemStack slot(Main game, int i) { return game.player.field_71071_by.field_70462_a.get(i); }

    private static ItemStack stack(String id, int count) { return new ItemStack(Item.func_111206_d(id), count); }

    @Test
    public void pickupFillsTheBagWithinStackLimitsAndLeavesTheRest() throws Exception {
        Main game = start();
        EntityItem ground = game.pickup("lycanitesmobs:firecharge", 900, 0);
        BagInventory bag = new BagInventory(slot(game, 0));
        // 900 firecharges fill all 54 slots at 16 each, taking 864 items.
        for (int i = 0; i < 54; i++) assertEquals(16, bag.getStackInSlot(i).func_190916_E());
        assertTrue(ground.func_70089_S());
        // The other 900 - 864 = 36 stay on the ground, and none spill into inventory slot 1.
        assertEquals(36, ground.func_92059_d().func_190916_E());
        assertTrue(slot(game, 1).func_190926_b());
        game.pickup("minecraft:stick", 5, 0);
        assertEquals(5, slot(game, 1).func_190916_E());
    }

    @Test
    public void bagScreenMovesStacksRefusesOthersAndKeepsContents() throws Exception {
        Main game = start();
        game.give("minecraft:diamond", 10, 0);
        game.give("minecraft:stick", 5, 0);
        // A legacy count of 40 is stored before the screen opens, to check that opening the bag
        // migrates it into slots.
        MagicBag.setCount(MagicBag.bagTag(slot(game, 0), true), "lycanitesmobs:firecharge@0", 40);
        game.use();
        assertEquals(Arrays.asList("[rcprobe:textures/gui/bag.png 176x222]", "魔法袋"), game.screen().subList(0, 2));
        Container bag = game.player.field_71070_bA;
        // 90 slots are the 54 bag slots plus the player's 36.
        assertEquals(90, bag.field_75151_b.size());
        // The 40 are split by the 16 limit into 16, 16 and 8 across bag slots 0 to 2, and the
        // count drops to 0.
        for (int i = 0; i < 3; i++) assertEquals(i < 2 ? 16 : 8, bag.field_75151_b.get(i).func_75211_c().func_190916_E());
        assertEquals(0, MagicBag.count(MagicBag.bagTag(slot(game, 0), false), "lycanitesmobs:firecharge@0"));

        // Slot 82 holds the ten diamonds. The shift-click moves them into bag slot 3, the first
        // free one, and empties inventory slot 1.
        game.click(82, true);
        assertEquals(10, bag.field_75151_b.get(3).func_75211_c().func_190916_E());
        assertTrue(slot(game, 1).func_190926_b());
        game.click(3, true);
        assertEquals(10, slot(game, 1).func_190916_E());
        // Slot 83 holds the sticks. Placing them on bag slot 5 is refused, so the slot stays empty
        // and the 5 sticks remain on the cursor.
        game.click(83, false);
        game.click(5, false);
        assertTrue(bag.field_75151_b.get(5).func_75211_c().func_190926_b());
        assertEquals(5, game.player.field_71071_by.func_70445_o().func_190916_E());
        // The sticks go back to slot 83 and the diamonds are moved in again, so the bag is closed
        // with the diamonds inside.
        game.click(83, false);
        game.click(82, true);
        game.key(1);
        // Once the bag screen is closed, the open container is the player's own again.
        assertSame(game.player.field_71069_bz, game.player.field_71070_bA);

        game.use();
        ItemStack kept = game.player.field_71070_bA.field_75151_b.get(3).func_75211_c();
        assertEquals("minecraft:diamond", String.valueOf(kept.func_77973_b().getRegistryName()));
        assertEquals(10, kept.func_190916_E());

        game.key(1);
        // swap moves the first bag to the off hand, and a second, empty bag is given. The ten
        // diamonds in slot 3 then show which bag opened.
        game.swap();
        game.give("rcprobe:magic_bag", 1, 0);
        game.select(2);
        game.use();
        assertEquals("the off-hand bag opens, not the other bag", 10,
                game.player.field_71070_bA.field_75151_b.get(3).func_75211_c().func_190916_E());
    }

    @Test
    public void bagItemConfigReadsKeysValuesAndLists() throws Exception {
        start();
        assertTrue(BagItemConfig.magicLycanites());
        // The value no still counts as true, because only false turns an option off.
        assertTrue("only false is false", BagItemConfig.magicWizardry());
        assertFalse(BagItemConfig.parasiteSrpLoot());
        assertTrue(BagItemConfig.parasiteAllSrp());
        assertEquals(Arrays.asList("minecraft:diamond", "minecraft:emerald"), BagItemConfig.magicAdd());
        assertEquals(Arrays.asList("lycanitesmobs:lightball", "minecraft:emerald"), BagItemConfig.magicRemove());
        assertEquals(Arrays.asList("a", "b"), BagItemConfig.parasiteRemove());
        assertTrue(BagItemConfig.parasiteAdd().isEmpty());
    }

    @Test
    public void isWantedTakesRemoveThenAddThenTheModSwitches() throws Exception {
        start();
        // A lightball is a charge, but it is listed under remove. Emerald is in both add and
        // remove and comes out unwanted, so remove decides before add.
        assertTrue(MagicBag.isWanted("lycanitesmobs:firecharge"));
        assertFalse(MagicBag.isWanted("lycanitesmobs:lightball"));
        assertFalse(MagicBag.isWanted("lycanitesmobs:soulstone"));
        assertTrue(MagicBag.isWanted("ebwizardry:spectral_dust"));
        assertTrue(MagicBag.isWanted("minecraft:diamond"));
        assertFalse(MagicBag.isWanted("minecraft:emerald"));
        // A null id is never wanted.
        assertFalse(MagicBag.isWanted(null));
    }

    @Test
    public void bagInventoryKeepsLimitsRefusesExtractsClampsAndMigrates() throws Exception {
        Main game = start();
        BagInventory bag = new BagInventory(slot(game, 0));
        // Of 20 inserted, 16 fit under the limit and 4 are handed back.
        assertEquals(4, bag.insertItem(0, stack("lycanitesmobs:firecharge", 20), false).func_190916_E());
        assertEquals(16, bag.getStackInSlot(0).func_190916_E());
        ItemStack stick = stack("minecraft:stick", 3);
        // An unwanted stack is refused and comes back as the same instance.
        assertSame(stick, bag.insertItem(1, stick, false));
        // A simulated extract reports 5 but leaves the slot at 16. Only the real extract after it
        // brings the slot to 11.
        assertEquals(5, bag.extractItem(0, 5, true).func_190916_E());
        assertEquals(16, bag.getStackInSlot(0).func_190916_E());
        bag.extractItem(0, 5, false);
        assertEquals(11, bag.getStackInSlot(0).func_190916_E());

        NBTTagCompound over = stack("lycanitesmobs:firecharge", 80).func_77955_b(new NBTTagCompound());
        MagicBag.bagTag(slot(game, 0), false).func_74782_a("s2", over);
        // A raw slot tag holding 80 items reads back clamped to 16.
        assertEquals(16, bag.getStackInSlot(2).func_190916_E());

        // Slots 0 to 52 are overwritten with diamonds, leaving slot 53 as the only free one.
        for (int i = 0; i < 53; i++) bag.setStackInSlot(i, stack("minecraft:diamond", 64));
        MagicBag.setCount(MagicBag.bagTag(slot(game, 0), false), "lycanitesmobs:firecharge@0", 40);
        new BagInventory(slot(game, 0)).migrateCounts();
        // Migration fills slot 53 with 16 of the 40, and the stored count keeps the other 24.
        assertEquals(16, bag.getStackInSlot(53).func_190916_E());
        assertEquals(24, MagicBag.count(MagicBag.bagTag(slot(game, 0), false), "lycanitesmobs:firecharge@0"));
    }
}
