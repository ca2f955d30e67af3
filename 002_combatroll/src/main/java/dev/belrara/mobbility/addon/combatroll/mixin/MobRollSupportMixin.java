package dev.belrara.mobbility.addon.combatroll.mixin;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.belrara.mobbility.addon.combatroll.api.MobRollAccess;
import dev.belrara.mobbility.addon.combatroll.api.RollingMob;
import dev.belrara.mobbility.addon.combatroll.roll.MobRollManager;
import dev.belrara.mobbility.addon.combatroll.util.ConfigCache;
import dev.belrara.mobbility.util.EntityBlacklistCache;
import dev.belrara.mobbility.util.HumanoidModelChecker;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to add roll animations and state management to Mob entities
 */
@Mixin(Mob.class)
public abstract class MobRollSupportMixin extends LivingEntity implements IAnimatedPlayer, MobRollAccess, RollingMob {
    
    /**
     * Persistent data survives saving and loading; with the manager's enabled flag kept there too,
     * a reloaded mob keeps its outcome instead of getting a fresh chance roll.
     */
    @Unique
    private static final String NBT_ROLL_INITIALIZED = "MobbilityRollInitialized";
    
    // Animation support using ModifierLayer and AbstractModifier
    @Unique
    private ModifierLayer<IAnimation> mobbility$rollAnimationLayer;
    
    @Unique
    private AdjustmentModifier mobbility$rollAdjustmentModifier;
    
    /**
     * Every mob gets a manager, including blacklisted ones; whether it rolls depends on enable()
     * being called.
     */
    @Unique
    private MobRollManager mobbility$rollManager = new MobRollManager();
    
    protected MobRollSupportMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * Initialize roll animation layer when mob is created
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onInit(EntityType<?> entityType, Level level, CallbackInfo ci) {
        // This runs on both sides, so the animation layer also exists on the server, where only
        // the state matters.
        Mob mob = (Mob)(Object)this;
        
        // Skip if mob is blacklisted
        if (EntityBlacklistCache.isBlacklisted(mob.m_6095_())) {
            return;
        }
        
        // Skip if mob doesn't use humanoid model
        if (!HumanoidModelChecker.usesHumanoidModel(mob)) {
            return;
        }
        
        // Skip if roll is disabled in config
        if (!ConfigCache.isEnabled()) {
            return;
        }
        
        // Create roll animation layer
        try {
            // Create adjustment modifier for the roll layer
            AdjustmentModifier adjustmentModifier = mobbility$createRollAdjustment();
            
            // Start faded out
            adjustmentModifier.fadeOut(0);
            
            mobbility$rollAdjustmentModifier = adjustmentModifier;
            
            // Create the animation layer with the adjustment modifier, and no extra modifiers
            mobbility$rollAnimationLayer = new ModifierLayer<>(adjustmentModifier);
            
            // Priority 2200 sets where this layer sits against other layers on the stack.
            this.getAnimationStack().addAnimLayer(2200, mobbility$rollAnimationLayer);
                
        } catch (Exception e) {
            MobbilityLogger.error("Failed to add roll animation layer to mob: " + mob.m_6095_().m_20676_().getString(), e);
        }
    }
    
    /**
     * Create adjustment modifier for roll animations
     * No part is adjusted
     */
    @Unique
    private AdjustmentModifier mobbility$createRollAdjustment() {
        // Returning empty for every part leaves the roll keyframes unchanged; the modifier is used
        // only for its fade.
        return new AdjustmentModifier(partName -> {
            // No adjustment for any part
            return Optional.empty();
        });
    }
    
    /**
     * Initialize roll when mob registers goals
     */
    @Inject(method = "registerGoals", at = @At("RETURN"))
    private void onRegisterGoals(CallbackInfo ci) {
        Mob mob = (Mob)(Object)this;
        
        // Skip on client side
        if (mob.m_9236_().m_5776_()) {
            // The chance is rolled on the server only, so the client never decides whether a mob
            // can roll.
            return;
        }
        
        // Skip if blacklisted
        if (EntityBlacklistCache.isBlacklisted(mob.m_6095_())) {
            return;
        }
        
        // Skip if config disabled
        if (!ConfigCache.isEnabled()) {
            return;
        }
        
        // Check if mob supports roll animations
        if (!HumanoidModelChecker.usesHumanoidModel(mob)) {
            return;
        }
        
        // Check if already initialized; then the saved outcome stands
        if (mob.getPersistentData().m_128471_(NBT_ROLL_INITIALIZED)) {
            if (mob.getPersistentData().m_128471_(MobRollManager.NBT_ROLL_ENABLED)) mobbility$rollManager.enable(mob);
            return;
        }
        
        // Mark as initialized
        mob.getPersistentData().m_128379_(NBT_ROLL_INITIALIZED, true);
        
        // Roll chance from config
        double spawnChance = ConfigCache.getConfig().combatRoll.mobRollChance.get();
        // Uses the mob's own random source, giving a value in [0, 1). With the default 0.3, about
        // 3 in 10 mobs are enabled.
        double roll = mob.m_217043_().m_188500_(); // 0.0 to 1.0
        
        // A chance of 1.0 always passes, and a chance of 0.0 never does.
        if (roll < spawnChance) {
            // Enable roll for this mob
            mobbility$rollManager.enable(mob);
        }
    }
    
    /**
     * Saved data is read after the constructor registered the goals, so a loaded mob is set up
     * again from it
     */
    @Inject(method = "readAdditionalSaveData", at = @At("RETURN"))
    private void onReadAdditionalSaveData(CompoundTag tag, CallbackInfo ci) {
        mobbility$rollManager.disable();
        onRegisterGoals(ci);
    }
    
    /**
     * Update roll manager each tick
     */
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void onAiStep(CallbackInfo ci) {
        Mob mob = (Mob)(Object)this;
        
        // Skip on client side
        if (mob.m_9236_().m_5776_()) {
            return;
        }
        
        // Update roll manager
        mobbility$rollManager.tick(mob);
    }
    
    @Override
    public ModifierLayer<IAnimation> mobbility$getRollAnimationLayer() {
        return mobbility$rollAnimationLayer;
    }
    
    @Override
    public AdjustmentModifier mobbility$getRollAdjustmentModifier() {
        return mobbility$rollAdjustmentModifier;
    }
    
    @Override
    public MobRollManager mobbility$getRollManager() {
        return mobbility$rollManager;
    }
}
