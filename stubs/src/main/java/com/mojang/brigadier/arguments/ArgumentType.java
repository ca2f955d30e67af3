// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

/**
 * Parses one argument value from the reader's cursor. It may read spaces (e.g. three coordinates); the
 * dispatcher then requires a space or the end of the input.
 */
public interface ArgumentType<T> {
	T parse(StringReader reader) throws CommandSyntaxException;

	default <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		return Suggestions.empty();
	}
}
