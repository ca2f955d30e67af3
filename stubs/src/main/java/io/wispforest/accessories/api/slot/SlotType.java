// Stand-in for Accessories' SlotType: a named slot with a number of items.
package io.wispforest.accessories.api.slot;

public record SlotType(String name, int amount) {
}
