// Stand-in for Minecraft's Level: a flat, empty world that holds entities and ticks them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    /** The ground is at this height; above it the sky is open. */
    public static final int GROUND_Y = 64;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final List<Entity> entities;
    private long gameTime;

    protected Level(boolean clientSide) {
        this(clientSide, new CopyOnWriteArrayList<>());
    }

    /** A level that holds the given entities (a client's view of a server level shares its list). */
    protected Level(boolean clientSide, List<Entity> entities) {
        this.f_46443_ = clientSide;
        this.entities = entities;
    }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }
    /** getGameTime */
    public long m_46467_() { return gameTime; }
    /** getRandom */
    public RandomSource m_213780_() { return f_46441_; }

    /** canSeeSky */
    public boolean m_45527_(BlockPos pos) { return pos.m_123342_() >= GROUND_Y; }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entity.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** The live list of entities, for a client view of this level. */
    public List<Entity> viewEntities() { return entities; }

    /** All entities in the level, live ones only. */
    public List<Entity> allEntities() {
        entities.removeIf(Entity::m_213877_);
        return new ArrayList<>(entities);
    }

    /** getEntity(int) */
    public Entity m_6815_(int id) {
        return entities.stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    /** getEntities(except, box, filter) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return allEntities().stream().filter(e -> e != except && e.m_20191_().m_82381_(box) && filter.test(e)).toList();
    }

    /** getEntitiesOfClass(class, box, filter) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return allEntities().stream().filter(type::isInstance).map(type::cast)
            .filter(e -> e.m_20191_().m_82381_(box) && filter.test(e)).toList();
    }

    /** getEntitiesOfClass(class, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    // The members the Spell Engine addon calls, under its (intermediary) names.
    public boolean method_8608() { return m_5776_(); }
    public long method_8510() { return m_46467_(); }
    public Entity method_8469(int id) { return m_6815_(id); }
    public boolean method_8649(Entity entity) { return m_7967_(entity); }
    /** getEntitiesOfClass(class, box) for living entities (the stand-in has no spectators) */
    public <T extends net.minecraft.world.entity.LivingEntity> List<T> method_18467(Class<T> type, AABB box) { return m_45976_(type, box); }
    /** clip: the stand-in's level has no blocks in the way, so every ray misses. */
    public net.minecraft.world.phys.BlockHitResult method_17742(ClipContext context) { return net.minecraft.world.phys.BlockHitResult.miss(context.getTo()); }
    /** playSound(except, x, y, z, sound, source, volume, pitch): the stand-in's server sends no sounds. */
    public void method_43128(net.minecraft.world.entity.player.Player except, double x, double y, double z,
                             net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) { }
    /** registryAccess */
    public net.minecraft.core.RegistryAccess method_30349() { return net.minecraft.core.RegistryAccess.SERVER; }

    /** One game tick: every live entity ticks. */
    public void tick() {
        gameTime++;
        for (Entity entity : allEntities()) {
            if (!entity.m_213877_()) entity.tick();
        }
        entities.removeIf(Entity::m_213877_);
    }
}
