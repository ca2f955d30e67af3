// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/**
 * Collects completions for the text typed from {@code start} to the end of {@code input}. It does not
 * filter; the dispatcher drops suggestions that do not match what was typed.
 */
public class SuggestionsBuilder {
	private final String input;
	private final int start;
	private final List<Suggestion> result = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	public String getInput() { return input; }
	public int getStart() { return start; }

	/** The text typed so far for the value being completed. */
	public String getRemaining() { return input.substring(start); }
	public String getRemainingLowerCase() { return getRemaining().toLowerCase(Locale.ROOT); }

	public SuggestionsBuilder suggest(String text) {
		// Keeps text equal to what is typed; Brigadier skips such a suggestion.
		result.add(new Suggestion(start, text));
		return this;
	}

	public SuggestionsBuilder suggest(int value) { return suggest(Integer.toString(value)); }

	/** A fresh builder for the same input starting at another position. */
	public SuggestionsBuilder createOffset(int start) { return new SuggestionsBuilder(input, start); }
	public Suggestions build() { return new Suggestions(start, result); }
	public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
