/*
 * Runs a lucky-wheel screen: each frame update calls poll, which parses the latest snapshot held
 * in StatB2 into round, player, spin and history state, and then handles keys and touches that
 * change the point amount to buy. paint draws the wheel, summary, buy controls, message and rule,
 * and records rowY and quickY, which update later uses for touch hit tests, so touches only
 * register after a paint. All requests to the server go through send under command CMD: op 0 asks
 * for a fresh snapshot, op 1 buys points, and op 2 is sent when leaving. When a new spin id
 * arrives while the screen is already loaded, startAnim runs a 1.2 s shuffle and then a 5.2 s
 * eased rotation that stops on the winning segment.
 */
package tuat;

import game.BaseScreen;
import game.Backdrop;
import game.Session;
import game.Overlay;
import game.MainCanvas;
import game.Fonts;
import game.Action;
import game.MenuItem;
import game.Message;
import game.HomeScreen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Vòng quay may mắn. Vẽ bánh xe bằng các miếng tô màu, vòng và mũi kim bằng ảnh, và có
 * animation khi server báo đã chọn người thắng. Người chơi có thể chọn số điểm mua.
 */
public final class VongQuayUI extends BaseScreen
{
	public static final byte CMD = -44;

	static final String MENU = "VÒNG QUAY";
	/**
	 * Single instance created by open; Act.tick reads it and does nothing until open has run once.
	 */
	static VongQuayUI inst;

	/**
	 * Segment colours, cycled by segment position; drawWheel overrides the last one in one case
	 * and marks the winner in red.
	 */
	static final int[] PAL = {0x8CD241, 0x1BB34B, 0x23A9E1, 0x1561B0, 0xF7F09A};
	static final int RING = 0x0B2E5C;
	static final int GOLD = 0xF2C14E;
	/**
	 * Target segment count for layout; since every player gets at least one segment and counts are
	 * rounded, the real count can exceed it.
	 */
	static final int SEG_MAX = 120;

	/**
	 * loaded becomes true after the first parsed snapshot; open means buying is allowed; ok is the
	 * server's verdict for this player, and when it is false doBuy shows rule instead.
	 */
	boolean loaded, open, ok, history;

	String title = "", rule = "", text = "", msg = "";
	/**
	 * gotAt is when secLeft was received, so left() can count down locally; askAt is the time of
	 * the last successful send and throttles refresh requests.
	 */
	long price, xu, msgAt, gotAt, askAt;
	/**
	 * Starts at -1 so the first snapshot with any other sequence number is parsed.
	 */
	int secLeft, maxPts, mine, total, seen = -1;

	// thứ tự trong bảng điểm của server (cũng là thứ tự miếng trên vòng)
	int n;
	/**
	 * Only the first n slots are current; slots past n keep old values but are never read.
	 */
	final String[] names = new String[41];
	final int[] pts = new int[41];
	final boolean[] me = new boolean[41];
	int nHist;
	final String[] hist = new String[16];

	/**
	 * Preview layout: one byte per segment, each holding an index into names.
	 */
	byte[] seg = new byte[0];     // preview
	String segKey = "";
	/**
	 * -1 means no spin has been recorded yet, which blocks animation for the first spin id seen.
	 */
	int spinId = -1;
	/**
	 * winSeg indexes sSeg, while winner is the player index sent by the server.
	 */
	int sn, winner = -1, winSeg = -1;
	final String[] sNames = new String[40];
	byte[] sSeg = new byte[0];

	/**
	 * animAt 0 means no animation, so since() returns Long.MAX_VALUE, which makes spinDone true
	 * and animating false.
	 */
	long animAt;
	float animTo;

	static final long SHUFFLE = 1200L;
	static final long ANIM = 5200L;

	int buy = 1;
	/**
	 * rowY and quickY are written by paint and read by update; lastKey and lastAt debounce
	 * touches.
	 */
	int rowY, quickY, lastKey = -1;
	long lastAt;

	private VongQuayUI()
	{
		// Act codes: 0 buys, 1 toggles history, 2 leaves.
		leftCommand = new MenuItem("Mua", new Act(0));
		centreCommand = new MenuItem("Lịch sử", new Act(1));
		rightCommand = new MenuItem("Trở ra", new Act(2));
	}

	static final class Act implements Action
	{
		final int k;
		Act(int k) { this.k = k; }

		@Override
		public void tick()
		{
			VongQuayUI v = inst;
			if (v == null) return;
			if (k == 0)
				v.doBuy();
			else if (k == 1)
				v.history = !v.history;
			else
			{
				// Notifies the server of leaving before switching to the home screen.
				v.send(2, 0);
				HomeScreen.instance.show();
			}
		}
	}

	// =====================================================================

	public static void open()
	{
		if (inst == null) inst = new VongQuayUI();
		// Resetting loaded makes paint show the loading text and stops refresh polling until the
		// reply to the op 0 request below is parsed.
		inst.loaded = false;
		inst.msg = "";
		inst.history = false;
		inst.animAt = 0;
		inst.show();
		inst.send(0, 0);
	}

	void send(int op, int pts)
	{
		try
		{
			Message nm = new Message(CMD);
			nm.dataOut().writeByte(op);
			// Only a buy carries a payload: the point count.
			if (op == 1) nm.dataOut().writeInt(pts);
			Session.getInstance().send(nm);
			nm.finish();
			// Set only when sending succeeds, so a failed send lets update retry on the next
			// frame.
			askAt = System.currentTimeMillis();
		}
		catch (Throwable e) { e.printStackTrace(); }
	}

	/**
	 * Checks run in order: data loaded, buying open, server allows this player, and a positive
	 * amount. The first failure shows a note and nothing is sent.
	 */
	void doBuy()
	{
		if (!loaded) return;
		if (!open)
		{
			note("Đã khoá mua, chờ lượt quay.");
			return;
		}
		if (!ok)
		{
			note(rule);
			return;
		}
		if (buy <= 0)
		{
			note("Chọn số điểm muốn mua.");
			return;
		}
		send(1, buy);
	}

	void setBuy(int v)
	{
		// Clamps to the range 1 to max(1, maxPts - mine). Example: maxPts 50 and mine 48 give a
		// cap of 2, so setBuy(5) gives 2. Once mine reaches maxPts, the result is always 1.
		buy = Math.max(1, Math.min(Math.max(1, maxPts - mine), v));
	}

	void note(String s)
	{
		msg = s;
		msgAt = System.currentTimeMillis();
	}

	int left()
	{
		// Example: secLeft 30 with 12.5 s since gotAt gives 30 - 12 = 18; the result never drops
		// below 0.
		return Math.max(0, secLeft - (int) ((System.currentTimeMillis() - gotAt) / 1000L));
	}

	// =====================================================================
	// dữ liệu
	// =====================================================================

	void poll()
	{
		// Parses only when the sequence number changed, so an unchanged snapshot costs nothing per
		// frame.
		if (StatB2.vqSeq == seen || StatB2.vqData == null) return;
		seen = StatB2.vqSeq;
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(StatB2.vqData));
			// A non-zero leading byte skips the snapshot for good, because seen is already
			// updated.
			if (in.readByte() != 0) return;

			title = in.readUTF();
			secLeft = in.readInt();
			gotAt = System.currentTimeMillis();
			open = in.readBoolean();
			price = in.readLong();
			maxPts = in.readInt();
			xu = in.readLong();
			ok = in.readBoolean();
			rule = in.readUTF();
			mine = in.readInt();
			total = in.readInt();

			// Entries past an array's length are read and dropped, so the later fields stay in
			// step.
			int c = in.readShort();
			n = Math.min(names.length, c);
			for (int i = 0; i < c; i++)
			{
				String s = in.readUTF();
				int p = in.readInt();
				boolean b = in.readBoolean();
				if (i < n)
				{
					names[i] = s;
					pts[i] = p;
					me[i] = b;
				}
			}

			// Each spin entry is a name plus an int that is read only to keep the stream aligned.
			int spin = in.readInt();
			c = in.readShort();
			int m = Math.min(sNames.length, c);
			String[] nn = new String[m];
			for (int i = 0; i < c; i++)
			{
				String s = in.readUTF();
				if (i < m) nn[i] = s;
				in.readInt();
			}
			int w = in.readShort();
			int sl = in.readShort();

			// A negative length gives an empty array, and the loop below does not run.
			byte[] ss = new byte[Math.max(0, sl)];
			for (int i = 0; i < sl; i++) ss[i] = in.readByte();

			int ws = in.readShort();
			String chu = in.readUTF();

			// lượt quay vừa kết thúc -> chạy animation
			if (spin != spinId)
			{
				// Animates only a real transition: the screen was already loaded, a previous spin
				// id was known, the new id is positive, and the segments and winning segment are
				// valid. The first snapshot after open() just records the result.
				boolean anim = loaded && spinId >= 0 && spin > 0 && sl > 0 && ws >= 0;
				spinId = spin;
				sn = m;
				for (int i = 0; i < m; i++) sNames[i] = nn[i];
				winner = w;
				sSeg = ss;
				winSeg = ws;
				text = chu;
				if (anim) startAnim();
			}

			c = in.readByte();
			nHist = Math.min(hist.length, c);
			for (int i = 0; i < c; i++)
			{
				String s = in.readUTF();
				if (i < nHist) hist[i] = s;
			}

			String mn = in.readUTF();
			// A non-empty server message is shown for 8 seconds through note.
			if (mn.length() > 0) note(mn);

			buildSeg();
			// On the first snapshot after opening, re-clamps the kept amount to the new limits.
			if (!loaded) setBuy(buy);
			loaded = true;
		}
		catch (Throwable e) { e.printStackTrace(); }
	}

	// preview: các miếng theo tỉ lệ điểm (tối đa SEG_MAX miếng)
	void buildSeg()
	{
		// The layout is rebuilt only when the title, pot total or player count changes. The same
		// key gives the same seed, so the preview does not reshuffle between polls.
		String k = title + "|" + total + "|" + n;
		if (k.equals(segKey)) return;
		segKey = k;
		seg = layout(names, pts, n, k.hashCode(), 0);
	}

	/**
	 * Gives each player a number of segments proportional to their points, each as a byte holding
	 * the player index, then shuffles them with a seeded Fisher-Yates pass so equal inputs give
	 * the same order. Zero or negative total gives an empty array.
	 */
	static byte[] layout(String[] names, int[] pts, int n, long seed, int reserved)
	{
		int total = 0;
		for (int i = 0; i < n; i++) total += pts[i];
		if (total <= 0) return new byte[0];

		// Example: points {100, 140} give total 240, f = 2 and counts 50 and 70; points {3, 1}
		// keep f = 1 and give 4 segments.
		double f = total <= SEG_MAX ? 1 : (double) total / SEG_MAX;
		int[] c = new int[n];
		int sn = 0;
		for (int i = 0; i < n; i++)
		{
			c[i] = Math.max(1, (int) Math.round(pts[i] / f));
			sn += c[i];
		}
		byte[] out = new byte[sn];
		int p = 0;
		for (int i = 0; i < n; i++)
			for (int j = 0; j < c[i]; j++) out[p++] = (byte) i;
		// trộn lẫn để miếng của một người không nằm liền nhau
		Random r = new Random(seed);
		for (int i = sn - 1; i > 0; i--)
		{
			int j = r.nextInt(i + 1);
			byte t = out[i];
			out[i] = out[j];
			out[j] = t;
		}
		return out;
	}

	// =====================================================================
	// animation
	// =====================================================================

	void startAnim()
	{
		if (sSeg.length == 0 || winSeg < 0) return;
		// Six full turns plus an offset that places the middle of the winning segment at 90
		// degrees. Example: 8 segments of 45 and winSeg 2 give 2160 + (90 - 112.5) = 2137.5, and
		// that segment's middle ends at 2137.5 + 112.5 = 2250, which is 6 × 360 + 90.
		float per = 360f / sSeg.length;
		// 6 vòng rồi dừng đúng giữa miếng thắng
		animTo = 360f * 6 + (90f - (winSeg + 0.5f) * per);
		animAt = System.currentTimeMillis();
		// Closes the history view so the spin is visible.
		history = false;
	}

	long since() { return animAt == 0 ? Long.MAX_VALUE : System.currentTimeMillis() - animAt; }

	/**
	 * Stays at 0 through the shuffle, then eases out cubically. At p = 0.5 the wheel has covered 1
	 * - 0.125 = 0.875 of animTo.
	 */
	float angle()
	{
		long t = since() - SHUFFLE;
		if (t <= 0) return 0;
		float p = Math.min(1, t / (float) ANIM);
		return animTo * (1 - (1 - p) * (1 - p) * (1 - p));   // chậm dần
	}

	/**
	 * 15400 ms is the 6400 ms of shuffle and spin plus 9000 ms showing the result.
	 */
	boolean animating() { return animAt != 0 && since() < 15400L; }
	boolean spinDone() { return since() >= SHUFFLE + ANIM; }

	// =====================================================================
	// giao diện
	// =====================================================================

	static String money(long v)
	{
		return XoSoUI.money(v);
	}

	static String clock(int s)
	{
		// Example: 125 seconds gives "02:05".
		int m = s / 60, r = s % 60;
		return (m < 10 ? "0" : "") + m + ":" + (r < 10 ? "0" : "") + r;
	}

	@Override
	public final void update()
	{
		try
		{
			poll();

			long now = System.currentTimeMillis();
			// Requests a refresh every 2 s once the countdown reaches zero, otherwise every 5 s.
			if (loaded && now - askAt > (left() == 0 ? 2000 : 5000)) send(0, 0);

			boolean dlg = MainCanvas.currentAlert != null
					|| MainCanvas.display != null
					&& MainCanvas.display.isShown;

			// phím điện thoại (2/4/6/8) chỉ đổi số điểm
			if (loaded && !dlg)
			{
				// Clearing the key state makes each press step the amount once.
				if (MainCanvas.keyStates[4])
				{
					MainCanvas.keyStates[4] = false;
					setBuy(buy - 1);
				}
				if (MainCanvas.keyStates[6])
				{
					MainCanvas.keyStates[6] = false;
					setBuy(buy + 1);
				}
				if (MainCanvas.keyStates[2])
				{
					MainCanvas.keyStates[2] = false;
					setBuy(buy + 5);
				}
				if (MainCanvas.keyStates[8])
				{
					MainCanvas.keyStates[8] = false;
					setBuy(buy - 5);
				}
			}

			// điểm chạm
			int key = MainCanvas.pointerX * 10000 + MainCanvas.pointerY;
			// A touch counts if it moved or 250 ms passed, so a held touch repeats at most four
			// times a second.
			boolean fresh = key != lastKey || now - lastAt > 250;
			if (MainCanvas.touching && loaded && !dlg && fresh && !history)
			{
				lastKey = key;
				lastAt = now;
				int sw = MainCanvas.screenWidth;
				if (MainCanvas.pointerY >= rowY && MainCanvas.pointerY < rowY + 26)
				{
					// The middle 80 pixels around the amount text do nothing; the zones reach
					// further than the drawn buttons.
					if (MainCanvas.pointerX < sw / 2 - 40) setBuy(buy - 1);
					else if (MainCanvas.pointerX > sw / 2 + 40) setBuy(buy + 1);
				}
				else if (MainCanvas.pointerY >= quickY && MainCanvas.pointerY < quickY + 24)
				{
					int cw = (sw - 20) / 4;
					// Must match the quick buttons drawn in paint. Example: sw 240 gives cw 55,
					// and x 130 gives (130 - 10) / 55 = 2, which selects 10 points.
					int i = (MainCanvas.pointerX - 10) / Math.max(1, cw);
					int[] amt = {1, 5, 10, 50};
					if (i >= 0 && i < 4) setBuy(amt[i]);
				}
			}
		}
		catch (Throwable e) { e.printStackTrace(); }

		super.update();
	}

	@Override
	public final void paint(Graphics g)
	{
		int sw = MainCanvas.screenWidth;
		int sh = MainCanvas.screenHeight;
		g.setClip(0, 0, sw, sh);
		Backdrop.drawBackground(g);
		Overlay.drawOverlay(g);

		try
		{
			// Errors are swallowed so super.paint still draws the commands.
			paint(g, sw, sh);
		}
		catch (Throwable e) { e.printStackTrace(); }

		super.paint(g);
	}

	void paint(Graphics g, int sw, int sh)
	{
		Fonts.headerFont.drawString(g, MENU, sw >> 1, 5, 2);
		int lh = Fonts.bodyFont.getLineHeight() + 2;
		int y = 28;

		if (!loaded)
		{
			Fonts.bodyFont.drawString(g, "Đang tải...", sw >> 1, sh / 3, 2);
			return;
		}

		String st;
		// Three states: open shows the countdown, closed with time left shows the wait until the
		// spin, and zero time shows spinning.
		if (open) st = " - còn " + clock(left());
		else if (left() > 0) st = " - đã khoá mua, quay sau " + clock(left());
		else st = " - đang quay...";
		Fonts.bodyFont.drawString(g, title + st, sw >> 1, y, 2);
		y += lh + 4;

		if (history)
		{
			drawHistory(g, sw, sh, y, lh);
			return;
		}

		// trong lúc quay dùng dữ liệu của lượt quay đó, còn không thì dùng bảng hiện tại
		boolean spinning = animating() && sSeg.length > 0;

		// bánh xe
		int r = sw / 2 - 40 >= 152 ? 152 : 76;
		int cx = sw >> 1;
		// Vertical room is r × 90 / 76, so 90 for r 76 and 180 for r 152, leaving space for the
		// ring image beyond the segments.
		int cy = y + r * 90 / 76 + 2;
		if (spinning)
		{
			byte[] ss = sSeg;
			float a = angle();
			// lúc xáo trộn thì trộn lại các miếng theo thời gian
			if (since() < SHUFFLE)
				ss = layout(sNames, counts(sSeg, sn), sn, since() / 90L, 0);

			drawWheel(g, cx, cy, r, ss, sNames, a, spinDone() ? winSeg : -1);
		}
		else
			drawWheel(g, cx, cy, r, seg, names, 0, -1);

		y = cy + r * 90 / 76 + 8;

		if (spinning)
		{
			String t = spinDone() ? text : (since() < SHUFFLE ? "Đang xáo trộn..." : "Đang quay...");
			String[] ls = Fonts.bodyFont.wrapText(t, sw - 20);
			if (spinDone())
			{
				g.setColor(0xFFF4C2);
				g.fillRect(6, y - 2, sw - 12, ls.length * lh + 4);
			}
			for (int i = 0; i < ls.length && i < 3; i++, y += lh)
				Fonts.bodyFont.drawString(g, ls[i], sw >> 1, y, 2);
			y += 4;
		}
		else
		{
			int show = Math.min(n, 4);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < show; i++)
				sb.append(i == 0 ? "" : ", ").append(names[i]).append(" ").append(pts[i])
						.append("đ (").append(total > 0 ? pts[i] * 100 / total : 0).append("%)");
			if (n > show) sb.append(" và ").append(n - show).append(" người khác");
			String line = n == 0 ? "Chưa có ai tham gia lượt này." : sb.toString();
			String[] ls = Fonts.bodyFont.wrapText(line, sw - 20);
			for (int i = 0; i < ls.length && i < 2; i++, y += lh)
				Fonts.bodyFont.drawString(g, ls[i], sw >> 1, y, 2);
			y += 2;
		}

		// The pot is total points times the price per point.
		Fonts.bodyFont.drawString(g, "Hũ: " + money(total * price) + " xu - Bạn: " + mine + " điểm"
				+ (total > 0 ? " (" + mine * 100 / total + "%)" : ""), sw >> 1, y, 2);
		y += lh + 4;

		// nút mua
		rowY = y;
		g.setColor(0xDDE6FF);
		g.fillRect(sw / 2 - 80, y, 30, 24);
		g.fillRect(sw / 2 + 50, y, 30, 24);
		g.setColor(0x3A4A7A);
		g.drawRect(sw / 2 - 80, y, 29, 23);
		g.drawRect(sw / 2 + 50, y, 29, 23);
		Fonts.bodyFont.drawString(g, "-", sw / 2 - 65, y + 5, 2);
		Fonts.bodyFont.drawString(g, "+", sw / 2 + 65, y + 5, 2);
		Fonts.bodyFont.drawString(g, buy + " điểm", sw >> 1, y + 5, 2);
		y += 28;

		quickY = y;
		// Four equal columns from x 10; update derives the column the same way.
		int cw = (sw - 20) / 4;
		int[] amt = {1, 5, 10, 50};
		for (int i = 0; i < 4; i++)
		{
			int bx = 10 + i * cw;
			g.setColor(buy == amt[i] ? 0xFFC94A : 0xDDE6FF);
			g.fillRect(bx + 2, y, cw - 4, 22);
			g.setColor(0x3A4A7A);
			g.drawRect(bx + 2, y, cw - 5, 21);
			Fonts.bodyFont.drawString(g, amt[i] + " điểm", bx + cw / 2, y + 4, 2);
		}
		y += 28;

		Fonts.bodyFont.drawString(g, "Mua " + buy + " điểm: " + money(buy * price) + " xu - Xu: " + money(xu),
				sw >> 1, y, 2);
		y += lh + 2;

		// Messages stay visible for 8 seconds after note.
		if (msg.length() > 0 && System.currentTimeMillis() - msgAt < 8000L)
		{
			String[] ls = Fonts.bodyFont.wrapText(msg, sw - 28);
			g.setColor(0xFFF4C2);
			g.fillRect(6, y - 2, sw - 12, ls.length * lh + 4);
			g.setColor(0xC4640A);
			g.drawRect(6, y - 2, sw - 13, ls.length * lh + 3);
			for (int i = 0; i < ls.length; i++)
				Fonts.bodyFont.drawString(g, ls[i], sw >> 1, y + i * lh, 2);
			y += ls.length * lh + 6;
		}

		// luật ở dưới cùng
		String[] ls = Fonts.bodyFont.wrapText(rule, sw - 20);
		// Rule lines stop once the next one would come within 40 pixels of the bottom.
		for (int i = 0; i < ls.length && y + lh <= sh - 40; i++, y += lh)
			Fonts.bodyFont.drawString(g, ls[i], sw >> 1, y, 2);
	}

	static int[] counts(byte[] ss, int n)
	{
		// At least one slot; segment indices outside the range are ignored.
		int[] c = new int[Math.max(1, n)];
		for (int i = 0; i < ss.length; i++) if (ss[i] >= 0 && ss[i] < c.length) c[ss[i]]++;
		return c;
	}

	// =====================================================================
	// bánh xe
	// =====================================================================

	static void disc(Graphics g, int cx, int cy, int r, int c)
	{
		// 36 arcs of 11 degrees each overlap by one degree, so no gap shows between them.
		g.setColor(c);
		for (int a = 0; a < 360; a += 10)
			g.fillArc(cx - r, cy - r, 2 * r, 2 * r, a, 11);
	}

	// tô miếng theo từng đoạn tối đa 8 độ; chiều góc tuỳ theo gdx()
	static void arc(Graphics g, int cx, int cy, int r, float start, float sweep)
	{
		// Float angles are split into chunks of at most 8 degrees with integer start and width.
		// Example: start 10.5 and sweep 20 give fillArc(10, 9), (18, 9), then (26, 5). When gdx()
		// is false, the angles are negated, which reverses direction.
		float end = start + sweep;
		for (float a = start; a < end - 0.01f; )
		{
			float s = Math.min(8f, end - a);
			int f = (int) Math.floor(a);
			int sw = Math.max(1, (int) Math.ceil(a + s) - f);
			if (gdx())
				g.fillArc(cx - r, cy - r, 2 * r, 2 * r, f, sw);
			else
				g.fillArc(cx - r, cy - r, 2 * r, 2 * r, -(f + sw), sw);
			a += s;
		}
	}

	// ảnh vòng quay + kim, vẽ với tâm ảnh trùng tâm bánh xe.
	static Image imgRing, imgKim;
	/**
	 * 0 until the first load, so the first loadImg call always loads; the pair is reloaded only
	 * when the set number changes.
	 */
	static int imgK;

	static void loadImg(int k)
	{
		try
		{
			if (imgK != k)
			{
				imgRing = Image.createImage("/vq_ring" + k + ".png");
				imgKim = Image.createImage("/vq_kim" + k + ".png");
				imgK = k;
			}
		}
		catch (Throwable e) { e.printStackTrace(); }
	}

	// gdx() đúng khi không có class game.ConnHook (kết quả được nhớ lại)
	static int gdx = -1;
	static boolean gdx()
	{
		if (gdx < 0)
		{
			try { Class.forName("game.ConnHook"); gdx = 0; }
			catch (Throwable e) { gdx = 1; }
		}
		return gdx == 1;
	}

	void drawWheel(Graphics g, int cx, int cy, int r, byte[] ss, String[] names, float rot, int win)
	{
		// chọn ảnh theo cỡ bánh xe
		loadImg(r >= 152 ? 2 : 1);
		int n = ss.length;
		// An empty layout draws a plain disc in the last palette colour.
		if (n == 0)
			disc(g, cx, cy, r + 2, 0xF7F09A);
		else
		{
			float seg = 360f / n;
			for (int i = 0; i < n; i++)
			{
				int c = PAL[i % PAL.length];
				// With n % 5 == 1, the last segment would get PAL[0] like its neighbour segment 0.
				// Example: n 6 gives i 5 PAL[2] instead.
				if (n % PAL.length == 1 && i == n - 1)
					c = PAL[2]; // tránh trùng màu đầu/cuối khi vòng nối liền
				if (i == win) c = 0xFF4D4D;
				g.setColor(c);
				arc(g, cx, cy, r + 2, rot + i * seg, seg);
			}
		}

		// ảnh chỉ để trang trí: lỗi thì vẫn hiện miếng màu
		try
		{
			if (imgRing != null) g.drawImage(imgRing, cx, cy, Graphics.VCENTER | Graphics.HCENTER);

			// tên: đặt theo góc giữa miếng. Bỏ qua khi miếng quá hẹp để đặt tên.
			float seg = n == 0 ? 360f : 360f / n;
			// pad is the inner radius kept free for names; tr is used only by the glyph path.
			int pad = r >= 152 ? 44 : 24;
			float tr = (r + pad) / 2f + r * 0.06f;
			// When true, labels are drawn by VongQuayUIGdx.label, and done() is called after the
			// loop.
			boolean glyph = gdx() && VongQuayUIGdx.ready();
			for (int i = 0; i < n; i++)
			{
				int idx = ss[i];
				String s = idx >= 0 && idx < names.length && names[idx] != null ? names[idx] : "";
				if (s.length() == 0) continue;

				double mid = Math.toRadians(rot + i * seg + seg / 2f);
				if (glyph)
				{
					VongQuayUIGdx.label(g, s, mid, cx, cy, r, pad, seg, tr);
					continue;
				}
				int tw = Fonts.bodyFont.stringWidth(s) + 4;
				int th = Fonts.bodyFont.getLineHeight() + 4;
				float ca = (float) Math.abs(Math.cos(mid)), sa = (float) Math.abs(Math.sin(mid));

				// chọn bán kính có khoảng trống lớn nhất để đặt tên
				float best = -1, scrap = 0;
				// Tries radii from pad + 12 to r - 10 in steps of 4. Each radius is scored by the
				// smaller of two margins: 92% of the arc width minus the label box's tangential
				// extent, and the radial room minus its radial extent. The best non-negative score
				// wins, and on near ties the outer radius is kept. The name is skipped if nothing
				// fits.
				for (float d = pad + 12; d <= r - 10; d += 4f)
				{
					float gw = (float) (Math.toRadians(seg) * d) * 0.92f;
					float bh = 2f * Math.min(d - pad, r - 6 - d);
					float free = Math.min(gw - (tw * sa + th * ca), bh - (tw * ca + th * sa));
					if (free >= 0 && free > scrap - 0.01f)
					{
						scrap = free;
						best = d;
					}
				}
				if (best < 0) continue;
				Fonts.bodyFont.drawString(g, s, Math.round(cx + (float) Math.cos(mid) * best),
						Math.round(cy + (float) Math.sin(mid) * best) - (th - 4) / 2,
						2);
			}
			if (glyph) VongQuayUIGdx.done();

			if (imgKim != null) g.drawImage(imgKim, cx, cy, Graphics.VCENTER | Graphics.HCENTER);
		}
		catch (Throwable e)
		{
			// Restores the graphics matrix after a failure in the glyph path.
			if (gdx()) VongQuayUIGdx.resetMat(g);
			e.printStackTrace();
		}
	}

	/**
	 * Vẽ danh sách lịch sử các lượt quay.
	 */
	void drawHistory(Graphics g, int sw, int sh, int y, int lh)
	{
		Fonts.headerFont.drawString(g, "LỊCH SỬ", sw >> 1, y, 2);
		y += Fonts.headerFont.getLineHeight() + 6;

		if (nHist == 0)
			Fonts.bodyFont.drawString(g, "Chưa có lượt quay nào.", sw >> 1, y, 2);
		// Entries stop once the next line would come within 40 pixels of the bottom; 4 pixels
		// separate entries.
		for (int i = 0; i < nHist && y + lh <= sh - 40; i++, y += 4)
		{
			for (String l : Fonts.bodyFont.wrapText(hist[i], sw - 20))
			{
				Fonts.bodyFont.drawString(g, l, sw >> 1, y, 2);
				y += lh;
			}
		}
	}

	@Override
	public final void onHide()
	{
		Overlay.hide();
	}
}
