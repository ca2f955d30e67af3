package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.CustomSpellHandler;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.casting.SpellCast;

/**
 * Extended custom spell handler for handling spells that mobs cannot accurately replicate for Spell Engine.
 * 
 * For mods, we also check Spell Engine's CustomSpellHandler registry to ensure compatibility.
 */
public class MobCustomSpellHandler {

    /**
     * Data passed to mob-specific handlers
     */
    public record Data(
        class_1308 caster,
        class_1309 target,
        SpellInfo spellInfo,
        SpellCast.Action action,
        float progress,
        SpellHelper.ImpactContext impactContext
    ) {
    }

    // Mob-specific handlers registry
    public static final Map<class_2960, Function<Data, Boolean>> mobHandlers = new HashMap<>();

    /**
     * Registers a mob-specific custom handler for a spell ID.
     * @param spellId The spell ID to register a handler for
     * @param handler The handler function. Should return true if handled, false otherwise.
     */
    public static void register(class_2960 spellId, Function<Data, Boolean> handler) {
        // Registering a second handler for the same spell ID replaces the first one.
        mobHandlers.put(spellId, handler);
        MobbilityLogger.debug("Registered mob-specific handler for spell: {}", spellId);
    }

    /**
     * Checks if a spell has a registered handler (either mob-specific or from Spell Engine).
     * @param spellId The spell ID to check
     * @return True if a handler exists, false otherwise
     */
    public static boolean hasHandler(class_2960 spellId) {
        // Check Spell Engine's handlers first (for mod compatibility)
        if (CustomSpellHandler.handlers.containsKey(spellId)) {
            // Spell Engine handlers take priority, so a mob handler registered for the same ID is
            // never the first choice.
            return true;
        }
        // Then check mob-specific handlers
        return mobHandlers.containsKey(spellId);
    }

    /**
     * Handles a spell action with a custom handler if one exists.
     * Checks Spell Engine's handlers first, then falls back to mob-specific handlers.
     * @param data The handler data
     * @return true if handled, false otherwise.
     */
    public static boolean handle(Data data) {
        class_2960 spellId = data.spellInfo.id();
        
        // Check Spell Engine's handlers first (for mod compatibility)
        var playerHandler = CustomSpellHandler.handlers.get(spellId);
        // If a Spell Engine handler exists and returns false, that false is returned and mob
        // handlers are not tried; only an exception falls through to them.
        if (playerHandler != null) {
            try {
                MobbilityLogger.debug("Using Spell Engine's CustomSpellHandler for {}", spellId);
                
                // Create a CustomSpellHandler.Data from our mob Data
                // The handler expects a list of targets
                List<class_1297> targets = new ArrayList<>();
                if (data.target != null) {
                    targets.add(data.target);
                }
                
                // Get the caster's held item
                class_1799 itemStack = data.caster.method_6047();
                // Falls back from the main hand to the off hand, then to an empty-stack item, so
                // the handler never receives a null stack.
                if (itemStack.method_7960()) {
                    itemStack = data.caster.method_6079();
                }
                if (itemStack.method_7960()) {
                    itemStack = new class_1799(class_1802.field_8162);
                }
                
                // The player slot is null, so any handler that dereferences the player throws and
                // falls through to the mob handler.
                CustomSpellHandler.Data playerData = new CustomSpellHandler.Data(
                    null, // PlayerEntity is null for mobs
                    targets,
                    itemStack,
                    data.action,
                    data.progress,
                    data.impactContext
                );
                
                boolean result = playerHandler.apply(playerData);
                if (result) {
                    MobbilityLogger.debug("Spell Engine handler successfully handled {}", spellId);
                }
                return result;
            } catch (Exception e) {
                MobbilityLogger.error("Failed to execute Spell Engine handler for {}: {}", spellId, e.getMessage());
                // Continue to mob-specific handlers as fallback
            }
        }
        
        // Fall back to mob-specific handlers
        Function<Data, Boolean> mobHandler = mobHandlers.get(spellId);
        if (mobHandler != null) {
            try {
                MobbilityLogger.debug("Using mob-specific handler for {}", spellId);
                boolean result = mobHandler.apply(data);
                if (result) {
                    MobbilityLogger.debug("Mob handler successfully handled {}", spellId);
                }
                return result;
            } catch (Exception e) {
                MobbilityLogger.error("Failed to execute mob-specific handler for {}: {}", spellId, e.getMessage());
                // Exceptions are logged and reported as not handled; they are never rethrown.
                return false;
            }
        }
        
        return false;
    }
}
