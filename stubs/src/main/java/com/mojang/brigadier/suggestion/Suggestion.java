// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.suggestion;

/** One completion: the text that replaces the input from {@code start} to the end of the input. */
public class Suggestion {
	/**
	 * Only a start is kept; Brigadier's Suggestion also keeps an end.
	 */
	private final int start;
	private final String text;

	public Suggestion(int start, String text) {
		this.start = start;
		this.text = text;
	}

	public int getStart() { return start; }
	public String getText() { return text; }

	/** The input with this suggestion applied. */
	public String apply(String input) { return input.substring(0, Math.min(start, input.length())) + text; }
}
