// Stand-in for Minecraft's ItemStack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    /** getCount / setCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }

    /** getTag / setTag / hasTag / getOrCreateTag */
    public CompoundTag m_41783_() { return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    /**
     * An empty tag counts here, while Minecraft's hasTag also requires the tag to hold entries.
     */
    public boolean m_41782_() { return tag != null && !m_41619_(); }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** getUseDuration / releaseUsing / finishUsingItem: the item's */
    public int m_41779_() { return m_41720_().m_8105_(this); }
    public void m_41674_(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity user, int timeLeft) { m_41720_().m_5551_(this, level, user, timeLeft); }
    public ItemStack m_41671_(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity user) { return m_41720_().m_5922_(this, level, user); }

    /** is(TagKey) */
    public boolean m_204117_(net.minecraft.tags.TagKey<Item> tag) {
        return tag.contains(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(m_41720_()));
    }
    /** getHoverName: the item's name (its translation key, as the stand-in has no language files). */
    public net.minecraft.network.chat.Component m_41611_() { return net.minecraft.network.chat.Component.m_237115_(m_41720_().m_5524_()); }

    // The members the Spell Engine addon calls, under its (intermediary) names.
    public boolean method_7960() { return m_41619_(); }
    public void method_7980(CompoundTag tag) { m_41751_(tag); }
    public Item method_7909() { return m_41720_(); }
    /**
     * Like m_41611_, this ignores any custom name in the tag, which Minecraft's getHoverName shows
     * instead.
     */
    public net.minecraft.network.chat.Component method_7954() { return m_41611_(); }
    public boolean method_31573(net.minecraft.tags.TagKey<Item> tag) { return m_204117_(tag); }
    public void method_7930(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity user, int timeLeft) { m_41674_(level, user, timeLeft); }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    @Override
    public String toString() { return count + " " + m_41720_(); }
}
