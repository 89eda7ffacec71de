/*
 * Returns the interface's fixed Vietnamese labels, one method for each text. modeNames() builds a
 * new array on every call, so a caller may change its copy without touching anyone else's. menus
 * has seven entries, but only index 6 is filled in the static block; the others stay null.
 */
package game;

/** The string table: one static method per label. */
public final class Texts {

    private Texts() {
    }

    /** menus[6] is the home menu: rooms, settings, wheel, exit. */
    public static final String[][] menus = new String[7][];

    static {
        // The home menu entries are in this order: rooms, settings, wheel, exit.
        menus[6] = new String[] { "Vào phòng", "Cài đặt", "Vòng quay", "Thoát" };
    }

    public static String[] modeNames() {
        // There are three graphics mode names, at indexes 0 to 2.
        return new String[] { "Nhẹ", "Thường", "Đẹp" };
    }

    public static String title() {
        return "CÀI ĐẶT";
    }

    public static String volumeLabel() {
        return "Âm lượng";
    }

    public static String sensitivityLabel() {
        return "Độ nhạy";
    }

    public static String modeLabel() {
        return "Đồ hoạ";
    }

    public static String wavesLabel() {
        return "Sóng nước";
    }

    public static String onText() {
        return "Bật";
    }

    public static String offText() {
        return "Tắt";
    }

    public static String slotUnavailable() {
        return "Chỗ này đã có người.";
    }

    public static String backTitle() {
        return "Quay lại";
    }

    public static String startTitle() {
        return "Bắt đầu";
    }

    /** Too little money for the room's limit. */
    public static String notEnoughMoney() {
        return "Không đủ tiền để sẵn sàng.";
    }

    public static String sending() {
        return "Đang gửi...";
    }

    public static String connecting() {
        return "Đang kết nối...";
    }

    public static String connectionLost() {
        return "Mất kết nối máy chủ.";
    }
}
