// Stand-in for Better Combat's WeaponRegistry: weapon attributes from the data pack files
// data/<namespace>/weapon_attributes/<item>.json on the class path
// ({"attributes": {"attack_range": 2.5, "attacks": [{"damage_multiplier": 1.0, "angle": 90}]}}).
package net.bettercombat.logic;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;

import net.bettercombat.api.WeaponAttributes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public final class WeaponRegistry {
    private static final Map<String, Optional<WeaponAttributes>> ATTRIBUTES = new ConcurrentHashMap<>();

    private WeaponRegistry() {}

    /** The attributes of the stack's item, or null for an item that is no Better Combat weapon. */
    public static WeaponAttributes getAttributes(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        String id = String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
        // Lookups are cached from the first call on; Better Combat reloads attributes when data
        // packs reload.
        return ATTRIBUTES.computeIfAbsent(id, WeaponRegistry::read).orElse(null);
    }

    private static Optional<WeaponAttributes> read(String id) {
        JsonObject file = host.DataPacks.load("weapon_attributes").get(id);
        if (file == null || !file.has("attributes")) return Optional.empty();
        JsonObject attributes = file.getAsJsonObject("attributes");
        var attacks = attributes.has("attacks") ? attributes.getAsJsonArray("attacks") : new com.google.gson.JsonArray();
        WeaponAttributes.Attack[] list = new WeaponAttributes.Attack[attacks.size()];
        for (int i = 0; i < list.length; i++) {
            JsonObject attack = attacks.get(i).getAsJsonObject();
            list[i] = new WeaponAttributes.Attack(attack.has("damage_multiplier") ? attack.get("damage_multiplier").getAsDouble() : 1.0,
                    attack.has("angle") ? attack.get("angle").getAsDouble() : 0.0);
        }
        return Optional.of(new WeaponAttributes(attributes.has("attack_range") ? attributes.get("attack_range").getAsDouble() : 2.5, list));
    }
}
