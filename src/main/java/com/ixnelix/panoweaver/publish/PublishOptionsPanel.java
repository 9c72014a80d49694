/*
 * Shows a Swing panel of rendering options and copies them between its controls and PanelSettings
 * objects. The constructor builds the component tree with buildUI and then fills the controls from
 * the current session's render config with loadSettings. saveSettings writes the controls back to
 * both that config and the global panel settings. Handler methods react to the checkbox, color
 * buttons, slider, number field and reset button, reached through listener objects that buildUI
 * creates with this panel. The three radio buttons map to color modes 10, 11 and 12 in both
 * directions, and the slider and number field keep each other's value in step.
 */
package com.ixnelix.panoweaver.publish;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.settings.PanelSettings;
import com.ui.input.NumberField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class PublishOptionsPanel extends JPanel
{
    /**
     * Makes the three radio buttons mutually exclusive, but only after buildUI adds them at its
     * very end.
     */
    ButtonGroup radioGroup = new ButtonGroup();
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout mainGridLayout = new GridBagLayout();
    GridBagLayout radioGridLayout = new GridBagLayout();
    GridBagLayout sliderGridLayout = new GridBagLayout();
    VerticalFlowLayout topFlowLayout = new VerticalFlowLayout();
    VerticalFlowLayout bottomFlowLayout = new VerticalFlowLayout();
    FlowLayout labelFlowLayout = new FlowLayout();
    FlowLayout buttonFlowLayout = new FlowLayout();

    /**
     * Builds before loading because loadSettings selects a radio button, and only once the buttons
     * are in radioGroup does selecting one clear the others. Any exception is printed and
     * swallowed, so the panel may appear partly built or unfilled.
     */
    public PublishOptionsPanel()
    {
        try
        {
            buildUI();
            loadSettings();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies every control into two PanelSettings objects: the session's render config first, then
     * the global one, using identical steps. With no session it returns before either, so the
     * global settings are left untouched as well.
     */
    void saveSettings()
    {
        PanoramaSession session = PanoramaSession.getInstance();
        if (session==null)
            return;
        PanelSettings settings = session.getRenderConfig();
        settings.setEnabled(checkEnabled.isSelected());
        settings.setDoubleBuffered(checkDoubleBuffered.isSelected());
        settings.setColor(colorButton.getBackground());
        settings.setOptionSelected(checkOption.isSelected());
        settings.setQuality(qualitySlider.getValue());

        settings.setCustomEnabled(checkEnableCustom.isSelected());
        checkEnableCustom.setSelected(settings.isCustomEnabled());
        // Radio state becomes a numeric mode: primary gives 10, secondary 11, and anything else
        // 12, including the case where no button is selected.
        if (radioPrimary.isSelected())
        {
            settings.setColorMode(10);
        }
        else if (radioSecondary.isSelected())
        {
            settings.setColorMode(11);
        }
        else
        {
            settings.setColorMode(12);
        }
        settings.setSecondaryColor(secondaryColorButton.getBackground());

        // store the same values in the global settings
        settings = GlobalSettings.getPanelSettings();
        settings.setEnabled(checkEnabled.isSelected());
        settings.setDoubleBuffered(checkDoubleBuffered.isSelected());
        settings.setColor(colorButton.getBackground());
        settings.setOptionSelected(checkOption.isSelected());
        settings.setQuality(qualitySlider.getValue());

        settings.setCustomEnabled(checkEnableCustom.isSelected());
        checkEnableCustom.setSelected(settings.isCustomEnabled());
        if (radioPrimary.isSelected())
        {
            settings.setColorMode(10);
        }
        else if (radioSecondary.isSelected())
        {
            settings.setColorMode(11);
        }
        else
        {
            settings.setColorMode(12);
        }
        settings.setSecondaryColor(secondaryColorButton.getBackground());
    }

    /**
     * Reverse of saveSettings, but it reads only the session's render config, never the global
     * settings; without a session the controls keep their construction defaults. setSelected on a
     * checkbox fires no action event, so the radio buttons' enabled state is not updated here.
     */
    private void loadSettings()
    {
        PanoramaSession session = PanoramaSession.getInstance();
        if (session==null)
            return;
        PanelSettings settings = session.getRenderConfig();
        checkEnabled.setSelected(settings.isEnabled());
        checkDoubleBuffered.setSelected(settings.isDoubleBuffered());
        colorButton.setBackground(settings.getColor());
        checkOption.setSelected(settings.isOptionSelected());
        qualitySlider.setValue(settings.getQuality());

        checkEnableCustom.setSelected(settings.isCustomEnabled());
        // Any mode other than 10 or 11 selects the tertiary button, so a saved 12 comes back to it
        // and an unknown value such as 7 lands there too. Every branch restores the secondary
        // color in the same way.
        switch (settings.getColorMode())
        {
        case 10:
            radioPrimary.setSelected(true);
            secondaryColorButton.setBackground(settings.getSecondaryColor());
            break;
        case 11:
            radioSecondary.setSelected(true);
            secondaryColorButton.setBackground(settings.getSecondaryColor());
            break;
        default:
            radioTertiary.setSelected(true);
            secondaryColorButton.setBackground(settings.getSecondaryColor());
            break;
        }
    }

    /**
     * Created in buildUI; titledBorder ends up on radioPanel only, while topPanel and bottomPanel
     * get borders of their own.
     */
    Border etchedBorder;
    TitledBorder titledBorder;
    /**
     *Component initialization.
     *
     */
    private void buildUI() throws Exception
    {
        etchedBorder = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        // Every title and label text in this method comes from decodeString rather than a plain
        // literal.
        titledBorder = new TitledBorder(etchedBorder, decodeString(""));
        mainPanel.setLayout(mainGridLayout);

        secondaryColorButton.addActionListener(
            new ThirdFieldKeyListener(this));

        checkEnableCustom.addActionListener(new SecondFieldKeyListener(this));
        checkEnableCustom.setActionCommand(decodeString(""));
        checkEnableCustom.setText(decodeString(""));
        checkEnabled.setText(decodeString(""));

        this.buttonFlowLayout.setAlignment(FlowLayout.RIGHT);
        radioSecondary.setText(decodeString(""));
        resetButton.setText(decodeString(""));
        resetButton.addActionListener(new FirstFieldKeyListener(this));
        this.setLayout(borderLayout);
        radioTertiary.setText(decodeString(""));
        buttonPanel.setLayout(buttonFlowLayout);
        radioPrimary.setText(decodeString(""));
        this.radioPanel.setLayout(radioGridLayout);
        spacerPanel.setOpaque(false);
        this.topPanel.setBorder(new TitledBorder(BorderFactory.
            createEtchedBorder(Color.white,
            new Color(148, 145, 140)), decodeString("")));
        this.topPanel.setLayout(topFlowLayout);

        bottomPanel.setBorder(new TitledBorder(BorderFactory.
            createEtchedBorder(Color.white,
            new Color(148, 145, 140)), decodeString("")));
        this.bottomPanel.setLayout(bottomFlowLayout);

        radioPanel.setBorder(titledBorder);
        checkDoubleBuffered.setDoubleBuffered(false);
        checkDoubleBuffered.setText(decodeString(""));
        colorLabel.setText(decodeString(""));
        colorButton.setFocusPainted(false);
        colorButton.addActionListener(new PreviewActionBListener(this));
        checkOption.setText(decodeString(""));
        sliderLabel.setText(decodeString(""));
        valueField.addKeyListener(new ValueFieldKeyListener(this));
        colorPanel.setLayout(labelFlowLayout);
        // Alignment 0 is FlowLayout.LEFT, so the color label and its button sit at the left edge.
        labelFlowLayout.setAlignment(0);
        labelFlowLayout.setVgap(5);
        sliderPanel.setLayout(sliderGridLayout);
        // With the minimum raised to 1 and JSlider's default maximum of 100, a major spacing of 99
        // puts ticks and labels at just 1 and 100.
        qualitySlider.setMajorTickSpacing(99);
        qualitySlider.setMinimum(1);
        qualitySlider.setPaintLabels(true);
        qualitySlider.setPaintTicks(true);
        qualitySlider.setPreferredSize(new Dimension(150, 43));
        qualitySlider.addChangeListener(new SliderChangeForwarder(this));
        topFlowLayout.setVgap(0);
        bottomFlowLayout.setVgap(0);
        secondaryColorButton.setFocusPainted(false);
        // mainPanel is a single column: topPanel in row 0, radioPanel in row 1, bottomPanel in row
        // 2 and spacerPanel in row 3. Only the spacer has vertical weight, so it absorbs extra
        // height and keeps the other panels packed at the top.
        mainPanel.add(radioPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.
                                                         CENTER,
                                                         GridBagConstraints.
                                                         HORIZONTAL,
                                                         new Insets(0, 0, 0, 0),
                                                         0, 0));
        // In radioPanel, the custom checkbox spans both columns of row 0. radioPrimary shares row
        // 1 with secondaryColorButton in column 1, and the other two radios fill rows 2 and 3,
        // each radio indented 20 pixels.
        radioPanel.add(radioSecondary,
                       new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 20, 0, 0), 0, 0));
        radioPanel.add(radioTertiary,
                       new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 20, 0, 0), 0, 0));

        radioPanel.add(checkEnableCustom,
                       new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 5, 0, 0), 0, 0));
        radioPanel.add(secondaryColorButton,
                       new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(radioPrimary,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 20, 0, 0), 0, 0));
        mainPanel.add(spacerPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
                                                          GridBagConstraints.
                                                          CENTER,
                                                          GridBagConstraints.
                                                          NONE,
                                                          new Insets(0, 0, 0, 0),
                                                          0, 0));
        mainPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.
                                                       CENTER,
                                                       GridBagConstraints.
                                                       HORIZONTAL,
                                                       new Insets(0, 0, 0, 0), 0,
                                                       0));
        colorPanel.add(colorLabel, null);
        colorPanel.add(colorButton, null);
        mainPanel.add(bottomPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                          GridBagConstraints.
                                                          CENTER,
                                                          GridBagConstraints.
                                                          HORIZONTAL,
                                                          new Insets(0, 0, 0, 0),
                                                          0, 0));
        topPanel.add(checkDoubleBuffered, null);
        topPanel.add(colorPanel, null);
        bottomPanel.add(checkOption, null);
        bottomPanel.add(sliderPanel, null);
        // sliderPanel puts the label, slider and field in columns 0, 1 and 2, and only the slider
        // has horizontal weight. The -20 top insets lift the label and field up beside the slider,
        // whose height includes its painted ticks and labels.
        sliderPanel.add(sliderLabel,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets( -20, 5, 0, 0), 0, 0));
        sliderPanel.add(valueField,
                        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets( -20, 0, 0, 5), 0, 0));
        sliderPanel.add(qualitySlider,
                        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.SOUTH,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));
        // The reset button sits right-aligned in a strip along the bottom, with the option panels
        // filling the center.
        this.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(resetButton, null);
        this.add(mainPanel, BorderLayout.CENTER);
        // Grouping happens last, after all layout work; loadSettings relies on it having been
        // done.
        radioGroup.add(radioPrimary);
        radioGroup.add(radioSecondary);
        radioGroup.add(radioTertiary);
    }

    JPanel colorPanel = new JPanel();
    JRadioButton radioSecondary = new JRadioButton();
    JCheckBox checkEnabled = new JCheckBox();
    JCheckBox checkEnableCustom = new JCheckBox();
    JButton secondaryColorButton = new JButton();
    JPanel mainPanel = new JPanel();
    JPanel radioPanel = new JPanel();
    JRadioButton radioPrimary = new JRadioButton();
    JRadioButton radioTertiary = new JRadioButton();
    JPanel topPanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    JCheckBox checkDoubleBuffered = new JCheckBox();
    JLabel colorLabel = new JLabel();
    JButton colorButton = new JButton();
    JCheckBox checkOption = new JCheckBox();
    JPanel sliderPanel = new JPanel();
    JLabel sliderLabel = new JLabel();
    JSlider qualitySlider = new JSlider();
    NumberField valueField = new NumberField(0, 4, 1.0, 100.0, true, true);
    JPanel spacerPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JButton resetButton = new JButton();

    /**
     *    Enable/Disable color choice
     *
     */
    void onEnableChanged(ActionEvent e)
    {
        if (checkEnableCustom.isSelected())
        {
            radioPrimary.setEnabled(true);
            radioTertiary.setEnabled(true);
            radioSecondary.setEnabled(true);
            this.secondaryColorButton.setEnabled(true);
        }
        else
        {
            radioPrimary.setEnabled(false);
            radioTertiary.setEnabled(false);
            radioSecondary.setEnabled(false);
            this.secondaryColorButton.setEnabled(false);
        }
    }

    /**
     * choose color
     *
     */
    void chooseColor(ActionEvent e)
    {
        Color color = JColorChooser.showDialog(this, decodeString(""),
            colorButton.getBackground());
        if (color != null)
        {
            colorButton.setBackground(color);
        }
    }

    /**
     * choose the color of the second color button
     *
     * @param e ActionEvent
     */
    void choosePrimaryColor(ActionEvent e)
    {
        Color color = JColorChooser.showDialog(this, decodeString(""),
                                               colorButton.getBackground());
        if (color != null)
        {
            this.secondaryColorButton.setBackground(color);
        }
    }

    /**
     * synchronize slider with textfield
     *
     */
    void onSliderChanged(ChangeEvent e)
    {
        if (qualitySlider.getValueIsAdjusting())
            return;
        valueField.setText(String.valueOf(qualitySlider.getValue()));
    }

    /**
     * synchronize slider with textfield
     *
     */
    void onValueTyped(KeyEvent e)
    {
        try
        {
            this.qualitySlider.setValue(Integer.parseInt(valueField.getText()));
        }
        catch (Exception ex)
        {
            // An empty field sets 0, which the slider raises to its minimum of 1. Other unparsable
            // text, such as "abc", resets the slider to 20 and prints the trace.
            if (this.valueField.getText().equals(""))
            {
                qualitySlider.setValue(0);
            }
            else
            {
                qualitySlider.setValue(20);
                ex.printStackTrace();
            }
        }
    }

    /**
     * reset the dialog to its default values
     *
     */
    void resetDefaults(ActionEvent e)
    {
        this.checkEnabled.setSelected(false);
        this.checkDoubleBuffered.setSelected(true);
        colorButton.setBackground(Color.white);
        this.checkOption.setSelected(true);
        this.qualitySlider.setValue(20);
        checkEnableCustom.setSelected(true);
        radioPrimary.setSelected(true);
        secondaryColorButton.setBackground(Color.black);
    }

    // XORs each character with a five-value rotating key
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while(index < length)
        {
            char key;
            // The key depends only on the position modulo 5, so index 7 uses the same key as index
            // 2. Because XOR undoes itself, passing the result through again gives back the input.
            switch(index % 5)
            {
            case 0:
                key = ')';
                break;

            case 1:
                key = 'F';
                break;

            case 2:
                key = '\016';
                break;

            case 3:
                key = '\037';
                break;

            default:
                key = '\\';
                break;
            }
            // The cast is required because ^ on two chars yields an int.
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
