// Stand-in for Minecraft's SNBT parser: compounds, lists, quoted and bare strings, numbers with type suffixes.
package net.minecraft.nbt;

public class TagParser {
    private final String s;
    private int pos;

    private TagParser(String s) { this.s = s; }

    /** parseTag, under the Spell Engine addon's name */
    public static CompoundTag method_10718(String snbt) { return m_129359_(snbt); }

    /** parseTag: a compound in SNBT form. */
    public static CompoundTag m_129359_(String snbt) throws IllegalArgumentException {
        TagParser parser = new TagParser(snbt);
        if (!(parser.value() instanceof CompoundTag tag)) throw parser.error("Expected compound");
        parser.skipSpace();
        if (parser.pos != snbt.length()) throw parser.error("Unexpected trailing data");
        return tag;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at: " + s.substring(0, Math.min(pos, s.length())) + "<--[HERE]");
    }

    private void skipSpace() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private void expect(char c) {
        skipSpace();
        if (pos >= s.length() || s.charAt(pos) != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private boolean next(char c) {
        skipSpace();
        if (pos < s.length() && s.charAt(pos) == c) { pos++; return true; }
        return false;
    }

    private Tag value() {
        skipSpace();
        if (pos >= s.length()) throw error("Expected value");
        char c = s.charAt(pos);
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return new StringTag(quoted());
        // A character that starts no value gives an empty word, which bare turns into an empty
        // string tag, so {a:} parses here, while Minecraft throws "Expected value".
        return bare(word());
    }

    private CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (next('}')) return tag;
        do {
            skipSpace();
            String key = pos < s.length() && (s.charAt(pos) == '"' || s.charAt(pos) == '\'') ? quoted() : word();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
        } while (next(','));
        expect('}');
        return tag;
    }

    private ListTag list() {
        expect('[');
        ListTag list = new ListTag();
        int mark = pos;
        String prefix = word();
        // Minecraft builds a typed array tag from [I;1,2], not a list of number tags.
        if (!(prefix.length() == 1 && next(';'))) pos = mark;  // typed arrays [I;1,2] hold their numbers
        if (next(']')) return list;
        do {
            list.add(value());
        } while (next(','));
        expect(']');
        return list;
    }

    private String quoted() {
        char quote = s.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < s.length() && s.charAt(pos) != quote) {
            char c = s.charAt(pos++);
            // Any character after a backslash is kept as is, while Minecraft accepts only the
            // quote or a backslash there and rejects other escapes.
            if (c == '\\' && pos < s.length()) c = s.charAt(pos++);
            out.append(c);
        }
        if (pos >= s.length()) throw error("Unclosed string");
        pos++;
        return out.toString();
    }

    private String word() {
        skipSpace();
        int start = pos;
        while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "_-.+".indexOf(s.charAt(pos)) >= 0)) pos++;
        return s.substring(start, pos);
    }

    private static Tag bare(String word) {
        if (word.equals("true")) return new NumericTag(Tag.TAG_BYTE, (byte) 1);
        if (word.equals("false")) return new NumericTag(Tag.TAG_BYTE, (byte) 0);
        try {
            char last = Character.toLowerCase(word.charAt(word.length() - 1));
            String digits = word.substring(0, word.length() - 1);
            switch (last) {
                case 'b': return new NumericTag(Tag.TAG_BYTE, Byte.parseByte(digits));
                case 's': return new NumericTag(Tag.TAG_SHORT, Short.parseShort(digits));
                case 'l': return new NumericTag(Tag.TAG_LONG, Long.parseLong(digits));
                case 'f': return new NumericTag(Tag.TAG_FLOAT, Float.parseFloat(digits));
                case 'd': return new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(digits));
                default:
                    return word.contains(".") ? new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(word))
                        : new NumericTag(Tag.TAG_INT, Integer.parseInt(word));
            }
        } catch (RuntimeException e) {
            return new StringTag(word);
        }
    }
}
