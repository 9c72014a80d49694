/*
 * Builds a view panel with two parts: a card area that switches between an overview canvas and a
 * dual-slider view, and below it a toolbar with a label, an editable zoom combo, step buttons, an
 * expand toggle and a mode button. A zoom value entered or stepped in the combo is read by
 * applyTypedValue, divided by 100 and passed to both the overview and the slider. Session property
 * changes, registered through bindTo, enable or disable the zoom controls and can select a
 * fit-to-view zoom when a page image is ready. A toggle button that is not placed in the toolbar
 * holds the panel's selected state; its change listener swaps the card border between margin and
 * focus.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.divider.IconSeparatorUI;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;
import com.ixnelix.panoweaver.model.PanoPage;
import com.ixnelix.panoweaver.resource.Icons;

import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class ComboPanel
    extends JPanel implements ToggleListener, Translatable,
        PropertyChangeListener {
    public static final String EMPTY_PREFIX = "";
    public static final String EMPTY_SUFFIX = "";

    /**
     * Border used around the card area while the panel is not selected; onToggleChanged swaps it
     * with focusBorder.
     */
    Border marginBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    Border focusBorder = BorderFactory.createLineBorder(Color.blue, 2);

    /**
     * Tracks the shown or hidden state that setExpanded passes to a SplitPane parent; onModeClick
     * flips it.
     */
    boolean expanded = false;

    /**
     * Size given to the toolbar separator only.
     */
    Dimension buttonSize = new Dimension(8, 28);

    Config config;

    /**
     * Not added to any container; it serves only as a selection flag, and its change listeners are
     * what addChangeListener and isToggled expose.
     */
    JToggleButton toggleButton = new JToggleButton();

    BorderLayout borderLayout = new BorderLayout();

    JToolBar toolBar = new StatusToolBar(this);
    JLabel label = new JLabel();
    JComboBox combo = new JComboBox();
    JButton increaseButton = new JButton();
    JButton decreaseButton = new JButton();
    JToolBar.Separator separator = new JToolBar.Separator(buttonSize);
    /**
     * Created in initComponents from config.expandAction rather than here, so it is null until
     * initComponents runs.
     */
    JToggleButton expandButton;
    JButton modeButton = new JButton();
    Component spacer;
    JPanel comboHolder = new JPanel();
    VerticalFlowLayout comboLayout = new VerticalFlowLayout();

    JPanel cardHolder = new JPanel();
    CardLayout cardLayout = new CardLayout();
    OverviewPanel overview;
    DualSliderPanel slider = new DualSliderPanel();

    /**
     * initComponents must run before setupUI and updateString, because both use expandButton and
     * overview, which are created there. Any exception is only printed, so the panel can be left
     * partly built.
     */
    public ComboPanel(Config config) {
        this.config = config;
        try {
            initComponents();
            setupUI();
            updateString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes every translatable text from LanguageManager, so calling it again after a
     * language change refreshes the label and tooltips in place.
     */
    public void updateString() {
        // main label
        label.setText(" "
                      + LanguageManager.getText(xorString(""))
                      + " ");

        // tooltip of buttons
        increaseButton.setToolTipText(LanguageManager.getText(xorString("")));
        decreaseButton.setToolTipText(LanguageManager.getText(xorString("")));
        expandButton.setToolTipText(LanguageManager.getText(xorString("")));
        // The mode tooltip is chosen from the icon currently shown, so it stays consistent with
        // the last onToggle call.
        if (modeButton.getIcon().equals(Icons.modeIcon)) {
            modeButton.setToolTipText(LanguageManager.getText(xorString("")));
        } else {
            modeButton.setToolTipText(LanguageManager.getText(xorString("")));
        }
    }

    /**
     * Registers this panel for four session properties, then lets the overview and slider register
     * their own listeners on the same session.
     */
    public void bindTo(PanoramaSession session) {
        session.addChangeListener(xorString(""), this);
        session.addChangeListener(xorString(""), this);
        session.addChangeListener(xorString(""), this);
        session.addChangeListener(xorString(""), this);
        overview.registerListeners(session);
        slider.bindTo(session);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        // A String old value on this property is taken as the signal to lock the zoom controls and
        // trigger a memory log; nothing else in the method runs in that case.
        if (property.equals(xorString("")) && evt.getOldValue() instanceof String) {
            combo.setEnabled(false);
            increaseButton.setEnabled(false);
            decreaseButton.setEnabled(false);
            ImageUtil.gcAndLogMemory();
            return;
        }

        PanoramaSession session = PanoramaSession.getInstance();
        PanoPage page = session.getSelectedItem();
        // Without a selected page all zoom controls and the expand action are disabled (else
        // branch below).
        if ((null != page)) {
            boolean enableCombo = evt.getPropertyName().
                                  equals(xorString("")) && evt.getOldValue() instanceof Integer;
            // Only one property with an Integer old value goes past this point; any other event
            // returns here and leaves the controls as they are.
            if (enableCombo) {
                combo.setEnabled(true);
                increaseButton.setEnabled(true);
                decreaseButton.setEnabled(true);
                // The expand action is enabled in every session mode except 50.
                if (session.getMode() != 50) {
                    config.expandAction.setEnabled(true);
                } else {
                    config.expandAction.setEnabled(false);
                }
            } else {
                return;
            }

            BufferedImage image = page.getImage();
            // The cast holds because enableCombo already required an Integer old value.
            int newWidth = (Integer) evt.getOldValue();
            // the zoom is only recomputed when the old value is the -1 marker, for a page that has an image
            if (newWidth != -1 || image == null) {
                return;
            }
            newWidth = image.getWidth();
            int newHeight = image.getHeight();

            // An image that fits the overview in both dimensions gets the preset at index 4
            // instead of a computed fit.
            if (newWidth <= overview.getWidth() &&
                newHeight <= overview.getHeight()) {
                combo.setSelectedIndex(4);
            } else {
                // Fit zoom compares aspect ratios: a wider-than-view image is fitted by width,
                // otherwise by height. Example: a 2000x1000 image in a 500x400 overview gives s1 =
                // 2.0 and s2 = 1.25, so percent = 500 / 2000 = 0.25.
                double s1 = (double) newWidth / newHeight;
                double s2 = (double) overview.getWidth() /
                    overview.getHeight();

                double percent;
                if (s1 > s2) {
                    percent = (double) overview.getWidth() / newWidth;
                }
                else {
                    percent = (double) overview.getHeight() / newHeight;
                }

                // Converts the ratio to a percent rounded to two decimals: 0.25 gives
                // (int)(2500.5) / 100.0 = 25.0, and 1/6 gives (int)(1667.17) / 100.0 = 16.67.
                percent = (int) (percent * 10000 + 0.5) / 100.0;
                // A ratio below 0.00005 rounds to 0, and in that case the first preset is
                // selected.
                if (percent < 1e-6) {
                    combo.setSelectedIndex(0);
                }
                else {
                    double remainder = percent - (int) percent;
                    // Whole percents are entered without a decimal part, so 25.0 becomes "25" and
                    // 16.67 stays "16.67".
                    if (remainder < 1e-6) {
                        combo.setSelectedItem((int) percent + "");
                    }
                    else {
                        combo.setSelectedItem(percent + "");
                    }
                }
            }
        }
        else {
            combo.setEnabled(false);
            increaseButton.setEnabled(false);
            decreaseButton.setEnabled(false);
            config.expandAction.setEnabled(false);
        }
    }

    /**
     * Swaps the whole mode icon set and tooltip; the early return keeps the alternate set from
     * being overwritten by the default set below.
     */
    public void onToggle(boolean is123d) {
        if (is123d) {
            modeButton.setToolTipText(LanguageManager.getText(xorString("")));
            modeButton.setIcon(Icons.modeAlternateIcon);
            modeButton.setRolloverIcon(Icons.modeAlternateRolloverIcon);
            modeButton.setPressedIcon(Icons.modeAlternatePressedIcon);
            modeButton.setDisabledIcon(Icons.modeAlternateDisabledIcon);
            return;
        }
        modeButton.setToolTipText(LanguageManager.getText(xorString("")));
        modeButton.setIcon(Icons.modeIcon);
        modeButton.setRolloverIcon(Icons.modeRolloverIcon);
        modeButton.setPressedIcon(Icons.modePressedIcon);
        modeButton.setDisabledIcon(Icons.modeDisabledIcon);
    }

    /**
     * An index of -1 means the combo holds a typed value that is not in the list; the preset index
     * found for it by indexOfValue is advanced by one. A selected preset moves up only while it is
     * not the last.
     */
    public void stepUp() {
        int count = combo.getItemCount();
        int index = combo.getSelectedIndex();
        if (index == -1) {
            String scale = combo.getSelectedItem().toString();
            index = indexOfValue(scale);
            combo.setSelectedIndex(index + 1);
        } else if (index < count - 1) {
            combo.setSelectedIndex(index + 1);
        }
    }

    /**
     * For a typed value, the index found by indexOfValue is selected directly rather than minus
     * one, because that index is the lower bound of the search. A preset at index 0 stays put.
     */
    public void stepDown() {
        int index = combo.getSelectedIndex();
        if (index > 0) {
            combo.setSelectedIndex(index - 1);
        } else if (index == -1) {
            String scale = combo.getSelectedItem().toString();
            index = indexOfValue(scale);
            combo.setSelectedIndex(index);
        }
    }

    /**
     * The name must be one of the two keys under which overview and slider were added to
     * cardHolder in initComponents.
     */
    public void showCard(String name) {
        cardLayout.show(cardHolder, name);
    }

    public ScrollableImagePanel getImagePanel() {
        return overview.getCanvas();
    }

    public boolean isToggled() {
        return toggleButton.isSelected();
    }

    public void addChangeListener(ChangeListener x) {
        toggleButton.addChangeListener(x);
    }

    public void removeChangeListener(ChangeListener x) {
        toggleButton.removeChangeListener(x);
    }

    public void addViewMouseListener(MouseListener x) {
        overview.addCanvasMouseListener(x);
        slider.addSliderMouseListener(x);
    }

    public void removeViewMouseListener(MouseListener x) {
        overview.removeCanvasMouseListener(x);
        slider.removeSliderMouseListener(x);
    }

    /**
     * Always selects the panel first, whatever x is; showing or hiding only takes effect when the
     * parent is a SplitPane.
     */
    public void setExpanded(boolean x) {
        toggleButton.setSelected(true);
        expanded = x;
        if (getParent() instanceof SplitPane) {
            SplitPane pane = (SplitPane) getParent();
            pane.showComponent(this, expanded);
        }
    }

    /**
     * Replaces the look-and-feel UIs with basic ones, so the icon-only buttons draw with no border
     * or background; the overview popup and the slider are refreshed after that.
     */
    public void setupUI() {
        separator.setUI(new IconSeparatorUI(null, Icons.separatorIcon));
        combo.setUI(new BlueArrowComboBoxUI(this));

        increaseButton.setBorder(BorderFactory.createEmptyBorder());
        increaseButton.setRolloverEnabled(true);
        increaseButton.setUI(new BasicButtonUI());

        decreaseButton.setBorder(BorderFactory.createEmptyBorder());
        decreaseButton.setRolloverEnabled(true);
        decreaseButton.setUI(new BasicButtonUI());

        expandButton.setBorder(BorderFactory.createEmptyBorder());
        expandButton.setRolloverEnabled(true);
        expandButton.setUI(new BasicToggleButtonUI());

        modeButton.setBorder(BorderFactory.createEmptyBorder());
        modeButton.setRolloverEnabled(true);
        modeButton.setUI(new BasicButtonUI());

        overview.refreshPopupUI();

        slider.refresh();
    }

    private void initComponents() throws Exception {
        overview = new OverviewPanel(config);
        // One forwarder is shared by the canvas and the slider, so presses in either view reach
        // this panel the same way.
        PressForwarder forward = new PressForwarder(this);
        overview.addCanvasMouseListener(forward);
        slider.addSliderMouseListener(forward);

        spacer = Box.createVerticalStrut(8);

        this.setLayout(borderLayout);

        toolBar.setFloatable(false);
        // Width 1 lets the BorderLayout stretch the toolbar across the panel while the height
        // stays 28.
        toolBar.setPreferredSize(new Dimension(1, 28));
        toggleButton.addChangeListener(new ToggleChangeRelay(this));

        // Both step buttons and the combo start disabled; propertyChange enables them once a page
        // with the right event is present.
        increaseButton.setEnabled(false);
        increaseButton.setPreferredSize(new Dimension(28, 28));
        increaseButton.setMaximumSize(new Dimension(28, 28));
        increaseButton.setContentAreaFilled(false);
        increaseButton.setIcon(Icons.increaseIcon);
        increaseButton.setRolloverIcon(Icons.increaseRolloverIcon);
        increaseButton.setPressedIcon(Icons.increasePressedIcon);
        increaseButton.setDisabledIcon(Icons.increaseDisabledIcon);

        increaseButton.addActionListener(new IncreaseActionRelay(this));

        decreaseButton.setEnabled(false);
        decreaseButton.setPreferredSize(new Dimension(28, 28));
        decreaseButton.setMaximumSize(new Dimension(28, 28));
        decreaseButton.setContentAreaFilled(false);
        decreaseButton.setIcon(Icons.decreaseIcon);
        decreaseButton.setRolloverIcon(Icons.decreaseRolloverIcon);
        decreaseButton.setPressedIcon(Icons.decreasePressedIcon);
        decreaseButton.setDisabledIcon(Icons.decreaseDisabledIcon);
        decreaseButton.addActionListener(new DecreaseActionRelay(this));

        separator.setOrientation(SwingConstants.VERTICAL);
        expandButton = ImageUtil.toolbarButton(config.expandAction);
        expandButton.setPreferredSize(new Dimension(28, 28));
        expandButton.setMaximumSize(new Dimension(28, 28));
        expandButton.setContentAreaFilled(false);
        // Clears any text the action put on the button, so only the icon shows.
        expandButton.setText("");
        expandButton.setIcon(Icons.expandIcon);
        expandButton.setRolloverIcon(Icons.expandRolloverIcon);
        expandButton.setPressedIcon(Icons.expandPressedIcon);
        expandButton.setSelectedIcon(Icons.expandPressedIcon);
        expandButton.setDisabledIcon(Icons.expandDisabledIcon);
        expandButton.addActionListener(new PanelSelectActionRelay(this));

        modeButton.setPreferredSize(new Dimension(28, 28));
        modeButton.setMaximumSize(new Dimension(28, 28));
        modeButton.setContentAreaFilled(false);
        modeButton.setIcon(Icons.modeIcon);
        modeButton.setRolloverIcon(Icons.modeRolloverIcon);
        modeButton.setPressedIcon(Icons.modePressedIcon);
        modeButton.setDisabledIcon(Icons.modeDisabledIcon);
        modeButton.addActionListener(new ModeActionRelay(this));

        combo.addItem(xorString(""));
        combo.addItem(xorString(""));
        combo.addItem(xorString(""));
        combo.addItem(xorString(""));
        combo.addItem(xorString(""));
        combo.addItem(xorString(""));
        combo.addItem(xorString(""));
        combo.addItem(xorString(""));
        combo.addItem(xorString(""));
        // The action listener is added before index 1 is selected, so that initial change of
        // selection already fires an event to it.
        combo.addActionListener(new ComboActionRelay(this));
        combo.setSelectedIndex(1);
        combo.addMouseWheelListener(new WheelRelay(this));

        combo.setEditor(new PercentComboEditor(8.00000, 0.125));
        combo.setEnabled(false);
        combo.setPreferredSize(new Dimension(20, 22));
        // The combo is editable, so getSelectedIndex can be -1 when a typed value matches no item;
        // stepUp, stepDown and applyTypedValue handle that case.
        combo.setEditable(true);

        cardHolder.setLayout(cardLayout);
        comboHolder.setLayout(comboLayout);
        // Centres the combo inside its fixed-width holder with no gaps.
        comboLayout.setAlignment(1);
        comboLayout.setHgap(0);
        comboLayout.setVgap(0);

        comboHolder.setPreferredSize(new Dimension(80, 22));
        comboHolder.setMaximumSize(new Dimension(80, 24));

        add(toolBar, BorderLayout.SOUTH);
        toolBar.add(label, null);
        toolBar.add(comboHolder, null);
        comboHolder.add(combo, null);
        toolBar.add(increaseButton, null);
        toolBar.add(decreaseButton, null);
        toolBar.add(separator);
        toolBar.add(expandButton, null);
        toolBar.add(spacer, null);
        toolBar.add(modeButton, null);
        add(cardHolder, BorderLayout.CENTER);
        // These card keys are the names that showCard accepts.
        cardHolder.add(overview, xorString(""));
        cardHolder.add(slider, xorString(""));
    }

    /**
     * Maps a typed percent such as "37%" to a preset index. Only a value ending in '%' is
     * searched; any other value returns 0, and that includes the blank fallback built from the
     * scale, because it has no '%'.
     */
    private int indexOfValue(String value) {
        if (value.trim().equals("")) {
            value = (overview.getScale() * 100.0) + "";
        }
        char t = value.charAt(value.length() - 1);
        int index = 0;
        if (t == '%') {
            value = value.substring(0, value.length() - 1);
            try {
                double percent = Double.parseDouble(value);
                // As written the table is empty, so t1 is -1, the loop never runs and the method
                // returns t0 = 0.
                int[] percents = {};
                int t0 = 0;
                int t1 = percents.length - 1;
                index = t1 / 2;
                int compare;
                // Binary search over the table: t0 moves up while the entry is below percent and
                // t1 moves down while it is above. An exact match sets both bounds to that index
                // and ends the loop. The result is the lower bound t0.
                while (t1 - t0 > 1) {
                    compare = percent > percents[index] ?
                              1 :
                              (percent == percents[index] ? 0 : -1);
                    if (compare > 0) {
                        t0 = index;
                    }
                    else {
                        compare = percent < percents[index] ?
                            -1 :
                            (percent == percents[index] ? 0 : 1);
                        if (compare < 0) {
                            t1 = index;
                        }
                        else {
                            t0 = index;
                            t1 = index;
                        }
                    }
                    index = t0 + (t1 - t0) / 2;
                }
                index = t0;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    /**
     * Selects the panel, then applies the combo text as a scale. Example: "150%" is stripped to
     * "150", parsed and divided by 100, and 1.5 goes to both views. A blank entry reapplies the
     * current scale, for example 0.5 becomes "50.0" and then 0.5 again. Text that is not a number
     * is only printed, and both views keep their scale.
     */
    void applyTypedValue(ActionEvent e) {
        toggleButton.setSelected(true);
        // apply percent
        String value = combo.getSelectedItem().toString();
        if (value.trim().equals("")) {
            value = String.valueOf(overview.getScale() * 100.0);
        }
        char t = value.charAt(value.length() - 1);
        if (t == '%') {
            value = value.substring(0, value.length() - 1);
        }

        try {
            double percent = Double.parseDouble(value) / 100;
            overview.setScale(percent);
            slider.setSliderScale(percent);
        }
        catch (Exception px) {
            px.printStackTrace();
        }
    }

    /**
     * A negative rotation steps down and any other value steps up, so a zero rotation counts as
     * up.
     */
    void onWheel(MouseWheelEvent e) {
        if (e.getWheelRotation() < 0) {
            stepDown();
        }
        else {
            stepUp();
        }
    }

    // listener
    void onIncrease(ActionEvent e) {
        stepUp();
    }

    void onDecrease(ActionEvent e) {
        stepDown();
    }

    void onPanelSelect(ActionEvent e) {
        toggleButton.setSelected(true);
    }

    void onModeClick(ActionEvent e) {
        setExpanded(!expanded);
    }

    /**
     * Runs on every change event of the toggle, not only on selection changes, but it reads only
     * the selected state, so repeated events just set the same border again.
     */
    void onToggleChanged(ChangeEvent e) {
        boolean selected = toggleButton.isSelected();
        if (selected) {
            cardHolder.setBorder(focusBorder);
        }
        else {
            cardHolder.setBorder(marginBorder);
        }
    }

    void onMouseClick(MouseEvent e) {
        toggleButton.setSelected(true);
    }

    // decodes an obfuscated string literal with a five-value XOR key
    private static String xorString(String text) {
        char[] cipher = text.toCharArray();
        int l = cipher.length;
        if (l <= 1) {
            for (int i = 0; i < l; i++){
                char c = cipher[i];
                int x;
                switch (i % 5){
                    case 0:x = 31;break;
                    case 2:x = 73;break;
                    case 3:x = 51;break;
                    case 1:x = 108;break;


                    default:x = 113;
                }
                cipher[i] = (char) (c ^ x);
            }
        } else {
            for (int i = l - 1; i >= 0; i--){
                char c = cipher[i];
                int x;
                switch (i % 5){
                    case 0:x = 31;break;
                    case 1:x = 108;break;
                    case 2:x = 73;break;
                    case 3:x = 51;break;


                    default:x = 113;
                }
                cipher[i] = (char) (c ^ x);
            }
        }
        return new String(cipher);
    }
}
