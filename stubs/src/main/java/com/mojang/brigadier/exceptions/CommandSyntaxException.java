// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/**
 * A parse or command error. When the input and a cursor are known, {@link #getMessage()} appends the
 * position and the text read so far, e.g. {@code Unknown command at position 4: mob foo<--[HERE]}.
 */
public class CommandSyntaxException extends Exception {
	private final String rawMessage;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String message) { this(message, null, -1); }

	public CommandSyntaxException(String message, String input, int cursor) {
		// Never records a stack trace; Brigadier records one unless its stack-trace flag is off.
		super(message, null, false, false);
		this.rawMessage = message;
		this.input = input;
		this.cursor = cursor;
	}

	/** An error at the reader's current cursor. */
	public static CommandSyntaxException at(StringReader reader, String message) {
		return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
	}

	/** The message without position information. */
	public String getRawMessage() { return rawMessage; }
	public String getInput() { return input; }
	/** The position in the input where the error was found, or -1 if unknown. */
	public int getCursor() { return cursor; }

	/** The raw message, then (if known) the position and up to 10 characters of input before it. */
	@Override
	public String getMessage() {
		if (input == null || cursor < 0) {
			return rawMessage;
		}
		int at = Math.min(cursor, input.length());
		String before = (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at);
		return rawMessage + " at position " + cursor + ": " + before + "<--[HERE]";
	}
}
