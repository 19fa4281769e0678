// Stand-in for Minecraft 1.20.1's TagParser (not the game's code): parses the SNBT that datapacks write.
package net.minecraft.nbt;

public class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag m_129359_(String snbt) {
        TagParser parser = new TagParser(snbt);
        Tag tag = parser.value();
        parser.skip();
        if (!(tag instanceof CompoundTag compound) || parser.pos != snbt.length()) {
            // Malformed text throws IllegalArgumentException here, while the game's parser throws
            // its checked CommandSyntaxException.
            throw new IllegalArgumentException("Invalid SNBT compound: " + snbt);
        }
        return compound;
    }

    private Tag value() {
        skip();
        char c = peek();
        if (c == '{') {
            CompoundTag tag = new CompoundTag();
            pos++;
            while (skip() && peek() != '}') {
                String key = word();
                expect(':');
                tag.m_128365_(key, value());
                if (!comma('}')) break;
            }
            expect('}');
            return tag;
        }
        // Typed arrays like [I;1,2] fail here at the ';', and lists of mixed types pass, though
        // the game refuses them.
        if (c == '[') {
            ListTag list = new ListTag();
            pos++;
            while (skip() && peek() != ']') {
                list.add(value());
                if (!comma(']')) break;
            }
            expect(']');
            return list;
        }
        boolean quoted = c == '"' || c == '\'';
        String word = word();
        return quoted ? new StringTag(word) : scalar(word);
    }

    private static Tag scalar(String word) {
        if (word.equals("true") || word.equals("false")) return new NumericTag('b', (byte) (word.equals("true") ? 1 : 0));
        try {
            char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
            String digits = word.substring(0, word.length() - 1);
            // Java's parsers accept spellings the game's patterns refuse, so "NaNd" gives a double
            // here, not a string.
            return switch (suffix) {
                case 'b' -> new NumericTag('b', Byte.parseByte(digits));
                case 's' -> new NumericTag('s', Short.parseShort(digits));
                case 'l' -> new NumericTag('L', Long.parseLong(digits));
                case 'f' -> new NumericTag('f', Float.parseFloat(digits));
                case 'd' -> new NumericTag('d', Double.parseDouble(digits));
                default -> word.contains(".") ? new NumericTag('d', Double.parseDouble(word)) : new NumericTag('i', Integer.parseInt(word));
            };
        } catch (RuntimeException e) {
            return new StringTag(word);
        }
    }

    private String word() {
        skip();
        char c = peek();
        StringBuilder sb = new StringBuilder();
        if (c == '"' || c == '\'') {
            pos++;
            while (peek() != c) {
                if (peek() == '\\') pos++;
                sb.append(text.charAt(pos++));
            }
            pos++;
            return sb.toString();
        }
        while (pos < text.length() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) {
            sb.append(text.charAt(pos++));
        }
        if (sb.isEmpty()) throw new IllegalArgumentException("Expected value at " + pos + " in " + text);
        return sb.toString();
    }

    private boolean comma(char end) {
        skip();
        if (peek() == ',') {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        skip();
        if (peek() != c) throw new IllegalArgumentException("Expected '" + c + "' at " + pos + " in " + text);
        pos++;
    }

    private boolean skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        return pos < text.length();
    }

    private char peek() {
        if (pos >= text.length()) throw new IllegalArgumentException("Unexpected end of " + text);
        return text.charAt(pos);
    }
}
