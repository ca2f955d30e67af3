/*
 * Runs a Spell Engine casting countdown for a mob with a target. The constructor sorts the mob's
 * spells into four category lists. method_6264 admits the goal only with a valid target, no cast
 * in progress and at least one spell. Each method_6268 call then decrements attackCooldown and, on
 * reaching zero, casts a random spell that is off cooldown. For a mob that also has the other
 * spell system, method_6268 first asks SpellSystemPriorityHelper which system should act, passing
 * this goal's own category check and a reflective probe of the Irons addon, and a successful cast
 * records "spell_engine" as the last system so the two take turns.
 */
package dev.belrara.mobbility.addon.spellengine.goal;

import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.spell.ISpellCastingMob;
import dev.belrara.mobbility.addon.spellengine.spell.SpellEngineCastingManager;
import dev.belrara.mobbility.addon.spellengine.spell.TargetValidator;
import dev.belrara.mobbility.api.spell.IAlternatingSpellCaster;
import dev.belrara.mobbility.api.spell.IMobbilitySpellCaster;
import dev.belrara.mobbility.api.spell.SpellSystemPriorityHelper;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;

public class SpellEngineCastGoal extends class_1352 {
    
    protected final class_1308 mob;
    protected class_1309 target;
    
    protected final int minAttackInterval;
    protected final int maxAttackInterval;
    /**
     * -1 marks the goal as stopped; method_6269 sets 0, so the first method_6268 call decrements
     * it below zero and draws a random delay instead of casting at once.
     */
    protected int attackCooldown = -1;
    
    /**
     * Filled by loadSpells from the constructor; every spell goes into the one list matching its
     * category.
     */
    protected final List<SpellEngineIntegration.SpellEngineSpellData> attackSpells = new ArrayList<>();
    protected final List<SpellEngineIntegration.SpellEngineSpellData> defenseSpells = new ArrayList<>();
    protected final List<SpellEngineIntegration.SpellEngineSpellData> movementSpells = new ArrayList<>();
    protected final List<SpellEngineIntegration.SpellEngineSpellData> supportSpells = new ArrayList<>();
    
    /**
     * General-purpose spell casting goal for Spell Engine
     * 
     * @param mob The mob using this goal
     * @param attackIntervalMin Minimum ticks between spells
     * @param attackIntervalMax Maximum ticks between spells
     */
    public SpellEngineCastGoal(class_1308 mob, int attackIntervalMin, int attackIntervalMax) {
        this.mob = mob;
        this.minAttackInterval = attackIntervalMin;
        this.maxAttackInterval = attackIntervalMax;
        
        // Mobs using both spell systems claim no controls
        boolean hasBothSystems = false;
        if (mob instanceof IAlternatingSpellCaster alternatingCaster) {
            hasBothSystems = alternatingCaster.mobbility$hasBothSpellSystems();
        }
        
        if (hasBothSystems) {
            this.method_6265(EnumSet.noneOf(class_1352.class_4134.class));
        } else {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
        }
        
        // Runs after mob is assigned because loadSpells reads this.mob; a subclass override of
        // loadSpells would run here, before that subclass's own field initializers and constructor
        // body.
        loadSpells();
    }
    
    protected void loadSpells() {
        List<SpellEngineIntegration.SpellEngineSpellData> allSpells = SpellEngineCastingManager.getAllSpells(this.mob);
        
        for (SpellEngineIntegration.SpellEngineSpellData spell : allSpells) {
            // A category with no case here is skipped, and a null category makes the switch throw.
            switch (spell.getCategory()) {
                case ATTACK -> attackSpells.add(spell);
                case DEFENSE -> defenseSpells.add(spell);
                case MOVEMENT -> movementSpells.add(spell);
                case SUPPORT -> supportSpells.add(spell);
            }
        }
    }
    
    @Override
    public boolean method_6264() {
        // Kept in a local and copied to the field only after every check passes, so a refused
        // start leaves the field as it was.
        class_1309 target = this.mob.method_5968();
        if (!TargetValidator.isValidTarget(target)) {
            return false;
        }
        if (isCurrentlyCasting()) {
            return false;
        }
        if (attackSpells.isEmpty() && defenseSpells.isEmpty() && 
            movementSpells.isEmpty() && supportSpells.isEmpty()) {
            return false;
        }
        this.target = target;
        return true;
    }
    
    @Override
    public boolean method_6266() {
        // Unlike method_6264, this re-reads the target on each call and keeps running while it is
        // valid, whether or not the mob is casting or has spells.
        this.target = this.mob.method_5968();
        return TargetValidator.isValidTarget(this.target);
    }
    
    @Override
    public void method_6269() {
        this.attackCooldown = 0;
    }
    
    @Override
    public void method_6270() {
        this.target = null;
        // Back to -1, the same state as before the first start.
        this.attackCooldown = -1;
    }
    
    @Override
    public boolean method_38846() {
        return true;
    }
    
    @Override
    public void method_6268() {
        // Null until method_6264 succeeds and again after method_6270, so no countdown runs then.
        if (this.target == null) {
            return;
        }
        
        // Check priority system if mob uses both spell systems
        if (this.mob instanceof IAlternatingSpellCaster alternatingCaster) {
            if (alternatingCaster.mobbility$hasBothSpellSystems()) {
                // Both callbacks answer per need: the first probes the Irons addon by reflection,
                // the second checks this goal's lists.
                String priority = SpellSystemPriorityHelper.calculatePriority(
                    this.mob,
                    need -> checkIronsHasCategory(need),
                    need -> hasSpellsForNeed(need)
                );
                
                String lastSystem = alternatingCaster.mobbility$getLastSpellSystem();
                
                MobbilityLogger.debug(
                    "[SPELL_ENGINE CHECK] Mob {} - Priority: {}, LastSystem: {}, Cooldown: {}", 
                    this.mob.method_5477().getString(),
                    priority != null ? priority : "none",
                    lastSystem != null ? lastSystem : "none",
                    this.attackCooldown
                );
                
                // If priority explicitly says Irons, don't even tick down the cooldown
                if ("irons".equals(priority)) {
                    return;
                }
                
                // If no clear priority and last system was Spell Engine, don't cast
                if (priority == null && "spell_engine".equals(lastSystem)) {
                    return;
                }
            }
        }

        // Example: with a drawn delay of 30, the countdown hits 0 on the thirtieth following call.
        // The delay is redrawn before casting, so a failed cast's delay of 5 set in
        // performSpellCast replaces it, and a mob that is busy at zero waits a whole new interval.
        if (--this.attackCooldown == 0) {
            resetAttackCooldown();
            if (!isCurrentlyCasting() && !this.mob.method_6115()) {
                performSpellCast();
            }
        } else if (this.attackCooldown < 0) {
            // Reached on the first call after method_6269 and whenever the value has gone below
            // zero.
            resetAttackCooldown();
        }
    }
    
    protected void resetAttackCooldown() {
        // The draw uses the mob's own random source with the constructor's bounds.
        this.attackCooldown = this.mob.method_6051().method_43051(minAttackInterval, maxAttackInterval);
    }
    
    protected void performSpellCast() {
        SpellEngineIntegration.SpellEngineSpellData spell = selectSpell();
        if (spell == null) {
            return;
        }
        
        boolean success = SpellEngineCastingManager.castSpell(this.mob, this.target, spell);
        if (!success) {
            // A failed cast retries after 5 more calls instead of a full interval.
            this.attackCooldown = 5;
        } else {
            // Update last spell system tracker if using both systems
            if (this.mob instanceof IAlternatingSpellCaster alternatingCaster) {
                if (alternatingCaster.mobbility$hasBothSpellSystems()) {
                    // Read back in method_6268: while the helper gives no priority, this value
                    // stops this goal's countdown.
                    alternatingCaster.mobbility$setLastSpellSystem("spell_engine");
                }
            }
        }
    }
    
    /**
     * Spells of every category are drawn from, since the priority check may hand this goal any
     * need it has spells for; one is picked uniformly among those off cooldown, or null when none
     * are ready.
     */
    protected SpellEngineIntegration.SpellEngineSpellData selectSpell() {
        List<SpellEngineIntegration.SpellEngineSpellData> availableSpells = Stream.of(attackSpells, defenseSpells, movementSpells, supportSpells)
            .flatMap(List::stream)
            .filter(spell -> !isOnCooldown(spell))
            .toList();
        
        if (availableSpells.isEmpty()) {
            return null;
        }
        return availableSpells.get(this.mob.method_6051().method_43048(availableSpells.size()));
    }
    
    protected boolean isCurrentlyCasting() {
        if (this.mob instanceof IMobbilitySpellCaster spellCaster) {
            // Mobs not implementing IMobbilitySpellCaster never count as casting, so only the
            // cooldown gates them.
            return spellCaster.mobbility$isAnyCasting();
        }
        return false;
    }
    
    protected boolean isOnCooldown(SpellEngineIntegration.SpellEngineSpellData spellData) {
        if (this.mob instanceof ISpellCastingMob spellCastingMob) {
            // Cooldowns are keyed by the spell id's string form; mobs without ISpellCastingMob
            // report every spell as ready.
            return spellCastingMob.getCooldownManager().isOnCooldown(spellData.id.toString());
        }
        return false;
    }

    protected boolean hasSpellsForNeed(SpellSystemPriorityHelper.SpellNeed need) {
        // Lets the priority helper ask whether this goal can serve a need; the switch covers all
        // four needs.
        return switch (need) {
            case ATTACK -> !attackSpells.isEmpty();
            case DEFENSE -> !defenseSpells.isEmpty();
            case MOVEMENT -> !movementSpells.isEmpty();
            case SUPPORT -> !supportSpells.isEmpty();
        };
    }

    protected boolean checkIronsHasCategory(SpellSystemPriorityHelper.SpellNeed need) {
        try {
            // Check if mob has Irons spells at all
            Class<?> managerClass = Class.forName("dev.belrara.mobbility.addon.ironsspellbooks.spell.MobSpellCastingManager");
            // A static method taking the mob; its result is read as a list of spell data held by
            // the mob.
            Method getSpellsMethod = managerClass.getMethod("getSpellsFromHeldItem", class_1308.class);
            @SuppressWarnings("unchecked")
            List<Object> allSpells = (List<Object>) getSpellsMethod.invoke(null, this.mob);
            
            // No Irons spells means no category can be served.
            if (allSpells == null || allSpells.isEmpty()) {
                return false;
            }
            
            // Get Irons config
            Class<?> configClass = Class.forName("dev.belrara.mobbility.addon.ironsspellbooks.IronsSpellbooksAddon");
            Method getConfigMethod = configClass.getMethod("getConfig");
            Object config = getConfigMethod.invoke(null);
            
            if (config == null) {
                return false;
            }
            
            // Map SpellNeed to category string
            String categoryName = switch (need) {
                case ATTACK -> "ATTACK";
                case DEFENSE -> "DEFENSE";
                case MOVEMENT -> "MOVEMENT";
                case SUPPORT -> "SUPPORT";
            };
            
            // Check if any spell is in the required category
            Class<?> spellDataClass = Class.forName("io.redspace.ironsspellbooks.api.spells.SpellData");
            Method getSpellMethod = spellDataClass.getMethod("getSpell");
            Class<?> abstractSpellClass = Class.forName("io.redspace.ironsspellbooks.api.spells.AbstractSpell");
            Method getSpellIdMethod = abstractSpellClass.getMethod("getSpellId");

            // Looked up on the config object's runtime class, with the spell id and the category
            // name as arguments.
            Method isSpellInCategoryMethod = config.getClass().getMethod("isSpellInCategory", String.class, String.class);

            for (Object spellData : allSpells) {
                Object spell = getSpellMethod.invoke(spellData);
                String spellId = (String) getSpellIdMethod.invoke(spell);
                
                // Check if spell is in the required category using config
                boolean inCategory = (Boolean) isSpellInCategoryMethod.invoke(config, spellId, categoryName);
                if (inCategory) {
                    return true;
                }
            }
            return false;
        } catch (ClassNotFoundException e) {
            // Irons not installed
            return false;
        } catch (Exception e) {
            // Any other failure, whether from lookup, casting or the invoked methods, also reads
            // as the Irons side lacking the category.
            return false;
        }
    }
}
