/*
 * Holds one configurable equipment preset as fzzy_config validated values: a name, a spawn weight,
 * item strings for six vanilla slots, an effects string, boss settings and a nested accessory
 * section. The getters turn null slot strings into empty ones, so callers test isEmpty instead of
 * null. getEquipment and the static parseItemStack turn an "namespace:path{nbt}" string into an
 * ItemStack, and fall back to ItemStack.f_41583_ when the string is empty, the lookup gives null
 * or parsing throws. translationKey builds a display label from the name, the weight and the
 * number of filled slots, and sourceAddonId records which addon supplied the preset.
 */
package dev.belrara.mobbility.api.preset;

import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.EnumMap;
import java.util.Map;

import me.fzzyhmstrs.fzzy_config.annotations.Comment;
import me.fzzyhmstrs.fzzy_config.config.ConfigSection;
import me.fzzyhmstrs.fzzy_config.util.Translatable;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedBoolean;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedString;
import me.fzzyhmstrs.fzzy_config.validation.number.ValidatedInt;
import me.fzzyhmstrs.fzzy_config.validation.number.ValidatedNumber;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class EquipmentPresetEntry extends ConfigSection implements PresetSource {
   /**
    * An empty slot string marks that slot as unset. hasEquipment, getAllEquipment and the label
    * count in translationKey skip such slots, and getEquipment returns ItemStack.f_41583_ for them
    * without parsing.
    */
   private static final String DEFAULT_ITEM = "";
   /**
    * translationKey treats a preset that still carries this name as unnamed and returns the
    * generic "new" key instead of a summary.
    */
   private static final String DEFAULT_PRESET_NAME = "new_preset";
   /**
    * Plain field, unlike the validated ones below; it starts as "unknown", and setSourceAddonId
    * keeps it non-null.
    */
   private String sourceAddonId = "unknown";
   @Comment("Preset name (for identification)")
   @Translatable.Name("Preset Name")
   @Translatable.Desc("Name of this equipment preset")
   public ValidatedString name = new ValidatedString(DEFAULT_PRESET_NAME);
   /**
    * The ValidatedInt arguments are default 10, max 1000 and min 1, so weights are held to the
    * range 1 to 1000 and edited in a text box.
    */
   @Comment("Spawn weight (higher = more common)")
   @Translatable.Name("Weight")
   @Translatable.Desc("Spawn chance weight (higher values = more common)")
   public ValidatedInt weight = new ValidatedInt(10, 1000, 1, ValidatedNumber.WidgetType.TEXTBOX);
   /**
    * The slot strings are parsed by parseItemStack: text before the first '{' is the item id, and
    * the rest is an NBT compound.
    */
   @Comment("Head slot item with optional NBT (e.g., 'irons_spellbooks:pyromancer_helmet{nbt:data}')")
   @Translatable.Name("Head")
   @Translatable.Desc("Item for head slot (supports NBT)")
   public ValidatedString head = new ValidatedString(DEFAULT_ITEM);
   @Comment("Chest slot item with optional NBT (e.g., 'irons_spellbooks:pyromancer_chestplate{nbt:data}')")
   @Translatable.Name("Chest")
   @Translatable.Desc("Item for chest slot (supports NBT)")
   public ValidatedString chest = new ValidatedString(DEFAULT_ITEM);
   @Comment("Legs slot item with optional NBT (e.g., 'irons_spellbooks:pyromancer_leggings{nbt:data}')")
   @Translatable.Name("Legs")
   @Translatable.Desc("Item for legs slot (supports NBT)")
   public ValidatedString legs = new ValidatedString(DEFAULT_ITEM);
   @Comment("Feet slot item with optional NBT (e.g., 'irons_spellbooks:pyromancer_boots{nbt:data}')")
   @Translatable.Name("Feet")
   @Translatable.Desc("Item for feet slot (supports NBT)")
   public ValidatedString feet = new ValidatedString(DEFAULT_ITEM);
   @Comment("Main hand item with optional NBT (e.g., 'irons_spellbooks:blood_staff{nbt:data}')")
   @Translatable.Name("Main Hand")
   @Translatable.Desc("Item for main hand slot (supports NBT)")
   public ValidatedString mainhand = new ValidatedString(DEFAULT_ITEM);
   @Comment("Off hand item with optional NBT (e.g., 'minecraft:shield{nbt:data}')")
   @Translatable.Name("Off Hand")
   @Translatable.Desc("Item for off hand slot (supports NBT)")
   public ValidatedString offhand = new ValidatedString(DEFAULT_ITEM);
   @Comment("Potion effects to apply (format: 'effect_id:duration:amplifier' or 'effect_id:infinite:amplifier')")
   @Translatable.Name("Effects")
   @Translatable.Desc("Potion effects applied before equipment (use 'infinite' for permanent effects)")
   public ValidatedString effects = new ValidatedString("");
   @Comment("Make this mob an Apotheosis/Zenith boss (requires Apotheosis on Forge or Zenith on Fabric)")
   @Translatable.Name("Boss Mode")
   @Translatable.Desc("If true, converts mob into boss with enhanced stats and loot (Apotheosis on Forge, Zenith on Fabric)")
   public ValidatedBoolean isApotheosisBoss = new ValidatedBoolean(false);
   /**
    * getBossRarity falls back to "rare" both when this value is null and when it is empty.
    */
   @Comment("Boss rarity (common, uncommon, rare, epic, mythic)")
   @Translatable.Name("Boss Rarity")
   @Translatable.Desc("Rarity level for boss (affects stats and loot quality)")
   public ValidatedString bossRarity = new ValidatedString("rare");
   /**
    * The default section has an empty item list, and the full constructor substitutes the same
    * default when it is passed null.
    */
   @Comment("Accessory equipment slots (requires Curios/Trinkets/Accessories mod)")
   @Translatable.Name("Accessory Equipment")
   @Translatable.Desc("Additional equipment slots from accessory mods")
   public AccessoryPresetEntry accessories = new AccessoryPresetEntry();

   /**
    * The field initializers already supply every default, so only the translation key is set here.
    */
   public EquipmentPresetEntry() {
      this.setTranslatableEntryKey("mobbility.config.preset");
   }

   /**
    * Rebuilds every validated field so that each passed value becomes that field's default. Null
    * strings fall back to the same defaults the initializers use, and weight keeps the same 1 to
    * 1000 bounds.
    */
   public EquipmentPresetEntry(String name, int weight, String head, String chest, String legs, String feet, String mainhand, String offhand, String effects, boolean isApotheosisBoss, String bossRarity, AccessoryPresetEntry accessories) {
      this.name = new ValidatedString(name != null ? name : DEFAULT_PRESET_NAME);
      this.weight = new ValidatedInt(weight, 1000, 1, ValidatedNumber.WidgetType.TEXTBOX);
      this.head = new ValidatedString(head != null ? head : DEFAULT_ITEM);
      this.chest = new ValidatedString(chest != null ? chest : DEFAULT_ITEM);
      this.legs = new ValidatedString(legs != null ? legs : DEFAULT_ITEM);
      this.feet = new ValidatedString(feet != null ? feet : DEFAULT_ITEM);
      this.mainhand = new ValidatedString(mainhand != null ? mainhand : DEFAULT_ITEM);
      this.offhand = new ValidatedString(offhand != null ? offhand : DEFAULT_ITEM);
      this.effects = new ValidatedString(effects != null ? effects : "");
      this.isApotheosisBoss = new ValidatedBoolean(isApotheosisBoss);
      this.bossRarity = new ValidatedString(bossRarity != null ? bossRarity : "rare");
      this.accessories = accessories != null ? accessories : new AccessoryPresetEntry();
      this.setTranslatableEntryKey("mobbility.config.preset");
   }

   /**
    * Returns either literal label text or a translation key. For example, name fire_mage with
    * weight 25 and head, chest and mainhand set gives "fire_mage [w:25] (3 items)". A null, empty
    * or default name gives the key mobbility.config.preset.new.
    */
   @Override
   public String translationKey() {
      String presetName = this.getName();
      if (presetName != null && !presetName.isEmpty() && !presetName.equals(DEFAULT_PRESET_NAME)) {
         StringBuilder summary = new StringBuilder();
         summary.append(presetName);
         summary.append(" [w:").append(this.getWeight()).append("]");
         // Counts only the six vanilla slots; effects and accessories never add to this count.
         int itemCount = 0;
         if (!this.getHead().isEmpty()) {
            itemCount++;
         }

         if (!this.getChest().isEmpty()) {
            itemCount++;
         }

         if (!this.getLegs().isEmpty()) {
            itemCount++;
         }

         if (!this.getFeet().isEmpty()) {
            itemCount++;
         }

         if (!this.getMainhand().isEmpty()) {
            itemCount++;
         }

         if (!this.getOffhand().isEmpty()) {
            itemCount++;
         }

         // The suffix is dropped at zero, so a named preset with no slots reads just "fire_mage
         // [w:25]".
         if (itemCount > 0) {
            summary.append(" (").append(itemCount).append(" items)");
         }

         return summary.toString();
      } else {
         return "mobbility.config.preset.new";
      }
   }

   @Override
   public String descriptionKey() {
      return "mobbility.config.preset.desc";
   }

   @Override
   public boolean hasDescription() {
      return true;
   }

   /**
    * Unlike the slot getters, this returns the raw value with no null fallback; translationKey
    * does its own null check.
    */
   public String getName() {
      return this.name.get();
   }

   public int getWeight() {
      // Unboxing throws if the stored value is null.
      return this.weight.get();
   }

   /**
    * Maps null to empty so callers can call isEmpty directly; the other slot getters and
    * getEffects follow the same rule.
    */
   public String getHead() {
      String val = this.head.get();
      return val != null ? val : "";
   }

   public String getChest() {
      String val = this.chest.get();
      return val != null ? val : "";
   }

   public String getLegs() {
      String val = this.legs.get();
      return val != null ? val : "";
   }

   public String getFeet() {
      String val = this.feet.get();
      return val != null ? val : "";
   }

   public String getMainhand() {
      String val = this.mainhand.get();
      return val != null ? val : "";
   }

   public String getOffhand() {
      String val = this.offhand.get();
      return val != null ? val : "";
   }

   public String getEffects() {
      String val = this.effects.get();
      return val != null ? val : "";
   }

   /**
    * Unboxes the stored Boolean.
    */
   public boolean isApotheosisBoss() {
      return this.isApotheosisBoss.get();
   }

   public String getBossRarity() {
      String val = this.bossRarity.get();
      return val != null && !val.isEmpty() ? val : "rare";
   }

   /**
    * Returns the held section itself, so changes made through it alter this preset.
    */
   public AccessoryPresetEntry getAccessories() {
      return this.accessories;
   }

   /**
    * The switch has no default, so it must name every EquipmentSlot constant for the code to
    * compile. An unset slot returns ItemStack.f_41583_ without calling the parser.
    */
   public ItemStack getEquipment(EquipmentSlot slot) {
      String itemString = switch (slot) {
         case HEAD -> this.getHead();
         case CHEST -> this.getChest();
         case LEGS -> this.getLegs();
         case FEET -> this.getFeet();
         case MAINHAND -> this.getMainhand();
         case OFFHAND -> this.getOffhand();
      };

      return itemString != null && !itemString.isEmpty() ? parseItemStack(itemString) : ItemStack.f_41583_;
   }

   /**
    * No exception escapes this method. A bad id, a null lookup result or any other exception ends
    * in ItemStack.f_41583_, while an NBT parse error still returns the bare item. For example,
    * "minecraft:shield{Damage:5}" splits into the id minecraft:shield and the tag text {Damage:5}.
    */
   public static ItemStack parseItemStack(String itemString) {
      if (itemString != null && !itemString.isEmpty()) {
         try {
            // '{' starts an optional NBT block
            int nbtStart = itemString.indexOf('{');
            // Without a '{' the whole string is used as the id, untrimmed, so surrounding spaces
            // make the ResourceLocation constructor throw into the outer catch.
            if (nbtStart == -1) {
               ResourceLocation resourceLocation = new ResourceLocation(itemString);
               Item item = BuiltInRegistries.f_257033_.m_7745_(resourceLocation);
               if (item != null) {
                  return new ItemStack(item);
               }
            } else {
               String itemId = itemString.substring(0, nbtStart);
               // Keeps the opening brace, so TagParser receives a whole compound such as
               // "{Damage:5}".
               String nbtString = itemString.substring(nbtStart);
               MobbilityLogger.debug("Parsing item: {} with NBT: {}", itemId, nbtString);
               ResourceLocation resourceLocation = new ResourceLocation(itemId);
               Item item = BuiltInRegistries.f_257033_.m_7745_(resourceLocation);
               if (item != null) {
                  ItemStack stack = new ItemStack(item);

                  try {
                     CompoundTag nbt = TagParser.m_129359_(nbtString);
                     stack.m_41751_(nbt);
                     MobbilityLogger.debug("Successfully parsed NBT for item: {}", itemId);
                     return stack;
                  } catch (Exception e) {
                     MobbilityLogger.error("Failed to parse NBT for item {}: {}", itemId, e.getMessage());
                     return stack;
                  }
               }
            }
         } catch (Exception e) {
            MobbilityLogger.error("Failed to parse item string '{}': {}", itemString, e.getMessage());
         }

         return ItemStack.f_41583_;
      } else {
         return ItemStack.f_41583_;
      }
   }

   /**
    * Returns raw strings, not stacks, and only for filled slots. The EnumMap keeps entries in
    * EquipmentSlot declaration order, and toString reports the map's size as the item count.
    */
   public Map<EquipmentSlot, String> getAllEquipment() {
      Map<EquipmentSlot, String> equipment = new EnumMap<>(EquipmentSlot.class);
      if (!this.getHead().isEmpty()) {
         equipment.put(EquipmentSlot.HEAD, this.getHead());
      }

      if (!this.getChest().isEmpty()) {
         equipment.put(EquipmentSlot.CHEST, this.getChest());
      }

      if (!this.getLegs().isEmpty()) {
         equipment.put(EquipmentSlot.LEGS, this.getLegs());
      }

      if (!this.getFeet().isEmpty()) {
         equipment.put(EquipmentSlot.FEET, this.getFeet());
      }

      if (!this.getMainhand().isEmpty()) {
         equipment.put(EquipmentSlot.MAINHAND, this.getMainhand());
      }

      if (!this.getOffhand().isEmpty()) {
         equipment.put(EquipmentSlot.OFFHAND, this.getOffhand());
      }

      return equipment;
   }

   /**
    * Checks only the six vanilla slots, so a preset with only effects or accessories returns
    * false.
    */
   public boolean hasEquipment() {
      return !this.getHead().isEmpty()
         || !this.getChest().isEmpty()
         || !this.getLegs().isEmpty()
         || !this.getFeet().isEmpty()
         || !this.getMainhand().isEmpty()
         || !this.getOffhand().isEmpty();
   }

   public void setSourceAddonId(String addonId) {
      this.sourceAddonId = addonId != null ? addonId : "unknown";
   }

   @Override
   public String getSourceAddonId() {
      return this.sourceAddonId;
   }

   /**
    * Produces text such as "EquipmentPreset{name='fire_mage', weight=25, items=3}", where items
    * counts the filled vanilla slots.
    */
   @Override
   public String toString() {
      return String.format("EquipmentPreset{name='%s', weight=%d, items=%d}", this.getName(), this.getWeight(), this.getAllEquipment().size());
   }
}
