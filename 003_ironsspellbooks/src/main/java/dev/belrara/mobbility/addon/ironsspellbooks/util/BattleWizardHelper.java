package dev.belrara.mobbility.addon.ironsspellbooks.util;

import dev.belrara.mobbility.addon.ironsspellbooks.IronsSpellbooksAddon;
import dev.belrara.mobbility.addon.ironsspellbooks.config.IronsSpellbooksConfig;
import dev.belrara.mobbility.compat.AccessoryIntegration;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.item.SpellBook;

import java.util.ArrayList;
import java.util.List;

import me.Thelnfamous1.bettermobcombat.logic.MobCombatHelper;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Helper for Battle Wizard detection and functionality.
 * A Battle Wizard is a wizard that wields a Better Combat weapon or a weapon with spells
 * while having access to a spell source (spellbook in accessory slot or spells on weapon).
 */
public class BattleWizardHelper {

    /**
     * These keys cover three weapon NBT spell layouts that are checked in the order below.
     */
    private static final String NBT_SPELLS = "Spells";
    private static final String NBT_ISB_SPELLS = "ISB_Spells";
    private static final String NBT_ISB_SPELL_CONTAINER = "irons_spellbooks:spell_container";
    private static final String SLOT_SPELLBOOK = "spellbook";

    /**
     * A malformed or null tag string returns false rather than throwing, so one bad config entry
     * disables only that tag.
     */
    private static boolean hasTag(ItemStack stack, String tagString) {
        try {
            ResourceLocation tagLocation = ResourceLocation.m_135820_(tagString);
            if (tagLocation == null) {
                MobbilityLogger.debug("Invalid tag format: {}", tagString);
                return false;
            }

            TagKey<Item> tag = ItemTags.create(tagLocation);
            return stack.m_204117_(tag);
        } catch (Exception e) {
            MobbilityLogger.debug("Failed to check tag {}: {}", tagString, e.getMessage());
            return false;
        }
    }

    private BattleWizardHelper() {
        // Utility class
    }


    /**
     * Order matters: a staff or spellbook in the main hand excludes the mob even when it also
     * holds spells.
     */
    public static boolean isBattleWizard(Mob mob) {
        // Check if Battle Wizard is enabled in config
        IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
        if (config == null || !config.battleWizard.enabled.get()) {
            return false;
        }

        // A mob can't be a battle wizard if it wields a staff or spellbook as its main hand weapon
        // (that would make it a regular wizard, not a battle wizard)
        ItemStack mainHand = mob.m_21205_();
        if (isStaffOrSpellbook(mainHand)) {
            return false;
        }

        // Check for Better Combat weapon
        boolean hasBCWeapon = hasBetterCombatWeapon(mob);

        // Check for weapon with spells
        boolean hasWeaponSpells = hasSpellsFromWeapon(mainHand);

        // The weapon must be a Better Combat weapon or grant spells itself
        if (!hasBCWeapon && !hasWeaponSpells) {
            // The weapon condition and the spell source overlap: a weapon that carries spells
            // passes both checks by itself.
            return false;
        }

        // Check for spellbook or weapon with spells
        return hasSpellSource(mob, mainHand);
    }

    /**
     * Checks if an item is a staff (tagged or is a SpellBook) or a spellbook (tagged).
     */
    public static boolean isStaffOrSpellbook(ItemStack stack) {
        // An empty stack is never a staff, which also keeps empty hands away from the tag lookups.
        if (stack.m_41619_()) {
            return false;
        }

        // Check if it's actually a SpellBook item
        if (stack.m_41720_() instanceof SpellBook) {
            return true;
        }

        // Get config
        IronsSpellbooksConfig config = IronsSpellbooksAddon.getConfig();
        // Without a config only real SpellBook items count; tag-based staffs are not recognised.
        if (config == null) {
            return false;
        }

        // Check staff tags
        List<String> staffTags = config.battleWizard.staffTags;
        for (String tagString : staffTags) {
            if (hasTag(stack, tagString)) {
                return true;
            }
        }

        // Check spellbook tags
        List<String> spellbookTags = config.battleWizard.spellbookTags;
        for (String tagString : spellbookTags) {
            if (hasTag(stack, tagString)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a Mob has a Better Combat weapon with attacks in their main hand.
     * Uses Better Mob Combat's helper and falls back to Better Combat's weapon registry.
     */
    private static boolean hasBetterCombatWeapon(Mob mob) {
        // NoClassDefFoundError is caught explicitly, because when Better Mob Combat is absent it
        // is an Error, not an Exception.
        try {
            return MobCombatHelper.canUseBetterCombatWeapon(mob,
                    (m, weapon) -> weapon.attacks() != null && weapon.attacks().length > 0);
        } catch (NoClassDefFoundError | Exception e) {
            // Fallback: If API is unavailable, directly check WeaponRegistry
            try {
                ItemStack weapon = mob.m_21205_();
                WeaponAttributes attributes = WeaponRegistry.getAttributes(weapon);
                return attributes != null && attributes.attacks() != null && attributes.attacks().length > 0;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Checks if mob has a spell source (spellbook OR weapon with spells).
     */
    private static boolean hasSpellSource(Mob mob, ItemStack weapon) {
        // Check accessory slot for spellbook
        boolean hasSpellbook = hasSpellbookInCurios(mob);
        if (hasSpellbook) {
            return true;
        }

        // Check if weapon has spells in its NBT
        return hasSpellsFromWeapon(weapon);
    }

    /**
     * Checks if mob has a spellbook in accessory slot using Accessory API.
     */
    private static boolean hasSpellbookInCurios(Mob mob) {
        // Use Accessory API integration
        AccessoryIntegration accessoryIntegration = new AccessoryIntegration();
        if (!accessoryIntegration.isAvailable()) {
            return false;
        }

        try {
            List<ItemStack> spellbooks = accessoryIntegration.getAllAccessoryItems(mob, SLOT_SPELLBOOK);
            // Any item in the "spellbook" accessory slot counts; its contents are not checked.
            return !spellbooks.isEmpty();
        } catch (Exception e) {
            MobbilityLogger.debug("Failed to check accessories: {}", e.getMessage());
            return false;
        }
    }


    /**
     * Checks if a weapon itemstack contains spells in its NBT.
     */
    private static boolean hasSpellsFromWeapon(ItemStack weapon) {
        if (weapon.m_41619_()) {
            return false;
        }

        CompoundTag tag = weapon.m_41783_();
        if (tag == null) {
            return false;
        }

        // Check for common spell NBT keys
        // Format 1: List of spell IDs
        if (tag.m_128441_(NBT_SPELLS)) {
            // Only string entries are kept; a list of any other type reads as empty.
            ListTag spells = tag.m_128437_(NBT_SPELLS, Tag.TAG_STRING);
            return !spells.isEmpty();
        }

        // Format 2: ISB spell container format (settings plus a "data" list)
        if (tag.m_128441_(NBT_ISB_SPELLS)) {
            CompoundTag spellsTag = tag.m_128469_(NBT_ISB_SPELLS);
            return !spellsTag.m_128437_("data", Tag.TAG_COMPOUND).isEmpty();
        }

        // Format 3: Iron's Spellbooks modern spell container
        if (tag.m_128441_(NBT_ISB_SPELL_CONTAINER)) {
            CompoundTag containerTag = tag.m_128469_(NBT_ISB_SPELL_CONTAINER);
            if (containerTag.m_128441_("data")) {
                // Only compound entries are kept; entries without an "id" are skipped when
                // the spells are extracted.
                ListTag dataList = containerTag.m_128437_("data", Tag.TAG_COMPOUND);
                return !dataList.isEmpty();
            }
        }

        return false;
    }

    /**
     * Extracts spells from a weapon itemstack.
     */
    public static List<AbstractSpell> getSpellsFromWeapon(ItemStack weapon) {
        List<AbstractSpell> spells = new ArrayList<>();

        if (weapon.m_41619_()) {
            return spells;
        }

        CompoundTag tag = weapon.m_41783_();
        if (tag == null) {
            return spells;
        }

        // Format 1: List of spell IDs
        if (tag.m_128441_(NBT_SPELLS)) {
            ListTag spellList = tag.m_128437_(NBT_SPELLS, Tag.TAG_STRING);
            parseSpellsList(spellList, spells);
        }

        // Format 2: ISB spell container format
        if (tag.m_128441_(NBT_ISB_SPELLS)) {
            CompoundTag spellsTag = tag.m_128469_(NBT_ISB_SPELLS);
            parseSpellsCompound(spellsTag, spells);
        }

        // Format 3: Iron's Spellbooks modern spell container
        if (tag.m_128441_(NBT_ISB_SPELL_CONTAINER)) {
            CompoundTag containerTag = tag.m_128469_(NBT_ISB_SPELL_CONTAINER);
            if (containerTag.m_128441_("data")) {
                ListTag dataList = containerTag.m_128437_("data", Tag.TAG_COMPOUND);
                parseSpellContainerData(dataList, spells);
            }
        }

        return spells;
    }

    private static void parseSpellsList(ListTag spellList, List<AbstractSpell> spells) {
        for (int i = 0; i < spellList.size(); i++) {
            String spellId = spellList.m_128778_(i);
            parseAndAddSpell(spellId, spells);
        }
    }

    private static void parseSpellsCompound(CompoundTag spellsTag, List<AbstractSpell> spells) {
        // The spells are the entries of the "data" list; the other keys are container settings
        parseSpellContainerData(spellsTag.m_128437_("data", Tag.TAG_COMPOUND), spells);
    }

    private static void parseSpellContainerData(ListTag dataList, List<AbstractSpell> spells) {
        for (int i = 0; i < dataList.size(); i++) {
            CompoundTag spellData = dataList.m_128728_(i);
            if (spellData.m_128441_("id")) {
                String spellId = spellData.m_128461_("id");
                parseAndAddSpell(spellId, spells);
            }
        }
    }

    private static void parseAndAddSpell(String spellId, List<AbstractSpell> spells) {
        try {
            ResourceLocation spellLocation = ResourceLocation.m_135820_(spellId);
            if (spellLocation == null) {
                MobbilityLogger.debug("Invalid spell ID format: {}", spellId);
                return;
            }
            AbstractSpell spell = SpellRegistry.getSpell(spellLocation);
            // Unknown ids resolve to the registry's "none" spell and are dropped instead of added.
            if (spell != SpellRegistry.none()) {
                spells.add(spell);
            }
        } catch (Exception e) {
            MobbilityLogger.debug("Failed to parse spell ID {}: {}", spellId, e.getMessage());
        }
    }

    /**
     * Debug logging for Battle Wizard detection.
     *
     * @param mob The mob to check
     */
    public static void logBattleWizardCheck(Mob mob) {
        ItemStack mainHand = mob.m_21205_();
        MobbilityLogger.debug("=== Battle Wizard Check for {} ===", mob.m_7755_().getString());
        MobbilityLogger.debug("  Main hand: {}", mainHand.m_41619_() ? "empty" : mainHand.m_41611_().getString());
        MobbilityLogger.debug("  Is staff/spellbook: {}", isStaffOrSpellbook(mainHand));
        MobbilityLogger.debug("  Has Better Combat weapon: {}", hasBetterCombatWeapon(mob));
        MobbilityLogger.debug("  Has spellbook in curios: {}", hasSpellbookInCurios(mob));
        MobbilityLogger.debug("  Weapon grants spells: {}", hasSpellsFromWeapon(mainHand));

        // The result is only logged when it is false; a successful check writes nothing beyond the
        // lines above.
        boolean result = isBattleWizard(mob);

        if (!result) {
            MobbilityLogger.warn("[BATTLE WIZARD FAILED] Mob {} is NOT a Battle Wizard", mob.m_7755_().getString());
        }
    }
}
