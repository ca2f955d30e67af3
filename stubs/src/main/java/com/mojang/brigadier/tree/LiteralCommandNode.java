// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/** A node matching one fixed word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
		super(command, requirement);
		this.literal = literal;
	}

	public String getLiteral() { return literal; }
	@Override public String getName() { return literal; }

	@Override
	public Object parse(StringReader reader) throws CommandSyntaxException {
		String rest = reader.getRemaining();
		if (rest.startsWith(literal) && (rest.length() == literal.length() || rest.charAt(literal.length()) == ' ')) {
			reader.setCursor(reader.getCursor() + literal.length());
			return literal;
		}
		throw CommandSyntaxException.at(reader, "Expected literal " + literal);
	}

	/**
	 * Always suggests the literal, whatever was typed; Brigadier's LiteralCommandNode offers it
	 * only when it starts with the typed text, ignoring case.
	 */
	@Override
	public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		return builder.suggest(literal).buildFuture();
	}
}
