package game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class ConnHook {

    // ---- doc /server.cfg: dong 1 = host[:port], dong 2 = ten server ----
    private static String cfgHost;
    private static int cfgPort = -1;
    private static String cfgName;
    private static boolean loaded;

    private static void load() {
        if (loaded) return;
        loaded = true;
        try {
            // Set before reading so a missing or bad file is never read again; the defaults in
            // serverList, host and port then apply.
            InputStream is = ConnHook.class.getResourceAsStream("/server.cfg");
            if (is == null) return;
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int v;
            while ((v = is.read()) != -1) {
                bo.write(v);
            }
            is.close();
            String s = new String(bo.toByteArray(), "UTF-8");
            String[] ln = new String[2];
            int li = 0, st = 0;
            // Only the first two non-blank lines are kept. The empty piece between "\r\n" is
            // dropped by the length check.
            for (int i = 0; i <= s.length() && li < 2; i++) {
                if (i == s.length() || s.charAt(i) == '\n' || s.charAt(i) == '\r') {
                    String t = s.substring(st, i).trim();
                    if (t.length() > 0) ln[li++] = t;
                    st = i + 1;
                }
            }
            String hp = ln[0] != null ? ln[0] : "";
            // The last ':' splits host from port. A ':' at index 0 makes the whole line the host,
            // with no port.
            int c = hp.lastIndexOf(':');
            if (c > 0) {
                cfgHost = hp.substring(0, c).trim();
                cfgPort = Integer.parseInt(hp.substring(c + 1).trim());
            } else if (hp.length() > 0) {
                cfgHost = hp;
            }
            if (ln[1] != null) cfgName = ln[1];
        } catch (Throwable t) {
            cfgHost = null;
            cfgPort = -1;
        }
    }

    /** chuoi 1 dong "name:host:port". */
    public static String serverList(String p) {
        load();
        String h = cfgHost != null ? cfgHost : "127.0.0.1";
        int po = cfgPort > 0 ? cfgPort : 19129;
        String nm = cfgName != null ? cfgName : "Army2D";
        // ten khong duoc chua ':' va ',' -> thay bang khoang trang
        nm = nm.replace(':', ' ').replace(',', ' ');
        return nm + ":" + h + ":" + po;
    }

    // ---- thay String.format: %% -> %, %n -> xuong dong, dang khac -> doi so ke tiep ----
    public static String format(String fmt, Object[] args) {
        StringBuffer sb = new StringBuffer();
        int ai = 0;
        int n = fmt.length();
        for (int i = 0; i < n; i++) {
            char ch = fmt.charAt(i);
            if (ch != '%' || i + 1 >= n) {
                sb.append(ch);
                continue;
            }
            int j = i + 1;
            // Flag, width and precision characters are skipped and have no effect. "%5.2f" with
            // 3.14159 gives "3.14159".
            while (j < n && "-+ 0#,.123456789".indexOf(fmt.charAt(j)) >= 0) {
                j++;
            }
            // A '%' at the end, or one followed only by flag characters, is kept as a literal '%'.
            if (j >= n) {
                sb.append(ch);
                continue;
            }
            char sp = fmt.charAt(j);
            if (sp == '%') {
                sb.append('%');
            } else if (sp == 'n') {
                sb.append('\n');
            } else {
                // Every other conversion uses the next argument. Missing arguments, or a null
                // array, give "".
                sb.append(args != null && ai < args.length ? String.valueOf(args[ai++]) : "");
            }
            i = j;
        }
        return sb.toString();
    }

    // ---- thay Long.valueOf bang new Long ----
    public static Long valueOf(long p) {
        return new Long(p);
    }

    // ---- thay String.isEmpty ----
    public static boolean isEmpty(String p) {
        // Throws on null, as calling length() on null always does.
        return p.length() == 0;
    }

    // ---- thay Class.getSimpleName: ten lop bo phan package ----
    public static String getSimpleName(Class p) {
        String name = p.getName();
        int d = name.lastIndexOf('.');
        // Only package dots are cut, so a nested class keeps its "Outer$Inner" form.
        return d < 0 ? name : name.substring(d + 1);
    }

    // ---- uu tien server.cfg, khong co thi dung gia tri goc ----
    public static String host(String p, int defPort) {
        load();
        return cfgHost != null ? cfgHost : p;
    }

    public static int port(int p) {
        load();
        return cfgPort > 0 ? cfgPort : p;
    }

    // ---- slot am -> -2 ----
    public static void keepSlot(int[] slots, int i) {
        if (slots[i] < 0) slots[i] = -2;
    }

    // ---- slot > 1 -> -2 ----
    public static void clearSlot(int[] slots, int i) {
        if (slots[i] > 1) slots[i] = -2;
    }

    // ---- server gui muc toc do (1 byte), dung de gioi han loopSleep ----
    private static int speedCap;

    public static void speedMsg(DataInputStream p) {
        try {
            // The byte is signed, so negative values and values of 10 or more mean no cap. A
            // failed read keeps the previous cap.
            speedCap = p.readByte();
        } catch (Throwable t) {
        }
    }

    // ---- ngu giua cac vong lap: ms nho -> ngu theo ns, ms > 18 -> sleep(ms - 5) ----
    static volatile int spin; // 0=chua chon, 1=nanoTime+yield, 2=sleep(0, ns), 3=yield/sleep ms

    public static void loopSleep(long ms) throws InterruptedException {
        // gioi han theo muc toc do server gui; 0 hoac >= 10 = khong gioi han
        int speedCap = tuat.StatB2.speedCap;
        if (speedCap > 0 && speedCap < 10) {
            // Integer division gives cap 1 -> 30 ms and cap 9 -> 5 + 25/9 = 7 ms.
            long floor = 5 + (10 - speedCap) * 25 / 9;
            if (ms < floor) {
                ms = floor;
            }
        }
        long ns;
        // At 18 ms or less only 50-300 microseconds are slept, not ms. Each of these values fits
        // the 0-999999 nanos argument of sleep.
        if (ms <= 5) {
            ns = 50000L;
        } else if (ms <= 7) {
            ns = 100000L;
        } else if (ms <= 10) {
            ns = 150000L;
        } else if (ms <= 13) {
            ns = 200000L;
        } else if (ms <= 16) {
            ns = 250000L;
        } else if (ms <= 18) {
            ns = 300000L;
        } else {
            // For example, 20 ms sleeps 15 ms.
            Thread.sleep(ms - 5);
            return;
        }

        // Mode 3 is set only after a failure and is never left.
        if (spin == 3) {
            if (ms <= 7) {
                Thread.yield();
            } else if (ms <= 13) {
                Thread.sleep(1);
            } else {
                Thread.sleep(2);
            }
            return;
        }
        try {
            if (spin == 0) {
                // chon che do theo phien ban Java: < 21 (va khac 0) -> nanoTime+yield, con lai -> sleep(0, ns)
                int jt = 8;
                try {
                    String vs = System.getProperty("java.specification.version"); // "1.8"->8, "21"->21
                    if (vs != null) {
                        // "1.8" -> 8, "17" -> 17. A parse failure keeps 8, which picks mode 1.
                        jt = vs.startsWith("1.") ? Integer.parseInt(vs.substring(2))
                                : Integer.parseInt(vs.split("[.]")[0]);
                    }
                } catch (Throwable t) {
                }
                spin = jt < 21 && jt != 0 ? 1 : 2;
            }
            if (spin == 1) {
                // Busy-wait with yield until the deadline.
                long tg = System.nanoTime() + ns;
                while (System.nanoTime() < tg) {
                    Thread.yield();
                }
            } else {
                Thread.sleep(0, (int) ns);
            }
        } catch (InterruptedException e) {
            // Rethrown first so that an interrupt is passed on and does not switch the mode to 3.
            throw e;
        } catch (Throwable t) {
            // che do tren loi -> tu nay dung yield/sleep ms
            spin = 3;
            if (ms <= 7) {
                Thread.yield();
            } else if (ms <= 13) {
                Thread.sleep(1);
            } else {
                Thread.sleep(2);
            }
        }
    }

    // ---- thong diep menu: 2 chuoi UTF thay nhan menu 6 ----
    public static void menuMsg(DataInputStream p, String[][] menus) {
        try {
            // If the second read fails, menu1 is already replaced and later applyMenu calls will
            // use it.
            menu1 = p.readUTF();
            menu2 = p.readUTF();
        } catch (Throwable t) {
            return;
        }
        applyMenu(menus);
    }

    // cau hinh icon luu trong RMS "rkcfg": bit0 = tat icon doi, bit1 = tat icon rank.
    // mac dinh 0 = hien het.
    private static int cfg = -1;

    static int cfg() {
        // -1 means not loaded yet. A failed RMS read caches 0 (show both) and is not retried.
        if (cfg < 0) {
            int v = 0;
            try {
                RecordStore rs = RecordStore.openRecordStore("rkcfg", true);
                if (rs.getNumRecords() > 0) {
                    byte[] b = rs.getRecord(1);
                    if (b != null && b.length > 0) {
                        // Only the two low bits are kept.
                        v = b[0] & 3;
                    }
                }
                rs.closeRecordStore();
            } catch (Throwable t) {
            }
            cfg = v;
        }
        return cfg;
    }

    static void saveCfg() {
        try {
            RecordStore rs = RecordStore.openRecordStore("rkcfg", true);
            byte[] b = new byte[] { (byte) cfg };
            if (rs.getNumRecords() > 0) {
                // Record 1 is the record that addRecord creates in a new store, so the value is
                // always stored there.
                rs.setRecord(1, b, 0, 1);
            } else {
                rs.addRecord(b, 0, 1);
            }
            rs.closeRecordStore();
        } catch (Throwable t) {
        }
    }

    public static boolean clanOn() {
        return (cfg() & 1) == 0;
    }

    public static boolean rankOn() {
        return (cfg() & 2) == 0;
    }

    // ---- dieu huong man cai dat icon: 5 = dong icon doi, 6 = dong icon rank ----
    // flag[4]/flag[6] dao trang thai dong dang chon va luu lai.
    public static int cfgNav(int sel, boolean[] flag) {
        try {
            // Flag 8 moves down and flag 2 moves up: row 4 -> 5 -> 6 -> 0, and row 0 -> 6 -> 5 ->
            // 4.
            if (sel == 4 && flag[8]) {
                flag[8] = false;
                return 5;
            }
            if (sel == 0 && flag[2]) {
                flag[2] = false;
                return 6;
            }
            if (sel == 5 || sel == 6) {
                if (flag[8]) {
                    flag[8] = false;
                    return sel == 5 ? 6 : 0;
                }
                if (flag[2]) {
                    flag[2] = false;
                    return sel - 1;
                }
                // Each consumed flag is cleared so one press is handled once. Row 5 flips bit 0
                // and row 6 flips bit 1, then the value is saved.
                if (flag[4] || flag[6]) {
                    flag[4] = false;
                    flag[6] = false;
                    cfg = cfg() ^ (sel == 5 ? 1 : 2);
                    saveCfg();
                }
                return sel;
            }
            return sel;
        } catch (Throwable t) {
            // An out-of-range flag index lands here, and the selection stays unchanged.
            return sel;
        }
    }

    public static int cfgTop(int row, int height) {
        // For row 4 and height 100: 28+132+34-160 = 34, so the top is 94. It is never less than
        // 60.
        int sl = 28 + 33 * row + 34 - (height + 60);
        return 60 + (sl > 0 ? sl : 0);
    }

    public static String cfgText(int i) {
        switch (i) {
            case 0:
                return "Icon đội:";
            case 1:
                return clanOn() ? "Hiện" : "Không hiện";
            case 2:
                return "Icon rank:";
            // Any index from 3 up shows the rank state.
            default:
                return rankOn() ? "Hiện" : "Không hiện";
        }
    }

    // ---- rank nguoi choi do server gui: id -> rank ----
    private static final java.util.Hashtable ranks = new java.util.Hashtable();

    public static void rankMsg(DataInputStream p) {
        try {
            // A negative count reads nothing. Entries read before a truncated stream are kept.
            int n = p.readShort();
            for (int i = 0; i < n; i++) {
                Integer id = new Integer(p.readInt());
                byte rk = p.readByte();
                if (rk < 0) {
                    ranks.remove(id); // rank am -> xoa
                } else {
                    ranks.put(id, new Integer(rk));
                }
            }
        } catch (Throwable t) {
        }
    }

    private static javax.microedition.lcdui.Image badge(int id) {
        int rk = tuat.StatB2.tier(id);
        if (rk < 0 || rk > 8) {
            return null;
        }
        // Ranks 0-8 map to /rk/0.png to /rk/8.png, loaded once. An image that fails to load stays
        // null for good, because the array already exists.
        if (badges == null) {
            badges = new javax.microedition.lcdui.Image[9];
            for (int i = 0; i < 9; i++) {
                try { badges[i] = javax.microedition.lcdui.Image.createImage("/rk/" + i + ".png"); } catch (Throwable t) {}
            }
        }
        return badges[rk];
    }
    private static javax.microedition.lcdui.Image[] badges;

    static final int KK_MIN_H = 22;

    // phong cho: icon doi can phai tai x-5; rank can trai tai x+5 (neu icon doi bat), neu khong thi thay cho icon doi.
    public static void iconsRoom(javax.microedition.lcdui.Graphics g, int id, int x, int y, javax.microedition.lcdui.Image img) {
        try {
            // Anchor 10 is RIGHT|VCENTER and 6 is LEFT|VCENTER, so the two icons sit on either
            // side of x, centred at y-21.
            if (img != null && clanOn()) g.drawImage(img, x - 5, y - 21, 10);
            javax.microedition.lcdui.Image b = rankOn() ? badge(id) : null;
            if (b != null) {
                if (clanOn()) g.drawImage(b, x + 5, y - 21, 6);
                else g.drawImage(b, x - 5, y - 21, 10);
            }
        } catch (Throwable t) {
        }
    }

    // ---- chieu cao thanh tren nhan vat: 46 khi my == 10, con lai 40 ----
    static int barH(int my) { return my == 10 ? 46 : 40; }

    // tran dau: icon nam ngay tren thanh; icon doi chi ve khi clan = true.
    public static void iconsMatch(Graphics g, int id, int x, int y, int my, Image img, boolean clan) {
        try {
            // With y=200 and my=10: 200-46-3 = 151.
            int top = y - barH(my) - 3;
            if (clan && img != null && clanOn()) g.drawImage(img, x - 14, top, 10);
            Image b = rankOn() ? badge(id) : null;
            if (b != null) {
                if (clanOn()) g.drawImage(b, x + 15, top, 6);
                else g.drawImage(b, x - 14, top, 10);
            }
        } catch (Throwable t) {
        }
    }

    // vi tri ten nhan vat so voi thanh
    public static int nameX(int x, String name) {
        return name == null ? x : x + name.length() / 2;
    }
    public static int nameY(int y, int my) {
        // With y=200 and my=0: 200-40-18 = 142.
        return y - barH(my) - 18;
    }

    // ghi nhan menu nhan tu server vao menu 6 (o 2 va 3).
    public static void applyMenu(String[][] menus) {
        try {
            // menus[6] needs at least 4 entries. Empty or null strings leave the existing labels
            // unchanged.
            if (menu1 == null || menus == null || menus.length <= 6
                    || menus[6] == null || menus[6].length <= 3) return;
            if (menu1.length() > 0) menus[6][2] = menu1;
            if (menu2 != null && menu2.length() > 0) menus[6][3] = menu2;
        } catch (Throwable t) {
        }
    }
    private static String menu1, menu2;

    // ---- ve vung anh; bo qua khi layer == 3, part2 == null va part1Value >= 22 ----
    public static void drawBase(javax.microedition.lcdui.Graphics g, javax.microedition.lcdui.Image v,
                                int x, int y, int w, int h, int flip, int nx, int ny, int anchor,
                                int layer, Object part2, int part1Value) {
        // The region is drawn in every other case.
        if (layer == 3 && part2 == null && part1Value >= 22) return;
        g.drawRegion(v, x, y, w, h, flip, nx, ny, anchor);
    }
}
