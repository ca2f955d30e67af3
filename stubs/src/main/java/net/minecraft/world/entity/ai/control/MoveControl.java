// Stand-in for Minecraft's MoveControl: how a mob wants to move this tick (the stand-in records it).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    protected final Mob mob;
    private float strafeForwards, strafeRight;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** strafe */
    public void method_6243(float forwards, float right) {
        // Only stored; Minecraft's strafes.
        this.strafeForwards = forwards;
        this.strafeRight = right;
    }
}
