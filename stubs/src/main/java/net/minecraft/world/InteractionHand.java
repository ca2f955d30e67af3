// Stand-in for Minecraft's InteractionHand.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND;

    /** MAIN_HAND / OFF_HAND under the Spell Engine addon's (intermediary) names */
    public static final InteractionHand field_5808 = MAIN_HAND, field_5810 = OFF_HAND;
}
