// Stand-in for Forge 47 (net.minecraftforge.client.event.InputEvent): a use or attack key press before the game handles it.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final boolean useItem;
        private final InteractionHand hand;

        public InteractionKeyMappingTriggered(boolean useItem, InteractionHand hand) {
            this.useItem = useItem;
            this.hand = hand;
        }

        @Override public boolean isCancelable() { return true; }
        public boolean isUseItem() { return useItem; }
    }
}
