// Stand-in for Forge's PacketDistributor: which players a server packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** The host's server level, whose players ALL reaches (set by the host's server). */
    public static volatile ServerLevel serverLevel;
    /** Players within this distance of an entity track it. */
    public static final double TRACKING_RANGE = 64;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(ignored -> serverLevel == null ? List.of() : serverLevel.m_6907_());
    /**
     * This stub uses a fixed 64-block distance; Forge uses the server's entity tracking, whose
     * range depends on the entity type.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(entity ->
            entity.m_9236_() instanceof ServerLevel level
                    ? level.m_6907_().stream().filter(p -> p != entity && p.m_20270_(entity) <= TRACKING_RANGE).toList()
                    : List.of());

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> players.apply(input.get())); }

    public PacketTarget noArg() { return new PacketTarget(() -> players.apply(null)); }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}
}
