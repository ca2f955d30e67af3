/*
 * Holds the addon's client-modifiable settings in four sections: combat tuning, wizard item tags,
 * fallback spell ranges and class presets. On a config update, both the client and server hooks
 * invalidate ConfigCache and then call reloadClassPresets. That method first clears every preset
 * registered under SpellEngineAddon.ADDON_ID. If presets are enabled, it then walks the configured
 * mob entries, sets each mob's spawn chance, and registers each equipment preset tagged with that
 * addon id. createDefaultPresets builds the starting preset list for each ClassPresetsSection,
 * covering six vanilla mob ids.
 */
package dev.belrara.mobbility.addon.spellengine.config;

import dev.belrara.mobbility.addon.spellengine.SpellEngineAddon;
import dev.belrara.mobbility.addon.spellengine.util.ConfigCache;
import dev.belrara.mobbility.api.preset.AccessoryPresetEntry;
import dev.belrara.mobbility.api.preset.EquipmentPresetEntry;
import dev.belrara.mobbility.api.preset.MobPresetEntry;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.ArrayList;
import java.util.List;

import me.fzzyhmstrs.fzzy_config.annotations.ClientModifiable;
import me.fzzyhmstrs.fzzy_config.annotations.Comment;
import me.fzzyhmstrs.fzzy_config.annotations.Version;
import me.fzzyhmstrs.fzzy_config.config.Config;
import me.fzzyhmstrs.fzzy_config.config.ConfigSection;
import me.fzzyhmstrs.fzzy_config.event.api.ServerUpdateContext;
import me.fzzyhmstrs.fzzy_config.validation.collection.ValidatedList;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedAny;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedBoolean;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedString;
import me.fzzyhmstrs.fzzy_config.validation.number.ValidatedDouble;
import me.fzzyhmstrs.fzzy_config.validation.number.ValidatedFloat;
import me.fzzyhmstrs.fzzy_config.validation.number.ValidatedInt;

import net.minecraft.class_2960;

/**
 * Configuration for Spell Engine addon.
 * All settings are client-modifiable.
 * Automatically reloads class presets when config is updated on client or server.
 */
@ClientModifiable
@Version(version = 1)
public class SpellEngineConfig extends Config {

    /**
     * Each section is created inline along with the config instance. Of the four, only
     * classPresets is read by the update hooks in this class.
     */
    @Comment("Combat class settings - spell/ability casting behavior and combat modes")
    public CombatClassSection combatClass = new CombatClassSection();

    @Comment("Wizard AI settings - determines which items trigger wizard behavior")
    public WizardAISection wizardAI = new WizardAISection();

    @Comment("Spell range settings - effective range for spells with range: 0 in JSON")
    public SpellRangeSection spellRange = new SpellRangeSection();

    /**
     * Holds the enabled switch and the mob preset list. reloadClassPresets turns these into
     * PresetManager calls.
     */
    @Comment("Class Presets - equipment presets for spawned combat mobs (wizards, archers, warriors, etc.)")
    public ClassPresetsSection classPresets = new ClassPresetsSection();

    public SpellEngineConfig() {
        // Passes an id built from the strings "mobbility" and "spell_engine" to the Config
        // superclass, which uses it to identify this config.
        super(new class_2960("mobbility", "spell_engine"));
    }

    @Override
    public void onUpdateClient() {
        // Client-side update hook. The cache is invalidated before the presets are rebuilt, so
        // both steps run in the same order as in the server hook.
        MobbilityLogger.info("Spell Engine config updated on client, reloading class presets...");

        // Invalidate config cache
        ConfigCache.invalidate();

        // Reload class presets on client
        reloadClassPresets();
    }

    @Override
    public void onUpdateServer(ServerUpdateContext context) {
        // Server-side counterpart of onUpdateClient. The context argument is not read, and the
        // work done is the same as on the client.
        MobbilityLogger.info("Spell Engine config updated on server, reloading class presets...");

        // Invalidate config cache
        ConfigCache.invalidate();

        // Reload class presets on server
        reloadClassPresets();
    }
    /**
     * Reloads class presets from config and registers them with PresetManager.
     * Called when config is updated.
     */
    public void reloadClassPresets() {
    // Rebuilds the Spell Engine presets from scratch. Whatever was registered under
    // SpellEngineAddon.ADDON_ID is removed first, so entries deleted from the config do not stay
    // registered, and nothing remains at all if presets are disabled.
    MobbilityLogger.info("Starting reloadClassPresets...");

    // Every PresetManagerProvider call sits inside this try. An IllegalStateException from any of
    // them ends the reload with two warnings instead of reaching the update hook, and any presets
    // registered before it stay in place.
    try {
        // Check if presets are enabled
        if (!classPresets.enabled.get()) {
            // Disabled path: the clear still runs before returning, so switching enabled off
            // removes presets left by an earlier reload.
            MobbilityLogger.info("Class presets disabled, clearing Spell Engine presets");
            PresetManagerProvider.getInstance().clearPresetsForSource(SpellEngineAddon.ADDON_ID);
            MobbilityLogger.info("Spell Engine presets cleared");
            return;
        }

        // Clear existing Spell Engine presets
        MobbilityLogger.info("Clearing existing Spell Engine presets...");
        // Clearing before registering keeps presets from an earlier reload from sitting alongside
        // the freshly read ones.
        PresetManagerProvider.getInstance().clearPresetsForSource(SpellEngineAddon.ADDON_ID);
        MobbilityLogger.info("Spell Engine presets cleared");

        // Register presets from config
        MobbilityLogger.info("Getting mob presets...");
        // Works on a copy of the configured list, so the loop iterates a list that no one else
        // holds. The entry objects themselves are still shared with the config.
        var mobPresets = classPresets.getMobPresets();
        MobbilityLogger.info("Got {} mob presets", mobPresets.size());

        for (var mobEntry : mobPresets) {
            String mobId = mobEntry.getMobId();
            float spawnChance = mobEntry.getSpawnChance();

            // Spawn chance is set once per mob entry, before that entry's presets are registered.
            // If two entries share a mob id, the chance from the later entry is the last one set.
            MobbilityLogger.info("Processing mob: {}", mobId);

            // Set spawn chance
            PresetManagerProvider.getInstance().setSpawnChance(mobId, spawnChance);
            MobbilityLogger.info("Set spawn chance for {}: {}", mobId, spawnChance);

            // Register presets for this mob type
            var presets = mobEntry.getPresets();
            MobbilityLogger.info("Registering {} presets for {}", presets.size(), mobId);

            // Each preset gets SpellEngineAddon.ADDON_ID as its source just before registration.
            // This is the same id that both clearPresetsForSource calls above pass, which ties
            // these registrations to the next reload's clearing.
            for (var equipment : presets) {
                // Set source addon ID for tracking
                equipment.setSourceAddonId(SpellEngineAddon.ADDON_ID);

                MobbilityLogger.info("Registering preset: {}", equipment.getName());
                // Registered under the entry's mob id. With the defaults, minecraft:skeleton and
                // minecraft:stray receive four presets each, and minecraft:husk receives one.
                PresetManagerProvider.getInstance().registerPreset(mobId, equipment);
                MobbilityLogger.info("Registered preset: {}", equipment.getName());
            }

            MobbilityLogger.info("Registered {} presets for '{}'", mobEntry.getPresets().size(), mobId);
        }

        // Calls getMobPresets again, building a second copy only to log the number of mob entries.
        // That number is six with the defaults.
        MobbilityLogger.info("Loaded {} mob types with class presets", classPresets.getMobPresets().size());
    } catch (IllegalStateException e) {
        // PresetManager not yet initialized
        MobbilityLogger.warn("PresetManager not yet initialized: {}", e.getMessage());
        // Only IllegalStateException is caught here, so any other runtime exception from the
        // preset calls still propagates out of the update hook.
        MobbilityLogger.warn("Class presets will be loaded when PresetManager becomes available");
    }
}
    // ===== Config Sections =====

    /**
     * Combat class settings - general settings for all combat mobs.
     */
    public static class CombatClassSection extends ConfigSection {
        /**
         * The constructor arguments follow Fzzy Config's order of default, maximum, minimum. Here
         * the default is 1.0 and the allowed range is 0.5 to 2.0.
         */
        @Comment("Speed modifier for combat mob movement (higher = faster)")
        public ValidatedDouble speedModifier = new ValidatedDouble(1.0, 2.0, 0.5);

        /**
         * Default 60 ticks, which is 3 seconds at 20 ticks per second. The allowed range is 10 to
         * 200 ticks, that is 0.5 to 10 seconds.
         */
        @Comment("Minimum ticks between attacks/ability uses (20 ticks = 1 second)")
        public ValidatedInt attackIntervalMin = new ValidatedInt(60, 200, 10);

        /**
         * Default 120 ticks, or 6 seconds, within 20 to 400. With both defaults, the interval runs
         * from 3 to 6 seconds.
         */
        @Comment("Maximum ticks between attacks/ability uses (20 ticks = 1 second)")
        public ValidatedInt attackIntervalMax = new ValidatedInt(120, 400, 20);

        @Comment("Enable ability cooldowns for mobs\nWhen enabled, mobs must wait for ability cooldown before using again\n")
        public ValidatedBoolean useCooldowns = new ValidatedBoolean(true);

        @Comment("Prevent friendly fire between mobs with spells\nWhen enabled, mobs cannot damage other mobs with spells unless they are their target\nOnly applies to mob-to-mob damage, players can still be damaged\n")
        public ValidatedBoolean preventFriendlyFire = new ValidatedBoolean(true);

        /**
         * Starts as an empty list, and each element is validated as a string. One default preset
         * further down lists death_knights:remorseless_winter, the same spell this setting uses as
         * its example.
         */
        @Comment("Spell blacklist - spells that mobs cannot cast\nAdd spell IDs that cause crashes or are player-only\nFormat: \"modid:spell_name\"\nExample: \"death_knights:remorseless_winter\"\n")
        public ValidatedList<String> spellBlacklist = new ValidatedList<>(
                new ArrayList<>(),
                new ValidatedString("")
        );
    }

    /**
     * Spell range settings - defines effective attack ranges for different spell categories
     * when the spell has "range": 0 in its JSON definition.
     */
    public static class SpellRangeSection extends ConfigSection {
        /**
         * Every range here uses the default, maximum, minimum order, so each accepts 1 to 128
         * blocks. Defaults run from 64 for item-use and arrow spells, through 48, 24 and 5, down
         * to 3 for melee.
         */
        @Comment("Effective range for ITEM_USE spells (arrow_perks) with range: 0 (blocks)")
        public ValidatedFloat itemUseRange = new ValidatedFloat(64.0f, 128.0f, 1.0f);

        @Comment("Effective range for SHOOT_ARROW spells with range: 0 (blocks)")
        public ValidatedFloat shootArrowRange = new ValidatedFloat(64.0f, 128.0f, 1.0f);

        @Comment("Effective range for CLOUD/AREA spells with range: 0 (blocks)")
        public ValidatedFloat areaRange = new ValidatedFloat(5.0f, 128.0f, 1.0f);

        @Comment("Effective range for PROJECTILE/METEOR spells with range: 0 (blocks)")
        public ValidatedFloat projectileRange = new ValidatedFloat(48.0f, 128.0f, 1.0f);

        @Comment("Effective range for BEAM/CURSOR spells with range: 0 (blocks)")
        public ValidatedFloat beamRange = new ValidatedFloat(24.0f, 128.0f, 1.0f);

        @Comment("Effective range for melee spells with range: 0 (blocks)")
        public ValidatedFloat meleeRange = new ValidatedFloat(3.0f, 128.0f, 1.0f);
    }

    /**
     * Wizard AI settings - determines which items trigger the wizard behavior goal.
     */
    public static class WizardAISection extends ConfigSection {
        /**
         * List.of returns an immutable list, so the four default tags are copied into an ArrayList
         * to give the config a list it can change.
         */
        @Comment("Item tags that identify staves/wands (magical weapons for casting)\nItems with these tags will trigger SpellEngineWizardGoal (wizard AI)\nFormat: \"modid:tag_name\" (without '#' prefix)\nExamples: \"wizards:wands\", \"irons_spellbooks:staff\", \"paladins:staves\"\n")
        public ValidatedList<String> staffTags = new ValidatedList<>(
                new ArrayList<>(List.of(
                        "wizards:wands",
                        "irons_spellbooks:staff",
                        "wizards:staves",
                        "paladins:staves"
                )),
                new ValidatedString("")
        );

        /**
         * Same shape as staffTags, but with a single default tag. It is wrapped in an ArrayList
         * for the same reason.
         */
        @Comment("Item tags that identify spellbooks (magical items for casting)\nItems with these tags will trigger SpellEngineWizardGoal (wizard AI)\nFormat: \"modid:tag_name\" (without '#' prefix)\nExamples: \"curios:spellbook\"\n")
        public ValidatedList<String> spellbookTags = new ValidatedList<>(
                new ArrayList<>(List.of("curios:spellbook")),
                new ValidatedString("")
        );
    }

    /**
     * Class presets - equipment presets for spawned combat mobs.
     * Supports wizards, archers, warriors, and any Spell Engine class.
     * Set enabled to false to disable all class presets.
     */
    public static class ClassPresetsSection extends ConfigSection {
        /**
         * Read at the start of every reload. When false, reloadClassPresets clears this addon's
         * presets, registers none, and skips the spawn chances as well.
         */
        @Comment("Enable class presets system\nWhen enabled, mobs can spawn with predefined equipment sets\nOnly applies to mobs without existing equipment\nSupports wizards, archers, warriors, and any Spell Engine class\n")
        public ValidatedBoolean enabled = new ValidatedBoolean(true);

        /**
         * ValidatedAny wraps a MobPresetEntry made with its no-argument constructor, which serves
         * as the element template. createDefaultPresets supplies the list's starting contents each
         * time a section is created.
         */
        @Comment("Mob presets - list of mob types with their class presets\nEach entry defines a mob type and its possible equipment sets\nWorks with any Spell Engine items: staves, bows, crossbows, spellbooks, etc.\n")
        public ValidatedList<MobPresetEntry> mobPresets = new ValidatedList<>(
                createDefaultPresets(),
                new ValidatedAny<>(new MobPresetEntry())
        );

        /**
         * Get a copy of all mob presets from config.
         */
        public List<MobPresetEntry> getMobPresets() {
            // Returns a new ArrayList that holds the same entry objects. Callers may add to or
            // remove from it without touching the config, but changes made to an entry object are
            // seen by the config.
            return new ArrayList<>(mobPresets);
        }

        /**
         * Create default class presets for common mobs.
         */
        private static List<MobPresetEntry> createDefaultPresets() {
            // Each EquipmentPresetEntry takes twelve arguments in a fixed order: a name, an
            // integer, four item ids for head, chest, legs and feet, three more item strings, a
            // boolean, "common" and an accessory. Within each mob the integers add up to 100; for
            // example, the four skeleton presets are 25 each.
            List<MobPresetEntry> defaults = new ArrayList<>();

            // ===== Skeleton Presets =====
            List<EquipmentPresetEntry> skeletonPresets = new ArrayList<>();

            // Archer: Power Shot / Entangling Roots / Barrage / Magic Arrow (Archers Mod)
            AccessoryPresetEntry archerAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:archers:archer_spell_book{spell_container:{pool:\"archers:archer\",spell_ids:[\"archers:power_shot\",\"archers:entangling_roots\",\"archers:barrage\",\"archers:magic_arrow\"],spell_container:\"ARCHERY\"}}"
            });
            // Each AccessoryPresetEntry holds a one-element string array. The string names a spell
            // book item, followed by a braced block with its pool and spell ids, and the archery
            // books also set spell_container to "ARCHERY".
            skeletonPresets.add(new EquipmentPresetEntry(
                "archer",
                25,
                "archers:archer_armor_head",
                "archers:archer_armor_chest",
                "archers:archer_armor_legs",
                "archers:archer_armor_feet",
                "archers:composite_longbow",
                "",
                "",
                true,
                "common",
                archerAccessory
            ));

            // Assassin: Slice and Dice / Shock Powder / Shadow Step / Vanish (Rogues Mod)
            AccessoryPresetEntry assassinAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:rogues:rogue_spell_book{spell_container:{pool:\"rogues:rogue\",spell_ids:[\"rogues:slice_and_dice\",\"rogues:shock_powder\",\"rogues:shadow_step\",\"rogues:vanish\"]}}"
            });
            // The assassin is the only preset that passes rogues:iron_dagger again as the eighth
            // argument, where every other preset passes an empty string.
            skeletonPresets.add(new EquipmentPresetEntry(
                "assassin",
                25,
                "rogues:assassin_armor_head",
                "rogues:assassin_armor_chest",
                "rogues:assassin_armor_legs",
                "rogues:assassin_armor_feet",
                "rogues:iron_dagger",
                "rogues:iron_dagger",
                "",
                true,
                "common",
                assassinAccessory
            ));

            // Deadeye: Fast Shot / Trick Shot / Disabling Shot / Choking Gas (Archers Expansion)
            AccessoryPresetEntry deadeyeAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:archers_expansion:deadeye_spell_book{spell_container:{pool:\"archers_expansion:deadeye\",spell_ids:[\"archers_expansion:fast_shot\",\"archers_expansion:trick_shot\",\"archers_expansion:disabling_shot\",\"archers_expansion:choking_gas\"],spell_container:\"ARCHERY\"}}"
            });
            // Deadeye reuses archers:composite_longbow from the archer preset. Only its armor and
            // spell book differ.
            skeletonPresets.add(new EquipmentPresetEntry(
                "deadeye",
                25,
                "archers_expansion:deadeye_head",
                "archers_expansion:deadeye_chest",
                "archers_expansion:deadeye_legs",
                "archers_expansion:deadeye_feet",
                "archers:composite_longbow",
                "",
                "",
                true,
                "common",
                deadeyeAccessory
            ));

            // War Archer: Smoldering Arrow / Dual Shot / Point-Blank Shot / Pin Down (Archers Expansion)
            AccessoryPresetEntry warArcherAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:archers_expansion:war_archer_spell_book{spell_container:{pool:\"archers_expansion:war_archer\",spell_ids:[\"archers_expansion:smoldering_arrow\",\"archers_expansion:dual_shot\",\"archers_expansion:point_blank_shot\",\"archers_expansion:pin_down\"],spell_container:\"ARCHERY\"}}"
            });
            // War archer is the third skeleton preset holding archers:composite_longbow, again
            // with its own armor and spell book.
            skeletonPresets.add(new EquipmentPresetEntry(
                "war_archer",
                25,
                "archers_expansion:war_archer_head",
                "archers_expansion:war_archer_chest",
                "archers_expansion:war_archer_legs",
                "archers_expansion:war_archer_feet",
                "archers:composite_longbow",
                "",
                "",
                true,
                "common",
                warArcherAccessory
            ));

            // The skeleton entry gathers the four presets at 25 each. Every mob entry in this
            // method passes the same 0.005f spawn chance.
            defaults.add(new MobPresetEntry(
                "minecraft:skeleton",
                0.005f,  // Spawn chance
                skeletonPresets
            ));

            // ===== Zombie Presets =====
            List<EquipmentPresetEntry> zombiePresets = new ArrayList<>();

            // Warrior: Throw / Shout / Charge / Whirlwind (Rogues Mod - warrior spell book)
            AccessoryPresetEntry warriorAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:rogues:warrior_spell_book{spell_container:{pool:\"rogues:warrior\",spell_ids:[\"rogues:throw\",\"rogues:shout\",\"rogues:charge\",\"rogues:whirlwind\"]}}"
            });
            // The two zombie presets both have 50, giving them equal values that add up to 100.
            zombiePresets.add(new EquipmentPresetEntry(
                "warrior",
                50,
                "rogues:warrior_armor_head",
                "rogues:warrior_armor_chest",
                "rogues:warrior_armor_legs",
                "rogues:warrior_armor_feet",
                "rogues:iron_glaive",
                "",
                "",
                true,
                "common",
                warriorAccessory
            ));

            // Rogue: Throw / Charge (Rogues Mod - warrior spell book with limited spells)
            AccessoryPresetEntry rogueAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:rogues:warrior_spell_book{spell_container:{pool:\"rogues:warrior\",spell_ids:[\"rogues:throw\",\"rogues:charge\"]}}"
            });
            // The rogue accessory names the same book and pool as the warrior's, so only its
            // spell_ids list differs, with two spells against four.
            zombiePresets.add(new EquipmentPresetEntry(
                "rogue",
                50,
                "rogues:rogue_armor_head",
                "rogues:rogue_armor_chest",
                "rogues:rogue_armor_legs",
                "rogues:rogue_armor_feet",
                "rogues:iron_sickle",
                "",
                "",
                true,
                "common",
                rogueAccessory
            ));

            defaults.add(new MobPresetEntry(
                "minecraft:zombie",
                0.005f,  // Spawn chance
                zombiePresets
            ));

            // ===== Husk Presets =====
            List<EquipmentPresetEntry> huskFirePresets = new ArrayList<>();

            // Fire Wizard: Fireball / Fire Breath / Fire Meteor / Fire Wall
            AccessoryPresetEntry fireAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:wizards:fire_spell_book{spell_container:{pool:\"wizards:fire\",spell_ids:[\"wizards:fireball\",\"wizards:fire_breath\",\"wizards:fire_meteor\",\"wizards:fire_wall\"]}}"
            });
            // The only husk preset, with 100, so the husk entry offers just this one equipment
            // set.
            huskFirePresets.add(new EquipmentPresetEntry(
                "fire_wizard",
                100,
                "wizards:fire_robe_head",
                "wizards:fire_robe_chest",
                "wizards:fire_robe_legs",
                "wizards:fire_robe_feet",
                "wizards:wand_fire",
                "",
                "",
                true,
                "common",
                fireAccessory
            ));

            defaults.add(new MobPresetEntry(
                "minecraft:husk",
                0.005f,  // Spawn chance
                huskFirePresets
            ));

            // ===== Stray Presets =====
            List<EquipmentPresetEntry> strayPresets = new ArrayList<>();

            // Arcane Wizard: Arcane Missile / Arcane Blast / Arcane Beam / Arcane Blink
            AccessoryPresetEntry arcaneAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:wizards:arcane_spell_book{spell_container:{pool:\"wizards:arcane\",spell_ids:[\"wizards:arcane_missile\",\"wizards:arcane_blast\",\"wizards:arcane_beam\",\"wizards:arcane_blink\"]}}"
            });
            // Stray is one of the two four-preset groups, mixing a wizard, an archer and two melee
            // classes at 25 each.
            strayPresets.add(new EquipmentPresetEntry(
                "arcane_wizard",
                25,
                "wizards:arcane_robe_head",
                "wizards:arcane_robe_chest",
                "wizards:arcane_robe_legs",
                "wizards:arcane_robe_feet",
                "wizards:wand_arcane",
                "",
                "",
                true,
                "common",
                arcaneAccessory
            ));

            // Tundra Hunter: Frozen Shot / Arctic Volley / Frozen Pact / Enchanted Crystal Arrow (Archers Expansion - Archery)
            AccessoryPresetEntry tundraHunterAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:archers_expansion:tundra_hunter_spell_book{spell_container:{pool:\"archers_expansion:tundra_hunter\",spell_ids:[\"archers_expansion:frozen_shot\",\"archers_expansion:arctic_volley\",\"archers_expansion:frozen_pact\",\"archers_expansion:enchanted_crystal_arrow\"],spell_container:\"ARCHERY\"}}"
            });
            // Tundra hunter is the fourth default preset holding archers:composite_longbow.
            strayPresets.add(new EquipmentPresetEntry(
                "tundra_hunter",
                25,
                "archers_expansion:tundra_hunter_head",
                "archers_expansion:tundra_hunter_chest",
                "archers_expansion:tundra_hunter_legs",
                "archers_expansion:tundra_hunter_feet",
                "archers:composite_longbow",
                "",
                "",
                true,
                "common",
                tundraHunterAccessory
            ));

            // Wildling: Wild Rage / Blood Reckoning / Bloody Strike / Outrage
            AccessoryPresetEntry wildlingAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:berserker_rpg:berserker_spell_book{spell_container:{pool:\"berserker_rpg:berserker\",spell_ids:[\"berserker_rpg:wild_rage\",\"berserker_rpg:blood_reckoning\",\"berserker_rpg:bloody_strike\",\"berserker_rpg:outrage\"]}}"
            });
            strayPresets.add(new EquipmentPresetEntry(
                "wildling",
                25,
                "berserker_rpg:wildling_head",
                "berserker_rpg:wildling_chest",
                "berserker_rpg:wildling_legs",
                "berserker_rpg:wildling_feet",
                "berserker_rpg:flint_berserker_axe",
                "",
                "",
                true,
                "common",
                wildlingAccessory
            ));

            // Frozen Champion: Obliterate / Frost Strike / Remorseless Winter / Agonizing Breath
            AccessoryPresetEntry frozenChampionAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:death_knights:frost_spell_book{spell_container:{pool:\"death_knights:frost\",spell_ids:[\"death_knights:obliterate\",\"death_knights:frost_strike\",\"death_knights:remorseless_winter\",\"death_knights:agonizing_breath\"]}}"
            });
            // death_knights:initiate_runeblade appears again in the drowned plaguebringer preset
            // below.
            strayPresets.add(new EquipmentPresetEntry(
                "frozen_champion",
                25,
                "death_knights:frozen_champion_armor_head",
                "death_knights:frozen_champion_armor_chest",
                "death_knights:frozen_champion_armor_legs",
                "death_knights:frozen_champion_armor_feet",
                "death_knights:initiate_runeblade",
                "",
                "",
                true,
                "common",
                frozenChampionAccessory
            ));

            defaults.add(new MobPresetEntry(
                "minecraft:stray",
                0.005f,  // Spawn chance
                strayPresets
            ));

            // ===== Drowned Presets =====
            List<EquipmentPresetEntry> drownedPresets = new ArrayList<>();

            // Frost Wizard: Frostbolt / Frost Nova / Frost Shield / Frost Blizzard
            AccessoryPresetEntry frostAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:wizards:frost_spell_book{spell_container:{pool:\"wizards:frost\",spell_ids:[\"wizards:frostbolt\",\"wizards:frost_nova\",\"wizards:frost_shield\",\"wizards:frost_blizzard\"]}}"
            });
            // The drowned presets split 50 and 50 between frost_wizard and plaguebringer.
            drownedPresets.add(new EquipmentPresetEntry(
                "frost_wizard",
                50,
                "wizards:frost_robe_head",
                "wizards:frost_robe_chest",
                "wizards:frost_robe_legs",
                "wizards:frost_robe_feet",
                "wizards:wand_frost",
                "",
                "",
                true,
                "common",
                frostAccessory
            ));

            // Plaguebringer: Festering Strike / Death Coil / Epidemic / Death Grip
            AccessoryPresetEntry plaguebringerAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:death_knights:unholy_spell_book{spell_container:{pool:\"death_knights:unholy\",spell_ids:[\"death_knights:festering_strike\",\"death_knights:death_coil\",\"death_knights:epidemic\",\"death_knights:death_grip\"]}}"
            });
            drownedPresets.add(new EquipmentPresetEntry(
                "plaguebringer",
                50,
                "death_knights:plaguebringer_armor_head",
                "death_knights:plaguebringer_armor_chest",
                "death_knights:plaguebringer_armor_legs",
                "death_knights:plaguebringer_armor_feet",
                "death_knights:initiate_runeblade",
                "",
                "",
                true,
                "common",
                plaguebringerAccessory
            ));

            defaults.add(new MobPresetEntry(
                "minecraft:drowned",
                0.005f,  // Spawn chance
                drownedPresets
            ));

            // ===== Wither Skeleton Presets =====
            List<EquipmentPresetEntry> witherSkeletonPresets = new ArrayList<>();

            // Crimson Guard: Death Strike / Marrowrend / Blood Boil / Dark Command
            AccessoryPresetEntry crimsonGuardAccessory = new AccessoryPresetEntry(new String[]{
                "charm/spell_book:death_knights:blood_spell_book{spell_container:{pool:\"death_knights:blood\",spell_ids:[\"death_knights:death_strike\",\"death_knights:marrowrend\",\"death_knights:blood_boil\",\"death_knights:dark_command\"]}}"
            });
            // The only wither skeleton preset, with 100. It holds
            // death_knights:great_iron_runeblade instead of the initiate runeblade used by the
            // other two death knight presets.
            witherSkeletonPresets.add(new EquipmentPresetEntry(
                "crimson_guard",
                100,
                "death_knights:crimson_guard_armor_head",
                "death_knights:crimson_guard_armor_chest",
                "death_knights:crimson_guard_armor_legs",
                "death_knights:crimson_guard_armor_feet",
                "death_knights:great_iron_runeblade",
                "",
                "",
                true,
                "common",
                crimsonGuardAccessory
            ));

            defaults.add(new MobPresetEntry(
                "minecraft:wither_skeleton",
                0.005f,  // Spawn chance
                witherSkeletonPresets
            ));

            // Returns the mutable list with six mob entries, which the mobPresets field hands to
            // ValidatedList as its default contents.
            return defaults;
        }
    }
}
