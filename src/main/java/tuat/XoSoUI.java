package tuat;

/** Money as the add-ons show it. */
public final class XoSoUI {
    private XoSoUI() {}

    /** Groups the digits by three with dots: 1234567 gives "1.234.567". */
    public static String money(long v) {
        String s = String.valueOf(Math.abs(v));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && (s.length() - i) % 3 == 0) sb.append('.');
            sb.append(s.charAt(i));
        }
        return (v < 0 ? "-" : "") + sb;
    }
}
