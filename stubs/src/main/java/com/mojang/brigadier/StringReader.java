// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;
import java.util.function.Predicate;

/** A cursor over a command string, with readers for the common token kinds. */
public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) { this.string = string; }

	public StringReader(StringReader other) {
		this.string = other.string;
		this.cursor = other.cursor;
	}

	public String getString() { return string; }
	public int getCursor() { return cursor; }
	public void setCursor(int cursor) { this.cursor = cursor; }
	public int getTotalLength() { return string.length(); }
	public String getRemaining() { return string.substring(cursor); }
	public boolean canRead(int length) { return cursor + length <= string.length(); }
	public boolean canRead() { return canRead(1); }
	public char peek() { return string.charAt(cursor); }
	public char read() { return string.charAt(cursor++); }
	public void skip() { cursor++; }

	public void skipWhitespace() { readWhile(Character::isWhitespace); }

	public void expect(char c) throws CommandSyntaxException {
		if (!canRead() || peek() != c) {
			throw CommandSyntaxException.at(this, "Expected '" + c + "'");
		}
		cursor++;
	}

	public static boolean isAllowedNumber(char c) { return (c >= '0' && c <= '9') || c == '.' || c == '-'; }

	public static boolean isAllowedInUnquotedString(char c) {
		return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
			|| c == '_' || c == '-' || c == '.' || c == '+';
	}

	public static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }

	/** Reads number characters and converts them; "Expected integer" if none, "Invalid integer 'x'" if malformed. */
	private <N> N readNumber(String kind, Function<String, N> convert) throws CommandSyntaxException {
		int start = cursor;
		String text = readWhile(StringReader::isAllowedNumber);
		if (text.isEmpty()) {
			throw CommandSyntaxException.at(this, "Expected " + kind);
		}
		try {
			return convert.apply(text);
		} catch (NumberFormatException e) {
			cursor = start;
			throw CommandSyntaxException.at(this, "Invalid " + kind + " '" + text + "'");
		}
	}

	public int readInt() throws CommandSyntaxException { return readNumber("integer", Integer::parseInt); }
	public double readDouble() throws CommandSyntaxException { return readNumber("double", Double::parseDouble); }
	public float readFloat() throws CommandSyntaxException { return readNumber("float", Float::parseFloat); }

	/** Reads characters allowed outside quotes; may return an empty string. */
	public String readUnquotedString() { return readWhile(StringReader::isAllowedInUnquotedString); }

	private String readWhile(Predicate<Character> allowed) {
		int start = cursor;
		while (canRead() && allowed.test(peek())) {
			cursor++;
		}
		return string.substring(start, cursor);
	}

	/** Reads a string in single or double quotes; a backslash escapes the quote or itself. */
	public String readQuotedString() throws CommandSyntaxException {
		// At the end of the input this stub throws "Expected quote to start a string", unlike
		// Brigadier, which returns an empty string there.
		char quote = canRead() ? peek() : ' ';
		if (!isQuotedStringStart(quote)) {
			throw CommandSyntaxException.at(this, "Expected quote to start a string");
		}
		cursor++;
		StringBuilder out = new StringBuilder();
		while (canRead()) {
			char c = read();
			if (c == '\\') {
				if (!canRead() || (peek() != quote && peek() != '\\')) {
					throw CommandSyntaxException.at(this, "Invalid escape sequence in quoted string");
				}
				out.append(read());
			} else if (c == quote) {
				return out.toString();
			} else {
				out.append(c);
			}
		}
		throw CommandSyntaxException.at(this, "Unclosed quoted string");
	}

	/** Reads a quoted string if a quote comes next, otherwise an unquoted one. */
	public String readString() throws CommandSyntaxException {
		return canRead() && isQuotedStringStart(peek()) ? readQuotedString() : readUnquotedString();
	}

	public boolean readBoolean() throws CommandSyntaxException {
		int start = cursor;
		String value = readString();
		if (value.equals("true") || value.equals("false")) {
			return value.equals("true");
		}
		cursor = start;
		throw CommandSyntaxException.at(this, value.isEmpty() ? "Expected bool"
			: "Invalid bool, expected true or false but found '" + value + "'");
	}
}
