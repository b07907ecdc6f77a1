/*
 * Button drawn entirely in paintComponent as a rounded card: an icon badge, a title line with an
 * optional hotkey and a chevron, a description, and an optional rounded action pill. Each paint
 * picks a Palette from the enabled, pressed, rollover and highlight state, and builds a Metrics
 * from a scale factor that sizes every gap, pad, arc and font. It then paints the surface and the
 * content, with the badge-plus-text block centred vertically and the badge shrinking to fit.
 * Setters only repaint, because the preferred and minimum sizes are fixed and do not follow the
 * content.
 */
package com.galdenix.beepos.view.component;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Kartu menu flat: badge ikon di atas, judul + hotkey + chevron, deskripsi, dan tombol aksi
 * opsional. Semua ukuran diskalakan terhadap ukuran acuan 340x250 (faktor terkecil dari lebar
 * dan tinggi, dibatasi 0.85 sampai 1.3). Mode highlight memakai isi warna brand.
 */
public class BMenuCard extends JButton {

    /**
     * Reference size the base pixel constants are designed for; scale 1.0 means a 340x250 card.
     */
    private static final int REF_WIDTH = 340;
    private static final int REF_HEIGHT = 250;
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1.30f;
    private static final int PAD_X = 30;
    private static final int PAD_TOP = 28;
    private static final int PAD_BOTTOM = 26;
    private static final int GAP_TITLE_DESC = 10;
    private static final int GAP_BADGE_TEXT = 22;
    private static final int GAP_HOTKEY = 8;
    private static final int GAP_CHEVRON = 8;
    private static final int ACTION_PAD_X = 22;
    private static final int ACTION_HEIGHT = 40;
    private static final int ACTION_GAP = 14;
    private static final int CHEVRON_TITLE = 15;
    private static final int CHEVRON_ACTION = 14;
    /**
     * MIN_BADGE and MIN_ICON are floors applied after scaling and are not themselves scaled.
     */
    private static final int MIN_BADGE = 40;
    private static final int MIN_ICON = 12;
    /**
     * Alpha used to fade bitmap badge images while the card is disabled.
     */
    private static final float DISABLED_IMAGE_ALPHA = 0.35f;

    private String title = "";
    private String hotkey = "";
    private String desc = "";
    private String iconType = "";      // nama PosIcon.Type
    private String imagePath = "";      // gambar badge, didahulukan dari iconType
    private String actionText = "";     // kosong = tidak ada tombol aksi
    /**
     * Switches to the brand-filled palette; it has no effect while the card is disabled.
     */
    private boolean highlight;

    /**
     * These are reference values; Metrics scales arc and badgeSize, while iconSize is scaled in
     * proportion to the badge box actually drawn.
     */
    private int arc = 14;
    private int badgeSize = 82;
    private int iconSize = 36;

    private Font titleFont = PosTheme.bold(18);
    /**
     * Bold italic, derived from the bold 14 font.
     */
    private Font hotkeyFont = PosTheme.bold(14).deriveFont(Font.BOLD | Font.ITALIC);
    private Font descFont = PosTheme.plain(14);
    private Font actionFont = PosTheme.bold(14);

    public BMenuCard() {
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setFocusable(false);
        setOpaque(false);
        setRolloverEnabled(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public String getHotkey() {
        return hotkey;
    }

    public void setHotkey(String hotkey) {
        this.hotkey = hotkey;
        repaint();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
        repaint();
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
        repaint();
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        repaint();
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
        repaint();
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        repaint();
    }

    public int getArc() {
        return arc;
    }

    public void setArc(int arc) {
        this.arc = arc;
        repaint();
    }

    public int getBadgeSize() {
        return badgeSize;
    }

    public void setBadgeSize(int badgeSize) {
        this.badgeSize = badgeSize;
        repaint();
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // Always 340x250, regardless of the text content or any size given with setPreferredSize.
        return new Dimension(REF_WIDTH, REF_HEIGHT);
    }

    @Override
    public Dimension getMinimumSize() {
        // At 220x170 the raw scale is min(0.647, 0.68) = 0.647, which scale() raises to 0.85.
        return new Dimension(220, 170);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            // Both are rebuilt on every paint, so they always reflect the current state and size.
            Palette palette = resolvePalette();
            Metrics metrics = new Metrics(scale());
            paintSurface(g2, palette, metrics);
            paintContent(g2, palette, metrics);
        } finally {
            g2.dispose();
        }
    }

    /**
     * Takes the smaller of the width and height ratios so the layout fits both axes, then clamps
     * it to 0.85..1.3: 500x250 gives min(1.47, 1.0) = 1.0, while 200x150 gives 0.59, which is
     * raised to 0.85.
     */
    private float scale() {
        float byWidth = getWidth() / (float) REF_WIDTH;
        float byHeight = getHeight() / (float) REF_HEIGHT;
        float scale = Math.min(byWidth, byHeight);
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    private void paintSurface(Graphics2D g, Palette palette, Metrics m) {
        // One pixel inset keeps the border stroke inside the bounds; the arc is doubled into a
        // diameter as the shape expects.
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        g.setColor(palette.fill);
        g.fill(new RoundRectangle2D.Double(0, 0, w, h, m.arc * 2, m.arc * 2));
        if (palette.line != null) {
            g.setColor(palette.line);
            g.draw(new RoundRectangle2D.Double(0, 0, w, h, m.arc * 2, m.arc * 2));
        }
    }

    private void paintContent(Graphics2D g, Palette palette, Metrics m) {
        // Text height is measured first because the badge only gets the height left over.
        int textHeight = textBlockHeight(m);
        int box = badgeBox(m, textHeight);
        int blockHeight = box + m.gapBadgeText + textHeight;
        // Example at scale 1 with a 50-pixel text block: box = min(82, 250-28-26-50-22) = 82,
        // block = 82+22+50 = 154, and top = max(28, 48) = 48.
        int top = Math.max(m.padTop, (getHeight() - blockHeight) / 2);
        paintBadge(g, palette, m, top, box);
        paintTexts(g, palette, m, top + box + m.gapBadgeText);
    }

    private int badgeBox(Metrics m, int textHeight) {
        // On short cards the available height can go negative, and the result then falls to
        // MIN_BADGE; it never exceeds the scaled badge size.
        int available = getHeight() - m.padTop - m.padBottom - textHeight - m.gapBadgeText;
        return Math.max(MIN_BADGE, Math.min(m.badge, available));
    }

    private int textBlockHeight(Metrics m) {
        FontMetrics titleMetrics = getFontMetrics(m.title);
        FontMetrics descMetrics = getFontMetrics(m.desc);
        int height = titleMetrics.getAscent() + titleMetrics.getDescent()
                + m.gapTitleDesc + descMetrics.getAscent() + descMetrics.getDescent();
        if (hasAction()) {
            height += m.actionHeight + m.actionGap;
        }
        return height;
    }

    private void paintBadge(Graphics2D g, Palette palette, Metrics m, int top, int box) {
        // The icon scales with the box relative to the unscaled badgeSize: iconSize 36 with box 82
        // and badgeSize 82 gives 36, a box of 41 gives 18, and anything below 12 is raised to 12.
        int inner = Math.max(MIN_ICON, Math.round((float) (iconSize * box) / badgeSize));
        Icon icon = resolveIcon(inner, palette);
        // With no image and no valid icon type, the disc is skipped, but paintContent still
        // reserves its box above the text.
        if (icon == null) return;
        // Cakram badge dibatasi tinggi kartu yang tersisa, bukan lebarnya.
        g.setColor(palette.badge);
        g.fill(new Ellipse2D.Double(m.padX, top, box, box));
        // Centres the inner icon square inside the badge box.
        paintIconCentered(g, icon, m.padX + (box - inner) / 2, top + (box - inner) / 2);
    }

    private Icon resolveIcon(int inner, Palette palette) {
        // A non-null image from PosImage.load wins over iconType; the vector fallback uses the
        // palette icon colour and a 2.0 stroke.
        Icon image = PosImage.load(imagePath, inner);
        if (image != null) return image;
        PosIcon.Type type = PosIcon.parseType(iconType);
        // null = tanpa badge.
        return type == null ? null : new PosIcon(type, inner, palette.icon, 2.0f);
    }

    // Ikon vektor sudah diwarnai palet nonaktif; hanya gambar bitmap yang dipudarkan
    // saat kartu nonaktif.
    private void paintIconCentered(Graphics2D g, Icon icon, int x, int y) {
        boolean fade = !isEnabled() && !(icon instanceof PosIcon);
        if (!fade) { icon.paintIcon(this, g, x, y); return; }
        // Fades on a copy of the graphics, so the reduced alpha does not carry over into the text
        // painting that follows.
        Graphics2D faded = (Graphics2D) g.create();
        try {
            faded.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, DISABLED_IMAGE_ALPHA));
            icon.paintIcon(this, faded, x, y);
        } finally { faded.dispose(); }
    }

    private void paintTexts(Graphics2D g, Palette palette, Metrics m, int top) {
        FontMetrics titleMetrics = getFontMetrics(m.title);
        FontMetrics descMetrics = getFontMetrics(m.desc);
        // The baselines add the same ascent, descent and gap terms that textBlockHeight summed, so
        // the text fills exactly the measured block.
        int titleBaseline = top + titleMetrics.getAscent();
        int descBaseline = titleBaseline + titleMetrics.getDescent()
                + m.gapTitleDesc + descMetrics.getAscent();

        g.setFont(m.title);
        g.setColor(palette.title);
        // A null title or description is painted as an empty string.
        g.drawString(nullSafe(title), m.padX, titleBaseline);

        g.setFont(m.desc);
        g.setColor(palette.desc);
        g.drawString(nullSafe(desc), m.padX, descBaseline);

        // cursor tracks the x position after the title, so the hotkey and chevron follow its
        // painted width.
        int cursor = m.padX + titleMetrics.stringWidth(nullSafe(title));
        if (hotkey != null && hotkey.length() > 0) {
            FontMetrics hotkeyMetrics = getFontMetrics(m.hotkey);
            cursor += m.gapHotkey;
            g.setFont(m.hotkey);
            g.setColor(palette.hotkey);
            g.drawString(hotkey, cursor, titleBaseline);
            cursor += hotkeyMetrics.stringWidth(hotkey);
        }
        // The chevron is drawn whether or not there is a title or hotkey.
        paintChevron(g, palette, m, cursor + m.gapChevron, titleVisualCenterY(g, m, titleBaseline));

        if (hasAction()) {
            // The action starts below the description descent plus actionGap, matching the extra
            // height counted in textBlockHeight.
            paintAction(g, palette, m, descBaseline + descMetrics.getDescent() + m.actionGap);
        }
    }

    private int titleVisualCenterY(Graphics2D g, Metrics m, int titleBaseline) {
        // Measures the glyph "n" in the scaled title font; bounds y is negative above the
        // baseline, so y + height / 2 is the glyph's middle, e.g. y -10 and height 10 put the
        // centre 5 pixels above the baseline.
        TextLayout layout = new TextLayout(CAP_HEIGHT_REFERENCE, m.title, g.getFontRenderContext());
        Rectangle2D bounds = layout.getBounds();
        return titleBaseline + (int) Math.round(bounds.getY() + bounds.getHeight() / 2.0);
    }

    private static final String CAP_HEIGHT_REFERENCE = "n";

    private void paintChevron(Graphics2D g, Palette palette, Metrics m, int x, int centerY) {
        // Shifted up by half its size so it centres on centerY, in the hotkey colour.
        new PosIcon(PosIcon.Type.CHEVRON_RIGHT, m.chevronTitle, palette.hotkey, 2.2f)
                .paintIcon(this, g, x, centerY - (m.chevronTitle / 2));
    }

    private void paintAction(Graphics2D g, Palette palette, Metrics m, int top) {
        FontMetrics metrics = getFontMetrics(m.action);
        int chevron = m.chevronAction;
        // Pill width is padding on both sides plus text, gap and chevron, capped so the pill ends
        // at the right content edge, getWidth() - padX.
        int width = m.actionPadX * 2 + metrics.stringWidth(actionText)
                + m.gapChevron + chevron;
        width = Math.min(width, getWidth() - (m.padX * 2));
        g.setColor(palette.actionFill);
        // The arc diameter is half the pill height, so a 40-pixel pill gets 20-pixel corner arcs.
        g.fill(new RoundRectangle2D.Double(m.padX, top, width, m.actionHeight,
                m.actionHeight / 2.0, m.actionHeight / 2.0));
        g.setFont(m.action);
        g.setColor(palette.actionText);
        // Same vertical centring formula as the title, applied inside the pill height.
        int baseline = top + (m.actionHeight - metrics.getHeight()) / 2 + metrics.getAscent();
        g.drawString(actionText, m.padX + m.actionPadX, baseline);
        // The chevron follows the text after gapChevron and is centred vertically in the pill.
        new PosIcon(PosIcon.Type.CHEVRON_RIGHT, chevron, palette.actionText, 2.2f)
                .paintIcon(this, g, m.padX + m.actionPadX + metrics.stringWidth(actionText) + m.gapChevron,
                        top + (m.actionHeight - chevron) / 2);
    }

    private boolean hasAction() {
        return actionText != null && actionText.length() > 0;
    }

    private static String nullSafe(String value) {
        return value == null ? "" : value;
    }

    private Palette resolvePalette() {
        // The disabled look ignores highlight, pressed and hover.
        if (!isEnabled()) return Palette.disabled();
        boolean pressed = getModel().isPressed();
        boolean hover = getModel().isRollover();
        return highlight ? Palette.highlight(pressed, hover) : Palette.normal(pressed, hover);
    }

    /**
     * Non-static so it can read the card's arc, badgeSize and fonts; each value is the reference
     * value times the scale, computed once per paint.
     */
    private final class Metrics {
        private final int padX;
        private final int padTop;
        private final int padBottom;
        private final int gapTitleDesc;
        private final int gapBadgeText;
        private final int gapHotkey;
        private final int gapChevron;
        private final int actionPadX;
        private final int actionHeight;
        private final int actionGap;
        private final int chevronTitle;
        private final int chevronAction;
        private final int arc;
        private final int badge;
        private final Font title;
        private final Font hotkey;
        private final Font desc;
        private final Font action;

        private Metrics(float scale) {
            padX = px(PAD_X, scale);
            padTop = px(PAD_TOP, scale);
            padBottom = px(PAD_BOTTOM, scale);
            gapTitleDesc = px(GAP_TITLE_DESC, scale);
            gapBadgeText = px(GAP_BADGE_TEXT, scale);
            gapHotkey = px(GAP_HOTKEY, scale);
            gapChevron = px(GAP_CHEVRON, scale);
            actionPadX = px(ACTION_PAD_X, scale);
            actionHeight = px(ACTION_HEIGHT, scale);
            actionGap = px(ACTION_GAP, scale);
            chevronTitle = px(CHEVRON_TITLE, scale);
            chevronAction = px(CHEVRON_ACTION, scale);
            arc = px(BMenuCard.this.arc, scale);
            badge = px(BMenuCard.this.badgeSize, scale);
            title = font(BMenuCard.this.titleFont, scale);
            hotkey = font(BMenuCard.this.hotkeyFont, scale);
            desc = font(BMenuCard.this.descFont, scale);
            action = font(BMenuCard.this.actionFont, scale);
        }

        /**
         * Rounds to the nearest pixel: PAD_X 30 at scale 0.85 is 25.5, which becomes 26.
         */
        private int px(int base, float scale) { return Math.round(base * scale); }

        private Font font(Font base, float scale) {
            // The font size is scaled as a float, so text sizes are not rounded to whole points.
            return base.deriveFont(base.getSize2D() * scale);
        }
    }

    /**
     * Nine colours for one visual state; a null line means no outline is drawn.
     */
    private static final class Palette {
        private final Color fill;
        private final Color line;
        private final Color badge;
        private final Color icon;
        private final Color title;
        private final Color desc;
        private final Color hotkey;
        private final Color actionFill;
        private final Color actionText;

        private Palette(Color fill, Color line, Color badge, Color icon, Color title,
                        Color desc, Color hotkey, Color actionFill, Color actionText) {
            this.fill = fill; this.line = line; this.badge = badge; this.icon = icon;
            this.title = title; this.desc = desc; this.hotkey = hotkey;
            this.actionFill = actionFill; this.actionText = actionText;
        }

        private static Palette normal(boolean pressed, boolean hover) {
            // Pressed takes precedence over hover.
            Color fill = pressed ? PosTheme.PRESSED : hover ? PosTheme.HOVER : PosTheme.CARD_BG;
            return new Palette(fill, PosTheme.CARD_BORDER, PosTheme.BRAND_SOFT,
                    PosTheme.BRAND, PosTheme.TEXT, PosTheme.TEXT_MUTED, PosTheme.BRAND,
                    PosTheme.BRAND, Color.WHITE);
        }

        private static Palette highlight(boolean pressed, boolean hover) {
            Color fill = pressed ? PosTheme.BRAND_PRESSED : hover ? PosTheme.BRAND_HOVER : PosTheme.BRAND;
            // Highlight inverts the scheme: white title, hotkey and chevron on the brand fill, a
            // white badge disc and action pill with brand-coloured icon and action text, and no
            // border.
            return new Palette(fill, null, Color.WHITE, PosTheme.BRAND, Color.WHITE,
                    PosTheme.BRAND_ON, Color.WHITE, Color.WHITE, PosTheme.BRAND);
        }

        private static Palette disabled() {
            // Bitmap badges are not recoloured by this palette; paintIconCentered fades them
            // separately.
            return new Palette(PosTheme.CARD_BG, PosTheme.CARD_BORDER, PosTheme.NEUTRAL_SOFT,
                    PosTheme.TEXT_DISABLED, PosTheme.TEXT_DISABLED, PosTheme.TEXT_DISABLED,
                    PosTheme.TEXT_DISABLED, PosTheme.NEUTRAL_SOFT, PosTheme.TEXT_DISABLED);
        }
    }
}
