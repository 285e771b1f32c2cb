// Stand-in for Forge's IForgeRegistryEntry: something that carries a registry name.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
    ResourceLocation getRegistryName();

    /** Keeps the registry name for an entry. */
    abstract class Impl<T> implements IForgeRegistryEntry<T> {
        private ResourceLocation registryName;

        /**
         * Unlike Forge, renaming does not throw here, and names without a colon get no mod-id
         * prefix.
         */
        public final T setRegistryName(String name) {
            registryName = new ResourceLocation(name);
            @SuppressWarnings("unchecked") T self = (T) this;
            return self;
        }

        public final T setRegistryName(String namespace, String path) {
            return setRegistryName(namespace + ":" + path);
        }

        @Override
        public final ResourceLocation getRegistryName() { return registryName; }
    }
}
