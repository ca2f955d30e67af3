package dev.belrara.mobbility.addon.spellengine.spell;

import dev.belrara.mobbility.addon.spellengine.SpellEngineAddon;
import dev.belrara.mobbility.addon.spellengine.compat.SpellEngineIntegration;
import dev.belrara.mobbility.addon.spellengine.config.SpellEngineConfig;
import dev.belrara.mobbility.addon.spellengine.event.SpellEngineEventHandler;
import dev.belrara.mobbility.addon.spellengine.network.ModPackets;
import dev.belrara.mobbility.addon.spellengine.network.S2CStartMobAnimationPacket;
import dev.belrara.mobbility.addon.spellengine.network.S2CStartMobCastSoundPacket;
import dev.belrara.mobbility.api.preset.PresetManagerProvider;
import dev.belrara.mobbility.compat.AccessoryIntegration;
import dev.belrara.mobbility.util.MobbilityLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.spell_engine.api.spell.Sound;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;
import net.spell_engine.particle.ParticleHelper;
import net.spell_engine.utils.SoundHelper;
import net.spell_power.api.SpellPower;

/**
 * Handles spell casting for mobs with spell_engine accessories/items
 * Manages spell discovery, AI registration, casting coordination
 */
public class SpellEngineCastingManager {

    private SpellEngineCastingManager() {}

    /**
     * Called when a mob spawns
     * Auto-equips spell_book if missing and registers spell AI
     */
    public static void onMobSpawn(class_1308 mob) {
        // Spawn hooks fire on both sides. Presets, equipment and AI must only change on the
        // server.
        if (mob.method_37908().method_8608()) {
            return; // Server-side only
        }

        // Apply class preset if enabled
        SpellEngineConfig config = SpellEngineAddon.getConfig();
        // The preset is applied first because it may change held items or accessories, which
        // canCast checks next.
        if (config != null && config.classPresets.enabled.get()) {
            PresetManagerProvider.getInstance().tryApplyRandomPreset(mob);
        }

        // Check if mob can cast spells
        boolean canCast = canCastSpellEngineSpells(mob);

        if (canCast) {
            // Ensure mob has spell_book equipped
            ensureSpellBook(mob);

            // Register spell AI
            try {
                SpellEngineAIManager.registerSpellEngineAI(mob);
            } catch (Exception e) {
                MobbilityLogger.error( "Failed to register spell_engine AI for mob: {}", mob.method_5864().method_5897().getString(), e);
            }
        }
    }

    /**
     * Ensures a mob has spell_book equipped if it should have spell capabilities
     * Auto-equips spell_book to accessory slot if missing
     * Only called when canCastSpellEngineSpells is true
     *
     * @param mob The mob to ensure has spell_book
     */
    private static void ensureSpellBook(class_1308 mob) {
        // When no accessory mod is present, mobs rely on held spell containers only.
        AccessoryIntegration accessoryIntegration = new AccessoryIntegration();

        if (!accessoryIntegration.isAvailable()) {
            return;
        }

        // Check if mob already has spell_book
        List<class_1799> spellbooks = accessoryIntegration.getAllAccessoryItems(mob, "charm/spell_book");

        if (!spellbooks.isEmpty()) {
            return; // Already has spell_book
        }

        // Equip spell_book
        try {
            class_2960 spellBookId = new class_2960("spell_power", "spell_book");
            class_1792 spellBookItem = class_7923.field_41178.method_10223(spellBookId);

            // An unknown id resolves to AIR rather than null in the registry. Both are treated as
            // "spell_power not present".
            if (spellBookItem == null || spellBookItem == class_1802.field_8162) { // AIR = item not found
                return;
            }

            class_1799 spellBook = new class_1799(spellBookItem);

            // Equip to slot 0
            boolean success = accessoryIntegration.equipAccessoryItem(mob, "charm/spell_book", 0, spellBook);

            if (!success) {
                MobbilityLogger.warn("Failed to auto-equip spell_book to mob {} - Trinkets may not be loaded", mob.method_5864().method_5897().getString());
            }
        } catch (Exception e) {
            MobbilityLogger.error("Failed to ensure spell_book for mob: {}", e.getMessage());
        }
    }

    /**
     * Check if mob has any spell_engine spell containers in its hands
     * or a spell_book in its accessories
     */
    public static boolean canCastSpellEngineSpells(class_1308 mob) {
        if (!SpellEngineIntegration.isSpellEngineLoaded()) {
            return false;
        }

        // Check main hand and off hand
        class_1799 mainHand = mob.method_6047();
        class_1799 offHand = mob.method_6079();

        // Both hands count, so a container in either hand qualifies even without an accessory
        // book.
        boolean hasSpellContainer = SpellEngineIntegration.isSpellContainer(mainHand) ||
                                    SpellEngineIntegration.isSpellContainer(offHand);

        // Check accessories
        AccessoryIntegration accessoryIntegration = new AccessoryIntegration();
        boolean hasSpellbook = false;

        if (accessoryIntegration.isAvailable()) {
            List<class_1799> spellbooks = accessoryIntegration.getAllAccessoryItems(mob , "charm/spell_book");
            hasSpellbook = !spellbooks.isEmpty();
        }

        return hasSpellContainer || hasSpellbook;
    }

    /**
     * Get all available spell_engine spells from mob's items and accessories
     */
    public static List<SpellEngineIntegration.SpellEngineSpellData> getAllSpells(class_1308 mob) {
        // The list is always non-null and mutable. It is empty when Spell Engine is absent or
        // nothing holds spells.
        List<SpellEngineIntegration.SpellEngineSpellData> allSpells = new ArrayList<>();

        if (!SpellEngineIntegration.isSpellEngineLoaded()) {
            return allSpells;
        }

        // Get spells from main hand
        class_1799 mainHand = mob.method_6047();
        // The main hand, off hand and every equipped book are merged without de-duplication, so a
        // spell on two items appears twice and is twice as likely in selectRandomSpell.
        allSpells.addAll(SpellEngineIntegration.getSpellsFromItem(mainHand));

        // Get spells from off hand
        class_1799 offHand = mob.method_6079();
        allSpells.addAll(SpellEngineIntegration.getSpellsFromItem(offHand));

        // Get spells from all accessories
        AccessoryIntegration accessoryIntegration = new AccessoryIntegration();
        if (accessoryIntegration.isAvailable()) {
            List<class_1799> spellbooks = accessoryIntegration.getAllAccessoryItems(mob , "charm/spell_book");
            for (class_1799 spellbook : spellbooks) {
                allSpells.addAll(SpellEngineIntegration.getSpellsFromItem(spellbook));
            }
        }

        return allSpells;
    }

    /**
     * Get spells by category
     */
    public static List<SpellEngineIntegration.SpellEngineSpellData> getSpellsByCategory(class_1308 mob, SpellEngineIntegration.SpellCategory category) {
        List<SpellEngineIntegration.SpellEngineSpellData> allSpells = getAllSpells(mob);
        List<SpellEngineIntegration.SpellEngineSpellData> filtered = new ArrayList<>();

        for (SpellEngineIntegration.SpellEngineSpellData spellData : allSpells) {
            if (spellData.getCategory() == category) {
                filtered.add(spellData);
            }
        }

        return filtered;
    }

    /**
     * Cast a spell for a mob at the given target
     * Supports both instant and delayed spells with animations/sounds
     */
    public static boolean castSpell(class_1308 caster, class_1309 target,
            SpellEngineIntegration.SpellEngineSpellData spellData) {
        if (!SpellEngineIntegration.isSpellEngineLoaded()) {
            MobbilityLogger.spellCastFailed(caster.method_5477().getString(), "Spell Engine not loaded");
            return false;
        }

        // Check if already casting (for delayed spells)
        if (caster instanceof ISpellCastingMob spellCastingMob && spellCastingMob.isCastingSpell()) {
            return false; // Already casting, can't cast again
        }

        try {
            Spell spell = spellData.spell;
            class_2960 spellId = spellData.id;

            // Create SpellInfo for event system
            SpellInfo spellInfo = new SpellInfo(spell, spellId);

            MobbilityLogger.spellCast(caster.method_5477().getString(), spellId.toString(), spell.learn.tier);

            // Fire start event (cancellable)
            boolean cancelled = SpellEngineEventHandler.fireMobSpellCastStart(caster, target, spellInfo);
            if (cancelled) {
                MobbilityLogger.spellCastFailed(caster.method_5477().getString(), "Cancelled by event listener");
                return false;
            }

            boolean isInstant = spellData.isInstant();

            // The instant path finishes the whole cast now. The delayed path only starts it, and
            // the release later comes through the public performSpellCast.
            if (isInstant) {
                return executeInstantSpell(caster, target, spellData, spellInfo);
            } else {
                return initiateDelayedSpell(caster, target, spellData, spellInfo);
            }

        } catch (Exception e) {
            MobbilityLogger.error("Failed to cast spell_engine spell for {}: {}", caster.method_5477().getString(), e.getMessage());
            e.printStackTrace();
            MobbilityLogger.spellCastFailed(caster.method_5477().getString(), e.getMessage());
            return false;
        }
    }

    /**
     * Execute an instant spell (castTime = 0)
     * Immediately applies effects, plays animations/sounds
     */
    private static boolean executeInstantSpell(class_1308 caster, class_1309 target,
            SpellEngineIntegration.SpellEngineSpellData spellData, SpellInfo spellInfo) {

        Spell spell = spellData.spell;
        class_2960 spellId = spellData.id;

        // Get channeling ticks for animation (0 for instant spells)
        int channelTicks = (spell.cast != null) ? spell.cast.channel_ticks : 0;

        // Play start_sound immediately for instant spells
        if (spell.cast != null && spell.cast.start_sound != null) {
            playSound(caster, spell.cast.start_sound);
        }

        // Play casting animation (even instant spells should animate)
        String castAnimation = spellData.getCastAnimation();
        if (castAnimation != null && !castAnimation.isEmpty()) {
            playAnimation(caster, SpellCast.Animation.CASTING, castAnimation, 1.0F, channelTicks);


            // Fire CHANNEL event with progress 0.0 (start)
            SpellEngineEventHandler.fireMobSpellCast(caster, target, spellInfo, SpellCast.Action.CHANNEL, 0.0F);
        }

        // Perform immediate spell cast


        performSpellCast(caster, target, spellId, spell);

        // Fire RELEASE event with progress 1.0 (finish)
        SpellEngineEventHandler.fireMobSpellCast(caster, target, spellInfo, SpellCast.Action.RELEASE, 1.0F);

        // Emit release particles associated with the spell
        if (spell.release != null && spell.release.particles != null) {
            ParticleHelper.sendBatches(caster, spell.release.particles);
        }

        // Play release sound
        if (spell.release != null && spell.release.sound != null) {
            playSound(caster, spell.release.sound);
        }

        // Play release animation if present
        String releaseAnimation = spellData.getReleaseAnimation();
        if (releaseAnimation != null && !releaseAnimation.isEmpty()) {
            playAnimation(caster, SpellCast.Animation.RELEASE, releaseAnimation, 1.0F, 0);
        }

        // Fire COMPLETE event
        SpellEngineEventHandler.fireMobSpellCastComplete(caster, target, spellInfo);

        // Apply cooldown if caster supports it

        if (caster instanceof ISpellCastingMob spellCastingMob) {

            float cooldownSeconds = getCooldownDuration(caster, spellData);
            // Converts at 20 ticks per second, truncating toward zero. For example, 1.6s becomes
            // 32 ticks, and anything under 0.05s becomes 0, which the next check treats as no
            // cooldown.
            int cooldownTicks = (int) (cooldownSeconds * 20.0f); // Convert seconds to ticks
            if (cooldownTicks > 0) {
                spellCastingMob.getCooldownManager().setCooldown(spellData.getSpellId(), cooldownTicks);
            }

        }

        return true;
    }

    /**
     * Initiate a delayed spell (castTime > 0)
     * Starts casting animation/sound
     */
    private static boolean initiateDelayedSpell(class_1308 caster, class_1309 target,
            SpellEngineIntegration.SpellEngineSpellData spellData, SpellInfo spellInfo) {

        // Delayed spells need per-mob casting state. A mob without it fails here before any effect
        // or event.
        if (!(caster instanceof ISpellCastingMob spellCastingMob)) {
            MobbilityLogger.warn("Mob {} does not implement ISpellCastingMob - cannot cast delayed spell", caster.method_5864().method_5897().getString());
            return false;
        }

        Spell spell = spellData.spell;

        // Get channeling ticks for looping animation
        int channelTicks = (spell.cast != null) ? spell.cast.channel_ticks : 0;

        // Start the cast (sets up casting state)
        spellCastingMob.initiateCastSpell(spellData);

        // Initialize SpellCastProcess for tracking
        class_2960 spellId = spellData.id;
        // Registered before sounds and animations so SpellCasterEntity state is populated
        // while the cast runs. Speed is fixed at 1.0 and length at 0, with only the world
        // time taken live.
        SpellCast.Process spellCastProcess = new SpellCast.Process(
                spellId,
                spell,
                caster.method_6047().method_7909(), // Item in main hand
                1.0f, // speed
                0,    // length
                caster.method_37908().method_8510() // server tick
        );
        ((SpellCasterEntity) caster).setSpellCastProcess(spellCastProcess);

        // Set the active hand to "using item" to lock its pose during casting (like players)
        if (spell.mode == Spell.Mode.ITEM_USE) {

            class_1799 itemStack = caster.method_6047();
            if (!itemStack.method_7960()) {
                // The hand is resolved from the main-hand item's type. The stack must be non-empty
                // because an empty stack has no item to match.
                class_1268 hand = class_1675.method_18812(caster, itemStack.method_7909());
                caster.method_6019(hand);
            }


        }

        // Play start_sound
        if (spell.cast != null && spell.cast.start_sound != null) {
            playSound(caster, spell.cast.start_sound);
        }

        // Play casting animation (skipped for ITEM_USE mode)
        if (spell.mode != Spell.Mode.ITEM_USE) {
            String castAnimation = spellData.getCastAnimation();
            if (castAnimation != null && !castAnimation.isEmpty()) {
                playAnimation(caster, SpellCast.Animation.CASTING, castAnimation, 1.0F, channelTicks);
            }
        }

        // Play cast sound (looping if channeling)
        if (spell.cast != null && spell.cast.sound != null) {
            // Channeling casts send a client-side looping sound packet. Non-channeled casts play
            // the cast sound once on the server.
            if (channelTicks > 0) {
                // For channeling spells, start a looping sound on clients
                playLoopingCastSound(caster, spell.cast.sound);
            } else {
                playSound(caster, spell.cast.sound);
            }
        }

        // Fire initial CHANNEL event (progress 0.0)
        SpellEngineEventHandler.fireMobSpellCast(caster, target, spellInfo, SpellCast.Action.CHANNEL, 0.0F);

        return true;
    }

    /**
     * Perform actual spell cast at a target
     * Emits release particles, sounds, animations and events around the cast
     */
    public static boolean performSpellCast(class_1308 caster, class_1309 target,
            SpellEngineIntegration.SpellEngineSpellData spellData) {

        Spell spell = spellData.spell;
        class_2960 spellId = spellData.id;
        SpellInfo spellInfo = new SpellInfo(spell, spellId);

        // Force mob rotation towards target for mob aiming (projectiles, etc.)
        if (target != null && target.method_5805()) {
            MobRotationHelper.forceRotationToTarget(caster, target);
        }

        // Emit release particles
        if (spell.release != null && spell.release.particles != null) {
            ParticleHelper.sendBatches(caster, spell.release.particles);
        }

        // Perform the spell cast (actual spell logic)
        performSpellCast(caster, target, spellId, spell);

        // Fire RELEASE event with progress 1.0 (finish)
        SpellEngineEventHandler.fireMobSpellCast(caster, target, spellInfo, SpellCast.Action.RELEASE, 1.0F);

        // Play release sound
        if (spell.release != null && spell.release.sound != null) {
            playSound(caster, spell.release.sound);
        }

        // Play release animation if present (skipped for ITEM_USE mode)
        if (spell.mode != Spell.Mode.ITEM_USE) {
            String releaseAnimation = spellData.getReleaseAnimation();
            if (releaseAnimation != null && !releaseAnimation.isEmpty()) {
                playAnimation(caster, SpellCast.Animation.RELEASE, releaseAnimation, 1.0F, 0);
            }
        }

        // Fire COMPLETE event
        SpellEngineEventHandler.fireMobSpellCastComplete(caster, target, spellInfo);

        return true;
    }

    /**
     * Internal: Perform actual spell cast based on spell properties
     * Uses MobSpellHelper for projectiles/areas/impacts and SpellHelper for clouds
     *
     * @param spell The spell definition
     */
    private static void performSpellCast(class_1308 caster, class_1309 target,
            class_2960 spellId, Spell spell) {
        try {
            // Special handling for ITEM_USE mode (weapon-based spells)
            if (spell.mode == Spell.Mode.ITEM_USE) {
                class_1799 itemStack = caster.method_6047();
                class_1792 item = itemStack.method_7909();

                // Initialize SpellCastProcess for tracking

                SpellCast.Process spellCastProcess = new SpellCast.Process(
                        spellId,
                        spell,
                        item, // Use the item as source
                        1.0f, // speed
                        0,    // length
                        caster.method_37908().method_8510() // server tick
                );

                ((SpellCasterEntity) caster).setSpellCastProcess(spellCastProcess);
                try {
                    // If the mob is already using the item, end the current use
                    if (caster.method_6115()) {
                        caster.method_6021();
                    } else {
                        // Otherwise trigger the item's release handling directly
                        itemStack.method_7930(caster.method_37908(), caster, 0);
                    }
                } finally {
                    ((SpellCasterEntity) caster).setSpellCastProcess(null);
                }

                // ITEM_USE never reaches the release/target checks below. The item's own code
                // produces the effect.
                return; // ITEM_USE spells don't need manual impact handling
            }

            // Spell needs a release configuration
            if (spell.release == null) {
                MobbilityLogger.warn("Spell {} has no release configuration, skipping", spellId);
                return;
            }

            // Create spell power result
            SpellPower.Result power = SpellEngineIntegration.getSpellPower(caster, spell.school);
            SpellHelper.ImpactContext context = new SpellHelper.ImpactContext(
                1.0f,
                1.0f,
                null,
                power,  // spell power result
                SpellHelper.impactTargetingMode(spell) // targeting mode
            );

            // A release with no target section falls back to impacting the caster itself, using
            // the caster as both target and source.
            if (spell.release.target == null) {
                MobSpellHelper.performImpacts(
                        caster.method_37908(),
                        caster,
                        caster,
                        caster,
                        new SpellInfo(spell, spellId),
                        context
                );
                return;
            }

            // Check for custom handler (only if flag is set in JSON)
            if (spell.release.custom_impact && MobCustomSpellHandler.hasHandler(spellId)) {
                MobCustomSpellHandler.Data handlerData = new MobCustomSpellHandler.Data(
                    caster,
                    target,
                    new SpellInfo(spell, spellId),
                    SpellCast.Action.RELEASE,
                    1.0f,
                    context
                );

                boolean handled = MobCustomSpellHandler.handle(handlerData);
                if (handled) {
                    return; // Custom handler took over execution
                }
                // Custom handler returned false - fall through to default handling
            }

            switch (spell.release.target.type) {
                case SELF -> MobSpellHelper.performImpacts(
                        caster.method_37908(),
                        caster,
                        caster,
                        caster,
                        new SpellInfo(spell, spellId),
                        context);

                case PROJECTILE -> MobSpellHelper.shootProjectile(
                        caster.method_37908(),
                        caster,
                        target,
                        new SpellInfo(spell, spellId),
                        context);

                // AREA spells are centered on the target, or on the caster without one
                case AREA -> {
                    // Without a target, both the centre and the impact target fall back to the
                    // caster, so the area spell still fires around the mob.
                    class_243 center = (target != null) ? target.method_19538() : caster.method_19538();
                    MobSpellHelper.performImpacts(
                            caster.method_37908(),
                            caster,
                            (target != null) ? target : caster,
                            caster,
                            new SpellInfo(spell, spellId),
                            context.position(center)
                    );
                }

                // METEOR/FALL spells use MobSpellHelper.fallProjectile()
                case METEOR -> {
                    // METEOR, CURSOR and BEAM silently do nothing when there is no target.
                    // PROJECTILE passes the target through even when it is null.
                    if (target != null) {
                        MobSpellHelper.fallProjectile(
                                caster.method_37908(),
                                caster,
                                target,
                                new SpellInfo(spell, spellId),
                                context
                        );
                    }
                }

                // CLOUD spells use SpellHelper.placeCloud
                case CLOUD -> {
                    // A ClassCastException is logged as a warning and everything else as an error,
                    // so a cloud failure never escapes to the outer catch.
                    try {
                        SpellHelper.placeCloud(
                                caster.method_37908(),
                                caster,
                                new SpellInfo(spell, spellId),
                                context
                        );
                    } catch (ClassCastException e) {
                        MobbilityLogger.warn("Spell {} requires player caster for cloud, skipping for mob: {}", spellId, e.getMessage());
                    } catch (Exception e) {
                        MobbilityLogger.error("Failed to place cloud for spell {}: {}", spellId, e.getMessage());
                    }
                }

                // SHOOT_ARROW spells need special handling
                case SHOOT_ARROW -> {
                    MobArrowHelper.shootArrowSpell(
                            caster.method_37908(),
                            caster,
                            new SpellInfo(spell, spellId),
                            context
                    );
                }

                // CURSOR and BEAM apply impacts directly at the target
                case CURSOR, BEAM -> {
                    if (target != null) {
                        MobSpellHelper.performImpacts(
                                caster.method_37908(),
                                caster,
                                target,
                                target,
                                new SpellInfo(spell, spellId),
                                context
                        );
                    }
                }
                default -> MobbilityLogger.warn("Unsupported spell release type: {}", spell.release.target.type);
            }
        } catch (Exception e) {
            MobbilityLogger.error("Failed to perform spell cast: {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Public method for casting manager to execute channel impacts
     * Handles PROJECTILE, AREA, and other spell types during channeling
     */
    public static void performChannelImpact(class_1308 caster, class_1309 target,
            SpellEngineIntegration.SpellEngineSpellData spellData, float progress) {
        Spell spell = spellData.spell;
        class_2960 spellId = spellData.id;

        try {
            if (spell.release == null || spell.release.target == null) {
                return;
            }

            // Create spell power result
            SpellPower.Result power = SpellEngineIntegration.getSpellPower(caster, spell.school);
            // The channel multiplier goes in the first ImpactContext slot, where a single release
            // uses 1.0, so each channel tick applies a scaled share.
            float channelMultiplier = SpellHelper.channelValueMultiplier(spell);

            SpellHelper.ImpactContext context = new SpellHelper.ImpactContext(
                channelMultiplier,  // channel multiplier
                1.0f,
                null,
                power,             // spell power result
                SpellHelper.impactTargetingMode(spell) // targeting mode
            );

            switch (spell.release.target.type) {
                case PROJECTILE -> {
                    if (target != null) {
                        MobSpellHelper.shootProjectile(
                                caster.method_37908(),
                                caster,
                                target,
                                new SpellInfo(spell, spellId),
                                context
                        );
                    }
                }
                case SELF -> {
                    MobSpellHelper.performImpacts(
                            caster.method_37908(),
                            caster,
                            caster,
                            caster,
                            new SpellInfo(spell, spellId),
                            context
                    );
                }
                case BEAM -> {
                    // For beam, apply impacts directly at the target
                    if (target != null) {
                        MobSpellHelper.performImpacts(
                                caster.method_37908(),
                                caster,
                                target,
                                target,
                                new SpellInfo(spell, spellId),
                                context
                        );
                    }
                }
                case AREA -> {
                    // Unlike release-time AREA, channel AREA is always centred on the caster, and
                    // the target passed may be null.
                    class_243 center = caster.method_19538();
                    MobSpellHelper.performImpacts(
                            caster.method_37908(),
                            caster,
                            target,
                            caster,
                            new SpellInfo(spell, spellId),
                            context.position(center)
                    );
                }
                // For other types (METEOR, CLOUD, etc.), apply impacts at the target
                default -> {
                    if (target != null) {
                        MobSpellHelper.performImpacts(
                                caster.method_37908(),
                                caster,
                                target,
                                target,
                                new SpellInfo(spell, spellId),
                                context
                        );
                    }
                }
            }
        } catch (Exception e) {
            MobbilityLogger.error("Failed to perform channel impact: {}", e.getMessage());
        }
    }

    /**
     * Play animation on mob (syncs to nearby players via packet)
     * Uses generic S2CStartMobAnimationPacket for all mob animations
     *
     */
    private static void playAnimation(class_1308 mob, SpellCast.Animation type, String animationName, float speed, int channelTicks) {
        // An empty name is skipped without a packet. An unparsable id is logged and dropped rather
        // than thrown.
        if (animationName == null || animationName.isEmpty()) {
            return;
        }
        if (mob.method_37908().method_8608()) {
            return; // Server-side only
        }

        try {
            // Parse animation identifier
            class_2960 animationId = class_2960.method_12829(animationName);
            if (animationId == null) {
                MobbilityLogger.warn("Invalid animation name: {}", animationName);
                return;
            }

            // Send generic animation packet
            S2CStartMobAnimationPacket packet = new S2CStartMobAnimationPacket(mob.method_5628(), animationId, channelTicks);
            ModPackets.sendToPlayersTrackingEntity(mob, ModPackets.START_ANIMATION, packet);

        } catch (Exception e) {
            MobbilityLogger.error("Failed to send animation packet {} for mob {}: {}", animationName, mob.method_5864().method_5897().getString(), e.getMessage());
        }
    }

    /**
     * Play sound from spell_engine Sound object at mob's location
     *
     */
    private static void playSound(class_1308 mob, Sound sound) {
        if (sound == null || sound.id() == null || sound.id().isEmpty()) {
            return;
        }
        // Sounds are played server-side through SoundHelper, which broadcasts to nearby players.
        if (mob.method_37908().method_8608()) {
            return; // Server-side only
        }

        try {
            // Use spell_engine's SoundHelper
            SoundHelper.playSound(mob.method_37908(), mob, sound);
        } catch (Exception e) {
            MobbilityLogger.error("Failed to play spell sound {} for mob {}: {}", sound.id(), mob.method_5864().method_5897().getString(), e.getMessage());
        }
    }

    /**
     * Start a looping cast sound on client (for channeling spells)
     * Syncs to nearby players via packet
     *
     */
    private static void playLoopingCastSound(class_1308 mob, Sound sound) {
        if (sound == null || sound.id() == null || sound.id().isEmpty()) {
            return;
        }
        if (mob.method_37908().method_8608()) {
            return; // Server-side only
        }

        try {
            // Parse sound identifier
            class_2960 soundId = class_2960.method_12829(sound.id());
            if (soundId == null) {
                MobbilityLogger.warn("Invalid sound id: {}", sound.id());
                return;
            }

            // Send packet to players tracking the mob
            S2CStartMobCastSoundPacket packet = new S2CStartMobCastSoundPacket(mob.method_5628(), soundId, sound.volume(), sound.randomizedPitch());
            ModPackets.sendToPlayersTrackingEntity(mob, ModPackets.START_CAST_SOUND, packet);

        } catch (Exception e) {
            MobbilityLogger.error("Failed to send looping cast sound packet {} for mob {}: {}", sound.id(), mob.method_5864().method_5897().getString(), e.getMessage());
        }
    }

    /**
     * Select a random spell from available spells of a category
     */
    public static SpellEngineIntegration.SpellEngineSpellData selectRandomSpell(class_1308 mob, SpellEngineIntegration.SpellCategory category) {
        List<SpellEngineIntegration.SpellEngineSpellData> spells = getSpellsByCategory(mob, category);

        if (spells.isEmpty()) {
            return null;
        }

        Collections.shuffle(spells);
        return spells.get(0);
    }

    // --- Unified duration calculations ---

    public static float getCastDuration(class_1308 caster, SpellEngineIntegration.SpellEngineSpellData spellData) {
        float baseDuration = spellData.getCastDuration();
        if (baseDuration <= 0) {
            return 0.0f;
        } else {
            // Get haste from caster's stats
            float haste = SpellEngineIntegration.getHaste(caster, spellData.getSchool());
            return baseDuration / haste;
        }
    }

    /**
     * Same haste scaling as getCastDuration. For example, a 10s base cooldown at haste 2.0 becomes
     * 5s, and a non-positive base returns 0 so no cooldown is set.
     */
    public static float getCooldownDuration(class_1308 caster, SpellEngineIntegration.SpellEngineSpellData spellData) {
        float baseCooldown = spellData.getCooldownDuration();
        if (baseCooldown <= 0) {
            return 0.0f;
        } else {
            // Get haste from caster's stats
            float haste = SpellEngineIntegration.getHaste(caster, spellData.getSchool());
            return baseCooldown / haste;
        }
    }
}
