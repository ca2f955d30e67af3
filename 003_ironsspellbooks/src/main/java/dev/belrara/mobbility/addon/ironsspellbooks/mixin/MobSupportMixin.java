package dev.belrara.mobbility.addon.ironsspellbooks.mixin;

import dev.belrara.mobbility.util.EntityBlacklistCache;

import io.redspace.ironsspellbooks.entity.mobs.SupportMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Mixin to implement the SupportMob interface on all Mobs.
 *
 * <p>The getSupportTarget() and setSupportTarget() methods track support targets
 * (e.g., the entity a mob is trying to heal or buff). Blacklisted mob types never
 * have a support target.
 */
@Mixin(Mob.class)
public abstract class MobSupportMixin extends LivingEntity implements SupportMob {
    /**
     * Namespaced with the mod prefix so the added field cannot clash with a field of the same name
     * on Mob or its subclasses.
     */
    @Unique
    @Nullable
    private LivingEntity mobbility$supportTarget;

    /**
     * Required only to satisfy the compiler for extending LivingEntity; the mixin is never
     * constructed itself.
     */
    protected MobSupportMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Gets the support target (entity this mob is trying to heal/buff).
     * @return The support target, or null if this mob is blacklisted or has no target
     */
    @Override
    @Nullable
    public LivingEntity getSupportTarget() {
        // Check if this mob type is blacklisted
        Mob self = (Mob)(Object)this;
        // Checked on every read, so a type added to the blacklist reports no target even if one
        // was stored before.
        if (EntityBlacklistCache.isBlacklisted(self.m_6095_())) {
            return null;
        }

        return this.mobbility$supportTarget;
    }

    /**
     * Sets the support target (entity this mob is trying to heal/buff).
     * @param livingEntity The support target to set, or null to clear
     */
    @Override
    public void setSupportTarget(@Nullable LivingEntity livingEntity) {
        // If this mob type is blacklisted, prevent setting a target
        Mob self = (Mob)(Object)this;
        // A blacklisted mob leaves the stored value unchanged rather than clearing it.
        if (EntityBlacklistCache.isBlacklisted(self.m_6095_())) {
            return;
        }

        this.mobbility$supportTarget = livingEntity;
    }
}
