/*
 * Shows one shared modal save dialog for a panorama image. It holds a file chooser limited to five
 * image-format filters, plus a row with a cube-layout combo box and a JPEG quality button, and in
 * mode 100 an HDSymbolPanel beside the chooser. showDialog builds the instance once, refreshes it
 * on later calls, shows it modally and returns option. setVisible presets option to 1, and only an
 * accepted approve sets it to 0. Callers then read the file, quality and cube layout through the
 * static getters, while an accepted save writes filter, quality, combo choice and directory back
 * to GlobalSettings for myInit to restore next time.
 */
package com.ixnelix.panoweaver.a;

import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.Launcher;
import com.ixnelix.panoweaver.MutableText;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.language.Translatable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

public class FileChooserSavePano extends JDialog
    implements Translatable {

	/**
	 * The one shared instance, created by the first showDialog call; the static getters read
	 * through it and so need showDialog to have run first.
	 */
	private static FileChooserSavePano fileChooserSavePano = null;
	
	HDSymbolPanel pnlHDSymbol;
	JScrollPane scrollHDSymbol;

    /**
     * Returns 0 when a file was accepted and 1 when the dialog was cancelled or closed otherwise;
     * i is the dialog type, 1 showing the cube-layout combo.
     */
    public static int showDialog(Frame frame, int i) {
        if(!FileChooserOpenImages.controlFlag && fileChooserSavePano == null) {
            fileChooserSavePano = new FileChooserSavePano(frame, i);
        } else {
            try {
                if(!FileChooserOpenImages.controlFlag) {
                    // Later calls reuse the instance: relabel for the current language, reapply
                    // type and GlobalSettings, and clear the previous selection so getSelectedFile
                    // reports no file until the user picks one.
                    fileChooserSavePano.updateString();
                    fileChooserSavePano.myInit(i);
                    fileChooserSavePano.fileChooser.setSelectedFile(new File(""));
                }
                // Rescanning picks up files written since the dialog was last shown.
                fileChooserSavePano.fileChooser.rescanCurrentDirectory();
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        // The dialog is modal, so this blocks until it is hidden or disposed, and getOption then
        // holds the result.
        fileChooserSavePano.setVisible(true);
        return fileChooserSavePano.getOption();
    }

    public static FileChooserSavePano getFileChooser() {
        return fileChooserSavePano;
    }

    public static File getFactoryChooserSelectedFile() {
        return fileChooserSavePano.getSelectedFile();
    }

    public static int getFactoryJpegQuality() {
        return fileChooserSavePano.getQuality();
    }

    public static boolean isFactoryCubicWithTB() {
        return fileChooserSavePano.isCubicWithTB();
    }

    public FileChooserSavePano() {
        this(null, 2);
    }

    /**
     * Every field is created before the early return, so the getters never meet null components
     * even when the layout is not built.
     */
    public FileChooserSavePano(Frame frame, int i) {
        super(frame, true);
        cubicWithTB = new MutableText();
        cubicWithoutTB = new MutableText();
        type = 2;
        jpegQuality = 75;
        option = 0;
        parent = null;
        pnlContent = new JPanel();
        borderLayout1 = new BorderLayout();
        fileChooser = new JFileChooser();
        pnlAccessory = new JPanel();
        btnOptions = new JButton();
        cbbCubicType = new JComboBox();
        flowLayout1 = new FlowLayout();
        if (FileChooserOpenImages.controlFlag)
            return;
        if (frame != null)
            parent = frame;
        try {
            // jbInit must run before myInit, because myInit selects a combo index and
            // JComboBox.setSelectedIndex throws IllegalArgumentException while the combo has no
            // items.
            jbInit();
            updateString();
            myInit(i);
            pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Called again by showDialog on reuse; the combo holds these same MutableText objects as its
     * items.
     */
    public void updateString() {
        btnOptions.setText(LanguageManager.getText(decryptString("")));
        cubicWithTB.setText(decryptString(""));
        cubicWithoutTB.setText(decryptString(""));
    }

	/**
	 * Centres the dialog on its parent and clamps the corner at zero; for example a parent at x 50
	 * with width 800 and a dialog 1000 wide gives 50 + (800 - 1000) / 2 = -50, which becomes 0.
	 */
	public void setVisible(boolean flag) {
		boolean flag1 = FileChooserOpenImages.controlFlag;
		if (parent != null && flag) {
			Rectangle r = parent.getBounds();
			int x = r.x + (r.width - getWidth()) / 2;
			int y = r.y + (r.height - getHeight()) / 2;
			if (!flag1) {
				if (x < 0) {
					x = 0;
				}
				if (!flag1) {
					if (y < 0) {
						y = 0;
					}
					setLocation(x, y);
				}
			}
		}
		// Each showing starts as cancelled, so closing the window any way but an accepted approve
		// returns 1.
		if (flag)
			option = 1;
		super.setVisible(flag);
	}

	/**
	 * Applies the dialog type and restores the last choices from GlobalSettings; it runs on every
	 * showing, not only at construction.
	 */
	public void myInit(int i) {
		boolean flag = FileChooserOpenImages.controlFlag;
		setTitle(LanguageManager.getText(decryptString("")));
		if (!flag) {
			type = i;
			switch (i) {
			case 1:
				cbbCubicType.setVisible(true);
				break;
			default:
				cbbCubicType.setVisible(false);
				break;
			}
		} else {
			cbbCubicType.setVisible(false);
		}
		// showToolbar records the combo choice made at the last accepted save: true reselects item
		// 0, false item 1.
		if (GlobalSettings.showToolbar) {
			cbbCubicType.setSelectedIndex(0);
			if (flag)
				cbbCubicType.setSelectedIndex(1);
		} else {
			cbbCubicType.setSelectedIndex(1);
		}
		jpegQuality = GlobalSettings.jpegQuality;
		if (!flag) {
			fileChooser.setCurrentDirectory(GlobalSettings.baseDir);
			// sortOrder holds the filter code written by fileChooser_actionPerformed (1 JPEG, 2
			// BMP, 3 PNG, 4 TGA, 5 PSD). Any other value falls back to JPEG.
			switch (GlobalSettings.sortOrder) {
			case 1:
				fileChooser.setFileFilter(ImageFileFilter.JPEGFILTER);
				break;

			case 2:
				fileChooser.setFileFilter(ImageFileFilter.LOCALBMPFILTER);
				break;

			case 3:
				fileChooser.setFileFilter(ImageFileFilter.PNGFILTER);
				break;

			case 4:
				fileChooser.setFileFilter(ImageFileFilter.TGAFILTER);
				break;

			case 5:
				// A PSD choice is not restored for the cube type, which reopens on JPEG instead.
				if (i == 1)
					fileChooser.setFileFilter(ImageFileFilter.JPEGFILTER);
				else
					fileChooser.setFileFilter(ImageFileFilter.PSDFILTER);
				break;

			default:
				fileChooser.setFileFilter(ImageFileFilter.JPEGFILTER);
				break;
			}
		} else {
			fileChooser.setFileFilter(ImageFileFilter.JPEGFILTER);
		}
	}

    /**
     * 0 after an accepted save, 1 after cancel or close.
     */
    public int getOption() {
        return option;
    }

    /**
     * Without FileChooserOpenImages.controlFlag the index is inverted before the low bit is
     * tested, so item 0 gives true and item 1 false. With the flag set, the raw index is used, so
     * item 1 gives true.
     */
    public boolean isCubicWithTB() {
        int i = cbbCubicType.getSelectedIndex();
        if(!FileChooserOpenImages.controlFlag)
            i = !(i != 0) ? 1 : 0;
        return (i & 1) != 0;
    }

    /**
     * Returns null when nothing is chosen or the selection has an empty path. A name the current
     * filter already accepts is returned unchanged, and any other name gets the filter's extension
     * appended in the same parent directory.
     */
    public File getSelectedFile() {
    	boolean flag = FileChooserOpenImages.controlFlag;
    	File file = fileChooser.getSelectedFile();
    	if (!flag && file == null)
    		return null;
    	if (file.getPath().equals(""))
    		return null;
        FileFilter fileFilter = fileChooser.getFileFilter();
        if(!flag && fileFilter.accept(file))
            return file;
        // extension matching the selected filter
        String extension;
        if(fileFilter == ImageFileFilter.JPEGFILTER) {
            extension = decryptString("");
        } else if(fileFilter == ImageFileFilter.LOCALBMPFILTER) {
            // For the BMP filter, the filter is tested against a probe name to choose between two
            // extensions.
            if(fileFilter.accept(new File(decryptString(""))))
                extension = decryptString("");
            else
                extension = decryptString("");
        } else if(fileFilter == ImageFileFilter.PNGFILTER) {
            extension = decryptString("");
        } else if(fileFilter == ImageFileFilter.TGAFILTER) {
            extension = decryptString("");
        } else if(fileFilter == ImageFileFilter.PSDFILTER) {
            extension = decryptString("");
        } else {
            extension = decryptString("");
        }
        String s = file.getName();
        if(!flag) {
            // A name already ending in a dot has the extension appended directly, so no second dot
            // is added.
            if(s.charAt(s.length() - 1) != '.')
                s = (new StringBuffer()).append(s).append("").append(extension).toString();
            else
                s = (new StringBuffer()).append(s).append(extension).toString();
        }
        return new File(file.getParent(), s);
    }

    public int getQuality() {
        return jpegQuality;
    }

    private void jbInit()
        throws Exception
    {
        pnlContent.setLayout(borderLayout1);
        pnlAccessory.setLayout(flowLayout1);
        // Alignment 2 is FlowLayout.RIGHT, which puts the combo and Options button at the right of
        // the row.
        flowLayout1.setAlignment(2);
        cbbCubicType.addItem(cubicWithTB);
        cbbCubicType.addItem(cubicWithoutTB);
        btnOptions.setMnemonic('O');
        btnOptions.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                btnOptions_actionPerformed(actionevent);
            }

        });
        fileChooser.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                fileChooser_actionPerformed(actionevent);
            }

        });
        // Enables the Options button only while the JPEG filter is selected, because the quality
        // it sets is for JPEG output.
        fileChooser.addPropertyChangeListener(decryptString(""), new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent propertychangeevent)
            {
        		boolean flag = FileChooserOpenImages.controlFlag;
        		if (!flag) {
        			if (fileChooser.getFileFilter() == ImageFileFilter.JPEGFILTER) {
        				btnOptions.setEnabled(true);
        				if (flag)
        					btnOptions.setEnabled(false);
        			} else {
        				btnOptions.setEnabled(false);
        			}
        		} else {
        			btnOptions.setEnabled(false);
        		}
            }

        });
        // Dialog type 1 is JFileChooser.SAVE_DIALOG. With the all-files filter removed, one of the
        // five image filters is always current, which the extension and sortOrder mappings depend
        // on.
        fileChooser.setDialogType(1);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(ImageFileFilter.JPEGFILTER);
        fileChooser.addChoosableFileFilter(ImageFileFilter.LOCALBMPFILTER);
        fileChooser.addChoosableFileFilter(ImageFileFilter.PNGFILTER);
        fileChooser.addChoosableFileFilter(ImageFileFilter.TGAFILTER);
        fileChooser.addChoosableFileFilter(ImageFileFilter.PSDFILTER);
        // 0 is DO_NOTHING_ON_CLOSE, so closing goes only through the listener below, which
        // disposes the dialog and leaves option at the value setVisible preset.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent windowevent)
            {
                this_windowClosing(windowevent);
            }
        });
        getContentPane().add(pnlContent);
        pnlContent.add(fileChooser, BorderLayout.CENTER);
        pnlContent.add(pnlAccessory, BorderLayout.SOUTH);
		boolean flag = FileChooserOpenImages.controlFlag;
        if(!flag) {
        
	        // In mode 100 an HDSymbolPanel bound to the chooser is added on the right, scrolled at
	        // 150 by 200, with 50 and 10 pixel struts above and below and 15 pixels of left
	        // padding.
	        if (Launcher.getMode() == 100) {
	        	pnlHDSymbol = new HDSymbolPanel(fileChooser);
	        	scrollHDSymbol = new JScrollPane(pnlHDSymbol);
	        	scrollHDSymbol.setPreferredSize(new Dimension(150,200));
	        	Box rightPanel = Box.createVerticalBox();
	        	rightPanel.add(Box.createVerticalStrut(50));
	        	rightPanel.add(scrollHDSymbol);
	        	rightPanel.add(Box.createVerticalStrut(10));
	        	rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
	        	pnlContent.add(rightPanel, BorderLayout.EAST);
	        }
        
	        pnlAccessory.add(cbbCubicType, null);
	        pnlAccessory.add(btnOptions, null);
        }
    }

    /**
     * Opens the quality dialog with the current preview image and quality. In mode 100 this dialog
     * is closed first, and it is shown again afterwards through the superclass, which skips the
     * option reset and recentring.
     */
    void btnOptions_actionPerformed(ActionEvent actionevent) {
        boolean flag = FileChooserOpenImages.controlFlag;
        DlgJpegQualityAdjust dlgjpegqualityadjust = new DlgJpegQualityAdjust(this, PanoramaSession.getInstance().getPreviewData().getImage(), jpegQuality);
        int i = Launcher.getMode();
        if (!flag) {
            if (i == 100) {
                dispatchEvent(new WindowEvent(this, 201));
            }
            dlgjpegqualityadjust.setVisible(true);
            i = dlgjpegqualityadjust.getOption();
        }
        if (!flag) {
            // Only option 0 from the quality dialog keeps the new value; it reaches GlobalSettings
            // only when the save is later accepted.
            if (i == 0)
                jpegQuality = dlgjpegqualityadjust.getQuality();
            i = Launcher.getMode();
        }
        if (i == 100)
            super.setVisible(true);
    }

    /**
     * Handles approve and cancel from the chooser. In mode 100 the dialog is closed first, then
     * shown again if the choice is rejected. Otherwise it closes only when the choice is accepted
     * or cancelled.
     */
    void fileChooser_actionPerformed(ActionEvent actionevent) {
        boolean flag = FileChooserOpenImages.controlFlag;
        // stays true unless the chosen file is rejected
        boolean flag1 = true;
        int i = Launcher.getMode();
        if(flag) {
            if(i == 100)
                super.setVisible(true);
            return;
        }
        if(i == 100)
            dispatchEvent(new WindowEvent(this, 201));
        if(actionevent.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
            File file = getSelectedFile();
            // In mode 100, approving a directory opens it in the chooser instead of saving.
            if(Launcher.getMode() == 100 && file.isDirectory()) {
                fileChooser.setCurrentDirectory(file);
                flag1 = false;
            }
            // A file name that is itself an absolute path, or a parent that is not an existing
            // directory, is refused with a message and the dialog stays open.
            if(flag1 && ImageUtil.isAbsolutePath(file.getName())) {
                MessageDialogs.showMessage(this, decryptString(""));
                flag1 = false;
            } else if(!file.getParentFile().isDirectory()) {
                MessageDialogs.showMessage(this, decryptString(""));
                flag1 = false;
            }
            if(flag1 && file.isFile()) {
                // An existing file asks for confirmation, and answer 1 keeps the dialog open for
                // another choice.
                int i1 = MessageDialogs.showMessageWithArgs(this, decryptString(""), new String[0]);
                if(i1 == 1)
                    flag1 = false;
            }
            if(flag1) {
                option = 0;
                int j;
                FileFilter filefilter = fileChooser.getFileFilter();
                // These codes are the ones myInit's sortOrder switch maps back to a filter; 6
                // cannot arise while only the five filters are offered.
                if(filefilter == ImageFileFilter.JPEGFILTER)
                    j = 1;
                else if(filefilter == ImageFileFilter.LOCALBMPFILTER)
                    j = 2;
                else if(filefilter == ImageFileFilter.PNGFILTER)
                    j = 3;
                else if(filefilter == ImageFileFilter.TGAFILTER)
                    j = 4;
                else if(filefilter == ImageFileFilter.PSDFILTER)
                    j = 5;
                else
                    j = 6;
                GlobalSettings.sortOrder = j;
                GlobalSettings.jpegQuality = jpegQuality;
                int k = cbbCubicType.getSelectedIndex();
                // Item 0 stores showToolbar true and item 1 false, the same mapping myInit uses to
                // reselect the item.
                k = k != 0 ? 0 : 1;
                GlobalSettings.showToolbar = k != 0;
                GlobalSettings.baseDir = fileChooser.getCurrentDirectory();
            }
        } else if(actionevent.getActionCommand().equals(JFileChooser.CANCEL_SELECTION)) {
            option = 1;
        }
        if(flag1) {
            if(Launcher.getMode() == 100)
                return;
            // Event id 201 is WINDOW_CLOSING, which reaches this_windowClosing and disposes the
            // dialog, ending the modal showDialog call.
            dispatchEvent(new WindowEvent(this, 201));
        } else if(Launcher.getMode() == 100) {
            super.setVisible(true);
        }
    }

    /**
     * Disposing hides the modal dialog but keeps the shared instance, which showDialog shows again
     * later.
     */
    void this_windowClosing(WindowEvent windowevent) {
        dispose();
    }

    // Reverses the XOR encoding of string literals
    private static String decryptString(String s) {
        char ac[] = s.toCharArray();
        for(int j = 0; j < ac.length; j++) {
            char c = ac[j];
            byte byte0;
            switch(j % 5) {
            case 0:
                byte0 = 121;
                break;

            case 1:
                byte0 = 114;
                break;

            case 2:
                byte0 = 127;
                break;

            case 3:
                byte0 = 109;
                break;

            default:
                byte0 = 62;
                break;
            }
            ac[j] = (char)(c ^ byte0);
        }

        return new String(ac);
    }

    MutableText cubicWithTB;
    MutableText cubicWithoutTB;
    public static final int TYPE_SAVECUBIC = 1;
    public static final int TYPE_SAVECIRCULAR = 2;
    int type;
    int jpegQuality;
    int option;
    private Frame parent;
    JPanel pnlContent;
    BorderLayout borderLayout1;
    JFileChooser fileChooser;
    JPanel pnlAccessory;
    JButton btnOptions;
    JComboBox cbbCubicType;
    FlowLayout flowLayout1;
}
