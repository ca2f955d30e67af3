// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * Fluent builder for a command node. {@code T} is the concrete builder type, so chained calls keep it
 * ({@code literal("a").requires(...).then(...)} stays a LiteralArgumentBuilder).
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final List<CommandNode<S>> arguments = new ArrayList<>();
	private Command<S> command;
	private Predicate<S> requirement = s -> true;

	protected abstract T getThis();

	public abstract CommandNode<S> build();

	public T then(ArgumentBuilder<S, ?> child) { return then(child.build()); }

	public T then(CommandNode<S> child) {
		arguments.add(child);
		return getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	public T requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return getThis();
	}

	/**
	 * Lists same-named children separately until build merges them; Brigadier merges them on
	 * adding.
	 */
	public Collection<CommandNode<S>> getArguments() { return arguments; }
	public Command<S> getCommand() { return command; }
	public Predicate<S> getRequirement() { return requirement; }

	/** Adds the children given with {@code then(...)} to a freshly built node. */
	protected <N extends CommandNode<S>> N withChildren(N node) {
		for (CommandNode<S> child : arguments) {
			node.addChild(child);
		}
		return node;
	}
}
