/*
 * Swing look for flat buttons: no frame while idle, a raised white-and-shadow one-pixel frame
 * under the mouse, and a sunken frame while pressed. Install and uninstall swap the button's
 * border for a two-pixel empty margin and back through a client property. They also save and
 * restore the rollover flag per instance, so each button needs its own UI object. The public
 * static variantMode is read by ColorBevelButtonUI too. Any nonzero value turns off the state
 * logic in both classes, and this one then draws the sunken frame in every state.
 */
package com.ixnelix.panoweaver.toolbar;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicButtonUI;

public class RolloverButtonUI extends BasicButtonUI {
    private static final int ROLLOVER_STATE = 1;
    private static final int PRESSED_STATE = 2;
    private static final int DEFAULT_STATE = 3;

    private boolean savedRolloverEnabled;
    /**
     * Global switch read on each paint by both button UIs; zero, the default, enables
     * state-dependent framing.
     */
    public static int variantMode;

    private static String borderKey;

    // decodes the client-property key under which the original border is kept
    static {
        String text = "";
        int length = text.length();
        char[] tempArray = text.toCharArray();
        int i = 0;

        for (; i < length; ++i) {
            tempArray[i] = (char) (tempArray[i] ^ ((i % 5 ==0)? 0x17 : (i % 5 == 1) ?0x4d : (i % 5 == 2) ? 0x6e:(i%5 == 3)?0x42:0x77));
        }
        borderKey = (new String(tempArray)).intern();
    }

    @Override
    public void installUI (JComponent c) {
        AbstractButton b = (AbstractButton) c;
        Border border = b.getBorder();
        c.putClientProperty(borderKey, border);
        // Equal insets on all sides, unlike the side-only margin in ColorBevelButtonUI.
        c.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        savedRolloverEnabled = b.isRolloverEnabled();
        b.setRolloverEnabled(true);
        installListeners(b);
    }

    @Override
    public void uninstallUI (JComponent c) {
        Border oldBorder = (Border)c.getClientProperty(borderKey);
        c.putClientProperty(borderKey, null);
        c.setBorder(oldBorder);
        ((AbstractButton)c).setRolloverEnabled(savedRolloverEnabled);
        uninstallListeners((AbstractButton)c);
    }

    @Override
    public void paint (Graphics g, JComponent c) {
        boolean b = (variantMode != 0 ? false :true);
        super.paint(g, c);

        AbstractButton button = (AbstractButton) c;
        Dimension d = button.getSize();

        if (b){
            switch (computeState(c, button.getModel())) {
                case ROLLOVER_STATE:
                    g.setColor(SystemColor.white);
                    g.drawLine(0, 0, 0, d.height - 2);
                    // Top and left lines end one pixel short so the right and bottom lines own the
                    // corners; a 30 by 22 button gets a left line from y 0 to 20 and a bottom line
                    // at y 21.
                    g.drawLine(0, 0, d.width - 2, 0);
                    g.setColor(SystemColor.controlShadow);
                    g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
                    g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
                    return;
                case PRESSED_STATE:
                    break;
                default:
                    return;
            }
        }
        // Sunken frame with shadow on top and left and white on right and bottom, reached when
        // pressed or whenever variantMode is nonzero.
        g.setColor(SystemColor.controlShadow);
        g.drawLine(0,0,0, d.height -2);
        g.drawLine(0,0,d.width -2 ,0);
        g.setColor(SystemColor.white);
        g.drawLine(d.width-1,0,d.width-1,d.height-1);
        g.drawLine(0,d.height-1,d.width-1,d.height-1);
    }
    private int computeState(JComponent c, ButtonModel model) {
        boolean temp_merger = (variantMode != 0 ? false : true);
        int result = DEFAULT_STATE;
        if (temp_merger) {
            if (c.isEnabled()) {
                // Only isPressed counts here, so a selected toggle button is drawn without a frame
                // once released, unlike in ColorBevelButtonUI.
                if (model.isPressed()) {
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
        // Only the visible part of the button accepts hits, so pixels clipped by a scrolling or
        // narrow container are ignored.
        return c.getVisibleRect().contains(x, y);
    }
}
