/*
 * Builds one summary string by appending an entry, made of looked-up text and a Units label, for
 * each non-zero element of levels and counts. mask2 decides the count entries: zero gives up to
 * five, otherwise only counts[0] goes through a format pattern. An extra-count entry or fallback
 * text follows, then a mask entry.
 */
package game;

public final class StatSummary {

    /** Builds a text summary of the stored levels, counts and values. */
    public final String describe() {
        String result = "";
        // Zero values are skipped, so an all-zero levels array adds nothing; indices 0 to 4 pair
        // with Units.first() through Units.fifth().
        if (levels[0] != 0) {
            result += Texts.lookup("") + Units.first() + Texts.lookup("") + levels[0] + Texts.lookup("");
        }

        if (levels[1] != 0) {
            result += Texts.lookup("") + Units.second() + Texts.lookup("") + levels[1] + Texts.lookup("");
        }

        if (levels[2] != 0) {
            result += Texts.lookup("") + Units.third() + Texts.lookup("") + levels[2] + Texts.lookup("");
        }

        if (levels[3] != 0) {
            result += Texts.lookup("") + Units.fourth() + Texts.lookup("") + levels[3] + Texts.lookup("");
        }

        if (levels[4] != 0) {
            result += Texts.lookup("") + Units.fifth() + Texts.lookup("") + levels[4] + Texts.lookup("");
        }

        if (mask2 == 0) {
            if (counts[0] != 0) {
                result += Texts.lookup("") + Units.first() + Texts.lookup("") + counts[0] + Texts.lookup("");
            }

            if (counts[1] != 0) {
                result += Texts.lookup("") + Units.second() + Texts.lookup("") + counts[1] + Texts.lookup("");
            }

            if (counts[2] != 0) {
                result += Texts.lookup("") + Units.third() + Texts.lookup("") + counts[2] + Texts.lookup("");
            }

            if (counts[3] != 0) {
                result += Texts.lookup("") + Units.fourth() + Texts.lookup("") + counts[3] + Texts.lookup("");
            }

            if (counts[4] != 0) {
                result += Texts.lookup("") + Units.fifth() + Texts.lookup("") + counts[4] + Texts.lookup("");
            }
        } else {
            // only the first count, written through a format pattern
            long firstCount = counts[0];
            String pattern = Texts.lookup("");
            // Unlike the branch above, counts[0] is written here even when it is zero.
            result += Texts.lookup("") + ConnHook.format(pattern, new Object[]{ConnHook.valueOf(firstCount)});
        }

        if (extraCount != 0) {
            result += Texts.lookup("") + Units.sixth() + Texts.lookup("") + extraCount + Texts.lookup("");
        } else {
            result += Texts.lookup("");
        }

        // Appended unconditionally, so mask appears even when it is zero.
        result += Texts.lookup("") + Units.seventh() + Texts.lookup("") + mask + Texts.lookup("");

        return result;
    }

}
