// Stand-in for the mod MirasiteSRPFix: present or not, nothing else.
package mirasitesrpfix;

import net.minecraftforge.fml.common.Mod;

@Mod(modid = "mirasitesrpfix", name = "MirasiteSRPFix", version = "1.0")
public class MirasiteSRPFix {
}
