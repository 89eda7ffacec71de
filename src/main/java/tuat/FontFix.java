package tuat;

/**
 * Replaces characters of a text that are missing from a glyph set by their
 * other-case form, where that form is in the set. Characters that have no
 * usable other-case form are left as they are.
 */
public final class FontFix {
    private FontFix() {}

    public static String fix(String glyphs, String text) {
        if (text == null || glyphs == null) return text;
        // The copy is made only at the first change, so text that needs no change comes back as
        // the same String instance.
        char[] r = null;
        int n = text.length();
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            if (glyphs.indexOf(c) >= 0) continue;  // present - keep
            char lo = Character.toLowerCase(c);
            char up = Character.toUpperCase(c);
            char t;
            // The lower-case form wins when both forms are in the set.
            if (lo != c && glyphs.indexOf(lo) >= 0) t = lo;       // substitutable lower
            else if (up != c && glyphs.indexOf(up) >= 0) t = up;  // substitutable upper
            else continue;                                         // outside inventory: no case to fix
            if (t != c) { if (r == null) r = text.toCharArray(); r[i] = t; }
        }
        // A null text or null set returns text as given.
        return r == null ? text : new String(r);
    }
}
