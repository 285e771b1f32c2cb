// Stand-in for Recurrent Complex's NaturalGeneration: picks the structures a chunk gets.
package ivorius.reccomplex.world.gen.feature.structure.generic.generation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.tuple.Pair;

import ivorius.reccomplex.world.gen.feature.structure.GenericStructure;
import ivorius.reccomplex.world.gen.feature.structure.StructureRegistry;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.Biome;

public class NaturalGeneration {
    public static Selectors selectors(StructureRegistry registry) { return new Selectors(registry); }

    /** The selectors of a registry, one per biome and dimension. */
    public static class Selectors {
        private final StructureRegistry registry;

        Selectors(StructureRegistry registry) { this.registry = registry; }

        /**
         * Biome and provider are ignored here, so every structure can be chosen everywhere;
         * Recurrent Complex builds its selectors per biome and dimension.
         */
        public Selector get(Biome biome, WorldProvider provider) { return new Selector(registry); }
    }

    /** Draws one number per structure, in id order; a draw below the chance selects it. */
    public static class Selector {
        private final StructureRegistry registry;

        Selector(StructureRegistry registry) { this.registry = registry; }

        public List<Pair<GenericStructure, Double>> generatedStructures(Random random, Biome biome, WorldProvider provider,
                                                                        Float distance) {
            List<Pair<GenericStructure, Double>> out = new ArrayList<>();
            for (GenericStructure s : registry.structures()) {
                if (random.nextDouble() < s.chance) out.add(Pair.of(s, s.chance));
            }
            return out;
        }
    }
}
