/*
 * Draws a set of outline icons with Java2D and needs no image files. Each Type is routed by draw
 * to a routine that works on a 24-unit square canvas; paintIcon first sets the colour,
 * antialiasing, a round-capped stroke and a scale to the requested pixel size. Small static
 * helpers turn coordinate lists into lines, polylines, rounded rectangles, ovals and dots, and
 * they draw or fill these on that prepared Graphics2D. Two nested Icon classes build on this:
 * Badge paints a coloured rounded square or circle behind any icon and centres it, and
 * CheckBoxIcon paints a box that, when selected, reuses the CHECK glyph in white.
 */
package com.galdenix.beepos.view.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Locale;

import javax.swing.Icon;

/**
 * Ikon Bits-POS bergaya outline, digambar dengan Java2D tanpa aset file.
 *
 * Setiap glyph digambar pada kanvas 24x24 lalu di-scale ke ukuran
 * permintaan, dengan garis bersudut dan ujung bulat.
 */
public class PosIcon implements Icon {

    /**
     * parseType matches these constant names case-insensitively, so renaming a constant changes
     * which strings resolve to it.
     */
    public enum Type {
        /** Kartu. */
        CARD,
        /** Grafik garis dengan panah naik. */
        TREND_UP,
        /** Grafik garis dengan panah turun. */
        TREND_DOWN,
        /** Satu orang. */
        USER,
        /** Label harga. */
        TAG,
        /** Kartu identitas. */
        ID_CARD,
        /** Kalender. */
        CALENDAR,
        /** Jam. */
        CLOCK,
        /** Printer. */
        PRINTER,
        /** Tautan ke luar. */
        EXTERNAL_LINK,
        /** Grafik batang. */
        BAR_CHART,
        /** Panah ke kiri. */
        ARROW_LEFT,
        /** Gembok tertutup. */
        LOCK,
        /** Gembok terbuka. */
        LOCK_OPEN,
        /** Lingkaran informasi. */
        INFO,
        /** Centang. */
        CHECK,
        /** Titik terisi. */
        DOT,
        /** Papan gantung bertulisan. */
        SIGN_OPEN,
        /** Mesin kasir. */
        REGISTER,
        /** Papan jepit dengan daftar. */
        CLIPBOARD,
        /** Petak empat. */
        GRID,
        /** Roda gigi. */
        SETTINGS,
        /** Pintu dengan panah keluar. */
        LOGOUT,
        /** Kotak 3D. */
        BOX,
        /** Dua panah melingkar. */
        SYNC,
        /** Kado. */
        GIFT,
        /** Chevron kanan. */
        CHEVRON_RIGHT,
        /** Segi enam terisi dengan dua chevron putih. */
        BEE_MARK,
        /** Segitiga peringatan. */
        WARNING,
        /** Corong. */
        FILTER,
        /** Tabung basis data. */
        DATABASE,
        /** Perisai. */
        SHIELD,
        /** Amplop. */
        MAIL,
        /** Tiga titik horizontal. */
        MORE,
        /** Silang. */
        CLOSE,
        /** Awan dengan panah naik. */
        CLOUD_UPLOAD,
        /** Basis data dengan panah turun. */
        DATABASE_DOWN,
        /** Orang bertanda plus. */
        USER_PLUS,
        /** Mata; EYE_OFF diberi coretan. */
        EYE,
        EYE_OFF
    }

    /** Ukuran kanvas gambar. */
    private static final float GRID = 24f;
    /** Ketebalan default garis pada kanvas tersebut. */
    private static final float DEFAULT_STROKE = 1.8f;

    /**
     * Chooses the glyph in draw; a null type is accepted here, but the switch in draw throws
     * NullPointerException when the icon is painted.
     */
    private final Type type;
    /**
     * Used as both width and height in pixels and as the scale factor size / 24; for size 16 that
     * is about 0.667, so the 1.8 default stroke renders at about 1.2 px.
     */
    private final int size;
    /**
     * Used for every stroke and fill, except in BEE_MARK, which switches to white for its
     * chevrons.
     */
    private final Color color;
    /**
     * Line width in canvas units, not pixels, so it scales together with the glyph.
     */
    private final float stroke;

    public PosIcon(Type type, int size, Color color) {
        this(type, size, color, DEFAULT_STROKE);
    }

    /**
     * Stores the values as given, with no range checks; a size of zero produces a zero scale and
     * nothing visible.
     */
    public PosIcon(Type type, int size, Color color, float stroke) {
        this.type = type;
        this.size = size;
        this.color = color;
        this.stroke = stroke;
    }

    /**
     * PosIcon di tengah kotak latar berwarna bersudut bulat.
     */
    public static Icon badge(Type type, int boxSize, int iconSize, Color foreground, Color background) {
        // Wraps a PosIcon with the default stroke; with boxSize 40 and iconSize 20, Badge places
        // the glyph 10 px in from each edge.
        return badge(new PosIcon(type, iconSize, foreground), boxSize, background);
    }

    /**
     * Ikon apa pun di tengah kotak latar berwarna bersudut bulat.
     */
    public static Icon badge(Icon inner, int boxSize, Color background) {
        // Uses the rounded-square background, not the circle.
        return badge(inner, boxSize, background, false);
    }

    /** Seperti di atas; bila circle, latar berupa lingkaran penuh. */
    public static Icon badge(Icon inner, int boxSize, Color background, boolean circle) {
        // The Badge keeps a reference to the inner icon and delegates both its sizing and its
        // painting to it.
        return new Badge(inner, boxSize, background, circle);
    }

    /**
     * Nama tipe (tanpa peduli huruf besar/kecil) ke {@link Type}; null bila
     * kosong atau tidak dikenal.
     */
    public static Type parseType(String name) {
        // Null, empty and whitespace-only names all return null without throwing.
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        try {
            // Locale.ROOT makes the upper-casing independent of the default locale, so " trend_up
            // " becomes TREND_UP on every system.
            return Type.valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            // Unknown names such as "arrow" also return null, so callers handle a blank name and a
            // bad name the same way.
            return null;
        }
    }

    /**
     * Ikon kotak centang: bila terpilih diisi warna aktif dengan centang
     * putih, bila tidak berupa kotak putih berbingkai.
     */
    public static Icon checkBox(int size, boolean selected, Color activeColor) {
        // Selection is fixed when the icon is created, so showing both states needs two instances.
        return new CheckBoxIcon(size, selected, activeColor);
    }

    @Override
    public int getIconWidth() {
        return size;
    }

    @Override
    public int getIconHeight() {
        return size;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy so that translate, scale, colour and stroke do not leak into the
        // caller's Graphics; the finally block releases the copy even when drawing throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            /* PURE agar garis miring tetap konsisten. */
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                    RenderingHints.VALUE_STROKE_PURE);
            // Translating before scaling keeps x and y in pixels; in the other order they would be
            // scaled too.
            g2.translate(x, y);
            // For size 32 the factor is 1.333, so the canvas centre (12, 12) lands 16 px right of
            // and below (x, y).
            g2.scale(size / GRID, size / GRID);
            g2.setColor(color);
            // The stroke width is in canvas units and is scaled with everything else; round caps
            // and joins soften the ends and corners of polylines.
            g2.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            draw(g2);
        } finally {
            g2.dispose();
        }
    }

    /**
     * Every constant currently has a case; the default branch only matters for a constant added
     * without one, which would then paint nothing.
     */
    private void draw(Graphics2D g) {
        switch (type) {
            case CARD:
                drawCard(g);
                break;
            case TREND_UP:
                drawTrendUp(g);
                break;
            case TREND_DOWN:
                drawTrendDown(g);
                break;
            case USER:
                drawUser(g);
                break;
            case TAG:
                drawTag(g);
                break;
            case ID_CARD:
                drawIdCard(g);
                break;
            case CALENDAR:
                drawCalendar(g);
                break;
            case CLOCK:
                drawClock(g);
                break;
            case PRINTER:
                drawPrinter(g);
                break;
            case EXTERNAL_LINK:
                drawExternalLink(g);
                break;
            case BAR_CHART:
                drawBarChart(g);
                break;
            case ARROW_LEFT:
                drawArrowLeft(g);
                break;
            case LOCK:
                // LOCK and LOCK_OPEN share one routine, and the flag decides whether the right leg
                // of the shackle is drawn.
                drawLock(g, true);
                break;
            case LOCK_OPEN:
                drawLock(g, false);
                break;
            case INFO:
                drawInfo(g);
                break;
            case CHECK:
                drawCheck(g);
                break;
            case DOT:
                // A filled circle of radius 5 at the canvas centre, 10 units across, so the stroke
                // width has no effect on it.
                dot(g, 12, 12, 5);
                break;
            case SIGN_OPEN:
                drawSignOpen(g);
                break;
            case REGISTER:
                drawRegister(g);
                break;
            case CLIPBOARD:
                drawClipboard(g);
                break;
            case GRID:
                drawGrid(g);
                break;
            case SETTINGS:
                drawSettings(g);
                break;
            case LOGOUT:
                drawLogout(g);
                break;
            case BOX:
                drawBox(g);
                break;
            case SYNC:
                drawSync(g);
                break;
            case GIFT:
                drawGift(g);
                break;
            case CHEVRON_RIGHT:
                // An open polyline whose apex sits at (16, 12), on the canvas's middle row.
                poly(g, 9.5, 5.5, 16, 12, 9.5, 18.5);
                break;
            case BEE_MARK:
                drawBeeMark(g);
                break;
            case WARNING:
                drawWarning(g);
                break;
            case FILTER:
                drawFilter(g);
                break;
            case DATABASE:
                drawDatabase(g);
                break;
            case SHIELD:
                drawShield(g);
                break;
            case MAIL:
                drawMail(g);
                break;
            case MORE:
                drawMore(g);
                break;
            case CLOSE:
                drawClose(g);
                break;
            case CLOUD_UPLOAD:
                drawCloudUpload(g);
                break;
            case DATABASE_DOWN:
                drawDatabaseDown(g);
                break;
            case USER_PLUS:
                drawUserPlus(g);
                break;
            case EYE:
                drawEye(g, false);
                break;
            case EYE_OFF:
                drawEye(g, true);
                break;
            default:
                break;
        }
    }

    private void drawDatabase(Graphics2D g) {
        // The top is a full ellipse, and the two arcs from 180° through 180° are lower halves,
        // since Java2D angles run counter-clockwise on screen. The side lines run from y 5.5 to
        // 16.5, which are the mid-heights of the top ellipse (2.8 + 2.7) and the lowest band (13.8
        // + 2.7), so they meet the curve ends.
        oval(g, 4, 2.8, 16, 5.4);
        g.draw(new Arc2D.Double(4, 8.3, 16, 5.4, 180, 180, Arc2D.OPEN));
        g.draw(new Arc2D.Double(4, 13.8, 16, 5.4, 180, 180, Arc2D.OPEN));
        line(g, 4, 5.5, 4, 16.5);
        line(g, 20, 5.5, 20, 16.5);
    }

    private void drawMail(Graphics2D g) {
        rrect(g, 2.6, 5.0, 18.8, 14.0, 2.6);
        // The flap is an open V from the top corners down to (12, 13).
        poly(g, 3.4, 6.6, 12.0, 13.0, 20.6, 6.6);
    }

    private void drawMore(Graphics2D g) {
        // The three dots are 6.6 units apart and placed symmetrically about x 12.
        dot(g, 5.4, 12.0, 1.5);
        dot(g, 12.0, 12.0, 1.5);
        dot(g, 18.6, 12.0, 1.5);
    }

    private void drawEye(Graphics2D g, boolean off) {
        // Four cubic curves trace an almond from (2, 12) to (22, 12) and back, with its top at y
        // 5.2 and its bottom at y 18.8; the pupil at (9, 9) with size 6 is centred on (12, 12).
        Path2D.Double p = new Path2D.Double();
        p.moveTo(2, 12);
        p.curveTo(4.6, 7.4, 8, 5.2, 12, 5.2);
        p.curveTo(16, 5.2, 19.4, 7.4, 22, 12);
        p.curveTo(19.4, 16.6, 16, 18.8, 12, 18.8);
        p.curveTo(8, 18.8, 4.6, 16.6, 2, 12);
        p.closePath();
        g.draw(p);
        g.draw(new Ellipse2D.Double(9, 9, 6, 6));
        if (off) {
            // The slash for EYE_OFF is drawn on top of the full eye.
            line(g, 3.5, 3.5, 20.5, 20.5);
        }
    }

    private void drawClose(Graphics2D g) {
        line(g, 6, 6, 18, 18);
        line(g, 18, 6, 6, 18);
    }

    /**
     * The outline is left open along its bottom, between x 7.4 and x 17.8, so the arrow shaft at x
     * 12 passes through the gap.
     */
    private void drawCloudUpload(Graphics2D g) {
        Path2D.Double cloud = new Path2D.Double();
        cloud.moveTo(7.4, 18.6);
        cloud.curveTo(4.0, 18.6, 2.0, 16.6, 2.0, 14.0);
        cloud.curveTo(2.0, 11.6, 3.9, 9.9, 6.3, 9.8);
        cloud.curveTo(7.0, 6.7, 9.7, 4.5, 12.8, 4.5);
        cloud.curveTo(16.4, 4.5, 19.3, 7.4, 19.4, 10.9);
        cloud.curveTo(21.2, 11.5, 22, 13.0, 22, 14.6);
        cloud.curveTo(22, 16.8, 20.2, 18.6, 17.8, 18.6);
        g.draw(cloud);
        line(g, 12, 20.4, 12, 12.4);
        // The arrowhead apex sits at the top of the shaft, (12, 12.4).
        poly(g, 9, 15.4, 12, 12.4, 15, 15.4);
    }

    private void drawDatabaseDown(Graphics2D g) {
        // The cylinder is smaller and shifted left to make room for the arrow at x 17.6.
        oval(g, 3.2, 2.6, 13.6, 4.6);
        g.draw(new Arc2D.Double(3.2, 7.3, 13.6, 4.6, 180, 180, Arc2D.OPEN));
        line(g, 3.2, 4.9, 3.2, 12.4);
        // The right wall stops at 10.4 and the lowest arc spans only 110° (from 180° to 290°), so
        // both end before the arrow. The left wall runs to 12.4, which is the mid-height of that
        // last ellipse (10.1 + 2.3).
        line(g, 16.8, 4.9, 16.8, 10.4);
        g.draw(new Arc2D.Double(3.2, 10.1, 13.6, 4.6, 180, 110, Arc2D.OPEN));
        line(g, 17.6, 13.4, 17.6, 21.0);
        poly(g, 14.4, 17.8, 17.6, 21.0, 20.8, 17.8);
    }

    private void drawUserPlus(Graphics2D g) {
        oval(g, 5.4, 3.6, 7.6, 7.6);
        Path2D.Double p = new Path2D.Double();
        p.moveTo(2.0, 20.4);
        // The shoulder curve ends at (15, 16.6), short of the plus sign.
        p.curveTo(2.0, 16.7, 5.1, 14.6, 9.2, 14.6);
        p.curveTo(11.6, 14.6, 13.7, 15.3, 15.0, 16.6);
        g.draw(p);
        // The plus is centred on (18.6, 15.8), and each bar reaches 3.2 units out from that
        // centre.
        line(g, 18.6, 12.6, 18.6, 19.0);
        line(g, 15.4, 15.8, 21.8, 15.8);
    }

    /**
     * The shield is symmetric about x 12 (edges at 3.8 and 20.2). It rises to a point at (12,
     * 2.6), and its two curves meet at the bottom point (12, 21.4).
     */
    private void drawShield(Graphics2D g) {
        Path2D.Double p = new Path2D.Double();
        p.moveTo(12, 2.6);
        p.lineTo(20.2, 6.1);
        p.lineTo(20.2, 11.7);
        p.curveTo(20.2, 16.7, 16.6, 19.9, 12, 21.4);
        p.curveTo(7.4, 19.9, 3.8, 16.7, 3.8, 11.7);
        p.lineTo(3.8, 6.1);
        p.closePath();
        g.draw(p);
    }

    private void drawFilter(Graphics2D g) {
        // Six points form a funnel that narrows from a 3-to-21 top to a stem between x 10 and x
        // 14; the stem's bottom is slanted, ending at y 19.5 on the right and y 17.2 on the left.
        closedPoly(g, 3.0, 4.5, 21.0, 4.5, 14.0, 12.6, 14.0, 19.5, 10.0, 17.2,
                10.0, 12.6);
    }

    /** Kartu: badan bersudut bulat, strip, dan satu baris pendek. */
    private void drawCard(Graphics2D g) {
        // rrect takes a corner radius and doubles it itself, so 3.4 is the visible radius here;
        // the strip at y 9.6 spans the full body width.
        rrect(g, 2.5, 5.0, 19.0, 14.0, 3.4);
        line(g, 2.5, 9.6, 21.5, 9.6);
        line(g, 6.0, 14.6, 10.5, 14.6);
    }

    /** Garis grafik naik dengan kepala panah di ujungnya. */
    private void drawTrendUp(Graphics2D g) {
        // The line ends at (21, 6.5), which is also the corner of the arrowhead, so the head sits
        // exactly at its tip.
        poly(g, 3.0, 16.5, 9.5, 10.0, 13.5, 14.0, 21.0, 6.5);
        poly(g, 15.5, 6.5, 21.0, 6.5, 21.0, 12.0);
    }

    private void drawTrendDown(Graphics2D g) {
        // Mirrors TREND_UP about y 12: every y value is 24 minus the matching value there, for
        // example 16.5 becomes 7.5.
        poly(g, 3.0, 7.5, 9.5, 14.0, 13.5, 10.0, 21.0, 17.5);
        poly(g, 15.5, 17.5, 21.0, 17.5, 21.0, 12.0);
    }

    /** Profil sederhana: kepala di atas bahu. */
    private void drawUser(Graphics2D g) {
        // The head is 8 units wide and centred on x 12; the shoulders are an open path with no
        // base line.
        oval(g, 8.0, 3.5, 8.0, 8.0);
        Path2D.Double p = new Path2D.Double();
        p.moveTo(4.5, 20.5);
        p.curveTo(4.5, 16.6, 7.9, 14.4, 12.0, 14.4);
        p.curveTo(16.1, 14.4, 19.5, 16.6, 19.5, 20.5);
        g.draw(p);
    }

    /** Tag harga. */
    private void drawTag(Graphics2D g) {
        // A closed pentagon shaped like a diamond with a square top-left corner; the small dot is
        // the hanging hole.
        closedPoly(g, 3.4, 3.4, 12.0, 3.4, 20.6, 12.0, 12.0, 20.6, 3.4, 12.0);
        dot(g, 7.4, 7.4, 1.2); // lubang gantungan
    }

    /** Kartu identitas: foto dan dua baris teks. */
    private void drawIdCard(Graphics2D g) {
        // Uses the same body as CARD, with a photo circle on the left and two text lines on the
        // right.
        rrect(g, 2.5, 5.0, 19.0, 14.0, 3.4);
        oval(g, 5.8, 8.8, 5.2, 5.2);
        line(g, 14.0, 10.4, 19.0, 10.4);
        line(g, 14.0, 14.4, 18.0, 14.4);
    }

    /** Kalender: tidak ada susunan angka di dalam. */
    private void drawCalendar(Graphics2D g) {
        rrect(g, 3.0, 5.0, 18.0, 16.0, 3.2);
        line(g, 3.0, 10.0, 21.0, 10.0);
        // The binder rings run from y 3 to y 7 and so cross the top edge at y 5.
        line(g, 8.0, 3.0, 8.0, 7.0);
        line(g, 16.0, 3.0, 16.0, 7.0);
    }

    /** Jam: wajah bulat dengan jarum menit dan jam. */
    private void drawClock(Graphics2D g) {
        oval(g, 2.5, 2.5, 19.0, 19.0);
        // Both hands form one polyline through the pivot (12, 12.4), so they share a rounded
        // joint.
        poly(g, 12.0, 6.8, 12.0, 12.4, 16.2, 14.8);
    }

    /** Printer: baki kertas atas, badan, dan kertas keluar di bawah. */
    private void drawPrinter(Graphics2D g) {
        // The three rectangles overlap, with the paper starting at 13.6, inside the body that ends
        // at 16.6, so the paper appears to come out of the body.
        rrect(g, 6.5, 2.8, 11.0, 5.2, 1.4);
        rrect(g, 2.8, 8.0, 18.4, 8.6, 2.4);
        rrect(g, 6.5, 13.6, 11.0, 7.4, 1.4);
        dot(g, 18.0, 11.2, 0.9);
    }

    /** Panah keluar kotak untuk tautan luar. */
    private void drawExternalLink(Graphics2D g) {
        // The frame is open at the top right, between (10.5, 4.5) and (19.5, 13.5), where the
        // arrow leaves it.
        poly(g, 19.5, 13.5, 19.5, 19.5, 4.5, 19.5, 4.5, 4.5, 10.5, 4.5);
        line(g, 10.6, 13.4, 19.5, 4.5);
        poly(g, 14.0, 4.5, 19.5, 4.5, 19.5, 10.0);
    }

    /** Tiga batang terisi tanpa garis alas. */
    private void drawBarChart(Graphics2D g) {
        // The bars are filled, so stroke width has no effect; each one ends at y 20.4 (13 + 7.4, 8
        // + 12.4, 3.6 + 16.8), giving a shared baseline.
        fillRRect(g, 3.8, 13.0, 3.6, 7.4, 1.4);
        fillRRect(g, 10.2, 8.0, 3.6, 12.4, 1.4);
        fillRRect(g, 16.6, 3.6, 3.6, 16.8, 1.4);
    }

    private void drawArrowLeft(Graphics2D g) {
        line(g, 20.5, 12.0, 4.5, 12.0);
        // The arrowhead apex shares the shaft's end point, (4.5, 12).
        poly(g, 11.0, 5.5, 4.5, 12.0, 11.0, 18.5);
    }

    /** Gembok: badan dan lengkung; kaki kanan lengkung hanya bila tertutup. */
    private void drawLock(Graphics2D g, boolean closed) {
        rrect(g, 4.0, 10.0, 16.0, 10.8, 3.0);
        // The arc from 0° through 180° is the top half of an 8-unit circle, so its ends sit at y
        // 7.2; the legs continue from there down to the body top at y 10.
        g.draw(new Arc2D.Double(8.0, 3.2, 8.0, 8.0, 0, 180, Arc2D.OPEN));
        line(g, 8.0, 7.2, 8.0, 10.0);
        if (closed) {
            line(g, 16.0, 7.2, 16.0, 10.0);
        }
    }

    /** Informasi: titik dan garis di dalam lingkaran. */
    private void drawInfo(Graphics2D g) {
        oval(g, 2.5, 2.5, 19.0, 19.0);
        // A filled dot above a short stem, both centred on x 12.
        dot(g, 12.0, 7.6, 1.15);
        line(g, 12.0, 11.2, 12.0, 17.2);
    }

    private void drawCheck(Graphics2D g) {
        // CheckBoxIcon reuses this same glyph, scaled down, in white.
        poly(g, 5.0, 12.6, 9.8, 17.4, 19.0, 7.0);
    }

    /** Papan gantung: paku, tali, dan dua baris teks. */
    private void drawSignOpen(Graphics2D g) {
        // The nail sits at the top, and the two strings run from near it down to the board's upper
        // corners at y 8.8.
        oval(g, 10.6, 1.4, 2.8, 2.8);
        line(g, 6.6, 8.8, 11.4, 4.4);
        line(g, 17.4, 8.8, 12.6, 4.4);
        rrect(g, 3.0, 8.8, 18.0, 11.4, 2.2);
        line(g, 7.0, 13.2, 17.0, 13.2);
        line(g, 7.0, 16.6, 13.0, 16.6);
    }

    /** Mesin kasir: layar di atas tiang dan badan bertombol. */
    private void drawRegister(Graphics2D g) {
        // The display sits on a post at x 16.9 that reaches the body top at y 12.2.
        rrect(g, 12.4, 3.0, 9.0, 6.4, 1.4);
        line(g, 16.9, 9.4, 16.9, 12.2);
        rrect(g, 2.6, 12.2, 18.8, 8.6, 2.0);
        line(g, 2.6, 16.6, 21.4, 16.6);
        dot(g, 6.4, 14.4, 0.85);
        dot(g, 9.6, 14.4, 0.85);
        dot(g, 12.8, 14.4, 0.85);
    }

    /** Papan jepit dengan dua baris daftar. */
    private void drawClipboard(Graphics2D g) {
        rrect(g, 4.4, 4.0, 15.2, 17.0, 2.4);
        // The clip overlaps the board's top edge, from y 2 to y 6.
        rrect(g, 8.6, 2.0, 6.8, 4.0, 1.2);
        line(g, 8.0, 11.4, 15.0, 11.4);
        line(g, 8.0, 15.4, 12.6, 15.4);
    }

    private void drawGrid(Graphics2D g) {
        // Four 7.4-unit squares with a 2.4 gap between them (10.8 to 13.2) and a 3.4 margin on
        // every side (20.6 = 24 − 3.4).
        rrect(g, 3.4, 3.4, 7.4, 7.4, 1.8);
        rrect(g, 13.2, 3.4, 7.4, 7.4, 1.8);
        rrect(g, 3.4, 13.2, 7.4, 7.4, 1.8);
        rrect(g, 13.2, 13.2, 7.4, 7.4, 1.8);
    }

    /**
     * Roda gigi bergerigi + lubang tengah. Lebar gigi dan celah antargigi
     * dihitung dalam radian.
     */
    private void drawSettings(Graphics2D g) {
        int teeth = 8;
        double outer = 10.8;
        double root = 8.0;
        // With 8 teeth, step is 2π/8 ≈ 0.785 rad (45°), and toothHalf is about 0.141 rad, so each
        // tooth top spans about 16°. flank = (0.785 − 0.283) × 0.3 ≈ 0.151 rad, which leaves about
        // 0.201 rad of root between the two slopes.
        double step = Math.PI * 2 / teeth;
        double toothHalf = step * 0.18;
        double flank = (step - toothHalf * 2) * 0.3;
        Path2D.Double p = new Path2D.Double();
        // Each pass adds four points: two at the outer radius 10.8 for the tooth top, then two at
        // the root radius 8.0. The last root point lies just before the next tooth's first outer
        // point, and closePath joins the last tooth back to the first.
        for (int i = 0; i < teeth; i++) {
            double a = i * step;
            // Only the very first point uses moveTo; every later point extends the same subpath.
            polarTo(p, a - toothHalf, outer, i == 0);
            polarTo(p, a + toothHalf, outer, false);
            polarTo(p, a + toothHalf + flank, root, false);
            polarTo(p, a + step - toothHalf - flank, root, false);
        }
        p.closePath();
        g.draw(p);
        // The centre hole has radius 3.4 around (12, 12).
        oval(g, 8.6, 8.6, 6.8, 6.8);
    }

    /**
     * Places a point at an angle and radius around the canvas centre. Angle 0 gives (12 + r, 12),
     * and π/2 gives (12, 12 + r), which is below the centre on screen because y grows downward.
     */
    private static void polarTo(Path2D.Double p, double angle, double radius, boolean first) {
        double cx = 12.0 + Math.cos(angle) * radius;
        double cy = 12.0 + Math.sin(angle) * radius;
        if (first) {
            p.moveTo(cx, cy);
        } else {
            p.lineTo(cx, cy);
        }
    }

    /** Pintu terbuka dengan panah keluar. */
    private void drawLogout(Graphics2D g) {
        // The door is an open three-sided polyline, left open on the right where the arrow exits.
        poly(g, 13.4, 3.4, 4.4, 3.4, 4.4, 20.6, 13.4, 20.6);
        line(g, 10.4, 12.0, 20.6, 12.0);
        poly(g, 16.8, 8.2, 20.6, 12.0, 16.8, 15.8);
    }

    /** Kotak 3D dengan sambungan tengah. */
    private void drawBox(Graphics2D g) {
        // A hexagon outline; the three inner lines meet at the centre (12, 12) to form the box's
        // front edges.
        closedPoly(g, 12.0, 2.8, 20.8, 7.4, 20.8, 16.6,
                12.0, 21.2, 3.2, 16.6, 3.2, 7.4);
        line(g, 3.2, 7.4, 12.0, 12.0);
        line(g, 20.8, 7.4, 12.0, 12.0);
        line(g, 12.0, 12.0, 12.0, 21.2);
    }

    /** Dua lengkung berlawanan, masing-masing dengan kepala panah. */
    private void drawSync(Graphics2D g) {
        double r = 7.2;
        // Both arcs span 128° and start 180° apart (at 22° and 202°), so the icon looks the same
        // after a half turn, with 52° gaps between the arcs.
        g.draw(new Arc2D.Double(12.0 - r, 12.0 - r, r * 2, r * 2, 22, 128, Arc2D.OPEN));
        g.draw(new Arc2D.Double(12.0 - r, 12.0 - r, r * 2, r * 2, 202, 128, Arc2D.OPEN));
        // Each head is placed at the start angle of its arc.
        kepalaPanah(g, 22, r);
        kepalaPanah(g, 202, r);
    }

    /** Kepala panah segitiga terisi pada lingkaran berjari-jari r di sudut (derajat) tertentu. */
    private void kepalaPanah(Graphics2D g, double sudut, double r) {
        // Uses the counter-clockwise, y-up angle convention of Arc2D, hence the minus on sin. At
        // 22° with r 7.2 the point is about (18.68, 9.30), and (dx, dy) is about (0.375, 0.927).
        double rad = Math.toRadians(sudut);
        double x = 12.0 + r * Math.cos(rad);
        double y = 12.0 - r * Math.sin(rad);
        // Arah putaran searah jarum jam di koordinat layar karena sumbu y turun.
        double dx = Math.sin(rad);
        double dy = Math.cos(rad);
        double panjang = 5.0;
        double lebar = 3.2;
        // The tip lies 0.65 × 5 = 3.25 units ahead along (dx, dy). The two base corners lie 1.75
        // units behind and 3.2 units to either side along (−dy, dx), giving a head 5 long and 6.4
        // wide.
        g.fill(path(new double[]{
            x + dx * panjang * 0.65, y + dy * panjang * 0.65,
            x - dx * panjang * 0.35 - dy * lebar, y - dy * panjang * 0.35 + dx * lebar,
            x - dx * panjang * 0.35 + dy * lebar, y - dy * panjang * 0.35 - dx * lebar
        }, true));
    }

    /**
     * Segi enam diisi warna ikon, dengan dua chevron putih bergaris tebal
     * di atasnya.
     */
    private void drawBeeMark(Graphics2D g) {
        // The hexagon spans y 0.8 to 23.2, filling almost the whole canvas in the icon colour.
        Path2D.Double tubuh = path(new double[]{
            12.0, 0.8, 21.7, 6.4, 21.7, 17.6, 12.0, 23.2, 2.3, 17.6, 2.3, 6.4
        }, true);
        g.fill(tubuh);
        // This changes the colour and stroke on the disposable copy made in paintIcon, so the
        // caller's Graphics is untouched.
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(2.7f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // The two identical chevrons span x 6.9 to 17.1, rise 3.9 units to their apex, and sit 5.2
        // units apart vertically.
        poly(g, 6.9, 12.4, 12.0, 8.5, 17.1, 12.4);
        poly(g, 6.9, 17.6, 12.0, 13.7, 17.1, 17.6);
    }

    private void drawWarning(Graphics2D g) {
        // A closed triangle with an exclamation mark made of a stem and a dot, both on x 12.
        closedPoly(g, 12, 2.6, 22.2, 20.6, 1.8, 20.6);
        line(g, 12, 9.2, 12, 14.8);
        dot(g, 12, 17.8, 1.05);
    }

    private void drawGift(Graphics2D g) {
        // The lid is wider than the body and overlaps it; the ribbon runs from the lid top to the
        // body bottom.
        rrect(g, 3.4, 9.6, 17.2, 11.2, 1.8);
        rrect(g, 2.4, 5.6, 19.2, 4.4, 1.4);
        line(g, 12, 5.6, 12, 20.8);
        // Two 200° arcs either side of x 12 form the bow loops.
        g.draw(new Arc2D.Double(6.6, 2.4, 5.4, 5.4, 200, 200, Arc2D.OPEN));
        g.draw(new Arc2D.Double(12, 2.4, 5.4, 5.4, 140, 200, Arc2D.OPEN));
    }

    /* --- helper ------------------------------------------------------------ */

    private static void line(Graphics2D g, double x1, double y1, double x2, double y2) {
        g.draw(new Line2D.Double(x1, y1, x2, y2));
    }

    private static void poly(Graphics2D g, double... xy) {
        g.draw(path(xy, false));
    }

    private static void closedPoly(Graphics2D g, double... xy) {
        g.draw(path(xy, true));
    }

    /**
     * xy must hold whole x,y pairs with at least one point; an empty array fails at xy[0], and an
     * odd length fails at xy[i + 1]. When isClosed is set, the last point is joined back to the
     * first.
     */
    private static Path2D.Double path(double[] xy, boolean isClosed) {
        Path2D.Double p = new Path2D.Double();
        p.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            p.lineTo(xy[i], xy[i + 1]);
        }
        if (isClosed) {
            p.closePath();
        }
        return p;
    }

    private static void rrect(Graphics2D g, double x, double y, double w, double h, double arc) {
        // RoundRectangle2D takes the arc diameter, so the radius given here is doubled.
        g.draw(new RoundRectangle2D.Double(x, y, w, h, arc * 2, arc * 2));
    }

    private static void fillRRect(Graphics2D g, double x, double y, double w, double h, double arc) {
        g.fill(new RoundRectangle2D.Double(x, y, w, h, arc * 2, arc * 2));
    }

    private static void oval(Graphics2D g, double x, double y, double w, double h) {
        g.draw(new Ellipse2D.Double(x, y, w, h));
    }

    /** Lingkaran terisi berpusat di (cx, cy) dengan jari-jari rad. */
    private static void dot(Graphics2D g, double cx, double cy, double rad) {
        // Builds the bounding box from the centre, so rad is the true radius.
        g.fill(new Ellipse2D.Double(cx - rad, cy - rad, rad * 2, rad * 2));
    }

    /**
     * Ikon di tengah kotak latar berwarna, bersudut bulat atau berbentuk
     * lingkaran.
     */
    private static final class Badge implements Icon {
        /**
         * Painted after the background, so it appears on top; its own size decides how it is
         * centred.
         */
        private final Icon inner;
        private final int box;
        private final Color background;
        private final boolean circle;

        private Badge(Icon inner, int box, Color background, boolean circle) {
            this.inner = inner;
            this.box = box;
            this.background = background;
            this.circle = circle;
        }

        @Override
        public int getIconWidth() {
            return box;
        }

        @Override
        public int getIconHeight() {
            return box;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(background);
                // When circle is set, the arc equals the box, which gives a full circle. Otherwise
                // the arc diameter is half the box, so for box 40 the corners have radius 10.
                double arc = circle ? box : box * 0.5d;
                // Uses x and y directly because this copy is not translated.
                g2.fill(new RoundRectangle2D.Double(x, y, box, box, arc, arc));
            } finally {
                // The copy is released before the inner icon paints; the inner icon draws on the
                // caller's Graphics g.
                g2.dispose();
            }
            // Integer centring: box 40 with inner 18 gives an offset of 11; an odd difference
            // rounds down, and an inner icon larger than the box gets a negative offset and spills
            // past the background.
            inner.paintIcon(c, g, x + (box - inner.getIconWidth()) / 2, y + (box - inner.getIconHeight()) / 2);
        }
    }

    private static final class CheckBoxIcon implements Icon {
        /**
         * Border colour used only in the unselected state.
         */
        private static final Color EMPTY_BORDER = new Color(0xC6CAD2);
        private final int size;
        private final boolean selected;
        private final Color activeColor;

        private CheckBoxIcon(int size, boolean selected, Color activeColor) {
            this.size = size;
            this.selected = selected;
            this.activeColor = activeColor;
        }

        @Override
        public int getIconWidth() {
            return size;
        }

        @Override
        public int getIconHeight() {
            return size;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // The arc scales with size, so size 18 gives an arc of 6.48.
                double arc = size * 0.36d;
                // Inset by half a pixel on each side and made 1 px smaller so the shape stays
                // inside the size × size area.
                RoundRectangle2D.Double box = new RoundRectangle2D.Double(
                        x + 0.5d, y + 0.5d, size - 1d, size - 1d, arc, arc);
                // A selected box is filled with no border; an unselected box is white with a 1.4
                // px grey outline, in pixel units because nothing here is scaled.
                if (selected) {
                    g2.setColor(activeColor);
                    g2.fill(box);
                } else {
                    g2.setColor(Color.WHITE);
                    g2.fill(box);
                    g2.setColor(EMPTY_BORDER);
                    g2.setStroke(new BasicStroke(1.4f));
                    g2.draw(box);
                }
            } finally {
                g2.dispose();
            }
            // Painted after dispose, directly on the caller's Graphics, so the check lies over the
            // filled box.
            if (selected) {
                // For size 18: 18 × 0.68 = 12.24, rounded to 12, and the offset is 3. The 3.2
                // stroke is scaled by 12 / 24, so it renders at 1.6 px.
                int inner = Math.round(size * 0.68f);
                int offset = (size - inner) / 2;
                new PosIcon(Type.CHECK, inner, Color.WHITE, 3.2f).paintIcon(c, g, x + offset, y + offset);
            }
        }
    }
}
