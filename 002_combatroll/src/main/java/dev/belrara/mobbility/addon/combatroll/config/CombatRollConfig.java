/*
 * Defines the combat roll settings as one fzzy_config config holding a single section of toggles
 * and a dodge chance, loadable and editable on client and server; both update hooks only log the
 * change.
 */
package dev.belrara.mobbility.addon.combatroll.config;

import dev.belrara.mobbility.util.MobbilityLogger;

import me.fzzyhmstrs.fzzy_config.annotations.ClientModifiable;
import me.fzzyhmstrs.fzzy_config.annotations.Comment;
import me.fzzyhmstrs.fzzy_config.annotations.Version;
import me.fzzyhmstrs.fzzy_config.config.Config;
import me.fzzyhmstrs.fzzy_config.config.ConfigSection;
import me.fzzyhmstrs.fzzy_config.event.api.ServerUpdateContext;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedBoolean;
import me.fzzyhmstrs.fzzy_config.validation.number.ValidatedDouble;

import net.minecraft.resources.ResourceLocation;

/**
 * Configuration for Combat Roll addon
 */
@ClientModifiable
@Version(version = 1)
public class CombatRollConfig extends Config {
    
    public CombatRollConfig() {
        // Joins the mobbility namespace with the combat_roll path to form the identifier this
        // config is registered and synced under.
        super(new ResourceLocation("mobbility", "combat_roll"));
    }
    
    /**
     * fzzy_config reads public fields of the config, so this section field becomes the nested
     * combatRoll group of settings.
     */
    @Comment("Combat Roll settings - mob dodge roll behavior")
    public CombatRollSection combatRoll = new CombatRollSection();
    
    @Override
    public void onUpdateClient() {
        MobbilityLogger.info("Combat Roll config updated on client");
    }
    
    @Override
    public void onUpdateServer(ServerUpdateContext context) {
        MobbilityLogger.info("Combat Roll config updated on server");
    }
    
    /**
     * Combat Roll configuration section
     */
    public static class CombatRollSection extends ConfigSection {
        
        @Comment("Enable mob dodge rolls\nWhen enabled, mobs can perform dodge rolls to evade attacks\n")
        public ValidatedBoolean enabled = new ValidatedBoolean(true);
        
        /**
         * Arguments are default 0.3, maximum 1.0, minimum 0.0. The mob mixin draws a random double
         * in [0, 1) once per mob when goals register and enables rolling when it is below this
         * value, so 0.3 enables about three mobs in ten; 0.0 enables none and 1.0 enables all.
         */
        @Comment("Chance for mob to dodge roll when attacked (0.0 - 1.0)\n0.0 = never dodge, 1.0 = always dodge\n")
        public ValidatedDouble mobRollChance = new ValidatedDouble(0.3, 1.0, 0.0);
        
        @Comment("Enable dodge rolls for ranged attacks\nWhen enabled, mobs can dodge arrows, fireballs, etc.\n")
        public ValidatedBoolean dodgeRangedAttacks = new ValidatedBoolean(true);
        
        @Comment("Enable dodge rolls for melee attacks\nWhen enabled, mobs can dodge sword swings, punches, etc.\n")
        public ValidatedBoolean dodgeMeleeAttacks = new ValidatedBoolean(true);
        
        /**
         * Decides between interrupting an ordinary spell cast for a dodge or blocking the dodge
         * while casting.
         */
        @Comment("Cancel spell casts when dodging\nWhen enabled, mobs will interrupt their spell casts to perform dodge rolls\nWhen disabled, mobs cannot dodge while casting (except channeling spells are never interrupted)\n")
        public ValidatedBoolean cancelCastOnDodge = new ValidatedBoolean(true);
        
        @Comment("Allow dodging during channeling spells\nWhen disabled, mobs cannot dodge while channeling spells like whirlwind\nRecommended: false (channeling spells should not be interrupted)\n")
        public ValidatedBoolean allowDodgeDuringChanneling = new ValidatedBoolean(false);
    }
}
