// Stand-in for Minecraft's Vec3Argument: "x y z", each absolute or "~" relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Coordinates> {
    /** vec3 */
    public static Vec3Argument m_120841_() {
        return new Vec3Argument();
    }

    /** getVec3 */
    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).m_6955_(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw CommandSyntaxException.at(reader, "Incomplete (expected 3 coordinates)");
                reader.skip();
            }
            if (reader.canRead() && reader.peek() == '~') {
                relative[i] = true;
                reader.skip();
                if (!reader.canRead() || reader.peek() == ' ') continue;
            }
            // Whole numbers are kept as typed, while Minecraft's vec3 adds 0.5 to whole absolute x
            // and z; local "^" coordinates fail here.
            values[i] = reader.readDouble();
        }
        return source -> {
            Vec3 base = source.m_81371_();
            return new Vec3(values[0] + (relative[0] ? base.f_82479_ : 0), values[1] + (relative[1] ? base.f_82480_ : 0),
                values[2] + (relative[2] ? base.f_82481_ : 0));
        };
    }
}
