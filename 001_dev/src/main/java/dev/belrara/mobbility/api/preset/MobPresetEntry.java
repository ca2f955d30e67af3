/*
 * Holds one configurable mob entry as a fzzy_config section: an entity ID string that may list
 * comma-separated fallback IDs, a spawn chance bounded to 0–1, and a list of equipment preset
 * sections. All three constructors build the same three validated fields and set the same
 * translation entry key, and the argument constructors substitute the zombie ID when mobId is
 * null. The getters read the validated values and return defaults or copies instead of null.
 * parseMobIds splits the ID string so that getPrimaryMobId and getFallbackMobIds can return the
 * first ID or the remaining ones.
 */
package dev.belrara.mobbility.api.preset;

import java.util.ArrayList;
import java.util.List;

import me.fzzyhmstrs.fzzy_config.annotations.Comment;
import me.fzzyhmstrs.fzzy_config.config.ConfigSection;
import me.fzzyhmstrs.fzzy_config.util.Translatable;
import me.fzzyhmstrs.fzzy_config.validation.collection.ValidatedList;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedAny;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedString;
import me.fzzyhmstrs.fzzy_config.validation.number.ValidatedFloat;

/**
 * Represents a single mob entry with all its configuration options.
 * Combines mob_id, spawn_chance, and presets.
 */
public class MobPresetEntry extends ConfigSection {

    @Comment("Mob entity ID (e.g., 'minecraft:zombie') or comma-separated list for fallback (e.g., 'minecraft:zombie,goety:zombie_servant')")
    @Translatable.Name("Mob ID")
    @Translatable.Desc("Entity ID of the mob type, supports fallback IDs separated by comma")
    public ValidatedString mobId;

    @Comment("Spawn chance (0.0 to 1.0, e.g., 0.05 = 5% chance)")
    @Translatable.Name("Spawn Chance")
    @Translatable.Desc("Probability that this mob will spawn with a preset")
    public ValidatedFloat spawnChance;

    @Comment("List of equipment presets for this mob type")
    @Translatable.Name("Equipment Presets")
    @Translatable.Desc("Possible equipment sets that can be applied to this mob")
    public ValidatedList<EquipmentPresetEntry> presets;

    /**
     * No-argument constructor; initializes all fields with defaults.
     */
    public MobPresetEntry() {
        super();
        // Initialize with defaults
        this.mobId = new ValidatedString("minecraft:zombie");
        // Default 0.05, with 1.0 as the upper bound and 0.0 as the lower bound; the maximum is
        // passed before the minimum.
        this.spawnChance = new ValidatedFloat(0.05f, 1.0f, 0.0f);
        // A template EquipmentPresetEntry wrapped as the element handler the list uses for its
        // entries.
        ValidatedAny<EquipmentPresetEntry> handler = new ValidatedAny<>(new EquipmentPresetEntry());
        this.presets = new ValidatedList<>(new ArrayList<>(), handler);
        this.setTranslatableEntryKey("mobbility.config.mob_preset");
    }

    /**
     * Creates an entry with no presets.
     */
    public MobPresetEntry(String mobId, float spawnChance) {
        this.mobId = new ValidatedString(mobId != null ? mobId : "minecraft:zombie");
        this.spawnChance = new ValidatedFloat(spawnChance, 1.0f, 0.0f);
        ValidatedAny<EquipmentPresetEntry> handler = new ValidatedAny<>(new EquipmentPresetEntry());
        this.presets = new ValidatedList<>(new ArrayList<>(), handler);
        this.setTranslatableEntryKey("mobbility.config.mob_preset");
    }

    /**
     * Full constructor for creating entries with presets.
     */
    public MobPresetEntry(String mobId, float spawnChance, List<EquipmentPresetEntry> presets) {
        this.mobId = new ValidatedString(mobId != null ? mobId : "minecraft:zombie");
        this.spawnChance = new ValidatedFloat(spawnChance, 1.0f, 0.0f);
        ValidatedAny<EquipmentPresetEntry> handler = new ValidatedAny<>(new EquipmentPresetEntry());
        // Copies the caller's list so later changes to it do not reach this entry; null becomes an
        // empty list.
        this.presets = new ValidatedList<>(presets != null ? new ArrayList<>(presets) : new ArrayList<>(), handler);
        this.setTranslatableEntryKey("mobbility.config.mob_preset");
    }

    @Override
    public String translationKey() {
        // Example: "minecraft:zombie" with chance 0.05 and two presets gives the label
        // "minecraft:zombie (5.0%, 2 presets)".
        String id = getMobId();
        float chance = getSpawnChance();
        int presetCount = getPresets().size();
        // Returns a readable label rather than a translation key
        return String.format("%s (%.1f%%, %d presets)", id, chance * 100, presetCount);
    }

    @Override
    public String descriptionKey() {
        return "mobbility.config.mob_preset.desc";
    }

    @Override
    public boolean hasDescription() {
        return true;
    }

    /**
     * Gets the mob entity ID from config (may contain comma-separated fallbacks).
     * Returns "minecraft:zombie" as default if not set.
     */
    public String getMobId() {
        String val = mobId.get();
        return val != null ? val : "minecraft:zombie";
    }

    public float getSpawnChance() {
        return spawnChance.get();
    }

    /**
     * Gets the list of equipment presets for this mob.
     * Always returns a non-null list (empty if no presets configured).
     */
    public List<EquipmentPresetEntry> getPresets() {
        // Returns a fresh copy, so callers may modify it without changing the stored config.
        List<? extends EquipmentPresetEntry> rawList = presets.get();
        if (rawList == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rawList);
    }

    /**
     * Keeps order and drops blank pieces; for example, "minecraft:zombie, ,goety:zombie_servant"
     * gives [minecraft:zombie, goety:zombie_servant].
     */
    public List<String> parseMobIds() {
        String mobIds = getMobId();
        String[] idArray = mobIds.split(",");
        List<String> mobIdList = new ArrayList<>();
        for (String id : idArray) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty()) {
                mobIdList.add(trimmed);
            }
        }
        return mobIdList;
    }

    public String getPrimaryMobId() {
        List<String> ids = parseMobIds();
        // A value made only of commas or spaces parses to nothing, so the zombie default is
        // returned.
        return ids.isEmpty() ? "minecraft:zombie" : ids.get(0);
    }

    public List<String> getFallbackMobIds() {
        List<String> ids = parseMobIds();
        // subList is a view over the list just built by parseMobIds, so nothing stored is shared;
        // for example, "a,b,c" gives [b, c].
        return ids.size() > 1 ? ids.subList(1, ids.size()) : new ArrayList<>();
    }

    @Override
    public String toString() {
        // Prints the raw fraction (0.05) rather than the percentage used by translationKey.
        return String.format("MobPreset{mobId='%s', spawnChance=%.2f, presets=%d}",
                getMobId(), getSpawnChance(), getPresets().size());
    }
}
