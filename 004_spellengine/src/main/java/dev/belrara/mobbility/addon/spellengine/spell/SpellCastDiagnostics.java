/*
 * Logs a step-by-step warn-level report on whether a mob meets each condition for casting Spell
 * Engine spells. The checks run in a fixed order: Spell Engine present, held items, accessory
 * spell books, total spells from SpellEngineCastingManager.getAllSpells, the ISpellCastingMob
 * interface, current cast, cooldowns, AI goals and target range. The report stops early when Spell
 * Engine is absent, when no spells exist or when the mob lacks the interface.
 * getEffectiveSpellRange and getRangeInfo follow the same branch order, so each range label names
 * the branch that produced its number. A separate entry point logs one failed cast with a hint
 * chosen from its reason text.
 */
package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.compat.AccessoryIntegration;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1355;
import net.minecraft.class_1799;
import net.spell_engine.api.spell.Spell;

/**
 * Diagnostic utilities for troubleshooting spell casting issues.
 * 
 * <p>This class provides methods to inspect why a mob can't cast spells,
 * checking all possible requirements in a systematic way.</p>
 */
public class SpellCastDiagnostics {
    
    /**
     * Performs a comprehensive diagnostic check on why a mob can't cast spells.
     * Logs all findings via MobbilityLogger.
     * 
     * @param mob The mob to diagnose
     */
    public static void diagnoseSpellCasting(class_1308 mob) {
        String mobName = mob.method_5477().getString();
        String mobType = mob.method_5864().method_5897().getString();
        
        // Every exit path below logs the same closing banner, so the report stays bracketed even
        // when a check ends it early.
        MobbilityLogger.warn("=== Spell Casting Diagnostics for {} ({}) ===", mobName, mobType);
        
        // 1. Check if Spell Engine is loaded
        if (!SpellEngineIntegration.isSpellEngineLoaded()) {
            MobbilityLogger.warn("  ❌ Spell Engine is NOT loaded");
            MobbilityLogger.warn("  → Solution: Install Spell Engine mod");
            MobbilityLogger.warn("=== End Diagnostics ===");
            // Later steps query Spell Engine data, so the report stops at this first missing
            // prerequisite instead of running them.
            return;
        }
        MobbilityLogger.warn("  ✓ Spell Engine is loaded");
        
        // 2. Check main hand and off-hand
        class_1799 mainHand = mob.method_6047();
        class_1799 offHand = mob.method_6079();
        
        // Empty stacks print EMPTY rather than the stack's display name.
        MobbilityLogger.warn("  Main hand: {}", mainHand.method_7960() ? "EMPTY" : mainHand.method_7954().getString());
        MobbilityLogger.warn("  Off hand: {}", offHand.method_7960() ? "EMPTY" : offHand.method_7954().getString());
        
        boolean mainHandHasSpells = SpellEngineIntegration.isSpellContainer(mainHand);
        boolean offHandHasSpells = SpellEngineIntegration.isSpellContainer(offHand);
        
        // An empty hand logs neither a success nor a failure line; only a non-empty item that is
        // not a spell container is flagged.
        if (mainHandHasSpells) {
            MobbilityLogger.warn("  ✓ Main hand has spell container");
            List<SpellEngineIntegration.SpellEngineSpellData> mainSpells = 
                SpellEngineIntegration.getSpellsFromItem(mainHand);
            MobbilityLogger.warn("    → {} spells available", mainSpells.size());
            for (var spell : mainSpells) {
                MobbilityLogger.warn("      - {}", spell.id);
            }
        } else if (!mainHand.method_7960()) {
            MobbilityLogger.warn("  ❌ Main hand item is NOT a spell container");
        }
        
        if (offHandHasSpells) {
            MobbilityLogger.warn("  ✓ Off hand has spell container");
            List<SpellEngineIntegration.SpellEngineSpellData> offSpells = 
                SpellEngineIntegration.getSpellsFromItem(offHand);
            MobbilityLogger.warn("    → {} spells available", offSpells.size());
            for (var spell : offSpells) {
                MobbilityLogger.warn("      - {}", spell.id);
            }
        } else if (!offHand.method_7960()) {
            MobbilityLogger.warn("  ❌ Off hand item is NOT a spell container");
        }
        
        // 3. Check Trinkets/Accessories
        AccessoryIntegration accessoryIntegration = new AccessoryIntegration();
        // This step only informs; its outcome never ends the report, and the spell total used
        // afterwards comes from getAllSpells in step 4.
        if (accessoryIntegration.isAvailable()) {
            MobbilityLogger.warn("  ✓ Trinkets/Accessories is available");
            
            // Accessories are looked up by the slot name "spell_book", and each stack found is
            // listed together with its own spells.
            List<class_1799> spellbooks = accessoryIntegration.getAllAccessoryItems(mob, "spell_book");
            if (!spellbooks.isEmpty()) {
                MobbilityLogger.warn("  ✓ Found {} spell_book(s) in accessory slot", spellbooks.size());
                for (class_1799 spellbook : spellbooks) {
                    MobbilityLogger.warn("    → {}", spellbook.method_7954().getString());
                    List<SpellEngineIntegration.SpellEngineSpellData> bookSpells = 
                        SpellEngineIntegration.getSpellsFromItem(spellbook);
                    MobbilityLogger.warn("      {} spells available", bookSpells.size());
                    for (var spell : bookSpells) {
                        MobbilityLogger.warn("        - {}", spell.id);
                    }
                }
            } else {
                MobbilityLogger.warn("  ❌ No spell_book found in accessory slot");
                MobbilityLogger.warn("    → Solution: Equip spell_book in Trinkets charm/spell_book slot");
            }
        } else {
            MobbilityLogger.warn("  ⚠ Trinkets/Accessories is NOT available");
        }
        
        // 4. Check total spell count
        List<SpellEngineIntegration.SpellEngineSpellData> allSpells = 
            SpellEngineCastingManager.getAllSpells(mob);
        
        // With zero spells there is nothing for the casting-state, cooldown and range checks to
        // examine, so the report ends here with setup hints.
        if (allSpells.isEmpty()) {
            MobbilityLogger.warn("  ❌ TOTAL: 0 spells available");
            MobbilityLogger.warn("  → Solution: Mob needs either:");
            MobbilityLogger.warn("     1. Spell Engine weapon (staff/wand/bow) with spells in hand, OR");
            MobbilityLogger.warn("     2. spell_book with spells in Trinkets accessory slot");
            MobbilityLogger.warn("=== End Diagnostics ===");
            return;
        }
        
        MobbilityLogger.warn("  ✓ TOTAL: {} spells available", allSpells.size());
        
        // 5. Check if mob implements ISpellCastingMob
        if (!(mob instanceof ISpellCastingMob)) {
            MobbilityLogger.warn("  ❌ Mob does NOT implement ISpellCastingMob interface");
            MobbilityLogger.warn("    → This is a bug - mixin may not be applied");
            MobbilityLogger.warn("=== End Diagnostics ===");
            return;
        }
        MobbilityLogger.warn("  ✓ Mob implements ISpellCastingMob interface");
        
        ISpellCastingMob spellCastingMob = (ISpellCastingMob) mob;
        
        // 6. Check if already casting
        if (spellCastingMob.isCastingSpell()) {
            var castData = spellCastingMob.getSpellCastData();
            MobbilityLogger.warn("  ⚠ Mob is currently casting: {}", 
                castData.getCastingSpell() != null ? castData.getCastingSpell().id : "unknown");
            // Progress is scaled to a percentage and truncated by the int cast, so 0.456 logs as
            // 45%.
            MobbilityLogger.warn("    Cast progress: {}%", (int)(castData.getCastProgress() * 100));
        } else {
            MobbilityLogger.warn("  ✓ Mob is NOT currently casting");
        }
        
        // 7. Check cooldowns
        var cooldownManager = spellCastingMob.getCooldownManager();
        // Prints the cooldown header once, just before the first spell found on cooldown; if none
        // are found, the single success line is logged instead.
        boolean anyCooldown = false;
        for (var spell : allSpells) {
            if (cooldownManager.isOnCooldown(spell.getSpellId())) {
                if (!anyCooldown) {
                    MobbilityLogger.warn("  ⚠ Some spells are on cooldown:");
                    anyCooldown = true;
                }
                int remaining = cooldownManager.getRemainingCooldown(spell.getSpellId());
                MobbilityLogger.warn("    - {}: {} ticks remaining", spell.id, remaining);
            }
        }
        if (!anyCooldown) {
            MobbilityLogger.warn("  ✓ No spells on cooldown");
        }
        
        // 8. Check AI goal registration
        try {
            // The goal selector is read by reflection under the field name "goalSelector"; if the
            // lookup or access fails, the exception is caught below, its message is logged and the
            // remaining checks still run.
            Field goalSelectorField = class_1308.class.getDeclaredField("goalSelector");
            goalSelectorField.setAccessible(true);
            class_1355 goalSelector = (class_1355) goalSelectorField.get(mob);
            
            // A goal counts when its class's simple name contains "Spell", "Wizard" or "Attack";
            // one match among all registered goals is enough.
            boolean hasSpellGoal = goalSelector.method_35115().stream()
                .anyMatch(goal -> goal.method_19058().getClass().getSimpleName().contains("Spell") ||
                                 goal.method_19058().getClass().getSimpleName().contains("Wizard") ||
                                 goal.method_19058().getClass().getSimpleName().contains("Attack"));
            
            if (hasSpellGoal) {
                MobbilityLogger.warn("  ✓ Mob has spell-related AI goal");
            } else {
                MobbilityLogger.warn("  ❌ Mob does NOT have spell-related AI goal");
                MobbilityLogger.warn("    → Solution: AI may not be registered - check SpellEngineAIManager");
            }
        } catch (Exception e) {
            MobbilityLogger.warn("  ⚠ Could not check AI goals: {}", e.getMessage());
        }
        
        // 9. Check target
        class_1309 target = mob.method_5968();
        // A null target and a target that fails method_5805 both fall to the "NO target" branch.
        if (target != null && target.method_5805()) {
            double distance = mob.method_5739(target);
            // The logger fills plain "{}" placeholders only, so the value is formatted here.
            MobbilityLogger.warn("  ✓ Mob has target: {} (distance: {})", 
                target.method_5477().getString(), String.format("%.1f", distance));
            
            boolean anyInRange = false;
            for (var spell : allSpells) {
                double effectiveRange = getEffectiveSpellRange(spell);
                String rangeInfo = getRangeInfo(spell, effectiveRange);
                
                // The comparison is inclusive, so a spell with effective range 16.0 counts when
                // the target is exactly 16.0 away.
                if (distance <= effectiveRange) {
                    if (!anyInRange) {
                        MobbilityLogger.warn("    Spells in range:");
                        anyInRange = true;
                    }
                    MobbilityLogger.warn("      - {} ({})", spell.id, rangeInfo);
                }
            }
            // When nothing is in range, every spell is listed with its range so the distance gap
            // can be compared by eye.
            if (!anyInRange) {
                MobbilityLogger.warn("    ⚠ No spells in range of target");
                MobbilityLogger.warn("    Available spells:");
                for (var spell : allSpells) {
                    double effectiveRange = getEffectiveSpellRange(spell);
                    String rangeInfo = getRangeInfo(spell, effectiveRange);
                    MobbilityLogger.warn("      - {} ({})", spell.id, rangeInfo);
                }
            }
        } else {
            MobbilityLogger.warn("  ❌ Mob has NO target");
            MobbilityLogger.warn("    → Mob needs a target to cast offensive spells");
        }
        
        MobbilityLogger.warn("=== End Diagnostics ===");
    }
    
    /**
     * Gets the effective range of a spell, considering all factors that might make
     * it usable (range field, ITEM_USE mode, target types, etc.)
     * 
     * @param spell The spell to check
     * @return The effective range in blocks
     */
    private static double getEffectiveSpellRange(SpellEngineIntegration.SpellEngineSpellData spell) {
        // The order of checks decides the result: a positive range field wins, then ITEM_USE mode
        // gives 64, then the release target type table, then 16. For example, a spell with range
        // 0, a mode other than ITEM_USE and a PROJECTILE target gets 48.
        var spellObj = spell.spell;
        
        if (spellObj.range > 0) {
            return spellObj.range;
        }
        
        if (spellObj.mode == Spell.Mode.ITEM_USE) {
            return 64.0;
        }
        
        if (spellObj.release != null && spellObj.release.target != null) {
            var targetType = spellObj.release.target.type;
            return switch (targetType) {
                case SHOOT_ARROW -> 64.0;
                case PROJECTILE -> 48.0;
                case METEOR -> 48.0;
                case BEAM -> 24.0;
                case CURSOR -> 24.0;
                case CLOUD -> 32.0;
                case AREA -> 32.0;
                // SELF yields Double.MAX_VALUE, so self-targeted spells always pass the distance
                // check in diagnoseSpellCasting.
                case SELF -> Double.MAX_VALUE;
                // Unlisted target types get the same 16 blocks as spells with no release target.
                default -> 16.0;
            };
        }
        
        return 16.0;
    }
    
    /**
     * Gets a human-readable description of a spell's range.
     * 
     * @param spell The spell to describe
     * @param effectiveRange The calculated effective range
     * @return Human-readable range description
     */
    private static String getRangeInfo(SpellEngineIntegration.SpellEngineSpellData spell, double effectiveRange) {
        // The branches mirror getEffectiveSpellRange; effectiveRange is printed only in the last
        // two, while the first two describe the spell directly.
        var spellObj = spell.spell;
        
        if (spellObj.range > 0) {
            // A positive range is shown with one decimal, so 12.5 prints as "range: 12.5".
            return String.format("range: %.1f", spellObj.range);
        }
        
        if (spellObj.mode == Spell.Mode.ITEM_USE) {
            return "ITEM_USE (arrow_perks, weapon range)";
        }
        
        if (spellObj.release != null && spellObj.release.target != null) {
            var targetType = spellObj.release.target.type;
            return String.format("%s (effective range: %.1f)", targetType, effectiveRange);
        }
        
        return String.format("effective range: %.1f", effectiveRange);
    }
    
    /**
     * Diagnoses why a spell cast failed after it was initiated.
     * Useful for understanding cancelled or failed casts.
     * 
     * @param mob The mob that tried to cast
     * @param spell The spell that was attempted
     * @param reason The failure reason
     */
    public static void diagnoseSpellCastFailure(class_1308 mob, 
                                                 SpellEngineIntegration.SpellEngineSpellData spell,
                                                 String reason) {
        String mobName = mob.method_5477().getString();
        
        MobbilityLogger.warn("=== Spell Cast Failure: {} ===", mobName);
        MobbilityLogger.warn("  Spell: {}", spell.id);
        MobbilityLogger.warn("  Reason: {}", reason);
        
        // Provide specific guidance based on failure reason
        if (reason.contains("already casting")) {
            MobbilityLogger.warn("  → Wait for current spell to finish");
        } else if (reason.contains("cooldown")) {
            // This branch requires the mob to implement ISpellCastingMob, because the cast has no
            // instanceof guard.
            ISpellCastingMob spellCastingMob = (ISpellCastingMob) mob;
            // getRemainingCooldown returns 0 when the spell has no entry.
            int remaining = spellCastingMob.getCooldownManager().getRemainingCooldown(spell.getSpellId());
            // 20 ticks per second, so 50 ticks logs as 2.5s.
            MobbilityLogger.warn("  → Wait {} ticks ({}s) for cooldown", remaining, String.format("%.1f", remaining / 20.0f));
        } else if (reason.contains("Spell Engine not loaded")) {
            MobbilityLogger.warn("  → Install Spell Engine mod");
        } else if (reason.contains("event")) {
            MobbilityLogger.warn("  → Check event listeners - spell was cancelled");
        }
        
        MobbilityLogger.warn("=== End Failure Diagnostics ===");
    }
}
