// Stand-in for Minecraft's Items: the vanilla items whose class matters; plain items come from
// registries/items.txt.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /**
     * These items get stack size 1 but no durability, while in Minecraft their durability both
     * caps them at one per stack and lets them wear out.
     */
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().m_41487_(1)));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties().m_41487_(1)));
    public static final Item TRIDENT = register("trident", new TridentItem(new Item.Properties().m_41487_(1)));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties().m_41487_(1)));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(new Item.Properties().m_41487_(1)));
    public static final Item STONE_SWORD = register("stone_sword", new SwordItem(new Item.Properties().m_41487_(1)));
    public static final Item GOLDEN_SWORD = register("golden_sword", new SwordItem(new Item.Properties().m_41487_(1)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(new Item.Properties().m_41487_(1)));

    public static final Item ARROW = register("arrow", new ArrowItem(new Item.Properties()));
    /** AIR, BOW and ARROW under the Spell Engine addon's (intermediary) names */
    public static final Item field_8162 = f_41852_, field_8102 = BOW, field_8107 = ARROW;

    private static Item register(String id, Item item) {
        return Registry.m_122961_(BuiltInRegistries.f_257033_, "minecraft:" + id, item);
    }
}
