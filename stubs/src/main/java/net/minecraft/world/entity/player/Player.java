// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
            .m_22266_(Attributes.f_22283_);
    }

    /** attack: a melee hit on the target for the player's attack damage. */
    public void m_5706_(net.minecraft.world.entity.Entity target) {
        // Unlike Minecraft's attack, no cooldown, critical, knockback or enchantment bonus
        // applies; only the attribute's damage lands.
        target.m_6469_(new net.minecraft.world.damagesource.DamageSource("player", this, this), (float) m_21133_(Attributes.f_22281_));
    }

    /** Forge's getEntityReach: how far the player reaches entities (survival's 3 blocks). */
    public double getEntityReach() { return 3.0; }

    /** getGameProfile().getName() */
    public String playerName() { return name; }

    @Override
    public net.minecraft.network.chat.Component m_7755_() {
        return net.minecraft.network.chat.Component.m_237113_(name);
    }
}
