/*
 * Checks how the parasite bag builds its whitelist and uses it for pickup. The whitelist merges
 * the Mob Loot Table entries from the SRParasites mob config, every registered srparasites item,
 * and bagitems.cfg's add list, minus its remove list. Only ids registered through --items survive.
 * After four pickups, wanted items are in the bag and the rest sit in inventory slots 1 and 2.
 */
package rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.minecraft.client.main.Main;

/** Job 11: the parasite bag takes the Loot Table's items, all srparasites items, add, minus remove. */
public class ParasiteBagTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickupUsesTheLootTableListAndConfig() throws Exception {
        File dir = tmp.getRoot();
        Play.write(new File(dir, "config/bagitems.cfg"),
                "[parasite]\nallSrparasites=true\nadd=minecraft:rotten_flesh\nremove=srparasites:bone\n");
        // The loot table mixes id;number suffixes, a comment, a blank line, a repeated id, and
        // entries under another key. It tests which lines count and how the ;n parts are dropped.
        Play.write(new File(dir, "config/srparasites/SRParasitesMobs.cfg"), "general {\n    S:\"Mob Loot Table\" <\n"
                + "        srparasites:lure;2\n        # srparasites:commented\n\n        srparasites:itemmobspawner_rupter\n"
                + "        srparasites:evclock;1\n        srparasites:bone;1;3\n        srparasites:lure\n     >\n"
                + "    S:\"Other\" <\n        srparasites:notloot\n     >\n}\n");
        Main game = Play.start(dir, "--items", "srparasites:lure,srparasites:bone,srparasites:extra,minecraft:rotten_flesh,minecraft:stick");
        game.give("rcprobe:parasite_bag", 1, 0);
        // Only lure, extra and rotten_flesh remain, each once. Bone is removed, the loot ids that
        // are not registered drop out, and "Other" is never read.
        assertEquals(Arrays.asList("srparasites:lure", "srparasites:extra", "minecraft:rotten_flesh"), ParasiteBag.whitelist());

        // Two of each item are picked up in this order, so the bag fills slots 0 and 1 and the
        // rejected items go to inventory slots 1 and 2.
        for (String id : new String[]{"srparasites:lure", "minecraft:rotten_flesh", "srparasites:bone", "minecraft:stick"}) {
            game.pickup(id, 2, 0);
        }
        BagInventory bag = new BagInventory(game.player.field_71071_by.field_70462_a.get(0));
        assertEquals("srparasites:lure", String.valueOf(bag.getStackInSlot(0).func_77973_b().getRegistryName()));
        assertEquals("minecraft:rotten_flesh", String.valueOf(bag.getStackInSlot(1).func_77973_b().getRegistryName()));
        // A total of 4 means two lure and two rotten flesh.
        assertEquals(4, bag.total());
        assertEquals("srparasites:bone", String.valueOf(game.player.field_71071_by.field_70462_a.get(1).func_77973_b().getRegistryName()));
        assertEquals("minecraft:stick", String.valueOf(game.player.field_71071_by.field_70462_a.get(2).func_77973_b().getRegistryName()));
        assertTrue(game.player.field_71071_by.field_70462_a.get(3).func_190926_b());
    }
}
