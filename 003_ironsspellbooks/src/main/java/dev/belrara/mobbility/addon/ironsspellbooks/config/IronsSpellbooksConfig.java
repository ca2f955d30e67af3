/*
 * Holds the addon's player-editable settings in three sections and feeds the preset section into
 * the shared preset manager. The sections cover wizard casting timing and spell quality, the
 * melee-versus-spell mix for battle wizards with the tag lists that exclude staves and spellbooks,
 * and per-mob equipment presets. The private reload runs at construction, after the file is read,
 * and after each client or server update. Every run first clears all presets filed under the
 * addon's source id, then, when presets are enabled, sets each mob's spawn chance and registers
 * its presets stamped with that id. The two query methods at the end read spell lists from a
 * separate spell-categories config, fetched from the addon class on each call.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.config;

import dev.belrara.mobbility.addon.ironsspellbooks.IronsSpellbooksAddon;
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
import me.fzzyhmstrs.fzzy_config.validation.number.ValidatedInt;

import net.minecraft.resources.ResourceLocation;

/**
 * Configuration for Iron's Spellbooks addon wizard AI and presets.
 */
@ClientModifiable
@Version(version = 1)
public class IronsSpellbooksConfig extends Config {

    @Comment("Wizard settings - spell casting behavior and combat modes")
    public WizardSection wizard = new WizardSection();

    @Comment("Battle Wizard settings - mobs using both melee weapons and spells")
    public BattleWizardSection battleWizard = new BattleWizardSection();

    /**
     * The reload below reads only this section's enabled flag and mob list.
     */
    @Comment("Wizard Presets - equipment presets for spawned wizard mobs")
    public WizardPresetsSection wizardPresets = new WizardPresetsSection();

    public IronsSpellbooksConfig() {
        // Java runs the superclass constructor before this class's field initializers, so the
        // three sections exist only after this call; the reload that follows therefore sees them
        // and registers the hard-coded default presets.
        super(new ResourceLocation("mobbility", "irons_spellbooks"));
        // Load presets immediately on construction
        reloadWizardPresets();
    }

    @Override
    public void update(int deserializedVersion) {
        // Called once the config file has been read, so the presets it holds replace the defaults
        reloadWizardPresets();
    }

    @Override
    public void onUpdateClient() {
        // Called when config is updated on client
        MobbilityLogger.info("Iron's Spellbooks config updated on client, reloading wizard presets...");
        reloadWizardPresets();
    }


    /**
     * Same reload as the client path, so whichever side receives the change rebuilds its preset
     * manager from the current lists.
     */
    @Override
    public void onUpdateServer(ServerUpdateContext context) {
        // Called when config is updated on server
        MobbilityLogger.info("Iron's Spellbooks config updated on server, reloading wizard presets...");
        reloadWizardPresets();
    }

    /**
     * Reloads the wizard presets into the PresetManager.
     * This is called whenever the config is updated.
     */
    private void reloadWizardPresets() {
        // When presets are off the source is still cleared, so presets registered by an earlier
        // enabled run are removed and nothing is re-registered; switching back on later registers
        // everything from the current list.
        if (!wizardPresets.enabled.get()) {
            // Clear Iron's Spellbooks presets if disabled
            PresetManagerProvider.getInstance().clearPresetsForSource("mobbility_irons_spellbooks");
            MobbilityLogger.info("Iron's Spellbooks presets disabled, cleared presets");
            return;
        }

        // Clear existing Iron's Spellbooks presets
        PresetManagerProvider.getInstance().clearPresetsForSource("mobbility_irons_spellbooks");

        // Load presets for each mob type
        for (MobPresetEntry mobEntry : wizardPresets.getMobPresets()) {
            // Entries are handled in list order; if two entries share a mob id, setSpawnChance is
            // called for both and the later entry's chance is the last value passed, while presets
            // from both are registered under that id.
            String mobId = mobEntry.getMobId();

            // Set spawn chance for this mob type
            float spawnChance = mobEntry.getSpawnChance();
            PresetManagerProvider.getInstance().setSpawnChance(mobId, spawnChance);

            // Register all presets for this mob
            for (EquipmentPresetEntry preset : mobEntry.getPresets()) {
                // Set source addon so we know these came from Iron's Spellbooks config
                preset.setSourceAddonId("mobbility_irons_spellbooks");
                // The id stamped just above is the same string passed to clearPresetsForSource,
                // which is what lets the next reload find and remove these presets.
                PresetManagerProvider.getInstance().registerPreset(mobId, preset);
            }

            // Logs the preset count of this entry only, not a running total across mobs.
            MobbilityLogger.info("Registered {} presets for '{}'", mobEntry.getPresets().size(), mobId);
        }

        // Counts mob entries, not presets: with the default list this logs 3 (zombie, skeleton,
        // stray) although 7 presets were registered.
        MobbilityLogger.info("Loaded {} mob types with wizard presets", wizardPresets.getMobPresets().size());
    }

    /**
     * Wizard AI behavior settings.
     */
    public static class WizardSection extends ConfigSection {
        /**
         * fzzy_config's numeric validators take default, upper bound, lower bound in that order,
         * so movement speed defaults to 1.0 and accepts 0.5 to 2.0; every numeric setting in this
         * file follows the same order.
         */
        @Comment("Speed modifier for wizard movement (higher = faster)")
        public ValidatedDouble speedModifier = new ValidatedDouble(1.0, 2.0, 0.5);

        /**
         * Defaults to 10 ticks, half a second, and accepts 10 to 100 ticks.
         */
        @Comment("Minimum ticks between attacks/spell casts (20 ticks = 1 second)")
        public ValidatedInt attackIntervalMin = new ValidatedInt(10, 100, 10);

        /**
         * Defaults to 30 ticks, 1.5 seconds, and accepts 20 to 200, so the default interval window
         * is 10 to 30 ticks.
         */
        @Comment("Maximum ticks between attacks/spell casts (20 ticks = 1 second)")
        public ValidatedInt attackIntervalMax = new ValidatedInt(30, 200, 20);

        /**
         * With the defaults, spell quality spans 0.1 to 0.4 of the way from level 1 to max level;
         * both ends accept 0.0 to 1.0.
         */
        @Comment("Minimum spell quality/level (0.0 = level 1, 1.0 = max level)")
        public ValidatedDouble spellQualityMin = new ValidatedDouble(0.1, 1.0, 0.0);

        @Comment("Maximum spell quality/level (0.0 = level 1, 1.0 = max level)")
        public ValidatedDouble spellQualityMax = new ValidatedDouble(0.4, 1.0, 0.0);

        @Comment("Enable spell cooldowns for humanoid mobs\n" +
                "When enabled, mobs must wait for spell cooldown before casting again\n" +
                "Only applies to humanoid mobs (zombies, skeletons, pillagers, etc.)\n")
        public ValidatedBoolean useCooldowns = new ValidatedBoolean(true);

        @Comment("Enable mana consumption for humanoid mobs\n" +
                "When enabled, mobs consume mana when casting spells\n" +
                "Mobs use MAX_MANA and MANA_REGEN attributes from Iron's Spellbooks\n" +
                "This means equipment (armor, curios) can modify mob mana pool and regen rate\n" +
                "Only applies to humanoid mobs (zombies, skeletons, pillagers, etc.)\n" +
                "Default MAX_MANA: 100, Default MANA_REGEN: 1.0 (20 mana per second)\n")
        public ValidatedBoolean useMana = new ValidatedBoolean(true);
    }

    /**
     * Battle Wizard combat mode settings.
     */
    public static class BattleWizardSection extends ConfigSection {
        @Comment("Enable Battle Wizard mode - allows mobs to use both melee weapons and spells\n" +
                "When enabled, mobs with weapons (not staff/spellbook) can cast spells if they have:\n" +
                "- Spellbook in curios:spellbook slot, OR\n" +
                "- Weapon that grants spells\n" +
                "Requires Better Mob Combat for weapon animations\n")
        public ValidatedBoolean enabled = new ValidatedBoolean(true);

        /**
         * Declared without a value because its default list is built in the constructor below;
         * spellbookTags works the same way.
         */
        @Comment("Item tags that identify staves (magical weapons for casting)\n" +
                "Items with these tags will NOT trigger Battle Wizard mode\n" +
                "Format: \"modid:tag_name\" (without '#' prefix)\n" +
                "Examples: \"wizards:wands\", \"irons_spellbooks:staff\", \"paladins:staves\"\n")
        public ValidatedList<String> staffTags;

        @Comment("Item tags that identify spellbooks (magical items for casting)\n" +
                "Items with these tags will NOT trigger Battle Wizard mode\n" +
                "Format: \"modid:tag_name\" (without '#' prefix)\n" +
                "Examples: \"irons_spellbooks:staff\", \"curios:spellbook\"\n")
        public ValidatedList<String> spellbookTags;

        /**
         * Defaults are 0.4 here and 0.8 for the maximum below, so by default melee bias starts at
         * 40 percent at full health and tops out at 80 percent.
         */
        @Comment("Minimum melee bias for Battle Wizard (0.0 - 1.0)\n" +
                "At full health, this is the chance to use melee instead of spells\n" +
                "Lower = more spell casting, Higher = more melee attacks\n")
        public ValidatedDouble meleeBiasMin = new ValidatedDouble(0.4, 1.0, 0.0);

        @Comment("Maximum melee bias for Battle Wizard (0.0 - 1.0)\n" +
                "At low health, this is the chance to use melee instead of spells\n" +
                "Lower = more spell casting, Higher = more melee attacks\n")
        public ValidatedDouble meleeBiasMax = new ValidatedDouble(0.8, 1.0, 0.0);

        @Comment("Mana threshold for increased melee attacks (0.0 - 1.0)\n" +
                "When mana drops below this percentage, mob will prefer melee\n" +
                "Example: 0.3 = when mana < 30%, increase melee bias\n")
        public ValidatedDouble lowManaThreshold = new ValidatedDouble(0.3, 1.0, 0.0);

        @Comment("Melee bias bonus when mana is low (0.0 - 1.0)\n" +
                "Added to melee bias when mana < lowManaThreshold\n" +
                "Example: 0.3 = +30% chance to use melee when low on mana\n")
        public ValidatedDouble lowManaBonus = new ValidatedDouble(0.3, 1.0, 0.0);

        @Comment("Enable melee attacks on immobilized targets\n" +
                "When enabled, Battle Wizards will prefer melee attacks against immobilized enemies\n" +
                "Immobilized = rooted, frozen, sleeping, or severe slowness (Slowness IV+)\n")
        public ValidatedBoolean meleeImmobilized = new ValidatedBoolean(true);

        @Comment("Melee bias when target is immobilized (0.0 - 1.0)\n" +
                "Overrides normal melee bias calculation when target cannot move\n" +
                "1.0 = always melee immobilized targets, 0.0 = ignore immobilization\n")
        public ValidatedDouble immobilizedMeleeBias = new ValidatedDouble(0.95, 1.0, 0.0);

        /**
         * One string validator with an empty default serves as the element validator for both tag
         * lists built below.
         */
        public BattleWizardSection() {
            // Validator for tag strings
            ValidatedString stringValidator = new ValidatedString("");

            // Default staff tags
            List<String> defaultStaffTags = new ArrayList<>();
            defaultStaffTags.add("wizards:wands");
            defaultStaffTags.add("irons_spellbooks:staff");
            defaultStaffTags.add("wizards:staves");
            defaultStaffTags.add("paladins:staves");
            this.staffTags = new ValidatedList<>(defaultStaffTags, stringValidator);

            // Default spellbook tags
            List<String> defaultSpellbookTags = new ArrayList<>();
            // This tag is also in the staff list above; the two lists are separate ValidatedList
            // objects, so the same tag may appear in both.
            defaultSpellbookTags.add("irons_spellbooks:staff");
            defaultSpellbookTags.add("curios:spellbook");
            this.spellbookTags = new ValidatedList<>(defaultSpellbookTags, stringValidator);
        }
    }

    /**
     * Wizard presets configuration.
     * Defines equipment presets for spawned wizard mobs.
     */
    public static class WizardPresetsSection extends ConfigSection {
        @Comment("Enable wizard presets system\n" +
                "When enabled, mobs can spawn with predefined equipment sets\n" +
                "Only applies to mobs without existing equipment\n")
        public ValidatedBoolean enabled = new ValidatedBoolean(true);

        @Comment("Mob presets - list of mob types with their wizard presets\n" +
                "Each entry defines a mob type and its possible equipment sets\n")
        public ValidatedList<MobPresetEntry> mobPresets;

        public WizardPresetsSection() {
            // Initialize with default presets
            ValidatedAny<MobPresetEntry> handler = new ValidatedAny<>(new MobPresetEntry());
            // ValidatedAny wrapping a blank MobPresetEntry describes the element type for the
            // list, whose initial contents are the defaults built below.
            this.mobPresets = new ValidatedList<>(createDefaultPresets(), handler);
        }

        /**
         * Gets the list of mob presets.
         * @return List of mob preset entries
         */
        public List<MobPresetEntry> getMobPresets() {
            // Returns a fresh ArrayList on each call, so callers can add or remove items without
            // changing the stored config list; the reload calls this twice, once to iterate and
            // once for the final count.
            return new ArrayList<>(mobPresets);
        }

        /**
         * Creates the default wizard presets.
         */
        private static List<MobPresetEntry> createDefaultPresets() {
            // Builds three mob entries (zombie, skeleton, stray), each with a 0.05 spawn chance
            // and its own weighted preset list; every preset passes true for the boss flag, with
            // rarity common for the pumpkin and frost mages and rare for the rest.
            List<MobPresetEntry> defaults = new ArrayList<>();

            // Zombie presets
            List<EquipmentPresetEntry> zombiePresets = new ArrayList<>();
            // Each accessory string holds a prefix, an item id and the item's NBT in braces; this
            // spell book's container lists seven spells at indices 0 to 6 under a cap of 8.
            AccessoryPresetEntry pumpkinAccessory = new AccessoryPresetEntry(new String[]{
                "spellbook:irons_spellbooks:rotten_spell_book{\"irons_spellbooks:spell_container\":{data:[{id:\"irons_spellbooks:fireball\",index:0,level:1},{id:\"irons_spellbooks:chain_creeper\",index:1,level:1},{id:\"irons_spellbooks:burning_dash\",index:2,level:1},{id:\"irons_spellbooks:slow\",index:3,level:2},{id:\"irons_spellbooks:gust\",index:4,level:3},{id:\"irons_spellbooks:raise_dead\",index:5,level:1},{id:\"irons_spellbooks:sacrifice\",index:6,level:1}],maxSpells:8,mustEquip:1b,spellWheel:1b}}"
            });
            // Arguments are: name, weight, head, chest, legs, feet, main hand, off hand, effects,
            // whether it is an Apotheosis boss, boss rarity and accessories.
            zombiePresets.add(new EquipmentPresetEntry(
                "pumpkin_mage", 60,
                "irons_spellbooks:pumpkin_helmet",
                "irons_spellbooks:pumpkin_chestplate",
                "irons_spellbooks:pumpkin_leggings",
                "irons_spellbooks:pumpkin_boots",
                "irons_spellbooks:graybeard_staff",
                "", "", true, "common", pumpkinAccessory
            ));

            // This spell book's NBT carries affinity bonuses of 1 for blood_slash and blood_step,
            // and its eight spells come from three different spell namespaces.
            AccessoryPresetEntry crimsonAccessory = new AccessoryPresetEntry(new String[]{
                "spellbook:irons_spellbooks:cursed_doll_spell_book{\"irons_spellbooks:affinity_data\":{bonuses:{\"irons_spellbooks:blood_slash\":1,\"irons_spellbooks:blood_step\":1}},\"irons_spellbooks:spell_container\":{data:[{id:\"irons_spellbooks:ray_of_siphoning\",index:0,level:3},{id:\"irons_spellbooks:blood_step\",index:1,level:1},{id:\"irons_spellbooks:blood_slash\",index:2,level:1},{id:\"irons_spellbooks:blood_needles\",index:3,level:2},{id:\"dacxirons:summon_bloodymancer_cultist\",index:4,level:1},{id:\"dacxirons:crimson_oath\",index:5,level:1},{id:\"irons_spellbooks:acupuncture\",index:6,level:1},{id:\"alexs_caves_spellbooks:conjure_vesper\",index:7,level:1}],maxSpells:10,mustEquip:1b,spellWheel:1b}}"
            });
            // Weight 1 against pumpkin_mage's 60 makes this set about 1 in 61 picks.
            zombiePresets.add(new EquipmentPresetEntry(
                "crimson_wizard", 1,
                "dacxirons:crimson_wizard_hood",
                "dacxirons:crimson_wizard_robe",
                "dacxirons:crimson_wizard_leggings",
                "dacxirons:crimson_wizard_boots",
                "dacxirons:sanguine_scepter_staff{\"irons_spellbooks:spell_container\":{data:[{id:\"dacxirons:bloody_arrow\",index:0,level:3,locked:1b}],maxSpells:1,mustEquip:0b,spellWheel:1b}}",
                "",
                "dungeons_and_combat:bleeding:infinite:1,majruszsdifficulty:bleeding_immunity:infinite:1",
                true, "rare", crimsonAccessory
            ));
            // The entry takes ownership of the preset list built above; the reload registers both
            // zombie presets under minecraft:zombie.
            defaults.add(new MobPresetEntry("minecraft:zombie", 0.05f, zombiePresets));

            // Skeleton presets
            List<EquipmentPresetEntry> skeletonPresets = new ArrayList<>();
            // A second accessory object with the same spell book string as the zombie's, so the
            // two mobs' pumpkin_mage presets share no accessory instance.
            AccessoryPresetEntry skeletonPumpkinAccessory = new AccessoryPresetEntry(new String[]{
                "spellbook:irons_spellbooks:rotten_spell_book{\"irons_spellbooks:spell_container\":{data:[{id:\"irons_spellbooks:fireball\",index:0,level:1},{id:\"irons_spellbooks:chain_creeper\",index:1,level:1},{id:\"irons_spellbooks:burning_dash\",index:2,level:1},{id:\"irons_spellbooks:slow\",index:3,level:2},{id:\"irons_spellbooks:gust\",index:4,level:3},{id:\"irons_spellbooks:raise_dead\",index:5,level:1},{id:\"irons_spellbooks:sacrifice\",index:6,level:1}],maxSpells:8,mustEquip:1b,spellWheel:1b}}"
            });
            // Skeleton weights total 64: pumpkin_mage 60, plague_warrior 2 and shadow_warrior 2.
            skeletonPresets.add(new EquipmentPresetEntry(
                "pumpkin_mage", 60,
                "irons_spellbooks:pumpkin_helmet",
                "irons_spellbooks:pumpkin_chestplate",
                "irons_spellbooks:pumpkin_leggings",
                "irons_spellbooks:pumpkin_boots",
                "irons_spellbooks:graybeard_staff",
                "", "", true, "common", skeletonPumpkinAccessory
            ));

            AccessoryPresetEntry plagueAccessory = new AccessoryPresetEntry(new String[]{
                "spellbook:irons_spellbooks:druidic_spell_book{\"irons_spellbooks:spell_container\":{data:[{id:\"irons_spellbooks:blight\",index:0,level:4},{id:\"irons_spellbooks:poison_splash\",index:1,level:2},{id:\"irons_spellbooks:spider_aspect\",index:2,level:7},{id:\"irons_spellbooks:firefly_swarm\",index:3,level:2},{id:\"irons_spellbooks:root\",index:4,level:1},{id:\"irons_spellbooks:oakskin\",index:5,level:1}],maxSpells:10,mustEquip:1b,spellWheel:1b}}"
            });
            // The chestplate carries an empty spell container with room for one spell, and the
            // main hand holds a sword rather than a staff, unlike the mage presets.
            skeletonPresets.add(new EquipmentPresetEntry(
                "plague_warrior", 2,
                "irons_spellbooks:plagued_helmet",
                "irons_spellbooks:plagued_chestplate{\"irons_spellbooks:spell_container\":{data:[],maxSpells:1,mustEquip:1b,spellWheel:1b}}",
                "irons_spellbooks:plagued_leggings",
                "irons_spellbooks:plagued_boots",
                "simplyswords:toxic_longsword{nether_power:\"no_socket\",runic_power:\"socket_empty\"}",
                "", "", true, "rare", plagueAccessory
            ));

            AccessoryPresetEntry shadowAccessory = new AccessoryPresetEntry(new String[]{
                "spellbook:irons_spellbooks:dragonskin_spell_book{\"irons_spellbooks:spell_container\":{data:[{id:\"darkdoppelganger:doppel_portal\",index:0,level:1},{id:\"darkdoppelganger:summon_doppel_minion\",index:1,level:1},{id:\"irons_spellbooks:evasion\",index:2,level:2},{id:\"irons_spellbooks:teleport\",index:3,level:1},{id:\"irons_spellbooks:echoing_strikes\",index:4,level:1},{id:\"irons_spellbooks:summon_swords\",index:5,level:2},{id:\"irons_spellbooks:shadow_slash\",index:6,level:5}],maxSpells:12,mustEquip:1b,spellWheel:1b}}"
            });
            // Same layout as plague_warrior: weight 2, rare rarity, an empty one-slot chestplate
            // container and a sword in the main hand.
            skeletonPresets.add(new EquipmentPresetEntry(
                "shadow_warrior", 2,
                "irons_spellbooks:shadowwalker_helmet",
                "irons_spellbooks:shadowwalker_chestplate{\"irons_spellbooks:spell_container\":{data:[],maxSpells:1,mustEquip:1b,spellWheel:1b}}",
                "irons_spellbooks:shadowwalker_leggings",
                "irons_spellbooks:shadowwalker_boots",
                "simplyswords:shadowsting{runic_power:\"no_socket\",nether_power:\"socket_empty\"}",
                "", "", true, "rare", shadowAccessory
            ));
            defaults.add(new MobPresetEntry("minecraft:skeleton", 0.05f, skeletonPresets));

            // Stray presets
            List<EquipmentPresetEntry> strayPresets = new ArrayList<>();
            AccessoryPresetEntry frostAccessory = new AccessoryPresetEntry(new String[]{
                "spellbook:irons_spellbooks:ice_spell_book{\"irons_spellbooks:spell_container\":{data:[{id:\"irons_spellbooks:frost_step\",index:0,level:1},{id:\"irons_spellbooks:ice_block\",index:1,level:2},{id:\"irons_spellbooks:frostwave\",index:2,level:1},{id:\"irons_spellbooks:ice_tomb\",index:3,level:2},{id:\"irons_spellbooks:ice_spikes\",index:4,level:1},{id:\"irons_spellbooks:snowball\",index:5,level:1}],maxSpells:12,mustEquip:1b,spellWheel:1b}}"
            });
            // The boreal_blade's container holds one locked frostbite spell at level 3 in its
            // single slot, so the weapon itself carries a spell.
            strayPresets.add(new EquipmentPresetEntry(
                "frost_warrior", 2,
                "irons_spellbooks:cryomancer_helmet",
                "irons_spellbooks:cryomancer_chestplate{\"irons_spellbooks:spell_container\":{data:[],maxSpells:1,mustEquip:1b,spellWheel:1b}}",
                "irons_spellbooks:cryomancer_leggings",
                "irons_spellbooks:cryomancer_boots",
                "irons_spellbooks:boreal_blade{\"irons_spellbooks:spell_container\":{data:[{id:\"irons_spellbooks:frostbite\",index:0,level:3,locked:1b}],maxSpells:1,mustEquip:0b,spellWheel:1b}}",
                "", "", true, "rare", frostAccessory
            ));

            // This accessory holds two strings with different prefixes, so one preset can supply
            // more than one accessory item; the second item uses a different NBT layout with a
            // pool and a list of spell ids.
            AccessoryPresetEntry frostMageAccessory = new AccessoryPresetEntry(new String[]{
                "spellbook:irons_spellbooks:ice_spell_book{\"irons_spellbooks:spell_container\":{data:[{id:\"irons_spellbooks:cone_of_cold\",index:0,level:1},{id:\"irons_spellbooks:frost_step\",index:1,level:1},{id:\"irons_spellbooks:icicle\",index:2,level:1},{id:\"irons_spellbooks:ray_of_frost\",index:3,level:1}],maxSpells:12,mustEquip:1b,spellWheel:1b}}",
                "charm/spell_book:wizards:frost_spell_book{spell_container:{pool:\"wizards:frost\",spell_ids:[\"wizards:frostbolt\",\"wizards:frost_nova\",\"wizards:frost_shield\",\"wizards:frost_blizzard\"]}}"
            });
            // Weights for stray are 2 and 3, so frost_mage is picked about 3 in 5.
            strayPresets.add(new EquipmentPresetEntry(
                "frost_mage", 3,
                "wizards:frost_robe_head",
                "wizards:frost_robe_chest",
                "irons_spellbooks:cryomancer_leggings",
                "irons_spellbooks:cryomancer_boots",
                "irons_spellbooks:ice_staff",
                "", "", true, "common", frostMageAccessory
            ));
            defaults.add(new MobPresetEntry("minecraft:stray", 0.05f, strayPresets));

            // The mutable list returned here becomes the ValidatedList's default contents in the
            // constructor.
            return defaults;
        }
    }

    // ========== DELEGATION METHODS ==========
    // These check the loaded SpellCategoriesConfig for validation
    // They do NOT duplicate data - SpellCategoriesConfig is the source of truth

    /**
     * Checks if a spell is blacklisted.
     * Delegates to SpellCategoriesConfig for the actual data.
     */
    public boolean isSpellBlacklisted(String spellId) {
        // Looked up on every call rather than cached, so a spell-categories config that becomes
        // available after this object exists is picked up by the next call.
        SpellCategoriesConfig config = IronsSpellbooksAddon.getSpellCategoriesConfig();
        // Until that config exists, every spell reports as not blacklisted.
        if (config == null) {
            return false; // Config not loaded yet
        }
        return config.blacklist.contains(spellId);
    }

    /**
     * Checks if a spell is in the specified category.
     * Delegates to SpellCategoriesConfig for the actual data.
     */
    public boolean isSpellInCategory(String spellId, String category) {
        SpellCategoriesConfig config = IronsSpellbooksAddon.getSpellCategoriesConfig();
        // Same fallback as above: with no spell-categories config, every category check returns
        // false.
        if (config == null) {
            return false; // Config not loaded yet
        }

        // Case is folded before matching, so "attack", "Attack" and "ATTACK" all test
        // config.attack; a null category throws NullPointerException here, but only once the
        // config is present, since the null config check returns first.
        return switch (category.toUpperCase()) {
            case "ATTACK" -> config.attack.contains(spellId);
            case "DEFENSE" -> config.defense.contains(spellId);
            case "SUPPORT" -> config.support.contains(spellId);
            case "MOVEMENT" -> config.movement.contains(spellId);
            case "SUMMON" -> config.summon.contains(spellId);
            // BLACKLIST gives the same answer as isSpellBlacklisted, so the blacklist can be
            // queried either way.
            case "BLACKLIST" -> config.blacklist.contains(spellId);
            // Any other name, such as a misspelled category, yields false rather than an error.
            default -> false;
        };
    }
}
