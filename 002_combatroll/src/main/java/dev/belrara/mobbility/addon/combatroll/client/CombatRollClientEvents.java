package dev.belrara.mobbility.addon.combatroll.client;

import dev.belrara.mobbility.addon.combatroll.network.C2SPlayerSwingNotificationPacket;
import dev.belrara.mobbility.addon.combatroll.network.ModPackets;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side event handlers for the Combat Roll addon.
 */
@Mod.EventBusSubscriber(modid = "mobbility_combat_roll", value = Dist.CLIENT)
public class CombatRollClientEvents {

    private CombatRollClientEvents() {}

    /**
     * The attack key tells the server before the attack is made, so mobs in front of the player
     * can roll before the hit.
     */
    @SubscribeEvent
    public static void onAttackKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Only the attack key notifies the server; other interaction keys send nothing.
        if (event.isAttack()) {
            // The local player's entity reach travels with the notice.
            ModPackets.sendToServer(new C2SPlayerSwingNotificationPacket(Minecraft.m_91087_().f_91074_.getEntityReach()));
        }
    }
}
