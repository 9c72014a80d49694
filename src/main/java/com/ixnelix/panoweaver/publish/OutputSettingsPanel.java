/*
 * Swing panel for export output settings: an automatic or custom output size, min/start/max limits
 * for yaw, pitch and field of view, and a JPEG quality slider that drives a live preview. The
 * constructor builds the component tree and then fills it from the current PanoramaSession's
 * export CameraSettings; saveSettings reverses that, writing the fields into the session config
 * and then into GlobalSettings. Focus-lost handlers clamp each angle field against its sibling
 * fields, while the slider and quality field keep each other in step. Listener objects in this
 * package receive the panel and reach its package-private or static handlers. Nearly every handler
 * reads PublishFormat.bypassFlag, and a nonzero value changes which branches run.
 */
package com.ixnelix.panoweaver.publish;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.InfoBox;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.imageloading.PreviewPanel;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.model.ImageSource;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import com.ixnelix.panoweaver.settings.CameraSettings;
import com.ui.input.NumberField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class OutputSettingsPanel extends JPanel {
  BorderLayout mainLayout = new BorderLayout();
  BorderLayout sizeSectionLayout = new BorderLayout();
  BorderLayout previewLayout = new BorderLayout();
  FlowLayout buttonLayout = new FlowLayout();
  FlowLayout sliderRowLayout = new FlowLayout();
  VerticalFlowLayout outerLayout = new VerticalFlowLayout();
  VerticalFlowLayout radioLayout = new VerticalFlowLayout();
  VerticalFlowLayout stackLayout = new VerticalFlowLayout();
  GridBagLayout angleGridLayout = new GridBagLayout();
  GridBagLayout sizeGridLayout = new GridBagLayout();
  ButtonGroup radioGroup = new ButtonGroup();
  JPanel outerPanel = new JPanel();
  JRadioButton autoSizeRadio = new JRadioButton();
  JRadioButton customSizeRadio = new JRadioButton();
  JPanel radioPanel = new JPanel();
  JPanel sizePanel = new JPanel();
  JLabel widthLabel = new JLabel();
  JLabel heightLabel = new JLabel();
  NumberField widthField = new NumberField(0, 16, 1.0, 2.147483647E9D, true, true);
  NumberField heightField = new NumberField(0, 16, 1.0, 2.147483647E9D, true, true);
  JLabel widthUnitLabel = new JLabel();
  JLabel heightUnitLabel = new JLabel();
  InfoBox previewBox = new InfoBox();
  JPanel sizeSectionPanel = new JPanel();
  JPanel anglePanel = new JPanel();
  JLabel startHeadingLabel = new JLabel();
  JLabel maxHeadingLabel = new JLabel();
  JLabel minHeadingLabel = new JLabel();
  NumberField yawMinField = new NumberField(0, 4, -2.147483648E9D, 2.147483647E9D, true, false);
  NumberField pitchMinField = new NumberField(0, 4, -2.147483648E9D, 2.147483647E9D, true, false);
  NumberField fovMinField = new NumberField(0, 4, -2.147483648E9D, 2.147483647E9D, true, false);
  NumberField yawMaxField = new NumberField(0, 4, -2.147483648E9D, 2.147483647E9D, true, false);
  NumberField pitchMaxField = new NumberField(0, 4, -2.147483648E9D, 2.147483647E9D, true, false);
  NumberField fovMaxField = new NumberField(0, 4, -2.147483648E9D, 2.147483647E9D, true, false);
  NumberField yawField = new NumberField(0, 4, -2.147483648E9D, 2.147483647E9D, true, false);
  NumberField pitchField = new NumberField(0, 4, -2.147483648E9D, 2.147483647E9D, true, false);
  NumberField fovField = new NumberField(0, 4, -2.147483648E9D, 2.147483647E9D, true, false);
  JLabel yawUnitLabel = new JLabel();
  JLabel pitchUnitLabel = new JLabel();
  JLabel fovUnitLabel = new JLabel();
  JLabel yawLabel = new JLabel();
  JLabel pitchLabel = new JLabel();
  JLabel fovLabel = new JLabel();
  JPanel qualityPanel = new JPanel();
  JPanel sliderRowPanel = new JPanel();
  JPanel previewContainer = new JPanel();
  PreviewPanel previewCanvas = new PreviewPanel();
  JSlider qualitySlider = new JSlider();
  NumberField qualityField = new NumberField(0, 4, 0.0D, 100.0D, true, true);
  JPanel buttonPanel = new JPanel();
  JButton resetButton = new JButton();

  /**
   * Builds components and then loads values; initComponents must come first because loadSettings
   * writes into the fields and slider it sets up. Any exception is only printed, so a failed load
   * leaves the panel with whatever initComponents put there.
   */
  public OutputSettingsPanel()
  {
    try {
      initComponents();
      loadSettings();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void saveSettings() {
    // The flag is read once per call; when it is nonzero, mode 1 is stored whatever the radios
    // show.
    int flag = PublishFormat.bypassFlag;
    PanoramaSession s = PanoramaSession.getInstance();
    // With the flag at zero and no open session, nothing is written.
    if ((flag == 0) && 
      (s == null)) {
      return;
    }
    // The session's own export config object is changed in place; the global copy is filled from
    // it afterwards.
    CameraSettings config = s.getExportConfig();
    if ((flag == 0) && 
      (autoSizeRadio.isSelected()))
    {
      config.setMode(0);
    }
    else
    {
      config.setMode(1);
    }
    try {
      // Integer.parseInt rejects blank text, decimals such as 12.5 and values outside int range,
      // and each of these falls back to a fixed default.
      config.setWidth(Integer.parseInt(widthField.getText())); } catch (Exception ex) {
      config.setWidth(400);
    }try
    {
      config.setHeight(Integer.parseInt(heightField.getText())); } catch (Exception ex) {
      // The fallback height follows the width already stored, so a width of 800 gives 600.
      config.setHeight(config.getWidth() * 3 / 4);
    }
    // Quality comes from the slider, not the text field, so typed text only counts once
    // onQualityKeyReleased has pushed it into the slider.
    GlobalSettings.jpegQuality = qualitySlider.getValue();
    try {
      config.setMaxYaw(Integer.parseInt(yawMaxField.getText())); } catch (Exception ex) {
      config.setMaxYaw(180);
    }try
    {
      config.setMinYaw(Integer.parseInt(yawMinField.getText())); } catch (Exception ex) {
      config.setMinYaw(-180);
    }try
    {
      config.setYawOffset(Integer.parseInt(yawField.getText())); } catch (Exception ex) {
      config.setYawOffset(0);
    }try
    {
      config.setMaxPitch(Integer.parseInt(pitchMaxField.getText())); } catch (Exception ex) {
      config.setMaxPitch(90);
    }try
    {
      config.setMinPitch(Integer.parseInt(pitchMinField.getText())); } catch (Exception ex) {
      config.setMinPitch(-90);
    }try
    {
      config.setPitchOffset(Integer.parseInt(pitchField.getText())); } catch (Exception ex) {
      config.setPitchOffset(0);
    }try
    {
      config.setMaxFov(Integer.parseInt(fovMaxField.getText())); } catch (Exception ex) {
      config.setMaxFov(150);
    }try
    {
      config.setMinFov(Integer.parseInt(fovMinField.getText())); } catch (Exception ex) {
      config.setMinFov(30);
    }try
    {
      config.setFov(Integer.parseInt(fovField.getText())); } catch (Exception ex) {
      config.setFov(70);
    }
    // The global camera settings are copied from config after every fallback has been applied, so
    // both objects end up with identical values.
    CameraSettings def = GlobalSettings.getCameraSettings();
    def.setMode(config.getMode());
    def.setWidth(config.getWidth());
    def.setHeight(config.getHeight());
    def.setMaxYaw(config.getMaxYaw());
    def.setMinYaw(config.getMinYaw());
    def.setYawOffset(config.getYawOffset());
    def.setMaxPitch(config.getMaxPitch());
    def.setMinPitch(config.getMinPitch());
    def.setPitchOffset(config.getPitchOffset());
    def.setMaxFov(config.getMaxFov());
    def.setMinFov(config.getMinFov());
    def.setFov(config.getFov());
  }

  private void loadSettings() {
    int flag = PublishFormat.bypassFlag;
    PanoramaSession s = PanoramaSession.getInstance();
    if ((flag == 0) && 
      (s == null)) {
      return;
    }
    CameraSettings config = s.getExportConfig();
    // A nonzero flag selects the custom radio but leaves the width and height fields untouched.
    if (flag != 0) {
      customSizeRadio.setSelected(true);
    }
    else
    {
      // Mode 0 derives the size from the source image; any other mode shows the stored width and
      // height and lets them be edited.
      switch (config.getMode())
      {
      default:
        customSizeRadio.setSelected(true);
        widthField.setText(String.valueOf(config.getWidth()));
        heightField.setText(String.valueOf(config.getHeight()));
        widthField.setEnabled(true);
        heightField.setEnabled(true);
        break;
      case 0:
        // Starts from the session width; in session mode 60 the preview image is used instead, and
        // for type 1 the width is pi times the image height, rounded, so a height of 1000 gives
        // 3142.
        int w = s.getSize().width;

        if (s.getMode() == 60)
        {
          ImageSource newdata = s.getPreviewData();
          if (newdata.getType() == 1)
          {
            w = (int)(3.141592653589793 * (float)newdata.getImage().getHeight() + 0.5);
          }
          else
          {
            w = newdata.getImage().getWidth();
          }
        }

        // scale the source width down to a default viewer width
        if (w <= 1400)
        {
          // Below 1400 pixels the width is scaled by 400/1400 and then raised to at least 320; for
          // example 700 gives 200, which becomes 320, and 1400 gives exactly 400.
          w = 400 * w / 1400;
          if (w < 320) {
            w = 320;
          }
        }
        else if (w <= 4000)
        {
          // Linear from 400 at 1400 up to 800 at 4000; for example 2700 gives 400 + 400 * 1300 /
          // 2600 = 600.
          w = 400 + 400 * (w - 1400) / 2600;
        }
        else if (w <= 6000)
        {
          // Linear from 800 at 4000 up to 1024 at 6000; for example 5000 gives 800 + 224 * 1000 /
          // 2000 = 912.
          w = 800 + 224 * (w - 4000) / 2000;
        }
        else
        {
          w = 1024;
        }
        widthField.setText(String.valueOf(w));
        // Height is three quarters of the width with integer division, so 1024 gives 768 and 321
        // gives 240.
        heightField.setText(String.valueOf(w * 3 / 4));
        // The fields are disabled because in automatic mode their values are computed rather than
        // typed.
        widthField.setEnabled(false);
        heightField.setEnabled(false);
        autoSizeRadio.setSelected(true);
      }

    }

    // If this changes the slider value, the change listener also runs, which syncs the quality
    // field and the preview.
    qualitySlider.setValue(GlobalSettings.jpegQuality);
    // The preview needs the session's preview image, so this line assumes the session has preview
    // data loaded.
    previewCanvas.setSourceImage(s.getPreviewData().getImage());
    yawMaxField.setText(String.valueOf(config.getMaxYaw()));
    yawMinField.setText(String.valueOf(config.getMinYaw()));
    yawField.setText(String.valueOf(config.getYawOffset()));
    pitchMaxField.setText(String.valueOf(config.getMaxPitch()));
    pitchMinField.setText(String.valueOf(config.getMinPitch()));
    pitchField.setText(String.valueOf(config.getPitchOffset()));
    fovMaxField.setText(String.valueOf(config.getMaxFov()));
    fovMinField.setText(String.valueOf(config.getMinFov()));
    fovField.setText(String.valueOf(config.getFov()));
  }

  private void initComponents()
    throws Exception
  {
    // The vertical stackLayout goes on the slider row and the flow sliderRowLayout goes on
    // qualityPanel below, so the quality field sits above the slider.
    this.sliderRowPanel.setLayout(this.stackLayout);
    // Alignment 0 is FlowLayout.LEFT.
    this.sliderRowLayout.setAlignment(0);
    this.pitchUnitLabel.setText(LanguageManager.getText(decode("")));
    this.heightLabel.setText(LanguageManager.getText(decode("")));
    setLayout(this.mainLayout);
    this.previewContainer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), LanguageManager.getText(decode(""))));

    this.previewContainer.setLayout(this.previewLayout);
    this.heightUnitLabel.setText(LanguageManager.getText(decode("")));
    this.maxHeadingLabel.setText(LanguageManager.getText(decode("")));
    this.yawUnitLabel.setText(LanguageManager.getText(decode("")));
    this.startHeadingLabel.setText(LanguageManager.getText(decode("")));
    this.minHeadingLabel.setText(LanguageManager.getText(decode("")));
    this.resetButton.setText(LanguageManager.getText(decode("")));
    // Each listener object is handed this panel; the handlers below are package-private or static
    // so that these classes in the same package can call them.
    this.resetButton.addActionListener(new PublishActionForwarderC(this));
    this.sizeSectionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), LanguageManager.getText(decode(""))));

    this.sizeSectionPanel.setLayout(this.sizeSectionLayout);
    this.fovUnitLabel.setText(LanguageManager.getText(decode("")));
    this.widthUnitLabel.setText(LanguageManager.getText(decode("")));
    this.anglePanel.setLayout(this.angleGridLayout);
    this.customSizeRadio.setText(LanguageManager.getText(decode("")));

    this.customSizeRadio.addActionListener(new PublishActionForwarderB(this));

    this.buttonPanel.setLayout(this.buttonLayout);
    this.pitchLabel.setText(LanguageManager.getText(decode("")));

    // With the default minimum of 0 and a maximum of 100, ticks and labels appear at 0, 50 and
    // 100.
    this.qualitySlider.setMajorTickSpacing(50);
    this.qualitySlider.setMaximum(100);
    this.qualitySlider.setPaintLabels(true);
    this.qualitySlider.setPaintTicks(true);
    this.qualitySlider.setPreferredSize(new Dimension(120, 43));
    this.qualitySlider.addChangeListener(new PublishChangeForwarder(this));
    this.fovLabel.setText(LanguageManager.getText(decode("")));
    this.yawLabel.setText(LanguageManager.getText(decode("")));
    this.radioPanel.setLayout(this.radioLayout);
    this.widthLabel.setText(LanguageManager.getText(decode("")));
    this.sizePanel.setLayout(this.sizeGridLayout);
    this.qualityPanel.setLayout(this.sliderRowLayout);
    this.previewCanvas.setPreferredSize(new Dimension(260, 150));
    this.previewCanvas.setRequestFocusEnabled(true);
    // Alignment 2 is FlowLayout.RIGHT, so the reset button sits at the bottom-right.
    this.buttonLayout.setAlignment(2);
    this.autoSizeRadio.setText(LanguageManager.getText(decode("")));

    this.autoSizeRadio.addActionListener(new PublishActionForwarderA(this));

    this.outerPanel.setLayout(this.outerLayout);
    this.qualityField.addKeyListener(new PublishKeyReleasedAdapterM(this));
    this.radioLayout.setVgap(0);
    this.stackLayout.setHgap(5);
    this.stackLayout.setVgap(0);
    this.previewBox.setStyle(1);
    // Each angle field gets its own focus listener, so leaving a field runs the validation for
    // that field alone.
    this.yawMinField.addFocusListener(new PublishFocusLostAdapterC(this));
    this.yawField.addFocusListener(new PublishFocusLostAdapterG(this));
    this.pitchMinField.addFocusListener(new PublishFocusLostAdapterH(this));
    this.pitchField.addFocusListener(new PublishFocusLostAdapterI(this));

    this.pitchMaxField.addFocusListener(new PublishFocusLostForwarderE(this));
    this.fovMinField.addFocusListener(new PublishFocusLostForwarderF(this));

    this.fovField.addFocusListener(new PublishFocusLostAdapterK(this));
    this.fovMaxField.addFocusListener(new PublishFocusLostAdapterD(this));
    this.yawMaxField.addFocusListener(new PublishFocusLostAdapterE(this));

    // The size section has the info box on the west, the radios and size grid in the centre, and
    // the angle grid along the south.
    this.sizeSectionPanel.add(this.previewBox, BorderLayout.WEST);
    this.radioPanel.add(this.autoSizeRadio, null);
    this.radioPanel.add(this.customSizeRadio, null);
    this.radioPanel.add(this.sizePanel, null);
    // Size grid: column 0 holds the labels, column 1 the stretching fields and column 2 the unit
    // labels; row 0 is width and row 1 is height. Anchor 17 is WEST, fill 2 is HORIZONTAL and fill
    // 0 is NONE.
    this.sizePanel.add(this.widthField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 5, 5, 5), 0, 0));
    this.sizePanel.add(this.heightField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 5, 5, 5), 0, 0));
    this.sizePanel.add(this.heightUnitLabel, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 5, 0), 0, 0));
    this.sizePanel.add(this.widthLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 0, 0));
    this.sizePanel.add(this.heightLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 5, 0), 0, 0));
    this.sizePanel.add(this.widthUnitLabel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
    this.sizeSectionPanel.add(this.anglePanel, BorderLayout.SOUTH);
    this.sizeSectionPanel.add(this.radioPanel, BorderLayout.CENTER);
    // Angle grid: row 0 holds the min, start and max headings in columns 1 to 3; rows 1, 2 and 3
    // are yaw, pitch and field of view, each with an east-anchored (13) label in column 0, min,
    // start and max fields in columns 1 to 3, and a unit label in column 4.
    this.anglePanel.add(this.maxHeadingLabel, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
    this.anglePanel.add(this.startHeadingLabel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
    this.anglePanel.add(this.yawMaxField, new GridBagConstraints(3, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.anglePanel.add(this.yawUnitLabel, new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0));
    this.anglePanel.add(this.yawLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(5, 0, 0, 0), 0, 0));
    this.anglePanel.add(this.pitchLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(5, 0, 0, 0), 0, 0));
    this.anglePanel.add(this.pitchField, new GridBagConstraints(2, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.anglePanel.add(this.pitchMaxField, new GridBagConstraints(3, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.anglePanel.add(this.pitchUnitLabel, new GridBagConstraints(4, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0));
    this.anglePanel.add(this.fovLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(5, 0, 0, 0), 0, 0));
    this.anglePanel.add(this.fovField, new GridBagConstraints(2, 3, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.anglePanel.add(this.fovUnitLabel, new GridBagConstraints(4, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0));
    this.anglePanel.add(this.pitchMinField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.anglePanel.add(this.yawMinField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.anglePanel.add(this.fovMinField, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.anglePanel.add(this.yawField, new GridBagConstraints(2, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.anglePanel.add(this.fovMaxField, new GridBagConstraints(3, 3, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.anglePanel.add(this.minHeadingLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 6), 0, 0));
    // The outer vertical layout stacks the size section above the preview container.
    this.outerPanel.add(this.sizeSectionPanel, null);
    this.outerPanel.add(this.previewContainer, null);
    // The preview canvas fills the centre and the quality controls run along its bottom.
    this.previewContainer.add(this.previewCanvas, BorderLayout.CENTER);
    this.previewContainer.add(this.sliderRowPanel, BorderLayout.SOUTH);
    this.sliderRowPanel.add(this.qualityPanel, null);
    this.qualityPanel.add(this.qualityField, null);
    this.sliderRowPanel.add(this.qualitySlider, null);
    add(this.buttonPanel, BorderLayout.SOUTH);
    this.buttonPanel.add(this.resetButton, null);
    add(this.outerPanel, BorderLayout.CENTER);
    // Grouping the radios makes them mutually exclusive, so selecting one deselects the other.
    this.radioGroup.add(this.autoSizeRadio);
    this.radioGroup.add(this.customSizeRadio);
  }

  /**
   * Wraps an angle into -180..180 in steps of 360, so 190 gives -170, -540 gives -180 and 180
   * stays as it is. Field-of-view values also pass through here, so 200 becomes -160. When the
   * flag is nonzero each loop runs at most once, so 900 gives 540.
   */
  private int normalizeAngle(int angle)

  {
    int flag = PublishFormat.bypassFlag;
    while (angle > 180) {
      angle -= 360;
      if (flag != 0) return angle;
    }
    while (angle < -180) {
      angle += 360;
      if (flag != 0) break;
    }
    return angle;
  }

  void onAutoSizeSelected(ActionEvent e) {
    int flag = PublishFormat.bypassFlag;
    if (flag == 0) {
      // Repeats the width derivation from loadSettings, so that switching back to automatic
      // recomputes the size from the current source.
      if (this.autoSizeRadio.isSelected()) {
        PanoramaSession s = PanoramaSession.getInstance();
        int w = s.getSize().width;

        if (s.getMode() == 60)
        {
          ImageSource d = s.getPreviewData();
          if (d.getType() == 1)
          {
            w = (int)(3.141592653589793 * (float)d.getImage().getHeight() + 0.5);
          }
          else
          {
            w = d.getImage().getWidth();
          }
        }

        // scale the source width down to a default viewer width
        if (w <= 1400)
        {
          w = 400 * w / 1400;
          if (w < 320) {
            w = 320;
          }
        }
        else if (w <= 4000)
        {
          w = 400 + 400 * (w - 1400) / 2600;
        }
        else if (w <= 6000)
        {
          w = 800 + 224 * (w - 4000) / 2000;
        }
        else
        {
          w = 1024;
        }
        this.widthField.setText(String.valueOf(w));
        this.heightField.setText(String.valueOf(w * 3 / 4));
        this.widthField.setEnabled(false);
        this.heightField.setEnabled(false);
        return;
      }
      // On deselection with the flag at zero both fields are enabled again; with a nonzero flag
      // only the height field is.
      this.widthField.setEnabled(true);
    }
    this.heightField.setEnabled(true);
  }

  void onCustomSizeSelected(ActionEvent e) {
    int flag = PublishFormat.bypassFlag;
    if (flag == 0) {
      // Selecting custom size enables both fields for typing; deselecting disables them when the
      // flag is zero, or only the height field when it is nonzero.
      if (this.customSizeRadio.isSelected()) {
        this.widthField.setEnabled(true);
        this.heightField.setEnabled(true);
        return;
      }
      this.widthField.setEnabled(false);
    }
    this.heightField.setEnabled(false);
  }

  void onSliderChanged(ChangeEvent e) {
    if (PublishFormat.bypassFlag == 0) {
      // Events fired while the user is still dragging are skipped, so the field and preview update
      // once, when the knob is released.
      if (this.qualitySlider.getValueIsAdjusting())
      {
        return;
      }
      this.qualityField.setText(String.valueOf(this.qualitySlider.getValue()));
    }
    // With a nonzero flag the preview quality follows every event, including drag steps, and the
    // text field is left alone.
    this.previewCanvas.setQuality(this.qualitySlider.getValue());
  }

  void onQualityKeyReleased(KeyEvent e) {
    int flag = PublishFormat.bypassFlag;
    try {
      // Runs on each key release. JSlider clamps values into 0..100, so typing 150 sets the slider
      // to 100, and the slider's listener then rewrites the field to 100.
      this.qualitySlider.setValue(Integer.parseInt(this.qualityField.getText()));
    }
    catch (Exception ex) {
      // With the flag at zero an emptied field means 0; any other unparsable text, such as 7a,
      // resets the slider to 75 and prints the stack trace.
      if ((flag == 0) && 
        (this.qualityField.getText().equals(""))) {
        this.qualitySlider.setValue(0);
        return;
      }

      this.qualitySlider.setValue(75);
      ex.printStackTrace();
    }
  }

  void resetDefaults(ActionEvent e) {
    int flag = PublishFormat.bypassFlag;
    // setSelected does not fire an ActionEvent, so the size fields are disabled here directly
    // rather than through onAutoSizeSelected.
    this.autoSizeRadio.setSelected(true);
    this.widthField.setEnabled(false);
    this.heightField.setEnabled(false);

    PanoramaSession s = PanoramaSession.getInstance();
    if (flag == 0) {
      if (s != null) {
        // The automatic width is recomputed only when a session exists; otherwise the width and
        // height fields keep their text.
        int w = s.getSize().width;

        if (s.getMode() == 60)
        {
          ImageSource d = s.getPreviewData();
          if (d.getType() == 1)
          {
            w = (int)(3.141592653589793 * (float)d.getImage().getHeight() + 0.5);
          }
          else
          {
            w = d.getImage().getWidth();
          }
        }

        // scale the source width down to a default viewer width
        if (w <= 1400)
        {
          w = 400 * w / 1400;
          if (w < 320) {
            w = 320;
            if (flag != 0) {
              Box2.strictChecks = !Box2.strictChecks;
            }
          }
        }
        else if (w <= 4000)
        {
          w = 400 + 400 * (w - 1400) / 2600;
        }
        else if (w <= 6000)
        {
          w = 800 + 224 * (w - 4000) / 2000;
        }
        else
        {
          w = 1024;
        }
        this.widthField.setText(String.valueOf(w));

        // Height again follows the three-quarter rule, so 800 gives 600.
        this.heightField.setText(String.valueOf(w * 3 / 4));
      }

      // Quality goes back to 75, and the slider listener updates the field and the preview to
      // match.
      this.qualitySlider.setValue(75);
      this.yawMaxField.setText(decode(""));

      this.yawMinField.setText(decode(""));

      // The start yaw is cleared, so a later saveSettings fails to parse it and stores 0.
      this.yawField.setText("");
      this.pitchMaxField.setText(decode(""));

      this.pitchMinField.setText(decode(""));

      // The start pitch is cleared in the same way and is saved as 0.
      this.pitchField.setText("");
      this.fovMaxField.setText(decode(""));

      this.fovMinField.setText(decode(""));

      this.fovField.setText(decode(""));
    }
  }

  void validateYawMin(FocusEvent e) {
    int flag = PublishFormat.bypassFlag;
    int ymin;
    try {
      // Both values are wrapped into -180..180 before comparing. Unparsable min text becomes -180;
      // unparsable start text becomes 0 and the start field is cleared.
      ymin = this.normalizeAngle(Integer.parseInt(this.yawMinField.getText()));
    }
    catch (Exception ex) {
      ymin = -180;
    }
    int yaw;
    try
    {
      yaw = this.normalizeAngle(Integer.parseInt(this.yawField.getText()));
    }
    catch (Exception ex)
    {
      yaw = 0;
      this.yawField.setText("");
    }

    int bound = yaw;
    if (flag == 0) {
      // With the flag at zero the min is pulled down to the start, so min 30 with start 10 becomes
      // 10. Values below -180 then snap to -180, though normalizeAngle has already kept them at
      // -180 or above.
      if (ymin > yaw) {
        ymin = yaw;
      }
      bound = -180;
    }
    // With a nonzero flag the bound is the start yaw itself, so any min below the start is
    // replaced by -180.
    if (ymin < bound) {
      ymin = -180;
    }
    this.yawMinField.setText(String.valueOf(ymin));
  }

  void validateYaw(FocusEvent e) {
    int flag = PublishFormat.bypassFlag;
    int ymin;
    try {
      ymin = this.normalizeAngle(Integer.parseInt(this.yawMinField.getText()));
    }
    catch (Exception ex) {
      ymin = -180;

      // A bad min is replaced in the field by a decoded constant, while the comparison below uses
      // -180.
      this.yawMinField.setText(decode(""));
    }
    int yaw;
    try
    {
      yaw = this.normalizeAngle(Integer.parseInt(this.yawField.getText()));
    }
    catch (Exception ex)
    {
      yaw = 0;
    }
    int ymax;
    try {
      ymax = this.normalizeAngle(Integer.parseInt(this.yawMaxField.getText()));
    }
    catch (Exception ex) {
      ymax = 180;

      this.yawMaxField.setText(decode(""));
    }

    int bound = ymin;
    if (flag == 0) {
      // The start is first raised to the min and then lowered to the max. Because the max check
      // runs last, min 50, max 20 and start 0 gives 50 and then 20.
      if (yaw < ymin) {
        yaw = ymin;
      }
      bound = ymax;
    }
    // With a nonzero flag only the upper test runs, against the min, and a start above the min is
    // replaced by the max.
    if (yaw > bound) {
      yaw = ymax;
    }
    this.yawField.setText(String.valueOf(yaw));
  }

  public void validateYawMax(FocusEvent e)
  {
    int flag = PublishFormat.bypassFlag;
    int ymax;
    try {
      ymax = this.normalizeAngle(Integer.parseInt(this.yawMaxField.getText()));
    }
    catch (Exception ex) {
      ymax = 180;
    }
    int yaw;
    try
    {
      yaw = this.normalizeAngle(Integer.parseInt(this.yawField.getText()));
    }
    catch (Exception ex)
    {
      yaw = 0;
      this.yawField.setText("");
    }

    int bound = yaw;
    if (flag == 0) {
      // With the flag at zero the max is raised to the start, so max 10 with start 40 becomes 40,
      // and it is capped at 180.
      if (ymax < yaw) {
        ymax = yaw;
      }
      bound = 180;
    }
    // With a nonzero flag a max above the start is replaced by 180.
    if (ymax > bound) {
      ymax = 180;
    }
    this.yawMaxField.setText(String.valueOf(ymax));
  }

  void validatePitchMin(FocusEvent e) {
    int flag = PublishFormat.bypassFlag;
    int pmin;
    try {
      // Same scheme as validateYawMin with a floor of -90. The value is first wrapped to ±180, so
      // -120 stays -120 and is then snapped to -90.
      pmin = this.normalizeAngle(Integer.parseInt(this.pitchMinField.getText()));
    }
    catch (Exception ex) {
      pmin = -90;
    }
    int pitch;
    try
    {
      pitch = this.normalizeAngle(Integer.parseInt(this.pitchField.getText()));
    }
    catch (Exception ex)
    {
      pitch = 0;
      this.pitchField.setText("");
    }

    int bound = pitch;
    if (flag == 0) {
      // Pulls the pitch minimum down to the current pitch before applying the -90 floor.
      if (pmin > pitch) {
        pmin = pitch;
      }
      bound = -90;
    }
    if (pmin < bound) {
      pmin = -90;
    }
    this.pitchMinField.setText(String.valueOf(pmin));
  }

  void validatePitch(FocusEvent e) {
    int flag = PublishFormat.bypassFlag;
    int pmin;
    try {
      pmin = this.normalizeAngle(Integer.parseInt(this.pitchMinField.getText()));
    }
    catch (Exception ex) {
      pmin = -90;

      // A bad min or max is replaced in its field by a decoded constant; the comparison uses -90
      // or 90.
      this.pitchMinField.setText(decode(""));
    }
    int pitch;
    try
    {
      pitch = this.normalizeAngle(Integer.parseInt(this.pitchField.getText()));
    }
    catch (Exception ex)
    {
      pitch = 0;
    }
    int pmax;
    try {
      pmax = this.normalizeAngle(Integer.parseInt(this.pitchMaxField.getText()));
    }
    catch (Exception ex) {
      pmax = 90;

      this.pitchMaxField.setText(decode(""));
    }

    int bound = pmin;
    if (flag == 0) {
      // Clamps the start pitch between min and max, with the max check last; for example pitch 120
      // with max 90 becomes 90.
      if (pitch < pmin) {
        pitch = pmin;
      }
      bound = pmax;
    }
    if (pitch > bound) {
      pitch = pmax;
    }
    this.pitchField.setText(String.valueOf(pitch));
  }

  void validatePitchMax(FocusEvent e) {
    int flag = PublishFormat.bypassFlag;
    int pmax;
    try {
      // A max of 120 is wrapped (it stays 120) and then capped at 90.
      pmax = this.normalizeAngle(Integer.parseInt(this.pitchMaxField.getText()));
    }
    catch (Exception ex) {
      pmax = 90;
    }
    int pitch;
    try
    {
      pitch = this.normalizeAngle(Integer.parseInt(this.pitchField.getText()));
    }
    catch (Exception ex)
    {
      pitch = 0;
      this.pitchField.setText("");
    }

    int bound = pitch;
    if (flag == 0) {
      // Raises the maximum to the current pitch if needed, and only then applies the 90 cap.
      if (pmax < pitch) {
        pmax = pitch;
      }
      bound = 90;
    }
    if (pmax > bound) {
      pmax = 90;
    }
    this.pitchMaxField.setText(String.valueOf(pmax));
  }

  void validateFovMin(FocusEvent e) {
    int flag = PublishFormat.bypassFlag;
    int fmin;
    try {
      // Field-of-view limits default to 30 minimum, 70 start and 150 maximum. Parsing goes through
      // normalizeAngle too, so a min of 200 becomes -160 and is then raised to 30.
      fmin = this.normalizeAngle(Integer.parseInt(this.fovMinField.getText()));
    }
    catch (Exception ex) {
      fmin = 30;
    }
    int fov;
    try
    {
      fov = this.normalizeAngle(Integer.parseInt(this.fovField.getText()));
    }
    catch (Exception ex)
    {
      fov = 70;
      // A bad start value is replaced in its field by a decoded constant, while the comparison
      // uses 70.
      this.fovField.setText(decode(""));
    }

    int bound = fov;
    if (flag == 0) {
      // Lowers the minimum to the current field of view, then raises anything under 30 to 30; for
      // example min 10 with fov 70 gives 30.
      if (fmin > fov) {
        fmin = fov;
      }
      bound = 30;
    }
    if (fmin < bound) {
      fmin = 30;
    }
    this.fovMinField.setText(String.valueOf(fmin));
  }

  void validateFov(FocusEvent e) {
    int flag = PublishFormat.bypassFlag;
    int fmin;
    try {
      fmin = this.normalizeAngle(Integer.parseInt(this.fovMinField.getText()));
    }
    catch (Exception ex) {
      fmin = 30;

      this.fovMinField.setText(decode(""));
    }
    int fov;
    try
    {
      fov = this.normalizeAngle(Integer.parseInt(this.fovField.getText()));
    }
    catch (Exception ex)
    {
      fov = 70;
    }
    int fmax;
    try {
      fmax = this.normalizeAngle(Integer.parseInt(this.fovMaxField.getText()));
    }
    catch (Exception ex) {
      fmax = 150;

      this.fovMaxField.setText(decode(""));
    }

    int bound = fmin;
    if (flag == 0) {
      // Clamps the start field of view between min and max, max last; for example fov 160 with max
      // 150 becomes 150.
      if (fov < fmin) {
        fov = fmin;
      }
      bound = fmax;
    }
    if (fov > bound) {
      fov = fmax;
    }
    this.fovField.setText(String.valueOf(fov));
  }

  void validateFovMax(FocusEvent e) {
    int flag = PublishFormat.bypassFlag;
    int fmax;
    try {
      fmax = this.normalizeAngle(Integer.parseInt(this.fovMaxField.getText()));
    }
    catch (Exception ex) {
      fmax = 150;
    }
    int fov;
    try
    {
      fov = this.normalizeAngle(Integer.parseInt(this.fovField.getText()));
    }
    catch (Exception ex)
    {
      fov = 70;
      this.fovField.setText(decode(""));
    }

    int bound = fov;
    if (flag == 0) {
      // Raises the max to the start if it is below, then caps it at 150; a typed 170 becomes 150.
      if (fmax < fov) {
        fmax = fov;
      }
      bound = 150;
    }
    if (fmax > bound) {
      fmax = 150;
    }
    this.fovMaxField.setText(String.valueOf(fmax));
  }

  // entry points for the focus listeners in this package
  static void yawMinFocusLost(OutputSettingsPanel panel, FocusEvent e) {
    // Passes the event straight through to the package-private validator, so a listener holding
    // only the panel reference can trigger it.
    panel.validateYawMin(e);
  }

  static void yawFocusLost(OutputSettingsPanel panel, FocusEvent e) {
    panel.validateYaw(e);
  }

  static void pitchMinFocusLost(OutputSettingsPanel panel, FocusEvent e) {
    panel.validatePitchMin(e);
  }

  static void pitchFocusLost(OutputSettingsPanel panel, FocusEvent e) {
    panel.validatePitch(e);
  }

  static void pitchMaxFocusLost(OutputSettingsPanel panel, FocusEvent e) {
    panel.validatePitchMax(e);
  }

  static void fovMinFocusLost(OutputSettingsPanel panel, FocusEvent e) {
    panel.validateFovMin(e);
  }

  static void fovFocusLost(OutputSettingsPanel panel, FocusEvent e) {
    panel.validateFov(e);
  }

  static void fovMaxFocusLost(OutputSettingsPanel panel, FocusEvent e) {
    panel.validateFovMax(e);
  }

  // XOR-decodes an encoded string constant with a five-value repeating key
  private static String decode(String s) {
    // toCharArray returns a new array, so the argument string is never modified.
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      int key;
      // The key repeats every five characters by index, so index 7 uses 33 because 7 % 5 is 2.
      switch (index % 5) {
      case 0:
        key = 55;
        break;
      case 1:
        key = 41;
        break;
      case 2:
        key = 33;
        break;
      case 3:
        key = 42;
        break;
      default:
        key = 78;
        break;
      }
      // XOR with the same key is its own inverse, so applying decode twice returns the original
      // string.
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }
}
