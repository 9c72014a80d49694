/*
 * Shows a dialog with three sliders and three number fields, each ranging from -100 to 100, beside
 * two previews of an image: the source on the left and an adjusted copy on the right. Moving a
 * slider writes its value into the matching field, passes the image from previewPanel.buildImage()
 * to ImageFilters.adjustBrightness with all three slider values, and repaints the right preview. A
 * key event in a field parses its text into the matching slider, which then runs the same preview
 * path. OK hands the three slider values and the source image to a FilterTask shown through a
 * ResultDialogHost.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.imagefx.FilterTask;
import com.ixnelix.panoweaver.imagefx.ImageFilters;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ui.input.NumberField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class AdjustmentDialog extends JDialog {
  
  JPanel contentPanel = new JPanel();

  BorderLayout contentLayout = new BorderLayout();

  JPanel previewsPanel = new JPanel();

  JPanel leftPreviewPanel = new JPanel();

  JPanel rightPreviewPanel = new JPanel();

  BorderLayout leftPreviewLayout = new BorderLayout();

  BorderLayout rightPreviewLayout = new BorderLayout();

  TitledBorder leftPreviewBorder = new TitledBorder(LanguageManager.getText(decodeString("")));

  TitledBorder rightPreviewBorder = new TitledBorder(LanguageManager.getText(decodeString("")));

  TitledBorder sliderPanelBorder = new TitledBorder("");

  GridLayout previewsLayout = new GridLayout();

  JPanel buttonPanel = new JPanel();

  JPanel sliderPanel = new JPanel();

  JButton cancelButton = new JButton();

  JButton okButton = new JButton();

  FlowLayout buttonLayout = new FlowLayout();

  JLabel firstValueLabel = new JLabel();

  JSlider firstSlider = new JSlider();

  NumberField firstValueField = new NumberField(0, 4, -100.0, 100.0, true, true);

  JLabel secondValueLabel = new JLabel();

  JSlider secondSlider = new JSlider();

  NumberField secondValueField = new NumberField(0, 4, -100.0, 100.0, true, true);

  JPanel firstRowPanel = new JPanel();

  JPanel secondRowPanel = new JPanel();

  FlowLayout rowLayout = new FlowLayout();

  GridLayout sliderPanelLayout = new GridLayout();

  JPanel thirdRowPanel = new JPanel();

  JPanel valueFieldPanel = new JPanel();

  JLabel thirdRowLabel = new JLabel();

  JLabel firstRowLabel = new JLabel();

  JLabel thirdSliderLabel = new JLabel();

  JSlider thirdSlider = new JSlider();

  JLabel secondRowLabel = new JLabel();

  JLabel valueLabel = new JLabel();

  NumberField thirdValueField = new NumberField(0, 4, -100.0, 100.0, true, true);

  /**
   * Copies of the slider values taken on each preview update in applyAdjustments; onOkPressed
   * reads the sliders directly instead.
   */
  int firstValue;

  int secondValue;

  int thirdValue;

  ImagePreviewCanvas previewCanvas;

  PreviewPanel previewPanel;

  BufferedImage sourceImage;

  /**
   * Stays false after cancel or window close, and becomes true only at the end of onOkPressed.
   */
  private boolean confirmed = false;

  public AdjustmentDialog(Frame frame, BufferedImage bufferedimage, boolean flag) {
    // The boolean is JDialog's modality argument.
    super(frame, LanguageManager.getText(decodeString("")), flag);
    try {
      // 2 is DISPOSE_ON_CLOSE, so closing the window disposes the dialog without touching
      // confirmed.
      setDefaultCloseOperation(2);
      sourceImage = bufferedimage;
      // sourceImage must be set before this call, because initComponents builds the preview canvas
      // from it. Any exception during setup is printed and swallowed, which can leave the dialog
      // partly built.
      initComponents();
      pack();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public AdjustmentDialog() {
    // Uses a new owner frame, no image and a non-modal dialog.
    this(new Frame(), null, false);
  }

  private void initComponents() throws Exception {
    int flowMode = Config.flowMode;
    // 0 is FlowLayout.LEFT. All three slider rows share this one layout instance.
    rowLayout.setAlignment(0);
    thirdSlider.setMajorTickSpacing(50);
    thirdSlider.setMinorTickSpacing(10);
    thirdSlider.setPaintTicks(true);
    // Value and range are set before the listener is attached, so these setup changes cannot call
    // onThirdSliderChanged while previewPanel is still null. previewPanel is only assigned later
    // in this method.
    thirdSlider.setValue(0);
    thirdSlider.setMaximum(100);
    thirdSlider.setMinimum(-100);
    thirdSlider.addChangeListener(new ThirdSliderListener(this));
    contentPanel.setLayout(contentLayout);
    leftPreviewPanel.setLayout(leftPreviewLayout);
    rightPreviewPanel.setLayout(rightPreviewLayout);
    leftPreviewPanel.setBorder(leftPreviewBorder);
    leftPreviewPanel.setPreferredSize(new Dimension(175, 200));
    rightPreviewPanel.setBorder(rightPreviewBorder);
    rightPreviewPanel.setPreferredSize(new Dimension(175, 200));
    previewsPanel.setLayout(previewsLayout);
    cancelButton.setText(LanguageManager.getText(decodeString("")));
    cancelButton.addActionListener(new CancelActionListener(this));
    okButton.setText(LanguageManager.getText(decodeString("")));
    okButton.addActionListener(new OkActionListener(this));
    sliderPanel.setLayout(sliderPanelLayout);
    buttonPanel.setLayout(buttonLayout);
    // 2 is FlowLayout.RIGHT, so the buttons sit at the right edge.
    buttonLayout.setAlignment(2);
    firstValueField.setPreferredSize(new Dimension(40, 22));
    firstValueField.setText("");
    // 4 is SwingConstants.RIGHT, which right-aligns the typed number.
    firstValueField.setHorizontalAlignment(4);
    firstValueField.addKeyListener(new FirstFieldKeyListener(this));
    sliderPanel.setBorder(sliderPanelBorder);
    firstSlider.setMajorTickSpacing(50);
    firstSlider.setMaximum(100);
    firstSlider.setMinimum(-100);
    firstSlider.setPaintTicks(true);
    // As with the third slider, the value is set before the listener is added, so no preview
    // update runs during setup.
    firstSlider.setValue(0);
    firstSlider.addChangeListener(new FirstSliderListener(this));
    setResizable(false);
    previewsLayout.setColumns(2);
    firstValueLabel.setText(LanguageManager.getText(decodeString("")));
    firstValueLabel.setPreferredSize(new Dimension(60, 22));
    // 11 is SwingConstants.TRAILING.
    firstValueLabel.setHorizontalAlignment(11);
    secondValueLabel.setText(LanguageManager.getText(decodeString("")));
    secondValueLabel.setPreferredSize(new Dimension(60, 22));
    secondValueLabel.setHorizontalAlignment(11);
    secondRowLabel.setText(LanguageManager.getText(decodeString("")));
    secondRowLabel.setPreferredSize(new Dimension(60, 22));
    secondRowLabel.setHorizontalAlignment(11);
    secondValueField.setPreferredSize(new Dimension(40, 22));
    secondValueField.setText("");
    secondValueField.setHorizontalAlignment(4);
    secondValueField.addKeyListener(new SecondFieldKeyListener(this));
    secondSlider.setMajorTickSpacing(50);
    secondSlider.setMaximum(100);
    secondSlider.setMinimum(-100);
    secondSlider.setMinorTickSpacing(10);
    secondSlider.setPaintTicks(true);
    secondSlider.setValue(0);
    secondSlider.addChangeListener(new SecondSliderListener(this));
    firstRowPanel.setLayout(rowLayout);
    secondRowPanel.setLayout(rowLayout);
    thirdRowPanel.setLayout(rowLayout);
    sliderPanelLayout.setColumns(1);
    // Four rows, filled top to bottom in the order the panels are added below: the value-field
    // row, then the three slider rows.
    sliderPanelLayout.setRows(4);
    firstRowLabel.setText(LanguageManager.getText(decodeString("")));
    thirdRowLabel.setText(LanguageManager.getText(decodeString("")));
    thirdSliderLabel.setText(LanguageManager.getText(decodeString("")));
    valueLabel.setText(LanguageManager.getText(decodeString("")));
    thirdValueField.setPreferredSize(new Dimension(40, 22));
    thirdValueField.setText("");
    thirdValueField.setHorizontalAlignment(4);
    thirdValueField.addKeyListener(new ThirdFieldKeyListener(this));
    getContentPane().add(contentPanel);
    previewsPanel.add(leftPreviewPanel);
    previewsPanel.add(rightPreviewPanel); 
    // Button order depends on the platform reported by a system property
    if (flowMode == 0)
    {
      if (System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString("")))
      {
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        if (flowMode != 0)
        {
          buttonPanel.add(cancelButton);
          buttonPanel.add(okButton);
        }
      }
      else
      {
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);
      }
    }
    else
    {
      // With a nonzero flowMode only OK is added, although Escape is still bound to cancel below.
      buttonPanel.add(okButton);
    }
    secondRowPanel.add(secondValueLabel);
    secondRowPanel.add(secondSlider);
    secondRowPanel.add(thirdRowLabel);
    firstRowPanel.add(firstValueLabel);
    firstRowPanel.add(firstSlider);
    firstRowPanel.add(firstRowLabel);
    // Panels are added by reference, so components added to thirdRowPanel afterwards still show in
    // the grid.
    sliderPanel.add(valueFieldPanel);
    sliderPanel.add(firstRowPanel);
    sliderPanel.add(secondRowPanel);
    sliderPanel.add(thirdRowPanel);
    thirdRowPanel.add(secondRowLabel);
    thirdRowPanel.add(thirdSlider);
    thirdRowPanel.add(thirdSliderLabel);
    valueFieldPanel.add(valueLabel);
    valueFieldPanel.add(firstValueField);
    valueFieldPanel.add(secondValueField);
    valueFieldPanel.add(thirdValueField);
    contentPanel.add(sliderPanel, BorderLayout.CENTER);
    contentPanel.add(previewsPanel, BorderLayout.NORTH);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    firstSlider.setMinorTickSpacing(10);
    // From this point previewPanel is non-null, which the slider handlers rely on.
    previewCanvas = new ImagePreviewCanvas(sourceImage);
    previewPanel = new PreviewPanel(previewCanvas);
    leftPreviewPanel.add(previewCanvas, BorderLayout.CENTER);
    rightPreviewPanel.add(previewPanel, BorderLayout.CENTER);
    
    // 10 is VK_ENTER, 27 is VK_ESCAPE and 2 is WHEN_IN_FOCUSED_WINDOW. Enter anywhere in the
    // dialog acts as OK and Escape as cancel, through listener instances separate from the click
    // listeners.
    okButton.registerKeyboardAction(new OkActionListener(this), KeyStroke.getKeyStroke(10, 0), 2);
    cancelButton.registerKeyboardAction(new CancelActionListener(this), KeyStroke.getKeyStroke(27, 0), 2);
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  /**
   * Reads all three sliders, whichever one moved, so the preview always reflects the full
   * combination. The final argument to adjustBrightness is null.
   */
  private void applyAdjustments(BufferedImage bufferedimage) {
    firstValue = firstSlider.getValue();
    secondValue = secondSlider.getValue();
    thirdValue = thirdSlider.getValue();
    ImageFilters.adjustBrightness(bufferedimage, firstValue, secondValue, thirdValue, null);
  }

  /**
   * Setting the field text fires no key event, so this does not loop back through onFirstFieldKey.
   */
  public void onFirstSliderChanged(ChangeEvent changeevent) {
    firstValueField.setText(Integer.toString(firstSlider.getValue()));
    applyAdjustments(previewPanel.buildImage());
    previewPanel.repaint();
  }

  public void onSecondSliderChanged(ChangeEvent changeevent) {
    secondValueField.setText(Integer.toString(secondSlider.getValue()));
    applyAdjustments(previewPanel.buildImage());
    previewPanel.repaint();
  }

  public void onThirdSliderChanged(ChangeEvent changeevent) {
    thirdValueField.setText(Integer.toString(thirdSlider.getValue()));
    applyAdjustments(previewPanel.buildImage());
    previewPanel.repaint();
  }

  /**
   * The dialog is hidden and disposed before the result host opens. The FilterTask receives the
   * original sourceImage, not the preview copy.
   */
  public void onOkPressed(ActionEvent actionevent) {
    int flowMode = Config.flowMode;
    setVisible(false);
    dispose();
    ResultDialogHost resultdialoghost = ResultDialogHost.create(this, false);
    FilterTask filtertask = new FilterTask(sourceImage, decodeString(""));
    filtertask.setSizeG(firstSlider.getValue());
    filtertask.setSizeH(secondSlider.getValue());
    filtertask.setSizeI(thirdSlider.getValue());
    resultdialoghost.setListener(filtertask);
    resultdialoghost.showDialog();
    // Unchanged sliders leave the dialog unconfirmed
    if (flowMode == 0
    		&& firstSlider.getValue() == 0
    		&& secondSlider.getValue() == 0
    		&& thirdSlider.getValue() == 0)
    {
      return;
    }
    
    // Reached, for example, with flowMode 0 and slider values 0, 0 and 15. With any other flowMode
    // it is reached for every combination of values. This runs only after showDialog returns.
    confirmed = true;
  }

  public void onCancelPressed(ActionEvent actionevent) {
    // Only disposes the dialog, so confirmed keeps its current value.
    dispose();
  }

  /**
   * Runs on every key event in the field. With flowMode 0, blank or whitespace-only text returns
   * early, so clearing the field leaves the slider where it is.
   */
  public void onFirstFieldKey(KeyEvent keyevent) {
    int flowMode = Config.flowMode;
    boolean empty = firstValueField.getText().trim().equalsIgnoreCase("");
    if (flowMode == 0)
    {
      if (empty)
      {
        return;
      }
      empty = firstValueField.getText().trim().equalsIgnoreCase("");
    }
    if (empty)
    {
      firstValueField.setText("");
    }
    // Setting the slider fires onFirstSliderChanged, which rewrites the field from the slider. For
    // example, typing 150 sets the slider to its maximum of 100, and the field then shows "100".
    firstSlider.setValue(Integer.parseInt(firstValueField.getText()));
  }

  public void onSecondFieldKey(KeyEvent keyevent) {
    int flowMode = Config.flowMode;
    boolean empty = secondValueField.getText().trim().equalsIgnoreCase("");
    if (flowMode == 0)
    {
      if (empty)
      {
        return;
      }
      empty = secondValueField.getText().trim().equalsIgnoreCase("");
    }
    if (empty)
    {
      secondValueField.setText("");
    }
    // Same path as the first field: the slider's change listener rewrites secondValueField and
    // refreshes the preview.
    secondSlider.setValue(Integer.parseInt(secondValueField.getText()));
  }

  public void onThirdFieldKey(KeyEvent keyevent) {
    int flowMode = Config.flowMode;
    boolean empty = thirdValueField.getText().trim().equalsIgnoreCase("");
    if (flowMode == 0)
    {
      if (empty)
      {
        return;
      }
      empty = thirdValueField.getText().trim().equalsIgnoreCase("");
    }
    if (empty)
    {
      thirdValueField.setText("");
    }
    // Same path as the first field, driving thirdSlider and its preview update.
    thirdSlider.setValue(Integer.parseInt(thirdValueField.getText()));
  }
  
  // XOR-decodes an encoded string literal with a repeating five-value key
  private static String decodeString(String text)
  {
    // Each character is XORed with one of five constants chosen by index % 5, so the key repeats
    // every five characters. The output has the same length as the input. Because XOR is its own
    // inverse, applying the routine twice returns the input.
    char[] myBuffer = text.toCharArray();
    boolean repeat = true;
    int count = myBuffer.length;
    int index = 0;
    int key = 0;
    while(index < count)
    {
      key = (index % 5);

      switch (key)
      {
      case 0: key = 87; break;
      case 1: key = 11; break;
      case 2: key = 104; break;
      case 3: key = 42; break;
      default:
        key = 50;
      }
      // The left-hand slot is resolved with the old index before index++ on the right runs, so
      // each character is written back to its own position. The increment is what advances the
      // loop.
      myBuffer[index] = (char)(myBuffer[index++] ^ key);
      if (index >= count)
        repeat = false;
    }
    return new String(myBuffer);
  }
}
