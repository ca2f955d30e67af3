// Stand-in for Spell Engine's Spell: a spell definition, read from data/<namespace>/spells/<name>.json (the fields
// the project reads, with Spell Engine's defaults).
package net.spell_engine.api.spell;

import net.spell_power.api.SpellSchool;

public class Spell {
    public SpellSchool school;
    public float range = 50;
    public Mode mode = Mode.CAST;
    public Learn learn = new Learn();
    public Cast cast = new Cast();
    public Release release;
    public Impact[] impact = {};
    public AreaImpact area_impact;
    public Cost cost = new Cost();
    public ArrowPerks arrow_perks;

    public enum Mode { CAST, ITEM_USE }

    public static class Learn {
        public int tier = 1;
    }

    public static class Cast {
        /** Seconds; 0 is an instant spell. */
        public float duration = 0;
        /** Ticks between a channelled spell's impacts; 0 for other spells. */
        public int channel_ticks = 0;
        public String animation;
        public Sound start_sound;
        public Sound sound;
        public ParticleBatch[] particles = {};
        public float movement_speed = 1.0f;
    }

    public static class Release {
        public Target target;
        public boolean custom_impact = false;
        public String animation;
        public ParticleBatch[] particles;
        public Sound sound;

        public static class Target {
            public Type type;
            public Area area;
            public Cloud cloud;
            public ShootArrow shoot_arrow;

            public enum Type { AREA, BEAM, CLOUD, CURSOR, PROJECTILE, METEOR, SELF, SHOOT_ARROW }

            public static class Area {
                public float vertical_range_multiplier = 1;
            }

            /**
             * This stub's Beam has no fields, while Spell Engine's Beam holds the beam's look,
             * such as its color and width.
             */
            public static class Beam {
            }

            public static class Cloud {
                public float radius = 2;
            }

            public static class ShootArrow {
                public boolean arrow_critical_strike = true;
                public float damage_multiplier = 1;
                public LaunchProperties launch_properties = new LaunchProperties();
            }
        }
    }

    public static class LaunchProperties {
        public float velocity = 1;
        public int extra_launch_count = 0;
        public int extra_launch_delay = 2;

        public LaunchProperties copy() {
            LaunchProperties copy = new LaunchProperties();
            copy.velocity = velocity;
            copy.extra_launch_count = extra_launch_count;
            copy.extra_launch_delay = extra_launch_delay;
            return copy;
        }
    }

    public static class Impact {
        public Action action;
        public ParticleBatch[] particles = {};

        public static class Action {
            public Type type;
            public Damage damage;
            public Heal heal;
            public StatusEffect status_effect;

            public enum Type { DAMAGE, HEAL, STATUS_EFFECT, FIRE, SPAWN, TELEPORT, CUSTOM }

            public static class Damage {
                public float spell_power_coefficient = 1;
                public float knockback = 1;
            }

            public static class Heal {
                public float spell_power_coefficient = 1;
            }

            public static class StatusEffect {
                public String effect_id;
                public float duration = 10;
                public int amplifier = 0;
            }
        }
    }

    /** Impacts also reach the living entities within the radius of where the spell lands. */
    public static class AreaImpact {
        public float radius = 1;
    }

    public static class Cost {
        /** Seconds. */
        public float cooldown_duration = 0;
    }

    public static class ArrowPerks {
        public boolean bypass_iframes = false;
    }
}
