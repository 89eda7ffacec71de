package game;

/** The strings the code hides are handed back as they are: no decoder is shipped. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
