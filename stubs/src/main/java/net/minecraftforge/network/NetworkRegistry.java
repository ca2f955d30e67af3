// Stand-in for Forge's NetworkRegistry: builds a mod's channel.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private final ResourceLocation name;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }

        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

        /**
         * This stub drops the version supplier and both accepted-version predicates, while Forge
         * uses them to match client and server channels.
         */
        public ChannelBuilder networkProtocolVersion(Supplier<String> version) { return this; }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) { return this; }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) { return this; }

        public SimpleChannel simpleChannel() { return new SimpleChannel(name); }
    }
}
