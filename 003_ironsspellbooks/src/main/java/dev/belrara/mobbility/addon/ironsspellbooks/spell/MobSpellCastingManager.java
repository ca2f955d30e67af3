package dev.belrara.mobbility.addon.ironsspellbooks.spell;

import dev.belrara.mobbility.addon.ironsspellbooks.IronsSpellbooksAddon;
import dev.belrara.mobbility.addon.ironsspellbooks.config.IronsSpellbooksConfig;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;
import dev.belrara.mobbility.compat.AccessoryIntegration;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Manages spell-casting for Minecraft mobs using Iron's Spells 'n Spellbooks.
 * 
 * Mobs holding spell items (main hand, off hand or accessory slots) get
 * wizard AI registered when they join the world.
 */
public class MobSpellCastingManager {
    
    /**
     * Event handler: Called when entity joins world.
     */
    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Mob mob) {
            // Only runs on the server side; the client-side join skips spell AI setup.
            if (!event.getLevel().m_5776_()) {
                onMobSpawn(mob);
            }
        }
    }
    
    /**
     * Event handler: Called when mob spawns.
     */
    public static void onMobSpawn(Mob mob) {
        // Optionally apply a random wizard preset before checking for spells
        IronsSpellbooksConfig presetConfig = IronsSpellbooksAddon.getConfig();
        if (presetConfig != null && presetConfig.wizardPresets.enabled.get()) {
            // The preset is applied before the spell checks below, so items it equips are seen
            // when deciding whether to register wizard AI.
            PresetManagerProvider.getInstance().tryApplyRandomPreset(mob);
        }
        
        boolean hasIronsSpells = canMobCastSpells(mob);
        boolean hasSpellEngineSpells = checkHasSpellEngineSpells(mob); // Check if Spell Engine integration detects spells
        
        // Spells from both systems set the alternating flag and still register Iron's wizard AI;
        // Spell Engine-only mobs get nothing from this method.
        if (hasIronsSpells && hasSpellEngineSpells) {
            // Mob has spells from BOTH systems - enable alternating mode
            try {
                MobbilityLogger.info("Mob {} has spells from BOTH systems - enabling alternating mode", mob.m_7755_().getString());
                
                // Mark the mob for alternating casting
                if (mob instanceof IAlternatingSpellCaster alternatingCaster) {
                    // Mobs that do not implement IAlternatingSpellCaster still get wizard AI, just
                    // without the alternating flag.
                    alternatingCaster.mobbility$setHasBothSpellSystems(true);
                }
                
                // Register Iron's wizard AI
                MobWizardAIManager.registerWizardAI(mob);
            } catch (Exception e) {
                MobbilityLogger.error("Failed to register alternating spell casting AI for mob: " + mob.m_6095_().m_20676_().getString(), e);
            }
        } else if (hasIronsSpells) {
            // Mob only has Iron's Spells 'n Spellbooks spells
            try {
                MobWizardAIManager.registerWizardAI(mob);
            } catch (Exception e) {
                MobbilityLogger.error("Failed to register spell casting AI for mob: " + mob.m_6095_().m_20676_().getString(), e);
            }
        }
    }
    
    /**
     * Check if mob has Spell Engine spells (if Spell Engine is installed).
     * Uses reflection to avoid hard dependency.
     */
    private static boolean checkHasSpellEngineSpells(Mob mob) {
        try {
            // Try to load SpellEngineCastingManager via reflection
            Class<?> managerClass = Class.forName("dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager");
            Method method = managerClass.getMethod("canCastSpellEngineSpells", Mob.class);
            // The target method is static, hence the null receiver; its boolean result is unboxed
            // directly.
            return (boolean) method.invoke(null, mob);
        } catch (ClassNotFoundException e) {
            // Spell Engine not installed - that's fine, just return false
            return false;
        } catch (Exception e) {
            // Other error - log it
            MobbilityLogger.error("Failed to check for Spell Engine spells: {}", e.getMessage());
            // Any reflection failure other than a missing class is logged and treated as "no
            // spells".
            return false;
        }
    }
    
    /**
     * Check if a mob should use spell-casting AI.
     * 
     * Criteria:
     * - Has spells from Iron's Spells 'n Spellbooks in main hand, off hand, OR accessory slots
     * 
     * Supports:
     * - Iron's Spellbooks spell containers in main hand/off hand
     * - Iron's Spellbooks spell books in accessory slots (requires Accessories mod)
     */
    public static boolean canMobCastSpells(Mob mob) {
        // Check if mob has Iron's spell item in main hand, off hand, or accessory slot
        ItemStack mainHand = mob.m_21205_();
        ItemStack offHand = mob.m_21206_();
        
        // First check main/off hand (traditional)
        if (hasSpells(mainHand) || hasSpells(offHand)) {
            return true;
        }
        
        // Then check accessory slots (if Accessories mod is installed)
        AccessoryIntegration accessoryIntegration = new AccessoryIntegration();
        // Accessory slots are only consulted when the hands hold no spell item.
        if (accessoryIntegration.isAvailable()) {
            List<ItemStack> spellbooks = accessoryIntegration.getAllAccessoryItems(mob, "spellbook");
            // Any item in a "spellbook" accessory slot counts, without checking that it actually
            // holds spells, unlike the hand check.
            if (!spellbooks.isEmpty()) {
                MobbilityLogger.debug(
                    "Mob {} can cast spells from accessories", 
                    mob.m_6095_().m_20676_().getString()
                );
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Check if an ItemStack contains Iron's Spells.
     */
    private static boolean hasSpells(ItemStack stack) {
        // An empty stack never counts as a spell item.
        if (stack.m_41619_()) {
            return false;
        }
        
        // Check if item has spell container (Iron's Spells 'n Spellbooks NBT)
        var spellContainer = ISpellContainer.get(stack);
        // A container with only empty slots does not count.
        return spellContainer != null && !spellContainer.getActiveSpells().isEmpty();
    }
    
    /**
     * Get spell data from mob's held items (main hand + off hand) and accessory spellbooks.
     * Returns the combined spell list from all sources.
     */
    public static List<SpellData> getSpellsFromHeldItem(Mob mob) {
        List<SpellData> allSpells = new ArrayList<>();
        
        // Get main hand spells
        ItemStack mainHand = mob.m_21205_();
        // Main hand, off hand and accessories are read in that order and concatenated, so a spell
        // held in two places appears twice.
        if (ISpellContainer.isSpellContainer(mainHand)) {
            try {
                ISpellContainer container = ISpellContainer.get(mainHand);
                container.getActiveSpells().stream()
                    .map(SpellSlot::spellData)
                    .filter(data -> !data.equals(SpellData.EMPTY))
                    .forEach(allSpells::add);
            } catch (Exception e) {
                MobbilityLogger.error("Failed to get spells from mainhand: {}", e.getMessage());
            }
        }
        
        // Get off hand spells (for dual-wielding wizards)
        ItemStack offHand = mob.m_21206_();
        if (ISpellContainer.isSpellContainer(offHand)) {
            try {
                ISpellContainer container = ISpellContainer.get(offHand);
                container.getActiveSpells().stream()
                    .map(SpellSlot::spellData)
                    .filter(data -> !data.equals(SpellData.EMPTY))
                    .forEach(allSpells::add);
            } catch (Exception e) {
                MobbilityLogger.error("Failed to get spells from offhand: {}", e.getMessage());
            }
        }
        
        // Get accessory spells (if Accessories mod is installed)
        AccessoryIntegration accessoryIntegration = new AccessoryIntegration();
        if (accessoryIntegration.isAvailable()) {
            List<ItemStack> accessorySpellbooks = accessoryIntegration.getAllAccessoryItems(mob, "spellbook");
            
            for (ItemStack spellbook : accessorySpellbooks) {
                // Accessory items without a spell container are skipped here even though
                // canMobCastSpells counted them.
                if (ISpellContainer.isSpellContainer(spellbook)) {
                    try {
                        ISpellContainer container = ISpellContainer.get(spellbook);
                        List<SpellSlot> activeSpells = container.getActiveSpells();
                        
                        for (SpellSlot slot : activeSpells) {
                            SpellData spellData = slot.spellData();
                            if (!spellData.equals(SpellData.EMPTY)) {
                                allSpells.add(spellData);
                            }
                        }
                    } catch (Exception e) {
                        MobbilityLogger.error("Failed to get spells from accessories: {}", e.getMessage());
                    }
                }
            }
        }
        
        return allSpells;
    }
    
    /**
     * Get available spells for a mob to use (attack spells only).
     * Filters out movement spells and blacklisted spells.
     * 
     * @param mob The mob to check
     * @return List of attack spells available for casting
     */
    public static List<SpellData> getAvailableSpells(Mob mob) {
        List<SpellData> allSpells = getSpellsFromHeldItem(mob);
        
        // Filter out movement spells and blacklisted spells
        List<SpellData> attackSpells = allSpells.stream()
            .filter(data -> data.getSpell() != SpellRegistry.none())
            .filter(data -> !isFilteredSpell(data.getSpell().getSpellId()))
            .toList();
        
        // Warns only when spells existed but all were filtered; a mob with no spells at all stays
        // silent.
        if (attackSpells.isEmpty() && !allSpells.isEmpty()) {
            MobbilityLogger.warn(
                "Mob {} has spell container but no usable attack spells (movement/blacklist spells filtered)",
                mob.m_6095_().m_20676_().getString()
            );
        }
        
        return attackSpells;
    }
    
    /**
     * Check if a spell should be filtered from AI usage.
     * Checks both the blacklist and movement category.
     * 
     * @param spellId The spell ID to check
     * @return True if the spell should be filtered
     */
    private static boolean isFilteredSpell(String spellId) {
        IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
        
        if (config == null) {
            // With no config loaded nothing is filtered, so every non-none spell counts as an
            // attack spell.
            return false;
        }
        
        // Check blacklist first
        if (config.isSpellBlacklisted(spellId)) {
            MobbilityLogger.debug("Filtered out blacklisted spell: {}", spellId);
            return true;
        }
        
        // Check movement category
        if (config.isSpellInCategory(spellId, "MOVEMENT")) {
            MobbilityLogger.debug("Filtered out movement spell: {}", spellId);
            return true;
        }
        
        return false;
    }
    
    /**
     * Get movement spells from a mob's held items.
     * 
     * @param mob The mob to check
     * @return List of movement spells available
     */
    public static List<SpellData> getMovementSpells(Mob mob) {
        List<SpellData> allSpells = getSpellsFromHeldItem(mob);
        
        IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
        
        if (config == null) {
            // Without config no spell can be classed as movement, so the result is empty.
            return Collections.emptyList();
        }
        
        return allSpells.stream()
            .filter(data -> data.getSpell() != SpellRegistry.none())
            .filter(data -> config.isSpellInCategory(data.getSpell().getSpellId(), "MOVEMENT"))
            .toList();
    }
}
