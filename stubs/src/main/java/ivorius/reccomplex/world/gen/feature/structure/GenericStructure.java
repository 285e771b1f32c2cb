// Stand-in for a Recurrent Complex structure: an id and its per-chunk chance.
package ivorius.reccomplex.world.gen.feature.structure;

public class GenericStructure {
    public final String id;
    public final double chance;

    public GenericStructure(String id, double chance) {
        this.id = id;
        this.chance = chance;
    }
}
