/*
 * Shows one image in a scrollable view with a footer toolbar for zooming: a text label, an
 * editable combo of preset percentages, zoom-in and zoom-out buttons, an extra-action button and a
 * mode button. After addListeners, session property events swap the displayed image, enable or
 * disable the zoom controls, choose a starting zoom or repaint the view. Buttons and the mouse
 * wheel step the combo's selection, and an entry in the combo is parsed as a percentage and passed
 * to imageView.setZoom. A toggle button that is never added to the layout records whether this
 * panel is the active one; zoom entries, the fit action and image clicks select it, and its change
 * listener swaps the view's border. The mode button flips the pinned flag and asks an enclosing
 * SplitPane to show or hide this panel.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.divider.IconSeparatorUI;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;
import com.ixnelix.panoweaver.model.ImageSource;
import com.ixnelix.panoweaver.resource.Icons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;

public class ZoomPanel extends JPanel implements ToggleListener, Translatable, PropertyChangeListener {
  Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
  Border highlightBorder = BorderFactory.createLineBorder(Color.blue, 2);
    /**
     * Flipped by the mode button through setPinned; it is also what the enclosing SplitPane is
     * told about this panel's visibility.
     */
    boolean pinned = false;
    /**
     * Last image source received from the session, cleared when the session reports its removal.
     */
    ImageSource panorama = null;
    Dimension separatorSize = new Dimension(8, 28);

    /**
     * Supplies the actions for the extra button and the context menu, so it must be fully built
     * before this panel is constructed.
     */
    Config frame;

    /**
     * Never placed in the toolbar; it only holds the "this panel is active" state that outside
     * listeners can observe.
     */
    JToggleButton toggleButton = new JToggleButton();
    BorderLayout toolBarLayout = new BorderLayout();
    BorderLayout contentLayout = new BorderLayout();
    JToolBar toolBar = new FooterToolBar(this);
    JLabel label = new JLabel();
    JComboBox zoomCombo = new JComboBox();
    JButton zoomInButton = new JButton();
    JButton zoomOutButton = new JButton();
    JToolBar.Separator separator = new JToolBar.Separator(separatorSize);
  JButton extraButton = new JButton();
    JButton modeButton = new JButton();
    Component spacer;
  ScrollableImagePanel imageView = new LayerOverlayPanel(this);
    JPanel imageContainer = new JPanel();
    JPopupMenu contextMenu;

    JPanel comboPanel = new JPanel();
    VerticalFlowLayout comboLayout = new VerticalFlowLayout();

    /**
     * Building and styling are done in this order because initComponentUI refreshes the popup menu
     * that buildComponents creates; if building throws, the trace is printed, styling is skipped
     * and the panel is left partly assembled.
     */
    public ZoomPanel(Config frame) {
        this.frame = frame;
        try {
            buildComponents();
            initComponentUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-reads every localized string; the mode button's tooltip is chosen by comparing its
     * current icon with the inactive icon, which onToggle swaps, so the two stay consistent.
     */
    public void updateString() {
      label.setText(" " + LanguageManager.getText(decrypt("")) + " ");
      zoomInButton.setToolTipText(LanguageManager.getText(decrypt("")));
      zoomOutButton.setToolTipText(LanguageManager.getText(decrypt("")));
      extraButton.setToolTipText(LanguageManager.getText(decrypt("")));
      if(modeButton.getIcon().equals(Icons.modeIcon))
        modeButton.setToolTipText(LanguageManager.getText(decrypt("")));
      else
        modeButton.setToolTipText(LanguageManager.getText(decrypt("")));
    }

  /**
   * Registers this panel for four session properties; propertyChange tells them apart by name, so
   * the names here and there must match.
   */
  public void addListeners(PanoramaSession session) {
    session.addChangeListener(decrypt(""), this);
    session.addChangeListener(decrypt(""), this);
    session.addChangeListener(decrypt(""), this);
    session.addChangeListener(decrypt(""), this);
  }

  public void propertyChange(PropertyChangeEvent propertychangeevent)
  {
    String s = propertychangeevent.getPropertyName();
    // The instanceof test also filters out a null new value, so clearing the image is handled only
    // by the next branch.
    if(s.equals(decrypt("")) && propertychangeevent.getNewValue() instanceof ImageSource)
    {
      panorama = (ImageSource)propertychangeevent.getNewValue();
        if(panorama == null || panorama.getImage() == null)
        {
            zoomCombo.setEnabled(false);
            zoomInButton.setEnabled(false);
            zoomOutButton.setEnabled(false);
            imageView.setImage((BufferedImage)null);
        }
        else
        {
            BufferedImage bufferedimage = panorama.getImage();
            zoomCombo.setEnabled(true);
            zoomInButton.setEnabled(true);
            zoomOutButton.setEnabled(true);
            // A starting zoom is chosen only for the first image (no old value); later images keep
            // whatever zoom the user already has.
            if(propertychangeevent.getOldValue() == null)
            {
                int i = bufferedimage.getWidth();
                int j = bufferedimage.getHeight();
                double d;
                // a larger image starts at the zoom that fits it into the view
                if(i > imageView.getWidth() || j > imageView.getHeight())
                {
                    // Compares aspect ratios to pick the limiting side. Example: a 2000x1000 image
                    // in an 800x600 view has ratio 2.0 > 1.33, so width limits and d = 800/2000 =
                    // 0.4.
                    if(i / (double)j > (double)imageView.getWidth() / (double)imageView.getHeight())
                        d = (double)imageView.getWidth() / i;
                    else
                        d = (double)imageView.getHeight() / j;
                    // Turns the scale into a percentage rounded to two decimals: 0.4 gives
                    // (int)(4000.5)/100 = 40.0, and 0.23333 gives (int)(2333.8)/100 = 23.33.
                    double d1 = (int)((d * 10000D) + 0.5D) / 100D;
                    // A whole percentage is written without decimals ("40"), otherwise as "23.33";
                    // setting the combo item fires its action listeners, and a result that rounds
                    // to zero falls back to the first preset.
                    if(d1 < 1.0E-006D)
                        zoomCombo.setSelectedIndex(0);
                    else
                    if(d1 - (int)d1 < 1.0E-006D)
                        zoomCombo.setSelectedItem((int)d1 + "");
                    else
                        zoomCombo.setSelectedItem(d1 + "");
                }
                else
                {
                    // Images that already fit start at the fifth preset instead of being enlarged
                    // to fill the view.
                    zoomCombo.setSelectedIndex(4);
                }
            }
            // Set after the zoom selection so the view first draws the new image at the chosen
            // zoom.
            imageView.setImage(bufferedimage);
        }
    } else
    if(s.equals(decrypt("")) && propertychangeevent.getOldValue() instanceof String)
    {
      zoomCombo.setEnabled(false);
      zoomInButton.setEnabled(false);
      zoomOutButton.setEnabled(false);
      imageView.setImage((BufferedImage)null);
      panorama = null;
    }else
    if(s.equals(decrypt("")))
    {
      imageView.repaint();
    }else
	if(s.equals(decrypt("")))
    {
      imageView.repaint();
    }
  }

    /**
     * Swaps the whole icon set and tooltip of the mode button between its active and inactive
     * looks.
     */
    public void onToggle(boolean on) {
        if (on) {
            modeButton.setToolTipText(LanguageManager.getText(decrypt("")));
            modeButton.setIcon(Icons.modeActiveIcon);
            modeButton.setRolloverIcon(Icons.modeActiveRolloverIcon);
            modeButton.setPressedIcon(Icons.modeActivePressedIcon);
            modeButton.setDisabledIcon(Icons.modeActiveDisabledIcon);
        } else {
            modeButton.setToolTipText(LanguageManager.getText(decrypt("")));
            modeButton.setIcon(Icons.modeIcon);
            modeButton.setRolloverIcon(Icons.modeRolloverIcon);
            modeButton.setPressedIcon(Icons.modePressedIcon);
            modeButton.setDisabledIcon(Icons.modeDisabledIcon);
        }
    }

  /**
   * While a typed value is shown the selected index is -1, so the preset above the typed value's
   * lower-bound preset is chosen; otherwise it moves one step up and stops at the last preset.
   */
  public void zoomIn()
  {
    int i = zoomCombo.getItemCount();
    int j = zoomCombo.getSelectedIndex();
    if(j == -1)
      zoomCombo.setSelectedIndex(parseZoomIndex(zoomCombo.getSelectedItem().toString()) + 1);
    else if(j < i - 1)
      zoomCombo.setSelectedIndex(j + 1);
  }

    /**
     * Moves one preset down, staying at index 0; for a typed value it jumps to the lower-bound
     * preset found by parseZoomIndex, which is at or below the typed percentage.
     */
    public void zoomOut() {
        int i;
        if ((i = zoomCombo.getSelectedIndex()) > 0) {
            zoomCombo.setSelectedIndex(i - 1);
        } else if (i == -1) {
            zoomCombo.setSelectedIndex(parseZoomIndex(zoomCombo.getSelectedItem().toString()));
        }
    }

    /**
     * Gets the imageView attribute of the ZoomPanel object
     *
     *@return    The imageView value
     */
    public ScrollableImagePanel getImageView() {
        return imageView;
    }

    /**
     * Gets the toggleSelected attribute of the ZoomPanel object
     *
     *@return    The toggleSelected value
     */
    public boolean isToggleSelected() {
        return toggleButton.isSelected();
    }

    /**
     * Adds a feature to the ToggleListener attribute of the ZoomPanel object
     *
     *@param  listener  The feature to be added to the ToggleListener attribute
     */
    public void addToggleListener(ChangeListener listener) {
        toggleButton.addChangeListener(listener);
    }

    public void removeToggleListener(ChangeListener listener) {
        toggleButton.removeChangeListener(listener);
    }

    /**
     * Adds a feature to the ImageMouseListener attribute of the ZoomPanel object
     *
     *@param  listener  The feature to be added to the ImageMouseListener attribute
     */
    public void addImageMouseListener(MouseListener listener) {
      imageView.addViewportMouseListener(listener);
    }

  public void removeImageMouseListener(MouseListener listener) {
    imageView.removeViewportMouseListener(listener);
  }

  /**
   * Sets the pinned attribute of the ZoomPanel object
   *
   *@param  pinned  The new pinned value
   */
  public void setPinned(boolean pinned) {
      // Selecting the toggle marks this panel active whatever value is passed; the flag is stored
      // before the SplitPane check so it is kept even without such a parent.
      toggleButton.setSelected(true);
      this.pinned = pinned;
      if (!(getParent() instanceof SplitPane)) {
          return;
      }
      ((SplitPane) getParent()).showComponent(this, pinned);
    }

  /**
   * Must run after buildComponents, since contextMenu is null until buildPopupMenu has run; the
   * plain BasicButtonUI and empty borders leave only the icons visible.
   */
  public void initComponentUI() {
    separator.setUI(new IconSeparatorUI(null, Icons.separatorIcon));
    zoomCombo.setUI(new ArrowComboBoxUI(this));
    zoomInButton.setBorder(BorderFactory.createEmptyBorder());
    zoomInButton.setRolloverEnabled(true);
    zoomInButton.setUI(new BasicButtonUI());
    zoomOutButton.setBorder(BorderFactory.createEmptyBorder());
    zoomOutButton.setRolloverEnabled(true);
    zoomOutButton.setUI(new BasicButtonUI());
    extraButton.setBorder(BorderFactory.createEmptyBorder());
    extraButton.setRolloverEnabled(true);
    extraButton.setUI(new BasicButtonUI());
    modeButton.setBorder(BorderFactory.createEmptyBorder());
    modeButton.setRolloverEnabled(true);
    modeButton.setUI(new BasicButtonUI());
    SwingUtilities.updateComponentTreeUI(contextMenu);
  }

  private void buildComponents() throws Exception {
    // An 8-pixel strut inserted in the toolbar as the gap before the mode button.
    spacer = Box.createVerticalStrut(8);
	this.setLayout(toolBarLayout);
	toolBar.setFloatable(false);
	// Only the height counts here; the SOUTH slot of the BorderLayout stretches the toolbar's
	// width to the panel.
	toolBar.setPreferredSize(new Dimension(1, 28));
    // Both zoom buttons and the combo start disabled and are enabled by propertyChange once an
    // image arrives.
    zoomInButton.setEnabled(false);
    zoomInButton.setPreferredSize(new Dimension(28, 28));
    zoomInButton.setMaximumSize(new Dimension(28, 28));
    zoomInButton.setContentAreaFilled(false);
    zoomInButton.setIcon(Icons.zoomInIcon);
    zoomInButton.setRolloverIcon(Icons.zoomInRolloverIcon);
    zoomInButton.setPressedIcon(Icons.zoomInPressedIcon);
    zoomInButton.setDisabledIcon(Icons.zoomInDisabledIcon);
    zoomInButton.addActionListener(new ZoomInActionListener(this));
    zoomOutButton.setEnabled(false);
    zoomOutButton.setPreferredSize(new Dimension(28, 28));
    zoomOutButton.setMaximumSize(new Dimension(28, 28));
    zoomOutButton.setContentAreaFilled(false);
    zoomOutButton.setIcon(Icons.zoomOutIcon);
    zoomOutButton.setRolloverIcon(Icons.zoomOutRolloverIcon);
    zoomOutButton.setPressedIcon(Icons.zoomOutPressedIcon);
    zoomOutButton.setDisabledIcon(Icons.zoomOutDisabledIcon);
    zoomOutButton.addActionListener(new ZoomOutActionListener(this));
	// 1 is SwingConstants.VERTICAL, so the separator is drawn as an upright bar between toolbar
	// groups.
	separator.setOrientation(1);
	modeButton.setPreferredSize(new Dimension(28, 28));
	modeButton.setMaximumSize(new Dimension(28, 28));
    modeButton.setContentAreaFilled(false);
    modeButton.setIcon(Icons.modeIcon);
    modeButton.setRolloverIcon(Icons.modeRolloverIcon);
    modeButton.setPressedIcon(Icons.modePressedIcon);
    modeButton.setDisabledIcon(Icons.modeDisabledIcon);
    modeButton.addActionListener(new ModeActionListener(this));
    imageView.setBorder(emptyBorder);
    imageView.addViewportMouseListener(new ImageMouseForwarder(this));
    toggleButton.addChangeListener(new ToggleChangeForwarder(this));
    // Nine presets in ascending order; zoomIn, zoomOut and the fit-zoom fallback all rely on this
    // order and on the fifth entry's position.
    zoomCombo.addItem(decrypt(""));
    zoomCombo.addItem(decrypt(""));
    zoomCombo.addItem(decrypt(""));
    zoomCombo.addItem(decrypt(""));
    zoomCombo.addItem(decrypt(""));
    zoomCombo.addItem(decrypt(""));
    zoomCombo.addItem(decrypt(""));
    zoomCombo.addItem(decrypt(""));
    zoomCombo.addItem(decrypt(""));
	zoomCombo.setEditor(new PercentComboEditor(8D, 0.125D));
    zoomCombo.setEnabled(false);
    zoomCombo.setPreferredSize(new Dimension(80, 22));
    zoomCombo.setEditable(true);
    // The listener is attached before the default selection below, so that selection fires it once
    // during construction.
    zoomCombo.addActionListener(new ZoomComboActionListener(this));
    zoomCombo.setSelectedIndex(1);
    zoomCombo.addMouseWheelListener(new ViewerWheelListener(this));
    imageContainer.setLayout(contentLayout);
    comboPanel.setLayout(comboLayout);
    comboLayout.setAlignment(1);
    comboLayout.setHgap(0);
    comboLayout.setVgap(0);
    comboPanel.setMaximumSize(new Dimension(80, 24));
    comboPanel.setPreferredSize(new Dimension(80, 24));
    add(toolBar, BorderLayout.SOUTH);
    toolBar.add(label, null);
    toolBar.add(comboPanel, null);
    comboPanel.add(zoomCombo, null);
    toolBar.add(zoomInButton, null);
    toolBar.add(zoomOutButton, null);
    toolBar.add(separator);
    // The toolbar creates its own button for the action, replacing the field's initial JButton;
    // all later styling and the extra listener apply to this returned button.
    extraButton = toolBar.add(frame.extraAction);
    extraButton.setPreferredSize(new Dimension(28, 28));
    extraButton.setMaximumSize(new Dimension(28, 28));
    extraButton.setText("");
    extraButton.setContentAreaFilled(false);
    extraButton.setIcon(Icons.extraIcon);
    extraButton.setRolloverIcon(Icons.extraRolloverIcon);
    extraButton.setPressedIcon(Icons.extraPressedIcon);
    extraButton.setDisabledIcon(Icons.extraDisabledIcon);
    extraButton.addActionListener(new ExtraActionListener(this));
    frame.extraAction.setEnabled(false);
    toolBar.add(spacer, null);
    toolBar.add(modeButton, null);
    add(imageContainer, BorderLayout.CENTER);
    imageContainer.add(imageView, BorderLayout.CENTER);
    buildPopupMenu();
  }

    private void buildPopupMenu() {
        // The invoker is the image view, and the entries are the frame's actions, so their enabled
        // state and text follow those actions.
        contextMenu = new JPopupMenu(decrypt(""));
        contextMenu.setInvoker(imageView);
        contextMenu.add(frame.firstMenuAction);
        contextMenu.add(frame.secondMenuAction);
        contextMenu.addSeparator();
        contextMenu.add(frame.thirdMenuAction);
        contextMenu.add(frame.fourthMenuAction);
        contextMenu.add(frame.fifthMenuAction);
        contextMenu.addSeparator();
        contextMenu.add(frame.sixthMenuAction);
        contextMenu.add(frame.seventhMenuAction);
    }

    /**
     * Finds the preset index for a percentage entry by binary search.
     */
    private int parseZoomIndex(String zoom) {
        // Stays 0 when the text has no trailing '%' or fails to parse, so callers then land on the
        // first preset.
        int index = 0;

        if (zoom.trim().equals("")) {
            // An empty entry falls back to the view's current zoom value.
            zoom = imageView.getZoom() + "";
        }

        if (zoom.charAt(zoom.length() - 1) == '%') {
            zoom = zoom.substring(0, zoom.length() - 1);
            try {
                double v = Double.parseDouble(zoom);
                int[] zooms = {};
                int min = 0;
                int max = zooms.length - 1;
                int cur = max / 2;
                // Narrows a [min, max] bracket around v; an exact match collapses both ends onto
                // that index, and otherwise the loop ends with min at the last preset below v.
                while ((max - min) > 1) {
                    if (v > zooms[cur]) {
                        min = cur;
                    } else if (v < zooms[cur]) {
                        max = cur;
                    } else {
                        min = cur;
                        max = cur;
                    }
                    cur = min + (max - min) / 2;
                }
                index = min;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return index;
    }

    //事件响应
    void onToggleChanged(ChangeEvent event) {
        // Both borders are 2 pixels thick, so switching between them highlights the active panel
        // without shifting the image.
        if (toggleButton.isSelected()) {
            imageContainer.setBorder(highlightBorder);
        } else {
            imageContainer.setBorder(emptyBorder);
        }
    }

  /**
   * Any zoom entry also marks this panel active. An empty entry falls back to the current zoom
   * times 100, and a trailing '%' is optional, so "150%" and "150" both give a scale of 1.5;
   * unparsable text only prints a trace and leaves the zoom unchanged.
   */
  void onZoomEntered(ActionEvent actionevent)
  {
    toggleButton.setSelected(true);
    String s = zoomCombo.getSelectedItem().toString();
    if(s.trim().equals(""))
      s = imageView.getZoom() * 100D + "";
    if(s.charAt(s.length() - 1) == '%')
      s = s.substring(0, s.length() - 1);
    try
    {
      double d = Double.parseDouble(s) / 100D;
      imageView.setZoom(d);
      return;
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

    void onWheel(MouseWheelEvent evt) {
        // Negative rotation (wheel turned away from the user) zooms out and positive rotation
        // zooms in, each notch stepping one preset through the combo.
        if (evt.getWheelRotation() < 0) {
            zoomOut();
        } else {
            zoomIn();
        }
    }

    void onZoomInAction(ActionEvent event) {
        zoomIn();
    }

    void onZoomOutAction(ActionEvent event) {
        zoomOut();
    }

    /**
     * Only marks this panel active; the extra button's own action is the frame's action added in
     * buildComponents.
     */
    void onFitAction(ActionEvent event) {
        toggleButton.setSelected(true);
    }

    /**
     * Each press inverts the pinned state through setPinned, which also selects the toggle.
     */
    void onModeAction(ActionEvent event) {
        setPinned(!pinned);
    }

	void onImageMouse(MouseEvent mouseevent)
	{
	    toggleButton.setSelected(true);
	}

    /**
     * Checks both the platform popup trigger and a right-button click, so the menu opens whether
     * the platform reports the trigger on press or on release; it is placed at the event's
     * coordinates relative to the image view.
     */
    void onPopupMouse(MouseEvent event) {
        if (event.isPopupTrigger()) {
            contextMenu.show(imageView, event.getX(), event.getY());
        } else if (event.getButton() == MouseEvent.BUTTON3) {
            contextMenu.show(imageView, event.getX(), event.getY());
        }
    }

	/** Decodes a string by XOR with a repeating five-value key. */
	private static String decrypt(String textToDecrypt)
	{
	  char[] charsToDecrypt = textToDecrypt.toCharArray();
	  int charLength = charsToDecrypt.length;
	  int xorVal = 0;
	  boolean decryptComplete = false;
	  while (xorVal < charLength){
	    int x0 = charsToDecrypt[xorVal];
	    int xorNum;
	    switch (xorVal % 5) {
	    case 0: 
	      xorNum = 62;
	      break;
	    case 1: 
	      xorNum = 40;
	      break;
	    case 2: 
	      xorNum = 73;
	      break;
	    case 3: 
	      xorNum = 4;
	      break;
	    default: 
	      xorNum = 126;
	    }
	    charsToDecrypt[xorVal] = ((char)(x0 ^ xorNum));
	    xorVal++;
	    if (xorVal >= charLength)
	      decryptComplete = true;
	  }
	  // The result has the same length as the input.
	  return new String(charsToDecrypt);
	}

}
