/*
 * Turns the spells a mob carries into AI goals: registerWizardAI collects the spell list from
 * MobSpellCastingManager.getSpellsFromHeldItem, drops none and blacklisted entries, and sorts the
 * rest into attack, defense, movement, summon and support lists by the config's categories. It
 * then adds one main casting goal at priority 2, either BattleWizardAttackGoal or
 * MobWizardAttackGoal, plus a WizardSummonGoal when summon spells exist and a WizardRecoverGoal in
 * every case that gets that far. addOptionalGoals then scans the same unfiltered list by exact
 * spell ID to add support, gust and sacrifice goals. The config is fetched again from
 * IronsSpellbooksAddon.getConfig() at each step rather than held in a field.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.spell;

import dev.belrara.mobbility.addon.ironsspellbooks.IronsSpellbooksAddon;
import dev.belrara.mobbility.addon.ironsspellbooks.config.IronsSpellbooksConfig;
import dev.belrara.mobbility.addon.ironsspellbooks.goal.BattleWizardAttackGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.goal.MobWizardAttackGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.goal.SacrificeGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.goal.WizardSummonGoal;
import dev.belrara.mobbility.addon.ironsspellbooks.util.BattleWizardHelper;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.entity.mobs.SupportMob;
import io.redspace.ironsspellbooks.entity.mobs.goals.FindSupportableTargetGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.GustDefenseGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WarlockAttackGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardRecoverGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardSupportGoal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;

/**
 * Manages the registration of Iron's Spellbooks wizard AI goals on mobs.
 * 
 * Provides:
 * - Categorized spell selection based on config (Attack, Defense, Movement, Summon, Support)
 * - Pure wizards use a magic-only goal (MobWizardAttackGoal)
 * - Battle wizards use melee + magic (BattleWizardAttackGoal)
 * - Optional goals for support, summon, gust defense and sacrifice
 */
public class MobWizardAIManager {
    
    private MobWizardAIManager() {
        // Utility class
    }
    
    /**
     * Register spell-casting AI goals on a mob.
     * Dynamically determines goal type (pure wizard vs battle wizard).
     * Adds optional goals when appropriate spells are present.
     * 
     * @param mob The mob to register wizard AI on
     * @return true if spell-casting goals were registered, false if the mob is not an IMagicEntity,
     *         has no spells, or the config is missing
     */
    public static boolean registerWizardAI(Mob mob) {
        // The IMagicEntity check comes first because every goal built below takes the mob as
        // IMagicEntity through the pattern variable magicEntity; a mob failing it gets no goals
        // and false.
        if (!(mob instanceof IMagicEntity magicEntity)) {
            MobbilityLogger.warn("Cannot register wizard AI for {} - does not implement IMagicEntity", 
                mob.m_6095_().m_20676_().getString());
            return false;
        }
        
        // Get spells from held items
        List<SpellData> allSpells = MobSpellCastingManager.getSpellsFromHeldItem(mob);
        
        // Only an entirely empty list stops here. A list holding nothing but none or blacklisted
        // spells passes, so goals are still built with empty category lists.
        if (allSpells.isEmpty()) {
            MobbilityLogger.debug("No spells found for mob {}", 
                mob.m_6095_().m_20676_().getString());
            return false;
        }
        
        // Categorize spells by type
        List<AbstractSpell> attackSpells = new ArrayList<>();
        List<AbstractSpell> defenseSpells = new ArrayList<>();
        List<AbstractSpell> movementSpells = new ArrayList<>();
        List<AbstractSpell> supportSpells = new ArrayList<>();
        List<AbstractSpell> summonSpells = new ArrayList<>();
        
        // Each spell lands in at most one list, and the first matching category in the order
        // ATTACK, DEFENSE, MOVEMENT, SUMMON, SUPPORT wins; a spell the config lists under both
        // DEFENSE and SUPPORT goes to defense only. The same spell held in two items is added
        // twice.
        for (SpellData spellData : allSpells) {
            AbstractSpell spell = spellData.getSpell();
            if (spell == SpellRegistry.none()) {
                MobbilityLogger.debug("Skipping none/invalid spell");
                continue;
            }
            
            String spellId = spell.getSpellId();
            // With a null config every spell is skipped and all five lists stay empty. The battle
            // wizard test then yields false, the pure wizard branch finds the config null again
            // and returns false, so nothing is registered.
            IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
            
            if (config == null) {
                MobbilityLogger.warn("Iron's Spellbooks config not found, skipping spell categorization");
                continue;
            }
            
            // Check blacklist first - skip blacklisted spells completely
            if (config.isSpellBlacklisted(spellId)) {
                MobbilityLogger.debug("Skipping blacklisted spell: {}", spellId);
                continue;
            }
            
            // Categorize spell based on config
            if (config.isSpellInCategory(spellId, "ATTACK")) {
                attackSpells.add(spell);
            } else if (config.isSpellInCategory(spellId, "DEFENSE")) {
                defenseSpells.add(spell);
            } else if (config.isSpellInCategory(spellId, "MOVEMENT")) {
                movementSpells.add(spell);
            } else if (config.isSpellInCategory(spellId, "SUMMON")) {
                summonSpells.add(spell);
            } else if (config.isSpellInCategory(spellId, "SUPPORT")) {
                supportSpells.add(spell);
            } else {
                // Unknown/uncategorized spells default to attack
                MobbilityLogger.debug("Spell {} not categorized, defaulting to attack", spellId);
                // Anything the config does not place in any category is treated as an attack
                // spell, so a spell missing from the config still ends up castable by the main
                // goal.
                attackSpells.add(spell);
            }
        }
        
        MobbilityLogger.info("Registering wizard AI for mob: {} at {}", 
            mob.m_6095_().m_20676_().getString(), mob.m_20183_());
        MobbilityLogger.info("  Attack spells: {}", attackSpells.size());
        MobbilityLogger.info("  Defense spells: {}", defenseSpells.size());
        MobbilityLogger.info("  Movement spells: {}", movementSpells.size());
        MobbilityLogger.info("  Summon spells: {} (merged into support)", summonSpells.size());
        MobbilityLogger.info("  Support spells: {}", supportSpells.size());
        
        // Check if entity is a "Battle Wizard" (melee weapons + magic)
        boolean isBattleWizard = false;
        
        // Only a PathfinderMob can be a battle wizard, and only when the config exists and its
        // battleWizard toggle is on; BattleWizardHelper makes the final decision. Every other mob
        // takes the pure wizard branch.
        if (mob instanceof PathfinderMob pathfinderMob) {
            IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
            
            isBattleWizard = config != null && config.battleWizard.enabled.get() &&
                BattleWizardHelper.isBattleWizard(pathfinderMob);
        }
        
        if (isBattleWizard) {
            // Battle Wizard: melee + magic goal (priority 2)
            MobbilityLogger.info("  Wizard Type: BATTLE WIZARD (melee + magic)");
            
            // Get config values
            IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
            
            // isBattleWizard can only be true if the config was non-null a moment earlier, so this
            // guard covers getConfig returning null on this second call.
            if (config == null) {
                MobbilityLogger.warn("Iron's Spellbooks config not found, cannot create Battle Wizard goal");
                return false;
            }
            
            // These five wizard settings are read the same way in both branches, in the summon
            // block and in addSupportGoal, so every goal on one mob shares speed, attack interval
            // bounds and spell quality bounds.
            double speedModifier = config.wizard.speedModifier.get();
            int attackIntervalMin = config.wizard.attackIntervalMin.get();
            int attackIntervalMax = config.wizard.attackIntervalMax.get();
            float spellQualityMin = config.wizard.spellQualityMin.get().floatValue();
            float spellQualityMax = config.wizard.spellQualityMax.get().floatValue();
            
            // Use our custom BattleWizardAttackGoal which combines melee and spells
            WarlockAttackGoal battleWizardGoal = new BattleWizardAttackGoal(magicEntity, speedModifier, attackIntervalMin, attackIntervalMax)
                .setSpells(attackSpells, defenseSpells, movementSpells, supportSpells)
                .setSpellQuality(spellQualityMin, spellQualityMax);
            
            // The main casting goal is added to f_21345_ at 2, ahead of the summon goal at 3 and
            // the recovery goal at 10.
            mob.f_21345_.m_25352_(2, battleWizardGoal);
            MobbilityLogger.info("  Added BattleWizardAttackGoal");
            
        } else {
            // Pure wizard: use MobWizardAttackGoal
            MobbilityLogger.info("  Wizard Type: PURE WIZARD (magic only)");
            
            // Get config values
            IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
            
            // Returning here leaves the mob with no goals at all from this method, not even the
            // recovery goal.
            if (config == null) {
                MobbilityLogger.warn("Iron's Spellbooks config not found, cannot create Pure Wizard goal");
                return false;
            }
            
            double speedModifier = config.wizard.speedModifier.get();
            int attackIntervalMin = config.wizard.attackIntervalMin.get();
            int attackIntervalMax = config.wizard.attackIntervalMax.get();
            float spellQualityMin = config.wizard.spellQualityMin.get().floatValue();
            float spellQualityMax = config.wizard.spellQualityMax.get().floatValue();
            
            // Only four of the five lists reach setSpells; summon spells are handed to the
            // separate WizardSummonGoal below instead.
            MobWizardAttackGoal wizardGoal = new MobWizardAttackGoal(magicEntity, speedModifier, attackIntervalMin, attackIntervalMax)
                .setSpells(attackSpells, defenseSpells, movementSpells, supportSpells)
                .setSpellQuality(spellQualityMin, spellQualityMax);
            
            mob.f_21345_.m_25352_(2, wizardGoal);
            MobbilityLogger.info("  Added MobWizardAttackGoal (pure magic with alternating support)");
        }
        
        // Add summon-specific goal for summon mobs (priority 3, below attack)
        if (!summonSpells.isEmpty()) {
            IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
            
            // A null config skips the summon goal silently, with no warning, and registration
            // still continues.
            if (config != null) {
                double speedModifier = config.wizard.speedModifier.get();
                int attackIntervalMin = config.wizard.attackIntervalMin.get();
                int attackIntervalMax = config.wizard.attackIntervalMax.get();
                float spellQualityMin = config.wizard.spellQualityMin.get().floatValue();
                float spellQualityMax = config.wizard.spellQualityMax.get().floatValue();
                
                WizardSummonGoal summonGoal = new WizardSummonGoal(
                    magicEntity,
                    summonSpells,
                    speedModifier,
                    attackIntervalMin,
                    attackIntervalMax,
                    spellQualityMin,
                    spellQualityMax
                );
                // This shares the number 3 with the support goal that addSupportGoal may add to
                // the same f_21345_ selector.
                mob.f_21345_.m_25352_(3, summonGoal);
                MobbilityLogger.info("  Added WizardSummonGoal with {} summon spells", summonSpells.size());
            }
        }
        
        // Always add recovery goal (priority 10 = low)
        mob.f_21345_.m_25352_(10, new WizardRecoverGoal(magicEntity));
        
        // Add optional advanced goals based on spells present
        addOptionalGoals(mob, magicEntity, allSpells);
        
        MobbilityLogger.info("Successfully registered wizard AI for {}", 
            mob.m_6095_().m_20676_().getString());
        // true is returned even when an optional goal failed, because each add method catches and
        // logs its own exceptions.
        return true;
    }
    
    /**
     * Add optional advanced goals based on spells present.
     */
    private static void addOptionalGoals(Mob mob, IMagicEntity magicEntity, List<SpellData> allSpells) {
        List<AbstractSpell> healingSpells = new ArrayList<>();
        List<AbstractSpell> buffSpells = new ArrayList<>();
        boolean hasGust = false;
        boolean hasSacrifice = false;
        // sacrificeLevel keeps its default of 1 unless a sacrifice spell is found, and then holds
        // that spell's level.
        int sacrificeLevel = 1;
        
        // none entries are skipped here too; a spell may fall into several of the checks below,
        // since they are independent ifs.
        for (SpellData spellData : allSpells) {
            AbstractSpell spell = spellData.getSpell();
            if (spell == SpellRegistry.none()) continue;
            
            String spellId = spell.getSpellId();
            
            if (isHealingSpell(spellId)) {
                healingSpells.add(spell);
            }
            if (isBuffSpell(spellId)) {
                buffSpells.add(spell);
            }
            if (spellId.equals("irons_spellbooks:gust")) {
                hasGust = true;
            }
            if (spellId.equals("irons_spellbooks:sacrifice")) {
                hasSacrifice = true;
                // When sacrifice appears more than once, the last entry wins: a main-hand copy at
                // level 3 followed by an off-hand copy at level 5 gives level 5.
                sacrificeLevel = spellData.getLevel();
            }
        }
        
        // Add support goal if has healing/buff spells and is a SupportMob
        if (!healingSpells.isEmpty() || !buffSpells.isEmpty()) {
            // This is tried whenever a healing or buff ID is present, and addSupportGoal itself
            // decides whether the mob type allows the goal.
            addSupportGoal(mob, healingSpells, buffSpells);
        }
        
        // Add gust defense goal as panic button
        if (hasGust) {
            addGustDefenseGoal(mob, magicEntity);
        }
        
        // Add sacrifice behavior if present
        if (hasSacrifice) {
            addSacrificeGoal(mob, magicEntity, sacrificeLevel);
        }
    }
    
    /**
     * Add support goal for healing/buffing companions.
     * Requires SupportMob interface.
     */
    private static void addSupportGoal(Mob mob, List<AbstractSpell> healingSpells, List<AbstractSpell> buffSpells) {
        // Any exception while building the goals is logged and swallowed, so registration of the
        // other goals carries on.
        try {
            if (!(mob instanceof PathfinderMob pathfinderMob)) {
                MobbilityLogger.debug("Cannot add WizardSupportGoal - mob is not PathfinderMob");
                return;
            }
            
            // The mob must be both a PathfinderMob and a SupportMob; otherwise the healing and
            // buff spells are only reachable through the main goal's lists.
            if (!(pathfinderMob instanceof SupportMob)) {
                MobbilityLogger.debug("Cannot add WizardSupportGoal - mob is not SupportMob");
                return;
            }
            
            IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
            
            if (config == null) {
                MobbilityLogger.warn("Iron's Spellbooks config not found, cannot add WizardSupportGoal");
                return;
            }
            
            double speedModifier = config.wizard.speedModifier.get();
            int attackIntervalMin = config.wizard.attackIntervalMin.get();
            int attackIntervalMax = config.wizard.attackIntervalMax.get();
            float spellQualityMin = config.wizard.spellQualityMin.get().floatValue();
            float spellQualityMax = config.wizard.spellQualityMax.get().floatValue();
            
            WizardSupportGoal supportGoal = new WizardSupportGoal(
                pathfinderMob,
                speedModifier,
                attackIntervalMin,
                attackIntervalMax
            )
            .setSpells(healingSpells, buffSpells)
            .setSpellQuality(spellQualityMin, spellQualityMax);
            
            // The support goal reuses the same speed, interval and quality settings as the main
            // casting goal.
            mob.f_21345_.m_25352_(3, supportGoal);
            
            // Also add finding supportable targets goal (for healing/buffing allies)
            FindSupportableTargetGoal findSupportGoal = 
                new FindSupportableTargetGoal(
                    pathfinderMob,
                    LivingEntity.class,
                    true,
                    entity -> {
                        // The candidate filter accepts only Mob instances, so players are never
                        // chosen, and Utils.shouldHealEntity then decides per candidate.
                        if (!(entity instanceof Mob)) return false;
                        return Utils.shouldHealEntity(mob, entity);
                    }
                );
            // The target finder goes into f_21346_, a different selector from the one holding the
            // casting goals.
            mob.f_21346_.m_25352_(4, findSupportGoal);
            
            MobbilityLogger.info("  Added WizardSupportGoal ({} healing, {} buff spells)", 
                healingSpells.size(), buffSpells.size());
        } catch (Exception e) {
            MobbilityLogger.error("Failed to add WizardSupportGoal", e);
        }
    }
    
    /**
     * Add gust defense goal (panic button).
     */
    private static void addGustDefenseGoal(Mob mob, IMagicEntity magicEntity) {
        try {
            GustDefenseGoal gustGoal = new GustDefenseGoal(magicEntity);
            // Placed at 1, numerically ahead of the main casting goal at 2, so the goal selector
            // can prefer it over the attack goal when both can run.
            mob.f_21345_.m_25352_(1, gustGoal); // High priority
            MobbilityLogger.info("  Added GustDefenseGoal (panic button)");
        } catch (Exception e) {
            MobbilityLogger.error("Failed to add GustDefenseGoal", e);
        }
    }
    
    /**
     * Add sacrifice goal.
     */
    private static void addSacrificeGoal(Mob mob, IMagicEntity magicEntity, int spellLevel) {
        try {
            SacrificeGoal sacrificeGoal = new SacrificeGoal(magicEntity, spellLevel);
            // Sits at 4, behind the main goal at 2 and the summon and support goals at 3.
            mob.f_21345_.m_25352_(4, sacrificeGoal);
            MobbilityLogger.info("  Added SacrificeGoal (level {})", spellLevel);
        } catch (Exception e) {
            MobbilityLogger.error("Failed to add SacrificeGoal", e);
        }
    }
    
    /**
     * Check if a spell is a healing spell.
     */
    private static boolean isHealingSpell(String spellId) {
        // Matching is by exact ID, so a healing spell under any other ID is not detected and gets
        // no support goal.
        return spellId.equals("irons_spellbooks:heal") ||
               spellId.equals("irons_spellbooks:greater_heal") ||
               spellId.equals("irons_spellbooks:healing_circle");
    }
    
    /**
     * Check if a spell is a buff spell.
     */
    private static boolean isBuffSpell(String spellId) {
        // Like the healing check, this list is closed: a buff spell with an unlisted ID does not
        // count.
        return spellId.equals("irons_spellbooks:fortify") ||
               spellId.equals("irons_spellbooks:evasion") ||
               spellId.equals("irons_spellbooks:invisibility") ||
               spellId.equals("irons_spellbooks:haste") ||
               spellId.equals("irons_spellbooks:bless") ||
               spellId.equals("irons_spellbooks:planar_sight");
    }
    
    /**
     * Check if a mob holds a main-hand item and has any spells available.
     */
    public static boolean hasSpellItem(Mob mob) {
        // The main-hand check runs first, so a mob with an empty main hand returns false even when
        // its off hand or an accessory spellbook holds spells.
        ItemStack mainHandItem = mob.m_21205_();
        if (mainHandItem.m_41619_()) {
            return false;
        }
        
        // Check if this mob has spells
        List<SpellData> spells = MobSpellCastingManager.getSpellsFromHeldItem(mob);
        // Past the main-hand check, spells from the off hand and accessories count as well, and
        // none entries count as spells here since getSpellsFromHeldItem only drops EMPTY entries.
        return !spells.isEmpty();
    }
}
