// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/** A list of completions that all start at {@link #getStart()} (individual ones may carry their own start). */
public class Suggestions {
	private final int start;
	private final List<Suggestion> list;

	public Suggestions(int start, List<Suggestion> list) {
		this.start = start;
		this.list = List.copyOf(list);
	}

	public int getStart() { return start; }
	public List<Suggestion> getList() { return list; }
	public boolean isEmpty() { return list.isEmpty(); }

	public static CompletableFuture<Suggestions> empty() {
		return CompletableFuture.completedFuture(new Suggestions(0, List.of()));
	}
}
