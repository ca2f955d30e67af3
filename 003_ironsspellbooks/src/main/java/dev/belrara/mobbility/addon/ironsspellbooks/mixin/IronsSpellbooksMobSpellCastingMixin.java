/*
 * Added to every Mob, this makes mobs act as Iron's Spellbooks magic entities. It lazily supplies
 * their MagicData and tracks the active cast in mobbility$castingSpell alongside MagicData's own
 * casting state. initiateCastSpell checks the blacklist, then cooldowns and mana, the last two
 * only for humanoid-model mobs and only when ConfigCache enables them. It then starts the cast,
 * fires Mobbility events and starts the animation locally or through a packet. On the server, each
 * aiStep advances an active cast through mobbility$handleSpellCasting, then ticks cooldowns and
 * regenerates mana for humanoid mobs. The completion paths apply the cooldown, run the spell's
 * completion hook, clear the record and mark the last system as "irons" for mobs that have both
 * systems.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.mixin;

import dev.belrara.mobbility.addon.ironsspellbooks.animation.MobSpellAnimationRegistry;
import dev.belrara.mobbility.addon.ironsspellbooks.network.ModPackets;
import dev.belrara.mobbility.addon.ironsspellbooks.network.S2CStartMobAnimationPacket;
import dev.belrara.mobbility.addon.ironsspellbooks.network.S2CStopMobAnimationPacket;
import dev.belrara.mobbility.addon.ironsspellbooks.spell.MobMagicDataProvider;
import dev.belrara.mobbility.addon.ironsspellbooks.util.ConfigCache;
import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;
import dev.belrara.mobbility.api.spell.IMobbilitySpellCaster;
import dev.belrara.mobbility.event.MobbilityEvents;
import dev.belrara.mobbility.util.EntityBlacklistCache;
import dev.belrara.mobbility.util.HumanoidModelChecker;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
// implements IMagicEntity (Iron's Spellbooks) + IMobbilitySpellCaster (Mobbility internal)
public abstract class IronsSpellbooksMobSpellCastingMixin extends LivingEntity implements IMagicEntity, IMobbilitySpellCaster {

    // Mobbility-specific unique fields (no conflict with Iron's Spellbooks)
    @Unique
    @Nullable
    private SpellData mobbility$castingSpell;

    /**
     * This is created on the first getMagicData call and then reused, so it is null only until the
     * first access.
     */
    @Unique
    @Nullable
    private MagicData mobbility$magicData;

    /**
     * This is the interval, in ticks, between repeated onCast calls during a CONTINUOUS cast while
     * time remains.
     */
    @Unique
    private static final int CONTINUOUS_CAST_TICK_INTERVAL = 10;

    /**
     * The humanoid-model check is evaluated on every call rather than cached here, and it gates
     * cooldowns, mana spending and mana regeneration alike.
     */
    @Unique
    private boolean mobbility$isHumanoidMob() {
        Mob mob = (Mob) (Object) this;
        return HumanoidModelChecker.usesHumanoidModel(mob);
    }

    protected IronsSpellbooksMobSpellCastingMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    // Implements IMagicEntity.getMagicData() - Mobbility provides the MagicData instance for mobs
    public MagicData getMagicData() {
        if (this.mobbility$magicData == null) {
            Mob mob = (Mob) (Object) this;

            // A blacklisted mob receives a plain new MagicData and skips the provider and mana
            // setup. Because that instance is stored, later calls return it without checking the
            // blacklist again.
            if (EntityBlacklistCache.isBlacklisted(mob.m_6095_())) {
                this.mobbility$magicData = new MagicData();
                return this.mobbility$magicData;
            }

            this.mobbility$magicData = MobMagicDataProvider.getMagicData(mob);

            // Only initialize mana for humanoid mobs
            if (ConfigCache.useMana() && mobbility$isHumanoidMob()) {
                double maxMana = mob.m_21133_(AttributeRegistry.MAX_MANA.get());
                this.mobbility$magicData.setMana((float) maxMana);
            }
        }
        return this.mobbility$magicData;
    }

    @Override
    // Client-side only: syncs spell casting state from server
    public void setSyncedSpellData(SyncedSpellData syncedSpellData) {
        if (!this.m_9236_().m_5776_()) return;
        this.getMagicData().setSyncedData(syncedSpellData);
        // The casting record is mirrored from the synced data, so isCasting on the client follows
        // the server's state.
        this.mobbility$castingSpell = this.getMagicData().getCastingSpell();
    }

    @Override
    // Returns true if mob is casting from either Mobbility's spell system or Iron's Spellbooks internal state
    public boolean isCasting() {
        boolean hasSpell = this.mobbility$castingSpell != null;
        MagicData magicData = this.getMagicData();
        boolean magicDataCasting = magicData.isCasting();
        // Either source counts as casting, so a cast started through MagicData without a Mobbility
        // record still blocks new casts. Calling getMagicData here can create the data on first
        // use.
        return hasSpell || magicDataCasting;
    }

    @Override
    // Mobbility implements spell casting with support for all spell types, cooldowns, mana system, and animation syncing
    public void initiateCastSpell(AbstractSpell spell, int spellLevel) {
        // A null or "none" spell only clears the Mobbility record. MagicData's casting state is
        // left as it is, and no event is fired.
        if (spell == null || spell == SpellRegistry.none()) {
            this.mobbility$castingSpell = null;
            return;
        }

        Mob mob = (Mob) (Object) this;
        MagicData magicData = this.getMagicData();

        // A new cast is refused outright while either casting state is active. Nothing is queued.
        if (this.mobbility$castingSpell != null || magicData.isCasting()) return;

        if (EntityBlacklistCache.isBlacklisted(mob.m_6095_())) {
            MobbilityLogger.debug("Mob {} is blacklisted - cannot cast spells",
                    mob.m_6095_().m_20676_().getString());
            return;
        }

        // Only check/set cooldowns for humanoid mobs
        if (ConfigCache.useCooldowns() && mobbility$isHumanoidMob()) {
            // Cooldowns are checked before mana is spent, so a spell still on cooldown costs
            // nothing.
            if (magicData.getPlayerCooldowns().isOnCooldown(spell)) return;
        }

        // Only check/set mana for humanoid mobs
        if (ConfigCache.useMana() && mobbility$isHumanoidMob()) {
            // Mana is deducted when the cast starts. For example, 100 mana and a cost of 30 leaves
            // 70, while 20 mana against a cost of 30 returns with nothing changed. cancelCast does
            // not give the mana back.
            float manaCost = spell.getManaCost(spellLevel);
            if (magicData.getMana() < manaCost) return;
            magicData.setMana(magicData.getMana() - manaCost);
        }

        // The Mobbility record and MagicData both start the cast here, with the spell's cast time,
        // source MOB and slot "mainhand".
        this.mobbility$castingSpell = new SpellData(spell, spellLevel);
        int castTime = spell.getCastTime(spellLevel);
        magicData.initiateCast(spell, spellLevel, castTime, CastSource.MOB, "mainhand");

        // Leftover cast data from an earlier spell is replaced, either with the new spell's empty
        // data or by a reset.
        ICastDataSerializable emptyCastData = spell.getEmptyCastData();
        if (emptyCastData != null) {
            magicData.setAdditionalCastData(emptyCastData);
        } else {
            magicData.resetAdditionalCastData();
        }

        // The start event fires before the animation and before an instant spell resolves, so
        // listeners always see the start ahead of any completion.
        MobbilityEvents.SPELL_CAST_START.invoke(handler ->
                handler.onSpellCastStart(mob, spell, spellLevel, castTime));

        if (this.m_9236_().m_5776_()) {
            mobbility$playCastAnimation(spell, spellLevel);
        } else {
            ModPackets.sendToPlayersTrackingEntity(mob, new S2CStartMobAnimationPacket(mob, spell, spellLevel));
        }

        // An INSTANT spell resolves within this call: it casts, applies the cooldown, runs the
        // completion hook and clears the record. It never reaches the per-tick handler and sends
        // no stop-animation packet.
        if (spell.getCastType() == CastType.INSTANT) {
            spell.onCast(this.m_9236_(), spellLevel, mob, CastSource.MOB, magicData);

            // Only apply cooldowns for humanoid mobs
            if (ConfigCache.useCooldowns() && mobbility$isHumanoidMob()) {
                int cooldown = spell.getSpellCooldown();
                this.getMagicData().getPlayerCooldowns().addCooldown(spell, cooldown);
            }

            spell.onServerCastComplete(this.m_9236_(), spellLevel, mob, magicData, false);
            this.mobbility$castingSpell = null;

            // The last-system marker is updated only for mobs that implement
            // IAlternatingSpellCaster and report spells from both systems.
            if (mob instanceof IAlternatingSpellCaster alternatingCaster && alternatingCaster.mobbility$hasBothSpellSystems()) {
                String oldSystem = alternatingCaster.mobbility$getLastSpellSystem();
                alternatingCaster.mobbility$setLastSpellSystem("irons");
                MobbilityLogger.info("[SPELL CAST] Mob {} - Iron's Spellbooks: {} (level {})",
                    mob.m_7755_().getString(),
                    spell.getSpellName(),
                    spellLevel);
                MobbilityLogger.info("[SYSTEM UPDATE] Mob {} - lastSpellSystem: {} -> irons (INSTANT)",
                    mob.m_7755_().getString(),
                    oldSystem != null ? oldSystem : "none");
            }
        } else if (spell.getCastType() == CastType.CONTINUOUS) {
            // A CONTINUOUS spell fires onCast once at the start and then periodically in the tick
            // handler. Other cast types get no onCast until their duration runs out.
            spell.onCast(this.m_9236_(), spellLevel, mob, CastSource.MOB, magicData);
        }
    }

    @Unique
    private void mobbility$playCastAnimation(AbstractSpell spell, int spellLevel) {
        AnimationHolder animation = spell.getCastStartAnimation();
        // Spells without a start animation, or whose animation is flagged isPass, play nothing.
        if (animation != null && !animation.isPass) {
            Mob mob = (Mob) (Object) this;
            MobSpellAnimationRegistry.playSpellAnimation(mob, animation, spell, spellLevel);
        }
    }

    @Override
    // Cancels current spell cast and resets all casting state
    public void cancelCast() {
        // When only MagicData was casting, listeners receive a null spell and level 0, because
        // there is no Mobbility record to read.
        AbstractSpell cancelledSpell = null;
        int cancelledLevel = 0;

        if (this.mobbility$castingSpell != null) {
            cancelledSpell = this.mobbility$castingSpell.getSpell();
            cancelledLevel = this.mobbility$castingSpell.getLevel();
        }

        this.mobbility$castingSpell = null;
        // Both casting states are cleared together, so isCasting reports false right after a
        // cancel.
        this.getMagicData().resetCastingState();

        // Tracking clients stop the cast animation, as they do when a cast completes.
        if (!this.m_9236_().m_5776_()) {
            ModPackets.sendToPlayersTrackingEntity((Mob) (Object) this, new S2CStopMobAnimationPacket((Mob) (Object) this));
        }

        // These are effectively final copies so the event lambda can capture them.
        AbstractSpell finalCancelledSpell = cancelledSpell;
        int finalCancelledLevel = cancelledLevel;

        MobbilityEvents.SPELL_CAST_CANCEL.invoke(handler ->
                handler.onSpellCastCancel((Mob) (Object) this, finalCancelledSpell, finalCancelledLevel));
    }

    @Override
    // Called when a mob finishes casting a spell
    // Applies server-side cleanup: cooldowns, spell completion logic, and alternating system updates
    public void castComplete() {
        // Without a record this only logs a warning and returns. No state is reset and no
        // completion event fires.
        if (this.mobbility$castingSpell == null) {
            MobbilityLogger.warn("castComplete called but mobbility$castingSpell is null!");
            return;
        }

        AbstractSpell completedSpell = this.mobbility$castingSpell.getSpell();
        int completedLevel = this.mobbility$castingSpell.getLevel();

        // Server-side completion applies the cooldown and completion, then clears castingSpell.
        if (!this.m_9236_().m_5776_()) {
            MobbilityLogger.info("SERVER: Mob {} completing cast of {}",
                ((Mob) (Object) this).m_6095_().m_20676_().getString(),
                completedSpell.getSpellName());

            // Only apply cooldowns for humanoid mobs
            if (ConfigCache.useCooldowns() && mobbility$isHumanoidMob()) {
                int cooldown = completedSpell.getSpellCooldown();
                this.getMagicData().getPlayerCooldowns().addCooldown(completedSpell, cooldown);
                MobbilityLogger.debug("Added cooldown for mob spell: {} ({} ticks)",
                    completedSpell.getSpellName(), cooldown);
            }

            completedSpell.onServerCastComplete(this.m_9236_(), completedLevel, (Mob)(Object)this, this.getMagicData(), false);
            this.mobbility$castingSpell = null;

            Mob mob = (Mob) (Object) this;
            if (mob instanceof IAlternatingSpellCaster alternatingCaster && alternatingCaster.mobbility$hasBothSpellSystems()) {
                String oldSystem = alternatingCaster.mobbility$getLastSpellSystem();
                alternatingCaster.mobbility$setLastSpellSystem("irons");
                MobbilityLogger.info("[SYSTEM UPDATE] Mob {} - lastSpellSystem: {} -> irons (LONG/CONTINUOUS)",
                    mob.m_7755_().getString(),
                    oldSystem != null ? oldSystem : "none");
            }

            // Instant casts send no stop packet, which matches the instant branch of
            // initiateCastSpell.
            if (completedSpell.getCastType() != CastType.INSTANT) {
                ModPackets.sendToPlayersTrackingEntity(mob, new S2CStopMobAnimationPacket(mob));
            }
        } else {
            // On the client, completion only clears both casting states. Cooldowns and completion
            // hooks are left to the server.
            this.mobbility$castingSpell = null;
            this.getMagicData().resetCastingState();
        }

        // The completion event fires on both server and client, after the state changes above.
        MobbilityEvents.SPELL_CAST_COMPLETE.invoke(handler ->
                handler.onSpellCastComplete((Mob) (Object) this, completedSpell, completedLevel));
    }

    @Override
    // Notify the mob of an incoming dangerous projectile (Mobbility doesn't currently support this feature)
    public void notifyDangerousProjectile(Projectile projectile) {
    }

    @Override
    // Teleport the mob to a location behind its target (Mobbility doesn't currently support this feature)
    public boolean setTeleportLocationBehindTarget(int distance) {
        return false;
    }

    @Override
    // Set the direction for Burning Dash spell (Mobbility doesn't currently support this feature)
    public void setBurningDashDirectionData() {
    }

    @Override
    // Returns whether the mob is currently drinking a potion (Mobbility doesn't currently support this feature)
    public boolean isDrinkingPotion() {
        return false;
    }

    @Override
    // Returns whether the mob has used a single attack (Mobbility doesn't currently support this feature)
    public boolean getHasUsedSingleAttack() {
        return false;
    }

    @Override
    // Sets whether the mob has used a single attack (Mobbility doesn't currently support this feature)
    public void setHasUsedSingleAttack(boolean bool) {
    }

    @Override
    // Starts the mob drinking a potion (Mobbility doesn't currently support this feature)
    public void startDrinkingPotion() {
    }

    @Unique
    private void mobbility$handleSpellCasting() {
        // When only MagicData reports casting, this returns at once, so such a cast is neither
        // advanced nor finished by this handler.
        if (this.mobbility$castingSpell == null) return;
        if (this.m_9236_().m_5776_()) return;

        Mob mob = (Mob) (Object) this;
        MagicData magicData = this.getMagicData();
        AbstractSpell spell = this.mobbility$castingSpell.getSpell();
        int spellLevel = this.mobbility$castingSpell.getLevel();

        // A target is checked only if one exists. A target failing m_21224_ or m_213877_, or one
        // where the spell's AI logic says to stop, cancels the cast. With no target, the cast
        // continues.
        LivingEntity target = mob.m_5448_();
        if (target != null) {
            if (target.m_21224_() || target.m_213877_()) {
                cancelCast();
                return;
            }

            // Check if AI intelligence dictates stopping the cast
            if (spell.shouldAIStopCasting(spellLevel, mob, target)) {
                cancelCast();
                return;
            }
        }

        magicData.handleCastDuration();

        // Call onServerCastTick only if still casting (handleCastDuration may have completed the cast)
        if (magicData.isCasting()) {
            // This tick hook is skipped once handleCastDuration has ended MagicData's cast, so a
            // finishing spell does not tick again.
            spell.onServerCastTick(this.m_9236_(), spellLevel, mob, magicData);
        }

        // When the duration runs out, every cast type gets onCast here, including a final one for
        // CONTINUOUS spells, followed by the cooldown, the completion hook and clearing the
        // record.
        if (magicData.getCastDurationRemaining() <= 0) {
            CastType castType = spell.getCastType();

            // Only apply cooldowns for humanoid mobs
            if (ConfigCache.useCooldowns() && mobbility$isHumanoidMob()) {
                int cooldown = spell.getSpellCooldown();
                this.getMagicData().getPlayerCooldowns().addCooldown(spell, cooldown);
            }

            spell.onCast(this.m_9236_(), spellLevel, mob, CastSource.MOB, magicData);
            spell.onServerCastComplete(this.m_9236_(), spellLevel, mob, magicData, false);
            this.mobbility$castingSpell = null;

            if (mob instanceof IAlternatingSpellCaster alternatingCaster && alternatingCaster.mobbility$hasBothSpellSystems()) {
                String oldSystem = alternatingCaster.mobbility$getLastSpellSystem();
                alternatingCaster.mobbility$setLastSpellSystem("irons");
                MobbilityLogger.info("[SYSTEM UPDATE] Mob {} - lastSpellSystem: {} -> irons (COMPLETE)",
                    mob.m_7755_().getString(),
                    oldSystem != null ? oldSystem : "none");
            }

            if (castType != CastType.INSTANT) {
                ModPackets.sendToPlayersTrackingEntity(mob, new S2CStopMobAnimationPacket(mob));
            }
        } else if (spell.getCastType() == CastType.CONTINUOUS) {
            // The +1 offset makes remaining values of 39, 29, 19 and 9 trigger onCast, since each
            // gives a multiple of 10. A remaining value of 0 is handled by the completion branch
            // instead.
            if ((magicData.getCastDurationRemaining() + 1) % CONTINUOUS_CAST_TICK_INTERVAL == 0) {
                spell.onCast(this.m_9236_(), spellLevel, mob, CastSource.MOB, magicData);
            }
        }
    }

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void onAiStep(CallbackInfo ci) {
        // Casting, cooldowns and mana are all advanced only on the server, and only at the start
        // of aiStep.
        if (this.m_9236_().m_5776_()) return;

        boolean hasSpell = this.mobbility$castingSpell != null;
        boolean magicDataCasting = this.getMagicData().isCasting();
        boolean shouldHandleCasting = hasSpell || magicDataCasting;

        if (shouldHandleCasting) {
            mobbility$handleSpellCasting();
        }

        // Only tick cooldowns and regen mana for humanoid mobs
        if (mobbility$isHumanoidMob()) {
            MagicData magicData = this.getMagicData();
            Mob mob = (Mob)(Object)this;

            if (ConfigCache.useCooldowns()) {
                // Cooldowns advance by one per aiStep call.
                magicData.getPlayerCooldowns().tick(1);
            }
            if (ConfigCache.useMana()) {
                float currentMana = magicData.getMana();
                double maxMana = mob.m_21133_(AttributeRegistry.MAX_MANA.get());
                double manaRegenRate = mob.m_21133_(AttributeRegistry.MANA_REGEN.get());

                // Regeneration adds the full MANA_REGEN value on every aiStep and is capped at the
                // maximum. For example, 98 mana with a maximum of 100 and a regen of 5 becomes
                // 100.
                if (currentMana < maxMana) {
                    magicData.setMana((float) Math.min(currentMana + manaRegenRate, maxMana));
                }
            }
        }
    }

    @Override
    // Combines both casting check methods
    public boolean mobbility$isAnyCasting() {
        boolean hasSpell = this.mobbility$castingSpell != null;
        boolean magicDataCasting = this.getMagicData().isCasting();
        return hasSpell || magicDataCasting;
    }
}
