/*
 * Builds a folder-selection chooser that, in launcher mode 100, adds a fixed-size scrolling
 * HDSymbolPanel as an extra column inside the chooser. The panel is given this chooser, so its
 * toggle buttons can change the chooser's current directory.
 */
package com.ixnelix.panoweaver.a;

import com.ixnelix.panoweaver.Launcher;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FileChooserSelectFolder extends JFileChooser {
    HDSymbolPanel pnlHDSymbol;
    JScrollPane scrollHDSymbol;
    JFileChooser fileChooser = FileChooserCache.getFileChooser();

    JPanel pnlContent = new JPanel(new BorderLayout());

    public FileChooserSelectFolder() {
        // When controlFlag is false, any launcher mode other than 100 returns here, before the
        // column is built, leaving a plain JFileChooser.
        if(!FileChooserOpenImages.controlFlag) {
            if(Launcher.getMode() != 100)
                return;
            pnlHDSymbol = new HDSymbolPanel(this);
            scrollHDSymbol = new JScrollPane(pnlHDSymbol);
            // Preferred, minimum and maximum sizes are all pinned to 150 by 200 pixels, so the
            // layout can neither stretch nor shrink the column.
            scrollHDSymbol.setPreferredSize(new Dimension(150, 200));
            scrollHDSymbol.setMinimumSize(new Dimension(150, 200));
            scrollHDSymbol.setMaximumSize(new Dimension(150, 200));
        }
        Box vbl = Box.createVerticalBox();
        vbl.add(scrollHDSymbol);
        // Leaves 15 pixels of empty space on the column's right side.
        vbl.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));
        add(vbl, decodeString(""));
    }

    // XORs every character with a repeating five-value key
    private static String decodeString(String s) {
        // Output has the input's length; index 7 gives 7 % 5 = 2, so that character is XORed with
        // 87, and passing the result through again restores it.
        char ac[] = s.toCharArray();
        int j = 0;
        while(j < ac.length) {
            int l;
            switch(j % 5) {
            case 0:
                l = 45;
                break;

            case 1:
                l = 47;
                break;

            case 2:
                l = 87;
                break;

            case 3:
                l = 113;
                break;

            default:
                l = 88;
                break;
            }
            ac[j] = (char) (ac[j] ^ l);
            j++;
        }

        return new String(ac);
    }
}
