// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the command tree, parses input against it, runs commands and computes completions.
 *
 * <p>Parsing: nodes are separated by single spaces. At each position, if the next word equals the name of
 * a literal child, only that literal is tried; otherwise every argument child is tried, each parsing from
 * the cursor and having to end at a space or the end of the input. Children whose requirement fails for the
 * source are treated as absent. The path that reads furthest wins.
 */
public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public RootCommandNode<S> getRoot() { return root; }

	/** Adds a command (merged with an existing one of the same name) and returns the built node. */
	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return execute(parse(input, source));
	}

	/** Runs a parsed command, or throws if the input is unknown, incomplete or has a bad argument. */
	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		StringReader reader = parse.getReader();
		CommandContext<S> context = parse.getContext();
		if (reader.canRead()) {
			if (parse.getExceptions().size() == 1) {
				throw parse.getExceptions().values().iterator().next();
			}
			throw CommandSyntaxException.at(reader, context.hasNodes() ? "Incorrect argument for command"
				: "Unknown command");
		}
		if (context.getCommand() == null) {
			throw CommandSyntaxException.at(reader, "Unknown or incomplete command");
		}
		// Only the last node's command runs; unlike Brigadier, which follows redirects and forks,
		// this stub does neither.
		return context.getCommand().run(context);
	}

	public ParseResults<S> parse(String input, S source) {
		return parseChildren(root, new StringReader(input), new CommandContext<>(source, input));
	}

	private ParseResults<S> parseChildren(CommandNode<S> parent, StringReader reader, CommandContext<S> context) {
		int start = reader.getCursor();
		Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
		ParseResults<S> best = null;
		for (CommandNode<S> child : relevantChildren(parent, reader, context.getSource())) {
			StringReader childReader = new StringReader(reader);
			Object value;
			try {
				value = child.parse(childReader);
				if (childReader.canRead() && childReader.peek() != ' ') {
					throw CommandSyntaxException.at(childReader, "Expected a space after the argument, found more");
				}
			} catch (CommandSyntaxException e) {
				errors.put(child, e);
				continue;
			}
			CommandContext<S> childContext = context.withNode(child, start, childReader.getCursor(), value);
			boolean more = childReader.canRead(2);
			if (childReader.canRead()) {
				childReader.skip(); // the space after this node; if nothing follows, the input ends here
			}
			ParseResults<S> result = more ? parseChildren(child, childReader, childContext)
				: new ParseResults<>(childContext, childReader, Map.of());
			if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) {
				best = result;
			}
		}
		return best != null ? best : new ParseResults<>(context, new StringReader(reader), errors);
	}

	private List<CommandNode<S>> relevantChildren(CommandNode<S> parent, StringReader reader, S source) {
		CommandNode<S> literal = parent.getChild(reader.getRemaining().split(" ", -1)[0]);
		if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
			return List.of(literal);
		}
		return parent.getChildren().stream()
			.filter(child -> !(child instanceof LiteralCommandNode) && child.canUse(source)).toList();
	}

	/**
	 * Completions for the value being typed at the end of the input, sorted and without duplicates: the names
	 * of usable literal children that start with the typed text, and the suggestions of argument children
	 * (from their {@code suggests(...)} provider or argument type) that start with it, also after a
	 * {@code namespace:} prefix.
	 */
	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
		CommandContext<S> context = parse.getContext();
		String input = context.getInput();
		int start = parse.getReader().getCursor();
		if (!parse.getReader().canRead() && context.hasNodes() && context.getLastNodeEnd() == input.length()) {
			// the last node reaches the end of the input: complete that node itself
			start = context.getLastNodeStart();
			context = context.getPrevious();
		}
		CommandNode<S> parent = context.hasNodes() ? context.getLastNode() : root;
		Map<String, Suggestion> found = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (CommandNode<S> child : parent.getChildren()) {
			try {
				if (!child.canUse(context.getSource())) {
					continue;
				}
				Suggestions suggestions = child.listSuggestions(context, new SuggestionsBuilder(input, start)).join();
				for (Suggestion suggestion : suggestions.getList()) {
					String typed = input.substring(Math.min(suggestion.getStart(), input.length()));
					if (matches(suggestion.getText(), typed)) {
						found.putIfAbsent(suggestion.getText(), suggestion);
					}
				}
			} catch (CommandSyntaxException | RuntimeException e) {
				// a requirement or provider that fails contributes nothing
			}
		}
		return CompletableFuture.completedFuture(new Suggestions(start, new ArrayList<>(found.values())));
	}

	/**
	 * Unlike Brigadier's dispatcher, which leaves matching to each node, this stub filters every
	 * suggestion here, also after a namespace: prefix.
	 */
	private static boolean matches(String text, String typed) {
		String lower = text.toLowerCase(Locale.ROOT);
		String prefix = typed.toLowerCase(Locale.ROOT);
		int colon = lower.indexOf(':');
		return lower.startsWith(prefix) || (colon >= 0 && lower.substring(colon + 1).startsWith(prefix));
	}
}
