package dev.belrara.mobbility.addon.spellengine.mixin;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.network.ModPackets;
import dev.belrara.mobbility.addon.spellengine.network.S2CStopMobAnimationPacket;
import dev.belrara.mobbility.addon.spellengine.network.S2CSyncMobSpellCastPacket;
import dev.belrara.mobbility.addon.spellengine.spell.ISpellCastingMob;
import dev.belrara.mobbility.addon.spellengine.spell.MobRotationHelper;
import dev.belrara.mobbility.addon.spellengine.spell.SpellCastData;
import dev.belrara.mobbility.addon.spellengine.spell.SpellCastProcessHelper;
import dev.belrara.mobbility.addon.spellengine.spell.SpellCooldownManager;
import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import dev.belrara.mobbility.addon.spellengine.spell.SpellRangeHelper;
import dev.belrara.mobbility.addon.spellengine.spell.TargetValidator;
import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;
import dev.belrara.mobbility.api.spell.IMobbilitySpellCaster;
import dev.belrara.mobbility.util.EntityBlacklistCache;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;
import net.spell_engine.particle.ParticleHelper;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to implement ISpellCastingMob interface
 * Adds spell casting state management to mob entities
 */
// Above the default priority: mobbility$isAnyCasting here covers both spell systems, so it takes the place of the
// Iron's addon's, which covers only Iron's
@Mixin(value = class_1308.class, priority = 1100)
public abstract class MobSpellCastingMixin implements ISpellCastingMob, SpellCasterEntity, IMobbilitySpellCaster {

    /**
     * Created at construction but also lazily rebuilt by the getter, so always read it through
     * getSpellCastData.
     */
    @Unique
    private SpellCastData mobbility$spellCastData;

    @Unique
    private SpellCooldownManager mobbility$cooldownManager;

    /**
     * Active spell cast process
     */
    @Unique
    @Nullable
    private SpellCast.Process mobbility$spellCastProcess;

    /**
     * Initialize spell casting data and cooldowns when mob entity is created.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void mobbility$initSpellCastData(CallbackInfo ci) {
        class_1308 mob = (class_1308) (Object) this;
        // Initialize fields immediately
        mobbility$spellCastData = new SpellCastData(mob);
        // Cooldowns live per mob instance and are not persisted by this mixin.
        mobbility$cooldownManager = new SpellCooldownManager(mob);

        // Initialize spell cast process as null
        mobbility$spellCastProcess = null;
    }

    /**
     * Tick cooldowns and spell casting every tick
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void mobbility$tickSpellCast(CallbackInfo ci) {
        // Tick cooldowns
        if (mobbility$cooldownManager != null) {
            // Cooldowns tick before the casting check so they count down even while the mob is
            // idle.
            mobbility$cooldownManager.tick();
        }

        // If not casting, nothing else to do
        if (!isCastingSpell()) {
            return;
        }

        class_1308 mob = (class_1308) (Object) this;
        SpellEngineIntegration.SpellEngineSpellData spellData = getSpellCastData().getCastingSpell();
        class_1309 target = getSpellCastData().getCastingTarget();

        // A cast with lost spell or target is left running rather than cancelled.
        if (spellData == null || target == null) {
            return;
        }

        // Check if this is an ITEM_USE spell
        if (spellData.spell.mode == Spell.Mode.ITEM_USE) {
            // ITEM_USE spells skip target and range checks; only a completed use or elapsed cast
            // time ends them.
            handleItemUseSpellTick(mob, target, spellData);
            return;
        }

        // Validate target before spell casting logic
        if (!TargetValidator.isValidTarget(target)) {
            cancelSpellCast();
            return;
        }

        // Additional spell-specific target validation
        if (!TargetValidator.isValidCastTarget(mob, target)) {
            cancelSpellCast();
            return;
        }

        // Validate target is still in extended range during spell casting
        if (!SpellRangeHelper.isInExtendedRange(mob, target, spellData)) {
            cancelSpellCast();
            return;
        }

        // Keep aiming at target while casting (unless channeled)
        if (TargetValidator.isValidTarget(target) && !spellData.isChanneled()) {
            MobRotationHelper.aimAtTarget(mob, target);
        }

        // Spawn cast particles if configured (server-side only)
        if (!mob.method_37908().method_8608() && spellData.spell.cast != null && spellData.spell.cast.particles != null) {
            try {
                ParticleHelper.sendBatches(mob, spellData.spell.cast.particles);
            } catch (Exception e) {
                MobbilityLogger.error("Failed to spawn cast particles: {}", e.getMessage());
            }
        }

        // Handle channeled spells (trigger impacts periodically during cast)
        if (spellData.isChanneled()) {
            // Re-check target validity before channel impacts
            if (!TargetValidator.isValidTarget(target)) {
                cancelSpellCast();
                return;
            }
            // Repeats the checks above so channel impacts never fire on a target that became
            // invalid this tick.
            if (!TargetValidator.isValidCastTarget(mob, target)) {
                cancelSpellCast();
                return;
            }

            // Check extended range for channeled spells
            if (!SpellRangeHelper.isInExtendedRange(mob, target, spellData)) {
                cancelSpellCast();
                return;
            }

            // Trigger an impact every channel_ticks interval, offset by half an interval
            int channelTicks = spellData.spell.cast.channel_ticks;
            int castTicks = getSpellCastData().getCastTicks();
            // Half-interval offset makes the first impact arrive early, e.g. channel_ticks 10:
            // offset 5, impacts at castTicks 5, 15, 25.
            int totalTicks = castTicks + Math.round(channelTicks * 0.5f);
            // channel_ticks of zero would make the modulo throw, so the spell config must keep it
            // positive.
            boolean triggerImpact = (totalTicks >= channelTicks) &&
                                   (totalTicks % channelTicks == 0);

            if (triggerImpact) {
                performChannelImpact(mob, target, spellData);
            }

            // Check if cast duration completed for channeled spells
            if (getSpellCastData().isCastComplete()) {
                // Channeled spell finished - stop casting and set cooldown
                getSpellCastData().stopCasting();
                setSpellCastProcess(null);

                // Stop animation
                if (!mob.method_37908().method_8608()) {
                    S2CStopMobAnimationPacket packet =
                        new S2CStopMobAnimationPacket(mob);
                    ModPackets.sendToPlayersTrackingEntity(
                        mob, ModPackets.STOP_ANIMATION, packet
                    );
                }

                // Set cooldown for the completed channeled spell
                float cooldownDuration = SpellEngineCastingManager.getCooldownDuration(mob, spellData);
                // Seconds to ticks at 20 ticks per second, truncated: 1.53 s gives 30 ticks;
                // anything under 0.05 s gives no cooldown.
                int cooldownTicks = (int)(cooldownDuration * 20);
                if (cooldownTicks > 0) {
                    mobbility$getCooldownManager().setCooldown(spellData.getSpellId(), cooldownTicks);
                }
            }
        } else {
            // Check if cast duration completed for non-channeled spells
            if (getSpellCastData().isCastComplete()) {
                spellCastComplete();
            }
        }
    }

    /**
     * Handles ticking for ITEM_USE spells.
     * The vanilla item use handles the actual behavior.
     */
    @Unique
    private void handleItemUseSpellTick(class_1308 mob, class_1309 target,
                                        SpellEngineIntegration.SpellEngineSpellData spellData) {
        // Only turns the head, unlike aimAtTarget used for other spells.
        MobRotationHelper.lookAtTarget(mob, target);

        // Check if vanilla item use is complete
        if (mob.method_6115()) {
            int ticksUsing = mob.method_6048();
            // Item use ends after 20 ticks, regardless of the cast duration.
            int spellUseTicks = 20; // 1 second of item use

            if (ticksUsing >= spellUseTicks) {
                // Releases the held item before completing, so vanilla applies the item's effect.
                mob.method_6021();
                spellCastComplete();
            }
        } else if (getSpellCastData().isCastComplete()) {
            spellCastComplete();
        }
    }

    /**
     * Performs impact for a channeled spell during casting.
     *
     * @param mob The casting mob
     * @param target The target entity
     * @param spellData The channeled spell data
     */
    @Unique
    private void performChannelImpact(class_1308 mob, class_1309 target,
                                     SpellEngineIntegration.SpellEngineSpellData spellData) {
        // Impacts are resolved server-side only; clients just see effects.
        if (mob.method_37908().method_8608()) return;

        // Errors are logged instead of thrown so a failing impact cannot break the mob's tick.
        try {
            float progress = getSpellCastData().getCastProgress();
            SpellEngineCastingManager.performChannelImpact(
                mob, target, spellData, progress);
        } catch (Exception e) {
            MobbilityLogger.error("Failed to perform channel impact: {}", e.getMessage());
        }
    }

    /**
     * Get spell cooldown manager for this mob
     */
    @Unique
    public SpellCooldownManager mobbility$getCooldownManager() {
        // Guards against access before the constructor injection has run.
        if (mobbility$cooldownManager == null) {
            mobbility$cooldownManager = new SpellCooldownManager((class_1308) (Object) this);
        }
        return mobbility$cooldownManager;
    }

    /**
     * ISpellCastingMob implementation - Get spell cast data (lazy init)
     */
    @Override
    public SpellCastData getSpellCastData() {
        if (mobbility$spellCastData == null) {
            // Lazy initialization with blacklist check
            class_1308 mob = (class_1308) (Object) this;
            // Both branches create the same data, so blacklisted mobs still get a non-null
            // instance; blacklisting is enforced in initiateCastSpell instead.
            if (EntityBlacklistCache.isBlacklisted(mob.method_5864())) {
                mobbility$spellCastData = new SpellCastData(mob);
                return mobbility$spellCastData;
            }
            mobbility$spellCastData = new SpellCastData(mob);
        }
        return mobbility$spellCastData;
    }
    
    /**
     * ISpellCastingMob implementation - Get cooldown manager
     */
    @Override
    public SpellCooldownManager getCooldownManager() {
        return mobbility$getCooldownManager();
    }
    
    /**
     * ISpellCastingMob implementation - Check if casting
     */
    @Override
    public boolean isCastingSpell() {
        return getSpellCastData().isCasting();
    }
    
    /**
     * ISpellCastingMob implementation - Initiate cast
     */
    @Override
    public void initiateCastSpell(SpellEngineIntegration.SpellEngineSpellData spellData) {
        class_1308 mob = (class_1308) (Object) this;

        // Casts start only on the server; clients learn of them through the sync packet below.
        if (mob.method_37908().method_8608()) {
            return;
        }

        // Early return for blacklisted mobs
        if (EntityBlacklistCache.isBlacklisted(mob.method_5864())) {
            return;
        }

        // Only one cast at a time; a second request is dropped, not queued.
        if (isCastingSpell()) {
            MobbilityLogger.warn("Mob {} already casting - cannot start new cast",
                mob.method_5864().method_5897().getString());
            return;
        }

        // Get target
        class_1309 target = mob.method_5968();
        // The target is taken from the mob's current attack target at cast start and stays fixed
        // for the cast.
        if (target == null) {
            MobbilityLogger.warn("Cannot initiate spell cast - no target");
            return;
        }

        // Start casting
        getSpellCastData().startCasting(spellData, target);

        // Get cast duration for sync packet
        int castDurationTicks = getSpellCastData().getCastDurationTicks();
        // World time goes into the packet so clients can line up the cast timing.
        long worldTime = mob.method_37908().method_8510();

        // Initialize SpellCast.Process using the same helper as S2C packet
        SpellCastProcessHelper.initializeProcess(
            mob, spellData, castDurationTicks);

        // Sync to clients using the cast duration
        S2CSyncMobSpellCastPacket syncPacket =
            new S2CSyncMobSpellCastPacket(
                mob, new class_2960(spellData.getSpellId()),
                spellData.spell, castDurationTicks, worldTime);

        ModPackets.sendToPlayersTrackingEntity(
            mob,
            ModPackets.SYNC_SPELL_CAST,
            syncPacket
        );
    }
    
    /**
     * ISpellCastingMob implementation - Cancel cast
     */
    @Override
    public void cancelSpellCast() {
        // Calling this when idle is a no-op, so repeated cancels send no extra packets.
        if (!isCastingSpell()) {
            return;
        }
        
        class_1308 mob = (class_1308) (Object) this;
        // Uses the helper to clear the process, while completion paths set it to null directly.
        getSpellCastData().stopCasting();

        // Clear spell cast process
        SpellCastProcessHelper.clearProcess(mob);

        // Stop animation via S2C packet
        if (!mob.method_37908().method_8608()) {
            S2CStopMobAnimationPacket packet =
                new S2CStopMobAnimationPacket(mob);

            ModPackets.sendToPlayersTrackingEntity(
                mob,
                ModPackets.STOP_ANIMATION,
                packet
            );
        }
    }
    
    /**
     * ISpellCastingMob implementation - Complete cast
     */
    @Override
    public void spellCastComplete() {
        // Guards against double completion, which would cast twice and apply cooldown twice.
        if (!isCastingSpell()) {
            MobbilityLogger.warn("spellCastComplete called but mob is not casting!");
            return;
        }
        
        class_1308 mob = (class_1308) (Object) this;
        SpellEngineIntegration.SpellEngineSpellData spellData = getSpellCastData().getCastingSpell();
        class_1309 target = getSpellCastData().getCastingTarget();

        // A lost spell or target skips the effect but still ends the cast below.
        if (spellData != null && target != null) {
            // Perform actual spell casting and track success
            boolean success = SpellEngineCastingManager.performSpellCast(mob, target, spellData);

            if (success) {
                // Only set cooldown if spell was successfully cast
                float cooldownDuration = SpellEngineCastingManager.getCooldownDuration(mob, spellData);
                int cooldownTicks = (int)(cooldownDuration * 20); // Convert seconds to ticks
                if (cooldownTicks > 0) {
                    mobbility$getCooldownManager().setCooldown(spellData.getSpellId(), cooldownTicks);
                }

                // Update alternating spell system tracker (dual-system mobs only)
                // This is where we set the state, AFTER the spell was successfully cast
                if (mob instanceof IAlternatingSpellCaster alternatingCaster) {
                    // The last system is recorded only for mobs flagged as having both systems,
                    // and only after a successful cast.
                    if (alternatingCaster.mobbility$hasBothSpellSystems()) {
                        alternatingCaster.mobbility$setLastSpellSystem("spell_engine");
                    }
                }
            }
        }

        // Mark cast as complete and clear the process
        getSpellCastData().stopCasting();
        setSpellCastProcess(null);
    }
    
    /**
     * SpellCasterEntity implementation - Get as MobEntity
     */
    @Override
    public class_1308 asMob() {
        return (class_1308) (Object) this;
    }
    
    /**
     * SpellCasterEntity implementation - Set spell cast process
     */
    @Override
    public void setSpellCastProcess(@Nullable SpellCast.Process process) {
        this.mobbility$spellCastProcess = process;
    }
    
    /**
     * SpellCasterEntity implementation - Get spell cast process
     */
    @Override
    @Nullable
    public SpellCast.Process getSpellCastProcess() {
        return this.mobbility$spellCastProcess;
    }
    
    /**
     * Get the current spell being cast (convenience method)
     */
    public Spell getCurrentSpell() {
        if (this.mobbility$spellCastProcess != null) {
            return this.mobbility$spellCastProcess.spell();
        }
        return null;
    }
    
    /**
     * Get current casting speed (convenience method)
     */
    public float getCurrentCastingSpeed() {
        if (this.mobbility$spellCastProcess != null) {
            return this.mobbility$spellCastProcess.speed();
        }
        // With no active process, casting speed defaults to the normal 1.0.
        return 1.0F;
    }
    
    /**
     * Check if currently beaming (mobs never beam)
     */
    public boolean isBeaming() {
        return false;
    }
    
    /**
     * Get beam (mobs have none)
     */
    @Nullable
    public Spell.Release.Target.Beam getBeam() {
        return null;
    }

    /**
     * Check if mob is casting from any spell system (Spell Engine, Iron's Spells).
     *
     * @return true if mob is casting any spell/ability
     */
    @Override
    public boolean mobbility$isAnyCasting() {
        // Spell Engine is checked first; Iron's Spells is reached through reflection so this mod
        // runs without it installed.
        class_1308 mob = (class_1308) (Object) this;

        // Check Spell Engine casting
        if (isCastingSpell()) {
            MobbilityLogger.debug("[SpellEngine] mobbility$isAnyCasting() = TRUE (Spell Engine) for mob {}",
                mob.method_5477().getString());
            return true;
        }

        // Check Iron's Spells casting
        try {
            // Looked up on every call; a missing class lands in the catch and counts as not
            // casting.
            Class<?> iMagicEntityClass = Class.forName("io.redspace.ironsspellbooks.api.entity.IMagicEntity");
            if (iMagicEntityClass.isInstance(mob)) {
                Method isCastingMethod = iMagicEntityClass.getMethod("isCasting");
                // Iron's Spells isCasting is expected to return a primitive boolean, which unboxes
                // here.
                boolean ironsCasting = (Boolean) isCastingMethod.invoke(mob);
                if (ironsCasting) {
                    return true;
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            // Iron's Spells not available or API changed, ignore
        }

        return false;
    }
}
