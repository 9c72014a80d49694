/*
 * Shows the entries of one directory as a vertical column of rows, each a toggle button with a
 * shared icon beside a label holding the entry's file name. All buttons sit in one ButtonGroup.
 * When controlFlag is false, a click points the owning JFileChooser at that row's entry if it
 * still exists; otherwise the row is removed and lstFiles and length are reloaded from a base
 * directory. The constructor runs myInit, which rebuilds the whole panel.
 */
package com.ixnelix.panoweaver.a;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class HDSymbolPanel
    extends JPanel
{

    /**
     * Count of entries in lstFiles; the click handler reassigns both together and uses this as its
     * scan bound.
     */
    private int length;
    /**
     * btnSymbol, labSymbol and box are parallel arrays with one slot per listed entry, filled by
     * myInit.
     */
    private JToggleButton btnSymbol[];
    private JLabel labSymbol[];
    private ButtonGroup gupSymbol;
    private File lstFiles[];
    private Box box[];
    private JFileChooser fileChooser;
    /**
     * One icon shared by every button; a failed load leaves the earlier value, null on the first
     * run, so the buttons show no image.
     */
    private ImageIcon icoImage;

    public HDSymbolPanel(JFileChooser jfilechooser)
    {
        // The group and the layout must exist before myInit, which uses both.
        gupSymbol = new ButtonGroup();
        verticalFlowLayout1 = new VerticalFlowLayout();
        fileChooser = jfilechooser;
        myInit();
    }

    public void myInit()
    {
        boolean flag = FileChooserOpenImages.controlFlag;
        // Clearing first lets myInit run again to rebuild the rows without duplicating them.
        removeAll();
        setLayout(verticalFlowLayout1);
        File afile[] = (new File(decodeString(""))).listFiles();
        // File.listFiles returns null when the path is not a readable directory, and the empty
        // array then keeps the loops below at zero iterations.
        if(afile == null)
            afile = new File[0];
        lstFiles = afile;
        length = afile.length;
        box = new Box[length];
        btnSymbol = new JToggleButton[length];
        labSymbol = new JLabel[length];

        try {
            // The class object is cached in a static field on first use; a missing resource or
            // unreadable image raises an exception that is printed rather than thrown.
            icoImage = new ImageIcon(ImageIO.read((class$com$ixnelix$panoweaver$filechooser$HDSymbolPanel != null ? class$com$ixnelix$panoweaver$filechooser$HDSymbolPanel : (class$com$ixnelix$panoweaver$filechooser$HDSymbolPanel = HDSymbolPanel.class)).getResourceAsStream(decodeString("")
                    )));
        } catch(Exception ioe) {
            ioe.printStackTrace();
        }
        for(int j = 0;; j++) {
            if(j >= lstFiles.length) {
                setLayout(verticalFlowLayout1);
                break;
            }
            btnSymbol[j] = new JToggleButton(icoImage);
            labSymbol[j] = new JLabel(lstFiles[j].getName());
            box[j] = Box.createHorizontalBox();
            box[j].add(btnSymbol[j]);
            box[j].add(labSymbol[j]);
            // Putting every button in one ButtonGroup keeps at most one selected at a time.
            gupSymbol.add(btnSymbol[j]);
            // Each button gets its own listener, but the handler finds the row by comparing the
            // event source with every entry of btnSymbol.
            btnSymbol[j].addActionListener(new AbstractAction() {

                public void actionPerformed(ActionEvent actionevent)
                {
                    boolean controlFlag = FileChooserOpenImages.controlFlag;
                    int i = 0;
                    while (i < length) {
                        do {
                            if(actionevent.getSource() == btnSymbol[i])
                            {
                                Object obj = lstFiles[i];
                                if(!controlFlag) {
                                    if(((File) (obj)).exists()) {
                                        // JFileChooser uses the parent of a File that is not a
                                        // directory. The break leaves only the inner do-while, so
                                        // the scan goes on to the next index.
                                        fileChooser.setCurrentDirectory(lstFiles[i]);
                                        if(!controlFlag)
                                            break;
                                    }
                                    // the folder is gone: drop its entry and reload the list
                                    remove(box[i]);
                                    repaint();
                                    validate();
                                    // Inside this listener, decodeString resolves to the
                                    // listener's own method and key, not to the panel's static
                                    // one.
                                    obj = new File(decodeString(""));
                                }
                                // Re-listing refreshes lstFiles and length, which also changes the
                                // bound of the scan still running.
                                File afile1[] = ((File) (obj)).listFiles();
                                if(afile1 == null)
                                    afile1 = new File[0];
                                lstFiles = afile1;
                                length = afile1.length;
                            }
                        } while(false);
                        i++;
                        // When controlFlag is true, the scan stops after index 0.
                        if(controlFlag)
                            break;
                    }
                }

                // XORs every character with a repeating five-value key
                private String decodeString(String s) {
                    char ac[] = s.toCharArray();
                    int j = 0;
                    while(j < ac.length) {
                        int l;
                        switch(j % 5) {
                        case 0:
                            l = 60;
                            break;

                        case 1:
                            l = 67;
                            break;

                        case 2:
                            l = 125;
                            break;

                        case 3:
                            l = 48;
                            break;

                        default:
                            l = 117;
                            break;
                        }
                        ac[j] = (char) (ac[j] ^ l);
                        j++;
                    }

                    return new String(ac);
                }

            }
            );
            // When flag is true, only the first row is built, and the loop below adds only that
            // row.
            if(flag)
                break;
            if(!flag)
                continue;
        }
        for(int i = 0; i < length; i++) {
            add(box[i]);
            if(flag)
                break;
        }
    }

    /**
     * Resolves a class by name and rethrows ClassNotFoundException as the cause of a
     * NoClassDefFoundError.
     */
    static Class class$(String s)
    {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

    VerticalFlowLayout verticalFlowLayout1;
    static Class class$com$ixnelix$panoweaver$filechooser$HDSymbolPanel = null;

    // XORs every character with a repeating five-value key
    private static String decodeString(String s) {
        // The key 35, 93, 66, 78, 76 repeats every five characters; index 6 gives 6 % 5 = 1, so
        // that character is XORed with 93.
        char ac[] = s.toCharArray();
        int j = 0;
        while(j < ac.length) {
            int l;
            switch(j % 5) {
            case 0:
                l = 35;
                break;

            case 1:
                l = 93;
                break;

            case 2:
                l = 66;
                break;

            case 3:
                l = 78;
                break;

            default:
                l = 76;
                break;
            }
            ac[j] = (char) (ac[j] ^ l);
            j++;
        }

        return new String(ac);
    }
}
