// Stand-in for Minecraft's CommandBuildContext: the registries commands are built against (the host's are global).
package net.minecraft.commands;

public interface CommandBuildContext {
}
