// Stand-in for Fabric API's PlayerLookup: the players tracking an entity (those near it in its server level).
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<ServerPlayer> tracking(Entity entity) {
        return PacketDistributor.TRACKING_ENTITY.with(() -> entity).players().get();
    }
}
