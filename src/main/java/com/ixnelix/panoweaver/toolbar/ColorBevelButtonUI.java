/*
 * Swing button look that adds a one-pixel bevel, with colours and a far-edge style set per
 * instance. installUI stores the button's own border in a client property, replaces it with a
 * side-only empty border and forces rollover on. uninstallUI puts both back, so the two must run
 * in that order on the same UI object. paint lets the basic UI draw text and icon, then asks
 * computeState which frame to add. Every step reads the static RolloverButtonUI.variantMode shared
 * with that class; when it is nonzero, only shadow lines on the top and left edges are drawn.
 */
package com.ixnelix.panoweaver.toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicButtonUI;

public class ColorBevelButtonUI extends BasicButtonUI {
    private static final int ROLLOVER_STATE = 1;
    private static final int PRESSED_STATE = 2;
    private static final int DEFAULT_STATE = 3;

    /**
     * Style codes only choose the colour of the right and bottom edges; any other value keeps the
     * colour already used for the top and left edges.
     */
    public static final int LIGHT_STYLE = 11;
    public static final int DARK_STYLE = 12;

    /**
     * Defaults that the constructor replaces only with non-null arguments.
     */
    private Color shadowColor = SystemColor.controlShadow;
    private Color highlightColor = SystemColor.white;

    private int styleCode;
    @SuppressWarnings("unused")
	private boolean containsPoint = false;
    /**
     * Rollover setting from before installUI, restored by uninstallUI; one instance shared by
     * several buttons would keep only the last button's value.
     */
    private boolean savedRolloverEnabled;

    /**
     * Static and interned, so installUI and uninstallUI always use the same client-property key.
     */
    private static String borderKey;
    // decodes the client-property key under which the original border is kept
    static {
        String text = "";
        int length = text.length();
        char[] tempArray = text.toCharArray();
        int i = 0;

        for (; i < length; ++i) {
            tempArray[i] = (char) (tempArray[i] ^ ((i % 5 == 0) ? 0x35 : ( i % 5 == 1) ? 0x19 : (i % 5 == 2) ? 0x0a : (i % 5 == 3) ? 0x61 : 0x08));
        }
        borderKey = (new String(tempArray)).intern();
    }
    public ColorBevelButtonUI () {
        // Null colours leave both defaults in place, giving the dark style in the default colours.
        this(null, null, DARK_STYLE);
    }

    public ColorBevelButtonUI (Color shadowColor, Color highlightColor, int styleCode) {
        Color temp = shadowColor;
        // While variantMode is zero, each colour is replaced only when its own argument is
        // non-null; otherwise temp keeps the shadow argument and gates the highlight assignment
        // below.
        boolean merge = (RolloverButtonUI.variantMode != 0 ? false : true);
        if (merge) {
            if (shadowColor != null)
                this.shadowColor = shadowColor;
            temp = highlightColor;
        }

        if (temp != null)
            this.highlightColor = highlightColor;

        this.styleCode = styleCode;
    }

    @Override
    public void installUI (JComponent c) {
        AbstractButton b = (AbstractButton) c;
        Border border = b.getBorder();
        // The old border is kept on the component itself so uninstallUI can read it back and
        // restore it.
        c.putClientProperty(borderKey, border);
        // Zero top and bottom insets and two pixels at each side; the frame is painted on the
        // outermost pixels regardless of these insets.
        c.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        savedRolloverEnabled = b.isRolloverEnabled();
        // The model only reports isRollover while rollover is enabled, and computeState needs that
        // to pick the raised frame.
        b.setRolloverEnabled(true);
        installListeners(b);
    }

    @Override
    public void uninstallUI (JComponent c) {
        Border oldBorder = (Border) c.getClientProperty(borderKey);
        c.putClientProperty(borderKey, null);
        c.setBorder(oldBorder);
        ((AbstractButton) c).setRolloverEnabled(savedRolloverEnabled);
        uninstallListeners((AbstractButton) c);
    }

    @Override
    public void paint (Graphics g, JComponent c) {
        boolean merge = (RolloverButtonUI.variantMode != 0 ? false : true);
        // The basic UI paints text and icon first, so the frame lines land on top of them.
        super.paint(g, c);

        AbstractButton button = (AbstractButton) c;
        Dimension d = button.getSize();
        int state = computeState(c, button.getModel());

        // An enabled button under the mouse gets the raised frame and returns; pressed or selected
        // falls through to the sunken frame; an idle or disabled button gets no frame.
        if (merge) {
            switch (state) {
                case ROLLOVER_STATE:
                    g.setColor(highlightColor);
                    // Top and left lines stop one pixel short so the right and bottom lines own
                    // the corners; for a 24 by 20 button the left line runs y 0 to 18 and the
                    // right line sits at x 23.
                    g.drawLine(0, 0, 0, d.height - 2);
                    g.drawLine(0, 0, d.width - 2, 0);
                    switch (styleCode) {
                        case LIGHT_STYLE:
                            g.setColor(highlightColor);
                            break;
                        case DARK_STYLE:
                            g.setColor(shadowColor);
                            break;
                    }
                    g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
                    g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
                    return;
                case PRESSED_STATE:
                    break;
                default:
                    return;
            }
        }
        // Reached for a pressed or selected button, or in every state when variantMode is nonzero;
        // shadow on top and left gives the sunken look.
        g.setColor(shadowColor);
        g.drawLine(0, 0, 0, d.height - 2);
        g.drawLine(0, 0, d.width - 2, 0);
        if (merge) {
            switch (styleCode) {
                case LIGHT_STYLE:
                    g.setColor(shadowColor);
                    break;
                case DARK_STYLE:
                    g.setColor(highlightColor);
                    break;
            }
            g.drawLine(d.width - 1,0,d.width-1,d.height-1);
            g.drawLine(0,d.height-1,d.width-1,d.height-1);
        }
    }
    /**
     * Pressed wins over rollover, and selected counts as pressed so toggle buttons stay sunken. A
     * disabled button, or any button while variantMode is nonzero, reports DEFAULT_STATE.
     */
    private int computeState (JComponent c, ButtonModel model) {
        boolean merge = (RolloverButtonUI.variantMode != 0 ? false : true);
        int result = DEFAULT_STATE;
        if (merge) {
            if(c.isEnabled()) {
                if (model.isPressed() || model.isSelected()) {
                    result = PRESSED_STATE;
                } else if (model.isRollover()) {
                    result = ROLLOVER_STATE;
                } else {
                    result = DEFAULT_STATE;
                }
            }
        }
        return result;
    }

    @Override
    public boolean contains (JComponent c, int x, int y) {
            // Hit-testing uses the full bounds from the origin, so for a 24 by 20 button x 0 to 23
            // and y 0 to 19 are inside.
            Rectangle r = new Rectangle(0, 0, c.getWidth(), c.getHeight());
            containsPoint = r.contains(x, y);
            return containsPoint;
    }
}
