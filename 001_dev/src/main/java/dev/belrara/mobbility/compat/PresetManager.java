/*
 * Supplies the platform-specific pieces that the shared preset logic in PresetManagerImpl asks
 * for: the accessory backend, a mob's persistent NBT tag and the boss transformation step. One
 * eagerly built instance exists, and constructing it registers it with PresetManagerProvider. The
 * provider is therefore filled in as soon as this class is first initialized, for example by a
 * getInstance call.
 */
package dev.belrara.mobbility.compat;

import dev.belrara.mobbility.api.integration.BossTransformationRegistry;
import dev.belrara.mobbility.api.integration.IBossTransformation;
import dev.belrara.mobbility.api.preset.EquipmentPresetEntry;
import dev.belrara.mobbility.api.preset.IAccessoryIntegration;
import dev.belrara.mobbility.api.preset.PresetManagerImpl;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import dev.belrara.mobbility.util.MobbilityLogger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;

/**
 * Implementation of PresetManager that handles accessory integration and boss transformations.
 */
public class PresetManager extends PresetManagerImpl {

    /**
     * Created during class initialization, which also runs the constructor's registration with
     * PresetManagerProvider.
     */
    private static final PresetManager INSTANCE = new PresetManager();
    
    private final AccessoryIntegration accessoryIntegration;
    
    private PresetManager() {
        this.accessoryIntegration = new AccessoryIntegration();
        // Register as the implementation provider
        PresetManagerProvider.setInstance(this);
    }
    
    public static PresetManager getInstance() {
        return INSTANCE;
    }
    
    @Override
    protected IAccessoryIntegration getAccessoryIntegration() {
        return accessoryIntegration;
    }
    
    @Override
    protected CompoundTag getPersistentData(Mob mob) {
        // Forge uses getPersistentData() directly
        return mob.getPersistentData();
    }
    
    @Override
    protected boolean applyBossTransformation(Mob mob, EquipmentPresetEntry preset) {
        // The registry result is checked twice: null means no provider is registered, and
        // isAvailable false means one exists but cannot run; both give false without transforming.
        IBossTransformation transformation = BossTransformationRegistry.getAvailable();
        if (transformation == null) {
            MobbilityLogger.debug("No boss transformation available (Apotheosis/Zenith not loaded)");
            return false;
        }
        
        if (!transformation.isAvailable()) {
            MobbilityLogger.debug("Boss transformation not available");
            return false;
        }
        
        // Only the preset's boss rarity and name are forwarded, and the result of transformToBoss
        // is returned unchanged.
        return transformation.transformToBoss(
            mob, 
            preset.getBossRarity(), 
            preset.getName()
        );
    }
}
