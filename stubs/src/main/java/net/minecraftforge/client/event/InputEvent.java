// Stand-in for Forge's client InputEvent: InteractionKeyMappingTriggered is fired when the attack, use or pick key
// is pressed, before the client acts on it; cancelling it stops the action.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final InteractionHand hand;

        /** button: 0 attack, 1 use, 2 pick block (the game also passes the key mapping). */
        public InteractionKeyMappingTriggered(int button, InteractionHand hand) {
            this.button = button;
            this.hand = hand;
        }

        public boolean isAttack() { return button == 0; }

        public boolean isUseItem() { return button == 1; }

        public InteractionHand getHand() { return hand; }
    }
}
