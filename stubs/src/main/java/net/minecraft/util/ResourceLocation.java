// Stand-in for Minecraft 1.12.2's ResourceLocation: a "namespace:path" name.
package net.minecraft.util;

public class ResourceLocation implements Comparable<ResourceLocation> {
    protected final String namespace;
    protected final String path;

    public ResourceLocation(String name) {
        this(name.contains(":") ? name.substring(0, name.indexOf(':')) : "minecraft",
                name.contains(":") ? name.substring(name.indexOf(':') + 1) : name);
    }

    public ResourceLocation(String namespace, String path) {
        this.namespace = (namespace == null || namespace.isEmpty() ? "minecraft" : namespace).toLowerCase();
        this.path = path.toLowerCase();
    }

    public String func_110624_b() { return namespace; }
    public String func_110623_a() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(((ResourceLocation) o).toString());
    }
    @Override public int hashCode() { return toString().hashCode(); }
    /**
     * Compares the joined "namespace:path" text. Minecraft compares the namespace first and then
     * the path, so two namespaces where one is a prefix of the other can sort in a different
     * order.
     */
    @Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}
