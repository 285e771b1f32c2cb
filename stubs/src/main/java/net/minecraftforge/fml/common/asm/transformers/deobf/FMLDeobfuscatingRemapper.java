// Stand-in for FML's name remapper: the stand-in runs under the runtime names, so each maps to itself.
package net.minecraftforge.fml.common.asm.transformers.deobf;

public class FMLDeobfuscatingRemapper {
    public static final FMLDeobfuscatingRemapper INSTANCE = new FMLDeobfuscatingRemapper();

    public String mapMethodName(String owner, String name, String desc) { return name; }
    public String mapFieldName(String owner, String name, String desc) { return name; }
}
