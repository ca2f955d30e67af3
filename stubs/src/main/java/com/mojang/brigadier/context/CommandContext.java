// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;

import java.lang.invoke.MethodType;
import java.util.LinkedList;
import java.util.List;

/**
 * What a command sees when it runs (and a suggestion provider while typing): the source, the input, the
 * nodes parsed so far and the argument values by name. Each parsed node gives a new context that links
 * to the previous one; a context is not changed once made.
 */
public class CommandContext<S> {
	private final S source;
	private final String input;
	private final CommandContext<S> previous;
	private final CommandNode<S> node;
	private final Object value;
	private final int start;
	private final int end;

	/** An empty context, before any node has been parsed. */
	public CommandContext(S source, String input) { this(source, input, null, null, null, 0, 0); }

	private CommandContext(S source, String input, CommandContext<S> previous, CommandNode<S> node, Object value,
			int start, int end) {
		this.source = source;
		this.input = input;
		this.previous = previous;
		this.node = node;
		this.value = value;
		this.start = start;
		this.end = end;
	}

	/** A new context with {@code node} read from {@code start} to {@code end}; argument nodes store {@code value}. */
	public CommandContext<S> withNode(CommandNode<S> node, int start, int end, Object value) {
		return new CommandContext<>(source, input, this, node, value, start, end);
	}

	public S getSource() { return source; }
	public String getInput() { return input; }

	/** The value parsed for the argument {@code name}; throws IllegalArgumentException if absent or of another type. */
	public <V> V getArgument(String name, Class<V> clazz) {
		for (CommandContext<S> c = this; c.node != null; c = c.previous) {
			if (c.node instanceof ArgumentCommandNode && c.node.getName().equals(name)) {
				@SuppressWarnings("unchecked")
				Class<V> boxed = (Class<V>) MethodType.methodType(clazz).wrap().returnType(); // int -> Integer
				if (!boxed.isInstance(c.value)) {
					throw new IllegalArgumentException("Argument '" + name + "' is defined as "
						+ c.value.getClass().getSimpleName() + ", not " + clazz.getSimpleName());
				}
				return boxed.cast(c.value);
			}
		}
		throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
	}

	/** The command of the last parsed node, or null if the input stops at a node without one. */
	public Command<S> getCommand() { return node == null ? null : node.getCommand(); }
	public boolean hasNodes() { return node != null; }
	/** The last parsed node, or null if none. */
	public CommandNode<S> getLastNode() { return node; }
	/** The context before the last node was parsed, or null for an empty context. */
	public CommandContext<S> getPrevious() { return previous; }
	public int getLastNodeStart() { return start; }
	public int getLastNodeEnd() { return end; }

	/** The parsed nodes from the first to the last. */
	public List<CommandNode<S>> getNodes() {
		// Holds the nodes themselves; Brigadier's getNodes gives ParsedCommandNode entries that
		// also carry each node's range.
		LinkedList<CommandNode<S>> nodes = new LinkedList<>();
		for (CommandContext<S> c = this; c.node != null; c = c.previous) {
			nodes.addFirst(c.node);
		}
		return nodes;
	}
}
