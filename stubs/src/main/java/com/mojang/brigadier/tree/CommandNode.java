// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/**
 * A node of the command tree: a literal word or an argument, with children, an optional command run when
 * input ends here, and a requirement; a node whose requirement fails for a source is treated as absent.
 */
public abstract class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Predicate<S> requirement;
	private Command<S> command;

	protected CommandNode(Command<S> command, Predicate<S> requirement) {
		this.command = command;
		this.requirement = requirement == null ? s -> true : requirement;
	}

	public abstract String getName();

	/** Reads this node from the reader's cursor and returns its value (a literal returns its name). */
	public abstract Object parse(StringReader reader) throws CommandSyntaxException;

	/** Completions for this node at the builder's start; none by default. */
	public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
			throws CommandSyntaxException {
		return Suggestions.empty();
	}

	public Command<S> getCommand() { return command; }
	public Predicate<S> getRequirement() { return requirement; }
	public boolean canUse(S source) { return requirement.test(source); }
	public Collection<CommandNode<S>> getChildren() { return Collections.unmodifiableCollection(children.values()); }
	public CommandNode<S> getChild(String name) { return children.get(name); }
	@Override public String toString() { return getClass().getSimpleName() + "{" + getName() + "}"; }

	/** Adds a child; a child with the same name is merged (its command and children are added to the existing one). */
	public void addChild(CommandNode<S> node) {
		// Accepts a RootCommandNode as a child; Brigadier throws UnsupportedOperationException for
		// one.
		CommandNode<S> existing = children.get(node.getName());
		if (existing == null) {
			children.put(node.getName(), node);
			return;
		}
		if (node.getCommand() != null) {
			existing.command = node.getCommand();
		}
		for (CommandNode<S> grandchild : node.getChildren()) {
			existing.addChild(grandchild);
		}
	}
}
