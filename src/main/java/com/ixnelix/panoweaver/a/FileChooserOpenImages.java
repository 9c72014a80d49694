/*
 * Shows a modal dialog for opening images. It wraps a JFileChooser and adds a lower area with
 * type, count and rotation combo boxes, a scrolling ImageSrcPanel of picked files, and preview and
 * auto-select check boxes beside Open and Cancel buttons. showDialog builds one shared instance on
 * first use and refreshes it on later calls. jbInit lays out the components, updateString fills
 * captions and combo items, and myInit then restores selections from GlobalSettings, so the items
 * must exist before indexes are chosen. The listeners push choices into ImageSrcPanel, and the
 * Open handler writes them back to GlobalSettings before closing, while the static controlFlag
 * makes many switches fall through to their last case.
 */
package com.ixnelix.panoweaver.a;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.Launcher;
import com.ixnelix.panoweaver.divider.ComboRenderer;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.language.Translatable;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public class FileChooserOpenImages extends JDialog implements Translatable {

   /**
    * Shared instance read by the static getters; showDialog creates it when controlFlag is clear
    * and no instance exists yet.
    */
   private static FileChooserOpenImages fileChooserOpenImages = null;   
   /**
    * Value returned by getOption; setVisible(true) resets it to CANCEL_OPTION, and only
    * btnOpen_actionPerformed sets APPROVE_OPTION.
    */
   private int retOption = JFileChooser.CANCEL_OPTION;
   /**
    * Last cbbType index handled by cbbType_actionPerformed; starting at -1 makes the first
    * selection always rebuild the count items.
    */
   private int oldType = -1;
   /**
    * Frame that setVisible centers the dialog on; while it stays null, no centering happens.
    */
   private Frame parent = null;
   
   // 容器
   JPanel pnlContent = new JPanel();
   // 文件选择器
   JFileChooser fileChooser = new JFileChooser();
   // 选项面板
   JPanel pnlAccessory = new JPanel();
   // 类型选择栏
   JLabel lblType = new JLabel();
   /**
    * Holds icon labels for the image types, drawn through rendererCbbType; its index order drives
    * stitching codes.
    */
   JComboBox cbbType = new JComboBox();
   JComboBox cbbRotate = new JComboBox();
   /**
    * Count items depend on the selected type and are rebuilt by makeCbbNumberItems.
    */
   JComboBox cbbNumber = new JComboBox();
   ComboRenderer rendererCbbType = new ComboRenderer();
   JLabel lblRotate = new JLabel();
   // 选择文件面板
   JScrollPane spImgSrcPnl = new JScrollPane();
   /**
    * Shares fileChooser with the dialog and holds the file list, stitching type and rotate angle
    * that the getters return.
    */
   ImageSrcPanel imageSrcPanel = new ImageSrcPanel(fileChooser);
   // 按钮栏
   JCheckBox cbPreview = new JCheckBox();
   JCheckBox cbAutoSelect = new JCheckBox();
   JButton btnOpen = new JButton();
   JButton btnCancel = new JButton();   
   Box boxType, boxBtn;
   /**
    * Kept in a field so makeCbbNumberItems can detach exactly this listener while it rebuilds the
    * items.
    */
   ActionListenerCbbNumber actionListenerCbbNumber;
   Component component1;
   Component component2;   
   VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
   BorderLayout borderLayout1 = new BorderLayout();
   /**
    * Created in jbInit only when Launcher mode is 100 and controlFlag is clear; otherwise it stays
    * null.
    */
   HDSymbolPanel pnlHDSymbol;
   JScrollPane scrollHDSymbol;   

   /**
    * Factory method for dialog window
    * @param parent Parent frame
    * @return selected option after dialog exit
    */   
	public static int showDialog(Frame parent){
		// controlFlag is read once here, so a toggle made inside updateString does not change
		// which branch runs during this call.
		boolean flag = controlFlag;
		// The constructor already runs jbInit, updateString, myInit and pack, so a new instance
		// needs no refresh.
		if(!flag && fileChooserOpenImages == null){
			fileChooserOpenImages = new FileChooserOpenImages(parent);
		}
		else{
			// A reused instance reloads captions, restores selections, clears the typed file name
			// and rescans the directory so newly added files appear; any exception is printed and
			// the dialog is still shown.
			try {
				if(!flag) {
					fileChooserOpenImages.updateString();
					fileChooserOpenImages.myInit();
					fileChooserOpenImages.fileChooser.setSelectedFile(new File(""));
					fileChooserOpenImages.fileChooser.rescanCurrentDirectory();
				}
				// Runs whether or not controlFlag is set.
				fileChooserOpenImages.imageSrcPanel.initCell();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		// The dialog is modal, so this blocks until it closes, and getOption then reads what the
		// buttons left.
		fileChooserOpenImages.setVisible(true);
		return fileChooserOpenImages.getOption();
	}
    
    /**
     * Static object for dialog window
     * @return Dialog object
     */
    public static FileChooserOpenImages getFileChooser(){
        // Returns null until showDialog has created the instance.
        return fileChooserOpenImages;
    }

    /**
     * File selection method
     * @return Selected files or null
     */
    public static File[] getFactoryChooserSelectedFiles(){
		// Reads from the shared instance, so showDialog must have created it first.
		return fileChooserOpenImages.getSelectedFiles();
    }    

    public FileChooserOpenImages() {
        // With no parent frame, setVisible skips centering.
        this(null, "", true);
    }

    public FileChooserOpenImages(Frame parent) {
        // updateString later replaces this title with a translated one.
        this(parent, decodeString(""), true);
    }

    public FileChooserOpenImages(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // While controlFlag is set, nothing is laid out, filled or packed.
        if(!controlFlag){
	        if (parent != null) {
	            this.parent = parent;
	        } 
	        // The order matters: jbInit creates components and pnlHDSymbol, updateString adds
	        // combo items, and myInit selects indexes within those items.
	        try {
	            jbInit();
	            updateString();
	            myInit();
	            pack();
	        } catch(Exception ex) {
	            ex.printStackTrace();
	        } 
        }
    }

    /**
     * Method to show dialog in the center of parent
     * @param b True to show dialog, false otherwise
     */
    public void setVisible(boolean b) {
        boolean flag = !controlFlag;
        // Centers only with a parent and controlFlag clear; e.g. a parent at x=100 with width 800
        // and a dialog of width 600 gives posX = 100 + (800-600)/2 = 200, and a negative result is
        // raised to 0.
        if(parent != null && flag){
            if (b) {
                Rectangle parentBounds = parent.getBounds();
                int posX = parentBounds.x+(parentBounds.width-getWidth())/2;
                int posY = parentBounds.y+(parentBounds.height-getHeight())/2;
                if(!controlFlag) {
                	if (posX < 0) {
                		posX = 0;
                	}
                	if (posY < 0) {
                		posY = 0;
                	}
                }
                setLocation(posX, posY);
            }
        }
        
        // Each show starts from CANCEL_OPTION, so closing by the window button reports cancel.
        if (b) {
            retOption = JFileChooser.CANCEL_OPTION;
        }
            
        super.setVisible(b);
    }
    
    private void myInit(){
    	// while controlFlag is set the filter switch runs on the mode value
    	int filterIndex = Launcher.getMode();
    	// In mode 100 the symbol panel is refreshed first; the filter index then comes from
    	// GlobalSettings.recentCount, which btnOpen_actionPerformed stores.
    	if(!controlFlag){
    		if(filterIndex == 100){	// HD symbol mode
    			pnlHDSymbol.myInit();
    		}
    		filterIndex = GlobalSettings.recentCount;
    	}
    	
		// Each case breaks only when controlFlag is clear; with it set, every case falls through
		// to default, leaving ALLIMAGEFILTERWITHOUTGIF. For example, recentCount 3 selects
		// PNGFILTER, while 5 or 6 reach default.
		switch(filterIndex){
            case 0:
                fileChooser.setFileFilter(ImageFileFilter.ALLIMAGEFILTERWITHOUTGIF);
                if(!controlFlag) break;
            case 1:
                fileChooser.setFileFilter(ImageFileFilter.JPEGFILTER);
                if(!controlFlag) break;
            case 2:
                fileChooser.setFileFilter(ImageFileFilter.LOCALBMPFILTER);
                if(!controlFlag) break;
            case 3:
                fileChooser.setFileFilter(ImageFileFilter.PNGFILTER);
                if(!controlFlag) break;
            case 4:
                fileChooser.setFileFilter(ImageFileFilter.TGAFILTER);
                if(!controlFlag) break;
            case 7:
                fileChooser.setFileFilter(ImageFileFilter.TIFFFILTER);
                if(!controlFlag) break;
        	default:
                fileChooser.setFileFilter(ImageFileFilter.ALLIMAGEFILTERWITHOUTGIF);
		}
        	
		// Reopens in the directory saved by the last Open.
		fileChooser.setCurrentDirectory(GlobalSettings.workDir);
        
		if(!controlFlag) {
	    	// Maps each code from getStitchingType(int,int) back to its type and count indexes;
	    	// e.g. 42 selects type 2 with count 2, and 31 selects type 3 with count 1. Setting
	    	// cbbType first lets its listener rebuild cbbNumber's items before the count index is
	    	// chosen, and unknown codes select type 4 with count 0.
	    	switch(GlobalSettings.viewSize){
	            case 11:
	                cbbType.setSelectedIndex(0);
	                cbbNumber.setSelectedIndex(0);
	                break;
	            case 12:
	                cbbType.setSelectedIndex(0);
	                cbbNumber.setSelectedIndex(1);
	                break;
	            case 20:
	                cbbType.setSelectedIndex(1);
	                cbbNumber.setSelectedIndex(0);
	                break;
	            case 21:
	                cbbType.setSelectedIndex(1);
	                cbbNumber.setSelectedIndex(1);           	
	                break;
	            case 22: 
	                cbbType.setSelectedIndex(1);
	                cbbNumber.setSelectedIndex(2);           	
	                break;
	            case 23:
	                cbbType.setSelectedIndex(1);
	                cbbNumber.setSelectedIndex(3);           	
	                break;
	            case 40:
	                cbbType.setSelectedIndex(2);
	                cbbNumber.setSelectedIndex(0);           	
	                break;
	            case 41:
	                cbbType.setSelectedIndex(2);
	                cbbNumber.setSelectedIndex(1);           	
	                break;
	            case 42:
	                cbbType.setSelectedIndex(2);
	                cbbNumber.setSelectedIndex(2);           	
	                break;
	            case 43:
	                cbbType.setSelectedIndex(2);
	                cbbNumber.setSelectedIndex(3);           	
	                break;
	            case 30:
	                cbbType.setSelectedIndex(3);
	                cbbNumber.setSelectedIndex(0);           	
	                break;
	            case 31:
	                cbbType.setSelectedIndex(3);
	                cbbNumber.setSelectedIndex(1);           	
	                break;
	            case 32:
	                cbbType.setSelectedIndex(3);
	                cbbNumber.setSelectedIndex(2);           	
	                break;
	            case 33:
	                cbbType.setSelectedIndex(3);
	                cbbNumber.setSelectedIndex(3);           	
	                break;
	            default:
	                cbbType.setSelectedIndex(4);
	                cbbNumber.setSelectedIndex(0);
	    	}
		}
		else {
			// With controlFlag set, only the count index is reset.
			cbbNumber.setSelectedIndex(0);
		}
    
    	// lineWidth holds the angle saved from getRotateAngle: 90, -90 and 180 map to indexes 1 to
    	// 3, and anything else maps to 0. With controlFlag set the cases fall through, so index 0
    	// is selected last.
    	switch(GlobalSettings.lineWidth) {
            case 90:
                cbbRotate.setSelectedIndex(1);
                if(!controlFlag) break;
            case -90:
                cbbRotate.setSelectedIndex(2);
                if(!controlFlag) break;
            case 180:
                cbbRotate.setSelectedIndex(3);
                if(!controlFlag) break;
            default:
                cbbRotate.setSelectedIndex(0);
    	}
        
    	// The panel is set alongside each check box because setSelected does not fire the boxes'
    	// action listeners.
    	cbPreview.setSelected(GlobalSettings.autoBackup);
    	imageSrcPanel.setPreview(GlobalSettings.autoBackup);
    	cbAutoSelect.setSelected(GlobalSettings.showStatusBar);
    	imageSrcPanel.setAutoSelectFile(GlobalSettings.showStatusBar);
    	// Fixes the preferred width at 300 and keeps the computed height, so wider content scrolls
    	// with the always-shown horizontal bar.
    	spImgSrcPnl.setPreferredSize(new Dimension(300, spImgSrcPnl.getPreferredSize().height));
    } 
    
    private void jbInit() throws Exception {
        boolean flag = !controlFlag;
        // Drops the accept-all filter, leaving only the six ImageFileFilter constants, which
        // btnOpen_actionPerformed later compares by identity.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(ImageFileFilter.ALLIMAGEFILTERWITHOUTGIF);
        fileChooser.addChoosableFileFilter(ImageFileFilter.JPEGFILTER);
        fileChooser.addChoosableFileFilter(ImageFileFilter.LOCALBMPFILTER);
        fileChooser.addChoosableFileFilter(ImageFileFilter.PNGFILTER);
        fileChooser.addChoosableFileFilter(ImageFileFilter.TGAFILTER);
        fileChooser.addChoosableFileFilter(ImageFileFilter.TIFFFILTER);
       
        boxType = Box.createHorizontalBox();
        component1 = Box.createVerticalStrut(8);
        // 按钮栏
        boxBtn = Box.createHorizontalBox();
        component2 = Box.createVerticalStrut(8);
        // 布局
        pnlContent.setLayout(borderLayout1);
        
        pnlAccessory.setLayout(verticalFlowLayout1);
        lblType.setDisplayedMnemonic('F');
        lblType.setLabelFor(cbbType);
        
        lblRotate.setDisplayedMnemonic('R');
        lblRotate.setLabelFor(cbbRotate);
        
        cbPreview.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                cbPreview_actionPerformed(e);
            }
        });
        
        // Only a default; myInit overwrites it from GlobalSettings.showStatusBar.
        cbAutoSelect.setSelected(true);
        cbAutoSelect.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                cbAutoSelect_actionPerformed(e);
            }
        });
        
        btnOpen.setMnemonic('O');
        btnOpen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                btnOpen_actionPerformed(e);
            }
        });
        
        btnCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                btnCancel_actionPerformed(e);
            }
        });
        // The file panel scrolls only sideways; vertical scrolling is never offered.
        spImgSrcPnl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        spImgSrcPnl.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        spImgSrcPnl.setViewportView(imageSrcPanel);
        
        cbbType.setRenderer(rendererCbbType);
        cbbType.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                cbbType_actionPerformed(e);
            }
        });
        
        // Added through the named listener so makeCbbNumberItems can remove and re-add the same
        // object.
        actionListenerCbbNumber = new ActionListenerCbbNumber();
        cbbNumber.addActionListener(actionListenerCbbNumber);
        cbbRotate.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                cbbRotate_actionPerformed(e);
            }   
        });
        
        // Both the window button and the WINDOW_CLOSING events dispatched by the buttons end in
        // dispose, which ends the modal wait in showDialog.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                this_windowClosing(e);
            }	
        });
        
        getContentPane().add(pnlContent, BorderLayout.CENTER);
       
        // In mode 100 a scrolling symbol panel is placed on the west side, indented 15 pixels and
        // offset 50 pixels from the top.
        int mode = Launcher.getMode();
        if(flag){
	        if(mode == 100){	// HD symbol mode
	        	pnlHDSymbol = new HDSymbolPanel(fileChooser);
	        	scrollHDSymbol = new JScrollPane(pnlHDSymbol);
	        	scrollHDSymbol.setPreferredSize(new Dimension(150, 200));
	        	Box b = Box.createVerticalBox();
	        	b.add(Box.createVerticalStrut(50));
	        	b.add(scrollHDSymbol);
	        	b.add(Box.createVerticalStrut(10));
	        	b.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
	        	pnlContent.add(b, BorderLayout.WEST);
	        }    
	        // The chooser fills the center and the accessory rows sit below it.
	        pnlContent.add(fileChooser, BorderLayout.CENTER);
	        pnlContent.add(pnlAccessory, BorderLayout.SOUTH);
	      
	        boxType.add(lblType, null);
	        boxType.add(cbbType, null);
	        boxType.add(cbbNumber, null);
	        boxType.add(component1, null);
	        boxType.add(lblRotate, null);
	        boxType.add(cbbRotate, null);    
	        
	        boxBtn.add(cbPreview, null);
	        boxBtn.add(cbAutoSelect, null);
	        boxBtn.add(component2, null);
	        mode = Launcher.getMode();
        }
        // Both branches hide the chooser's own approve and cancel buttons, so only btnOpen and
        // btnCancel close the dialog. Mode 101 puts Open before Cancel, and other modes put Cancel
        // first; re-adding a component that is already in a container moves it to the end.
        switch(mode){
            case 101:
                fileChooser.setControlButtonsAreShown(false);
                boxBtn.add(btnOpen, null);
                boxBtn.add(btnCancel, null);
                if(controlFlag){
                	fileChooser.setControlButtonsAreShown(false);
                    boxBtn.add(btnCancel, null);
                    boxBtn.add(btnOpen, null);
                }
                break;
            default:
                fileChooser.setControlButtonsAreShown(false);
                boxBtn.add(btnCancel, null);
                boxBtn.add(btnOpen, null);
        }
        // verticalFlowLayout1 stacks three rows: the type row, the file panel and the button row.
        pnlAccessory.add(boxType, null);
        pnlAccessory.add(spImgSrcPnl, null);
        pnlAccessory.add(boxBtn, null);
    }
    
    /**
     * Update diolog strings to current language
     */
    public void updateString() {
    	// The entry value is kept so the toggle at the end is relative to it.
    	boolean tag = controlFlag;
        setTitle(LanguageManager.getText(decodeString("")));
        
        // The order in which these labels are added must match the type indexes used by myInit,
        // cbbType_actionPerformed and getStitchingType.
        JLabel jlblAll = new JLabel(LanguageManager.getText(decodeString("")), getIcon(decodeString("")), SwingConstants.LEFT);
        JLabel jlblJPEG = new JLabel(LanguageManager.getText(decodeString("")), getIcon(decodeString("")), SwingConstants.LEFT);
        JLabel jlblBMP = new JLabel(LanguageManager.getText(decodeString("")), getIcon(decodeString("")), SwingConstants.LEFT);
        JLabel jlblPNG = new JLabel(LanguageManager.getText(decodeString("")), getIcon(decodeString("")), SwingConstants.LEFT);
        JLabel jlblTGA = new JLabel(LanguageManager.getText(decodeString("")), getIcon(decodeString("")), SwingConstants.LEFT);
        
        // Clearing and refilling changes the selection, which can fire cbbType_actionPerformed and
        // rebuild cbbNumber.
        cbbType.removeAllItems();
        cbbType.addItem(jlblAll);
        cbbType.addItem(jlblJPEG);
        cbbType.addItem(jlblBMP);
        cbbType.addItem(jlblPNG);
        cbbType.addItem(jlblTGA);

        // Item order matches the angles 0, 90, -90 and 180 in cbbRotate_actionPerformed.
        cbbRotate.removeAllItems();
        cbbRotate.addItem(LanguageManager.getText(decodeString("")));
        cbbRotate.addItem(LanguageManager.getText(decodeString("")));
        cbbRotate.addItem(LanguageManager.getText(decodeString("")));
        cbbRotate.addItem(LanguageManager.getText(decodeString("")));
        
        lblType.setText(LanguageManager.getText(decodeString("")));
        lblRotate.setText(LanguageManager.getText(decodeString("")));
        
        cbPreview.setText(LanguageManager.getText(decodeString("")));
        cbAutoSelect.setText(LanguageManager.getText(decodeString("")));
        btnOpen.setText(LanguageManager.getText(decodeString("")));
        btnCancel.setText(LanguageManager.getText(decodeString("")));
        imageSrcPanel.updateString();
        // While Box2.strictChecks is set, each call inverts controlFlag from its entry value, so
        // successive calls alternate the behavior of every controlFlag branch.
        if (Box2.strictChecks) {
        	controlFlag = !tag;
        }
    }
   
    /**
     * Method to get the result dialog option
     * @return Option
     */
    public int getOption() {
        return retOption;
    }
    
    /**
     * Method to get the selected files
     * @return array of selected files
     */
    public File[] getSelectedFiles(){
        // A null result is treated as no selection by btnOpen_actionPerformed.
        return imageSrcPanel.getFileList();
    }
    
    /**
     * Method to get image stitching type
     * @return Type
     */
    public int getStitchingType(){
        return imageSrcPanel.getStitchingType();
    }
    
    /**
     * Method to get image rotate angle
     * @return Angle
     */
    public int getRotateAngle(){
        return imageSrcPanel.getRotateAngle();
    }
    
    /**
     * Records cancel before closing, so showDialog returns CANCEL_OPTION.
     */
    void btnCancel_actionPerformed(ActionEvent e) {
        retOption = JFileChooser.CANCEL_OPTION;
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
    
    void btnOpen_actionPerformed(ActionEvent e){
    	boolean flag = controlFlag;
    	// In mode 100 the close event is sent before any checks; if no files are selected, the
    	// message shows and the dialog is reopened, and if files are selected, the method returns
    	// before sending a second close.
    	if(Launcher.getMode() == 100){
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    	}
    	
    	if(!flag){
	    	if(getSelectedFiles() == null){
	       	 	MessageDialogs.showMessage(this, decodeString(""));
	       	 	if(Launcher.getMode() == 100){
	       	 		// reopen without re-centering or resetting the option
	       	 		super.setVisible(true);
	       	 	}
	       	 	return;
	        }
	    	
	    	// Saved so myInit reopens the chooser in this directory.
	    	GlobalSettings.workDir = fileChooser.getCurrentDirectory(); 
    	}
      
        // Compares filters by identity with the shared constants and stores the index that myInit
        // switches on; e.g. PNGFILTER stores 3 and TIFFFILTER stores 7, and with controlFlag set 0
        // is always stored.
        FileFilter ff = fileChooser.getFileFilter();
        if(flag)
           GlobalSettings.recentCount = 0;
        else if(ff == ImageFileFilter.ALLIMAGEFILTERWITHOUTGIF)
           GlobalSettings.recentCount = 0;
        else if(ff == ImageFileFilter.JPEGFILTER)
           GlobalSettings.recentCount = 1;
        else if(ff == ImageFileFilter.LOCALBMPFILTER)
           GlobalSettings.recentCount = 2;
        else if(ff == ImageFileFilter.PNGFILTER)
           GlobalSettings.recentCount = 3;
        else if(ff == ImageFileFilter.TGAFILTER)
           GlobalSettings.recentCount = 4;
        else if(ff == ImageFileFilter.TIFFFILTER)
           GlobalSettings.recentCount = 7;
        else
            GlobalSettings.recentCount = 0;
        
        // Saves type, angle and both check box states so myInit restores them on the next show.
        GlobalSettings.viewSize = getStitchingType();
        GlobalSettings.lineWidth = getRotateAngle();
        GlobalSettings.autoBackup = cbPreview.isSelected();
        GlobalSettings.showStatusBar = cbAutoSelect.isSelected();	
        // APPROVE_OPTION is recorded only when controlFlag is clear.
        if(!flag){
	        retOption = JFileChooser.APPROVE_OPTION;
	        if(Launcher.getMode() == 100){
	            return;
	    	}
        }
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
    
    void cbbType_actionPerformed(ActionEvent e) {
    	boolean flag = !controlFlag;
    	// With controlFlag set, the switch runs on the previous oldType instead of the current
    	// selection.
    	int type = oldType;
    	// Repeated events for an unchanged index are ignored, so the count items and count choice
    	// are kept.
    	if(flag) {
	        if(oldType == cbbType.getSelectedIndex())
	            return;
	        else
	            oldType = cbbType.getSelectedIndex();
	        
	        // Items are rebuilt before a count index is selected, so the index below exists in the
	        // new list.
	        makeCbbNumberItems(cbbType.getSelectedIndex());
	        type = cbbType.getSelectedIndex();
    	}
        // Each type sets a default code and a matching count index; e.g. type 2 sets 43 with count
        // index 3, which getStitchingType(2,3) also yields. With controlFlag set the cases fall
        // through to case 4, ending with code 50 and count 0.
        switch(type){
            case 0:
                imageSrcPanel.setStitchingType(12);
                cbbNumber.setSelectedIndex(1);
                if(flag) break;
            case 1:
                imageSrcPanel.setStitchingType(20);
                cbbNumber.setSelectedIndex(0);
                if(flag) break;
            case 2:
                imageSrcPanel.setStitchingType(43);
                cbbNumber.setSelectedIndex(3);
                if(flag) break;
            case 3:
                imageSrcPanel.setStitchingType(33);
                cbbNumber.setSelectedIndex(3);
                if(flag) break;
            case 4:
                imageSrcPanel.setStitchingType(50);
                cbbNumber.setSelectedIndex(0);
                break;
        }   
    }
    
    void cbbNumber_actionPerformed(ActionEvent e){
        // Combines both indexes; e.g. type 1 with count 2 gives code 22.
        imageSrcPanel.setStitchingType(getStitchingType(cbbType.getSelectedIndex(), cbbNumber.getSelectedIndex()));
    }
    
    void cbbRotate_actionPerformed(ActionEvent e){
    	boolean flag = !controlFlag;
    	// Indexes 0 to 2 set 0, 90 or -90 and return; index 3, and every index while controlFlag
    	// is set, reach 180.
    	if(flag)
	        switch(cbbRotate.getSelectedIndex()){
	            case 0:
	                imageSrcPanel.setRotateAngle(0);
	                return;
	            case 1:
	                imageSrcPanel.setRotateAngle(90);
	                return;
	            case 2:
	                imageSrcPanel.setRotateAngle(-90);
	                return;
	        }
        imageSrcPanel.setRotateAngle(180);
    }
    
    void cbPreview_actionPerformed(ActionEvent e){  
        // Lets the file panel follow the check box directly; the state is saved only on Open.
        imageSrcPanel.setPreview(cbPreview.isSelected());
    }

    void cbAutoSelect_actionPerformed(ActionEvent e){
        imageSrcPanel.setAutoSelectFile(cbAutoSelect.isSelected());
    }
    
    private void makeCbbNumberItems(int itemIndex){
    	boolean flag = !controlFlag;
        // Detaching keeps removeAllItems and addItem from firing cbbNumber_actionPerformed on a
        // partial list; the listener is reattached only when controlFlag is clear.
        cbbNumber.removeActionListener(actionListenerCbbNumber);
        cbbNumber.removeAllItems();
        if(flag) {
	        // Gives 2 items for type 0, 4 for types 1 to 3 and 1 for type 4, matching the count
	        // indexes getStitchingType accepts; an unknown index leaves the list empty.
	        switch(itemIndex){
	            case 0:
	                cbbNumber.addItem("");
	                cbbNumber.addItem("");
	                break;
	            case 1:
	            case 3:
	                cbbNumber.addItem("");
	                cbbNumber.addItem(decodeString(""));
	                cbbNumber.addItem(decodeString(""));
	                cbbNumber.addItem(decodeString(""));
	                break;
	            case 2:
	                cbbNumber.addItem("");
	                cbbNumber.addItem(decodeString(""));
	                cbbNumber.addItem(decodeString(""));
	                cbbNumber.addItem(decodeString(""));
	                break;
	            case 4:
	                cbbNumber.addItem("");
	                break;
			}
	        cbbNumber.addActionListener(actionListenerCbbNumber);
        }
    } 
    
    /**
     * Returns itemNumber unchanged while controlFlag is set. Otherwise the type index picks a code
     * group and the count index picks within it: type 0 gives 11 or 12, type 1 gives 20 to 23,
     * type 2 gives 40 to 43, type 3 gives 30 to 33, and type 4 gives 50. Unmatched pairs give -1,
     * which myInit treats as its default.
     */
    private int getStitchingType(int itemNumber, int itemIndex){
    	boolean flag = !controlFlag;
    	if(!flag)
    		return itemNumber;
        int type = -1;
        switch(itemNumber){
            case 0:
                switch(itemIndex){
                    case 0:
                        type = 11;
                        break;
                    case 1:
                        type = 12;
                        break;
                }
                break;
            case 1:
                switch(itemIndex){
                    case 0:
                        type = 20;
                        break;
                    case 1:
                        type = 21;
                        break;
                    case 2:
                        type = 22;
                        break;
                    case 3:
                        type = 23;
                        break;
                }
                break;
            case 2:
                switch(itemIndex){
                    case 0:
                        type = 40;
                        break;
                    case 1:
                        type = 41;
                        break;
                    case 2:
                        type = 42;
                        break;
                    case 3:
                        type = 43;
                        break;
                } 		
                break;
            case 3:
                switch(itemIndex){
	                case 0:
	                    type = 30;
	                    break;
	                case 1:
	                    type = 31;
	                    break;
	                case 2:
	                    type = 32;
	                    break;
	                case 3:
	                    type = 33;
	                    break;
                } 		
                break;
            case 4:
                type = 50;
                break;
    	}
        return type;
    }
    
    private Icon getIcon(String file) {
        // Appends a suffix to the name, then resolves the resource relative to this class;
        // cachedClass is filled on first use and reused after that.
        file += decodeString("");
        ImageIcon icon = new ImageIcon((cachedClass == null?
        		(cachedClass = FileChooserOpenImages.class):cachedClass).getResource(file));
        return icon;
    }    
    
    void this_windowClosing(WindowEvent e) {
        // dispose hides and releases the dialog, ending the modal wait in showDialog.
        dispose();
    }
       
    /**
     * A named class, so makeCbbNumberItems can remove the exact instance held in
     * actionListenerCbbNumber.
     */
    private class ActionListenerCbbNumber implements ActionListener {
       public void actionPerformed(ActionEvent e){
          cbbNumber_actionPerformed(e);
       }   
    }
    
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError and keeps the original as its
     * cause.
     */
    final static Class loadClassLiteral(final String name) {
        try {
                return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)
                          new NoClassDefFoundError().initCause(e);
        }
    }     
    
    /**
     * XORs each character with a mask chosen by its position modulo 5 from five fixed values; e.g.
     * index 7 gives 7 % 5 = 2 and so mask 46. The length is unchanged, and since XOR undoes
     * itself, applying the method twice returns the input.
     */
    private static String decodeString(String s1) {
        // split to char array
        char[] s2 = s1.toCharArray();
        int i = 0;
        while (i < s2.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 107;
                    break;
                default:
                    mask = 14;
                    break;
            }
            s2[i] = (char)(s2[i] ^ mask);
            i++;
        }
        return new String(s2);
    }
    
    /**
     * Filled on the first getIcon call and reused after that.
     */
    private static Class cachedClass;
    // toggled by updateString while Box2.strictChecks is set
    public static boolean controlFlag;
}
