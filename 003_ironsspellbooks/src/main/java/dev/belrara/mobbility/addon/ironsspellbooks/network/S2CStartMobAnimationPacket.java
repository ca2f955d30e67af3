/*
 * Carries a mob's network id, a spell id string and a spell level from server to client, so that
 * each client can play the spell's cast-start animation on its own copy of the mob. The
 * constructors take either raw values or a server mob and spell. encode and decode move the three
 * fields across the wire. handle resolves the mob and the spell on the client side and passes them
 * on to MobSpellAnimationRegistry.
 */
package dev.belrara.mobbility.addon.ironsspellbooks.network;

import dev.belrara.mobbility.addon.ironsspellbooks.animation.MobSpellAnimationRegistry;
import dev.belrara.mobbility.util.MobbilityLogger;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet for synchronizing mob spell casting animations.
 *
 * Each client applies the spell's cast start animation to the mob entity locally.
 */
public class S2CStartMobAnimationPacket {
    private final int mobId;
    private final String spellId;
    private final int spellLevel;

    public S2CStartMobAnimationPacket(int mobId, String spellId, int spellLevel) {
        this.mobId = mobId;
        this.spellId = spellId;
        this.spellLevel = spellLevel;
    }

    /**
     * Convenience form for the sender; it stores the spell's id string rather than the spell
     * object, so the client must resolve it again through SpellRegistry.
     */
    public S2CStartMobAnimationPacket(Mob mob, AbstractSpell spell, int spellLevel) {
        this(mob.m_19879_(), spell.getSpellId(), spellLevel);
    }

    /**
     * Writes int, string, int; decode must read them back in exactly this order, or the fields
     * will be misaligned.
     */
    public static void encode(S2CStartMobAnimationPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.mobId);
        buf.m_130070_(msg.spellId);
        buf.writeInt(msg.spellLevel);
    }

    public static S2CStartMobAnimationPacket decode(FriendlyByteBuf buf) {
        return new S2CStartMobAnimationPacket(
                buf.readInt(),
                buf.m_130277_(),
                buf.readInt()
        );
    }

    public static void handle(S2CStartMobAnimationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The lookup and animation run later on the game thread through enqueueWork, not on the
        // network thread.
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // If the packet arrives before a client level exists, it is dropped with no log.
            if (mc.f_91073_ == null) {
                return; // No level loaded yet
            }

            // Get the mob entity from the client level
            Entity entity = mc.f_91073_.m_6815_(msg.mobId);
            // A missing entity, or one that is not a Mob, falls through and is silently ignored.
            if (entity instanceof Mob mob) {
                // Get the spell and play its cast animation
                AbstractSpell spell = SpellRegistry.getSpell(msg.spellId);
                // Both an unregistered id and the registry's "none" spell go to the warning
                // branch.
                if (spell != null && spell != SpellRegistry.none()) {
                    AnimationHolder animation = spell.getCastStartAnimation();
                    // An animation marked isPass is treated as having nothing to play, so nothing
                    // is started.
                    if (animation != null && !animation.isPass) {
                        MobSpellAnimationRegistry.playSpellAnimation(mob, animation, spell, msg.spellLevel);
                    }
                } else {
                    MobbilityLogger.warn("[SPELLCAST FAILED] Unknown spell '{}' for mob {}",
                            msg.spellId, entity != null ? entity.m_6095_().m_20676_().getString() : "null");
                }
            }
            // Note: If entity is null or not a Mob, we silently ignore
        });
        // Marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }
}
