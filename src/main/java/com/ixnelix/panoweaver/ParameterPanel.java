/*
 * Edits the view of the selected PanoramaSession page: a slider value, two fields for the origin
 * and a third for the radius, plus a button that writes all of them to every page. Slider releases
 * ask the session's engine for new view params; field edits clone the page's ViewState, change it
 * and store it with setItemValue. When page 0 is selected the same values are also written to
 * GlobalSettings. Session events arriving after registerListeners enable or disable the controls
 * and queue a SliderSyncTask or ParameterResetTask on the event thread; editing needs a selected
 * page, a mode other than 50 and a render type other than 12.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.board.ViewParams;
import com.ixnelix.board.Vec2;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.panoweaver.model.PanoPage;
import com.ixnelix.panoweaver.model.ViewState;
import com.ixnelix.panoweaver.language.Translatable;
import com.ixnelix.panoweaver.language.LanguageManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ParameterPanel extends JPanel implements Labeled, Translatable, PropertyChangeListener {
    VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
    JScrollBar slider = new JScrollBar();
    JPanel valuePanel = new JPanel();
    JLabel titleLabel = new JLabel();
    JLabel valueLabel = new JLabel();
    JLabel captionLabel = new JLabel();
    GridLayout gridLayout = new GridLayout();
    JPanel rowPanel1 = new JPanel();
    JPanel rowPanel2 = new JPanel();
    JLabel label1 = new JLabel();
    SpinnerPanel field1 = new SpinnerPanel();
    JLabel label2 = new JLabel();
    SpinnerPanel field2 = new SpinnerPanel();
    JPanel rowPanel3 = new JPanel();
    JLabel label3 = new JLabel();
    SpinnerPanel field3 = new SpinnerPanel();
    JPanel buttonRow = new JPanel();
    JButton applyButton = new JButton();
    FlowLayout flowLayout = new FlowLayout();
    AdjustmentListener sliderListener;
    DocumentListener field1Listener;
    DocumentListener field2Listener;
    DocumentListener field3Listener;
    BorderLayout rowLayout1 = new BorderLayout();
    BorderLayout rowLayout2 = new BorderLayout();
    BorderLayout rowLayout3 = new BorderLayout();

    public ParameterPanel() {
        // Texts are set right after the UI is built so the labels are filled before the panel is
        // first shown; any exception is printed and swallowed.
        try {
            buildUi();
            updateString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.ixnelix.panoweaver.Labeled
    public boolean isReady() {
        // Always true, so a SwitchablePanel holding this panel keeps its toggle button visible.
        return true;
    }

    @Override // com.ixnelix.panoweaver.Labeled
    public String getCaption() {
        // Used as the toggle button caption by a SwitchablePanel holding this panel.
        return LanguageManager.getText(decodeText(""));
    }

    /**
     * Enabling turns the child controls on only when a page is selected, the mode is not 50 and
     * the render type is not 12; disabling always turns them off.
     */
    public void setEnabled(boolean enabled) {
        int guard = Config.guard;
        super.setEnabled(enabled);
        // With a nonzero guard only the apply button is changed, and it is disabled whatever the
        // argument.
        if (guard == 0) {
            if (enabled) {
                PanoramaSession session = PanoramaSession.getInstance();
                RenderConfig renderConfig = session.createListener();
                if (session != null
                        && session.getSelectedIndex() >= 0
                        && session.getMode() != 50
                        && renderConfig.getType() != 12) {
                    this.slider.setEnabled(true);
                    this.field1.setEnabled(true);
                    this.field2.setEnabled(true);
                    this.field3.setEnabled(true);
                    this.applyButton.setEnabled(true);
                } else {
                    this.slider.setEnabled(false);
                    this.field1.setEnabled(false);
                    this.field2.setEnabled(false);
                    this.field3.setEnabled(false);
                    this.applyButton.setEnabled(false);
                }
                // Return keeps the apply button state chosen just above instead of reaching the
                // final disable.
                return;
            }
            this.slider.setEnabled(false);
            this.field1.setEnabled(false);
            this.field2.setEnabled(false);
            this.field3.setEnabled(false);
        }
        this.applyButton.setEnabled(false);
    }

    @Override // com.ixnelix.panoweaver.language.Translatable
    public void updateString() {
        this.label1.setText(LanguageManager.getText(decodeText("")));
        this.label2.setText(LanguageManager.getText(decodeText("")));
        this.label3.setText(LanguageManager.getText(decodeText("")));
        this.applyButton.setText(LanguageManager.getText(decodeText("")));
        // Minimum size follows the preferred size so longer translated labels are not squeezed by
        // the enclosing layout.
        setMinimumSize(getPreferredSize());
    }

    public void registerListeners(PanoramaSession panoramaSession) {
        // Subscribes this panel for two session properties; events of other names never arrive
        // here.
        panoramaSession.addChangeListener(decodeText(""), this);
        panoramaSession.addChangeListener(decodeText(""), this);
    }

    @Override // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // With guard zero, events of the first property always go on, events of the second go on
        // only while a page is selected, and all other names return.
        int guard = Config.guard;
        PanoramaSession session = PanoramaSession.getInstance();
        String propertyName = propertyChangeEvent.getPropertyName();
        boolean matches = propertyName.equals(decodeText(""));
        if (guard == 0 && !matches) {
            if (!propertyName.equals(decodeText(""))) {
                return;
            }
            if (session.getSelectedIndex() < 0) {
                return;
            }
        }
        RenderConfig renderConfig = session.createListener();
        boolean editable;
        if (guard == 0) {
            // Same test as in setEnabled, so both places agree on when the controls may be edited.
            editable = session != null
                    && session.getSelectedIndex() >= 0
                    && session.getMode() != 50
                    && renderConfig.getType() != 12;
        } else {
            // With a nonzero guard the selected index is compared with 50 in place of the test
            // above.
            editable = session.getSelectedIndex() != 50;
        }
        if (editable) {
            this.slider.setEnabled(true);
            this.field1.setEnabled(true);
            this.field2.setEnabled(true);
            this.field3.setEnabled(true);
            this.applyButton.setEnabled(true);
            // Deferred with invokeLater so the slider is synced on the event thread after the
            // current event has finished.
            SwingUtilities.invokeLater(new SliderSyncTask(this, session));
            if (guard == 0) {
                return;
            }
        }
        // Reached when editing is not allowed, or always with a nonzero guard, and queues the
        // reset on the event thread.
        SwingUtilities.invokeLater(new ParameterResetTask(this));
    }

    private void buildUi() throws Exception {
        setLayout(this.verticalLayout);
        // With JScrollBar's default minimum 0 and visible amount 10, a maximum of 110 lets the
        // value run from 0 to 100.
        this.slider.setMaximum(110);
        // 0 is JScrollBar.HORIZONTAL.
        this.slider.setOrientation(0);
        this.slider.setEnabled(false);
        this.sliderListener = new ParameterAdjustmentRelay(this);
        this.slider.addAdjustmentListener(this.sliderListener);
        this.titleLabel.setText("");
        // 0 centers the value text; 4 is SwingConstants.RIGHT for the caption and field labels.
        this.valueLabel.setHorizontalAlignment(0);
        this.captionLabel.setHorizontalAlignment(4);
        this.captionLabel.setText(decodeText(""));
        this.valuePanel.setLayout(this.gridLayout);
        this.label1.setHorizontalAlignment(4);
        this.label2.setHorizontalAlignment(4);
        this.label3.setHorizontalAlignment(4);
        this.field1Listener = new ParameterDocumentRelay(this);
        this.field1.addValueListener(this.field1Listener);
        this.field1.addFieldFocusListener(new FocusLostAdapter(this));
        this.field2Listener = new ParameterDocumentRelayB(this);
        this.field2.addValueListener(this.field2Listener);
        this.field2.addFieldFocusListener(new FocusLostForwarderB(this));
        this.field3Listener = new ParameterDocumentRelayC(this);
        this.field3.addValueListener(this.field3Listener);
        this.field3.addFieldFocusListener(new FocusLostForwarderC(this));
        // The apply button and fields start disabled and stay so until setEnabled or
        // propertyChange finds an editable selection.
        this.applyButton.setEnabled(false);
        this.applyButton.addActionListener(new ParameterActionRelay(this));
        this.rowPanel1.setLayout(this.rowLayout1);
        this.rowPanel2.setLayout(this.rowLayout2);
        this.rowPanel3.setLayout(this.rowLayout3);
        this.buttonRow.setLayout(this.flowLayout);
        // 2 is FlowLayout.RIGHT, so the apply button sits at the right edge.
        this.flowLayout.setAlignment(2);
        this.field1.setEnabled(false);
        this.field2.setEnabled(false);
        this.field3.setEnabled(false);
        // 0 is EtchedBorder.RAISED, with white highlight and grey shadow.
        setBorder(new EtchedBorder(0, Color.white, new Color(178, 178, 178)));
        this.buttonRow.setOpaque(false);
        this.rowPanel3.setOpaque(false);
        this.rowPanel2.setOpaque(false);
        this.rowPanel1.setOpaque(false);
        this.valuePanel.setOpaque(false);
        // The vertical flow layout stacks children in add order: slider, value row, the three
        // field rows, then the button row.
        add(this.slider, (Object)null);
        add(this.valuePanel, (Object)null);
        this.valuePanel.add(this.titleLabel, (Object)null);
        this.valuePanel.add(this.valueLabel, (Object)null);
        this.valuePanel.add(this.captionLabel, (Object)null);
        add(this.rowPanel1, (Object)null);
        this.rowPanel1.add(this.label1, BorderLayout.WEST);
        this.rowPanel1.add(this.field1, BorderLayout.CENTER);
        add(this.rowPanel2, (Object)null);
        this.rowPanel2.add(this.label2, BorderLayout.WEST);
        this.rowPanel2.add(this.field2, BorderLayout.CENTER);
        add(this.rowPanel3, (Object)null);
        this.rowPanel3.add(this.label3, BorderLayout.WEST);
        this.rowPanel3.add(this.field3, BorderLayout.CENTER);
        add(this.buttonRow, (Object)null);
        this.buttonRow.add(this.applyButton, (Object)null);
    }

    void onSliderAdjusted(AdjustmentEvent adjustmentEvent) {
        // Ignores events while the knob is being dragged, so the engine runs once per release
        // rather than for every step.
        if (this.slider.getValueIsAdjusting()) {
            return;
        }
        PanoramaSession session = PanoramaSession.getInstance();
        this.valueLabel.setText(String.valueOf(this.slider.getValue()));
        // The engine turns the selected page and slider value into an origin and radius that
        // replace the ones on the page.
        ViewParams viewParams = session.getEngineInstance().createView(session.getSelectedItem(), this.slider.getValue());
        Object state = session;
        if (Config.guard == 0) {
            // For page 0 the slider value, origin x, origin y and radius are also written to
            // GlobalSettings, in the same order as fields 1, 2 and 3 write them.
            if (session.getSelectedIndex() == 0) {
                GlobalSettings.setCurrentProjectIndex(this.slider.getValue());
                GlobalSettings.setProjectZoom(viewParams.getOrigin().getX());
                GlobalSettings.setProjectOffsetX(viewParams.getOrigin().getY());
                GlobalSettings.setProjectOffsetY(viewParams.getRadius());
            }
            // The edit is made on the object returned by clone() and handed to setItemValue,
            // rather than changed on the page directly.
            state = session.getSelectedItem().getViewState().clone();
        }
        ViewState viewState = (ViewState) state;
        viewState.setOrigin(viewParams.getOrigin());
        viewState.setRadius(viewParams.getRadius());
        // Padding is set on the page itself, while origin and radius go through setItemValue
        // below.
        session.getSelectedItem().setPadding(this.slider.getValue());
        session.setItemValue(session.getSelectedIndex(), viewState);
    }

    void onField1Changed(DocumentEvent documentEvent) {
        int guard = Config.guard;
        // An empty field is ignored, so clearing the text does not push a value.
        if (this.field1.isEmpty()) {
            return;
        }
        PanoramaSession session = PanoramaSession.getInstance();
        PanoramaSession current = PanoramaSession.getInstance();
        if (guard == 0) {
            if (current.getSelectedIndex() == 0) {
                GlobalSettings.setProjectZoom(this.field1.getValue());
            }
            current = session;
        }
        PanoPage selectedItem = current.getSelectedItem();
        Object state = selectedItem;
        if (guard == 0) {
            // No selected page means nothing to update.
            if (state == null) {
                return;
            }
            state = selectedItem.getViewState().clone();
        }
        ViewState viewState = (ViewState) state;
        // Origin is built from both fields, so changing x keeps y from field2; for example 120 and
        // 80 give origin (120, 80).
        viewState.setOrigin(new Vec2(this.field1.getValue(), this.field2.getValue()));
        session.setItemValue(session.getSelectedIndex(), viewState);
    }

    void onField1Focus(FocusEvent focusEvent) {
        PanoramaSession session = PanoramaSession.getInstance();
        // When the field is left empty it is refilled with the integer x of the stored origin, so
        // it never stays blank for a selected page.
        if (this.field1.isEmpty()) {
            if (Config.guard == 0 && session == null) {
                return;
            }
            if (session.getSelectedItem() != null) {
                this.field1.setValue(session.getSelectedItem().getViewState().getOrigin().getIntX());
            }
        }
    }

    void onField2Changed(DocumentEvent documentEvent) {
        int guard = Config.guard;
        // Same flow as onField1Changed, but page 0 writes field2 to
        // GlobalSettings.setProjectOffsetX.
        if (this.field2.isEmpty()) {
            return;
        }
        PanoramaSession session = PanoramaSession.getInstance();
        PanoramaSession current = PanoramaSession.getInstance();
        if (guard == 0) {
            if (current.getSelectedIndex() == 0) {
                GlobalSettings.setProjectOffsetX(this.field2.getValue());
            }
            current = session;
        }
        PanoPage selectedItem = current.getSelectedItem();
        Object state = selectedItem;
        if (guard == 0) {
            if (state == null) {
                return;
            }
            state = selectedItem.getViewState().clone();
        }
        ViewState viewState = (ViewState) state;
        viewState.setOrigin(new Vec2(this.field1.getValue(), this.field2.getValue()));
        session.setItemValue(session.getSelectedIndex(), viewState);
    }

    void onField2Focus(FocusEvent focusEvent) {
        PanoramaSession session = PanoramaSession.getInstance();
        // Refills an empty field with the integer y of the stored origin.
        if (this.field2.isEmpty()) {
            if (Config.guard == 0 && session == null) {
                return;
            }
            if (session.getSelectedItem() != null) {
                this.field2.setValue(session.getSelectedItem().getViewState().getOrigin().getIntY());
            }
        }
    }

    /**
     * Changes only the radius; origin is left as cloned.
     */
    void onField3Changed(DocumentEvent documentEvent) {
        int guard = Config.guard;
        if (this.field3.isEmpty()) {
            return;
        }
        PanoramaSession session = PanoramaSession.getInstance();
        PanoramaSession current = session;
        if (guard == 0) {
            if (current.getSelectedIndex() == 0) {
                GlobalSettings.setProjectOffsetY(this.field3.getValue());
            }
            current = session;
        }
        PanoPage selectedItem = current.getSelectedItem();
        Object state = selectedItem;
        if (guard == 0) {
            if (state == null) {
                return;
            }
            state = selectedItem.getViewState().clone();
        }
        ViewState viewState = (ViewState) state;
        viewState.setRadius(this.field3.getValue());
        session.setItemValue(session.getSelectedIndex(), viewState);
    }

    void onField3Focus(FocusEvent focusEvent) {
        PanoramaSession session = PanoramaSession.getInstance();
        if (this.field3.isEmpty()) {
            if (Config.guard == 0 && session == null) {
                return;
            }
            if (session.getSelectedItem() != null) {
                // The cast truncates, so a stored radius of 49.8 shows as 49.
                this.field3.setValue((int) session.getSelectedItem().getViewState().getRadius());
            }
        }
    }

    /**
     * Writes the slider padding, the origin from fields 1 and 2 and the radius from field 3 to
     * every page, each through its own cloned ViewState; an empty item list changes nothing.
     */
    void onApply(ActionEvent actionEvent) {
        PanoramaSession session = PanoramaSession.getInstance();
        int size = session.getItemList().size();
        int i = 0;
        while (i < size) {
            session.getItem(i).setPadding(this.slider.getValue());
            ViewState viewState = (ViewState) session.getItem(i).getViewState().clone();
            viewState.setOrigin(new Vec2(this.field1.getValue(), this.field2.getValue()));
            viewState.setRadius(this.field3.getValue());
            session.setItemValue(i, viewState);
            i++;
            // With a nonzero guard the loop stops after the first page.
            if (Config.guard != 0) {
                break;
            }
        }
    }

    // Reverses the XOR obfuscation applied to string literals.
    private static String decodeText(String str) {
        // Each char is XORed with one of five key chars picked by i % 5, so applying it twice
        // restores the input; an empty input gives an empty string.
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 'V');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 'O');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 'I');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ '>');
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 'h');
                    break;
            }
            i++;
        }
        return new String(chars);
    }
}
