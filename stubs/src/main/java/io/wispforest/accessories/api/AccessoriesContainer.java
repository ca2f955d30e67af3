// Stand-in for Accessories' AccessoriesContainer: the items of one slot type.
package io.wispforest.accessories.api;

import net.minecraft.world.SimpleContainer;

public interface AccessoriesContainer {
    SimpleContainer getAccessories();
}
