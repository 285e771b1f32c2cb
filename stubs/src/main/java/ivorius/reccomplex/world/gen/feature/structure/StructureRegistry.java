// Stand-in for Recurrent Complex's StructureRegistry: the structures of structures/active/*.rcst.
package ivorius.reccomplex.world.gen.feature.structure;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StructureRegistry {
    public static final StructureRegistry INSTANCE = new StructureRegistry();

    private final List<GenericStructure> structures = new ArrayList<>();

    /** Reads each .rcst file (id = file name, a line chance=<per-chunk chance>), in id order. */
    public void load(File dir) {
        structures.clear();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".rcst"));
        if (files == null) files = new File[0];
        Arrays.sort(files);
        for (File f : files) {
            double chance = 0;
            try {
                for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                    // Reads .rcst as plain text with a chance= line; Recurrent Complex's .rcst
                    // files are zip archives holding JSON and NBT.
                    if (line.trim().startsWith("chance=")) chance = Double.parseDouble(line.trim().substring(7).trim());
                }
                structures.add(new GenericStructure(f.getName().substring(0, f.getName().length() - 5), chance));
            } catch (Exception e) {
                System.err.println("[reccomplex] cannot read " + f + ": " + e);
            }
        }
        System.out.println("[reccomplex] loaded " + structures.size() + " structures from " + dir);
    }

    public List<GenericStructure> structures() { return structures; }

    public String id(Object structure) { return ((GenericStructure) structure).id; }
}
