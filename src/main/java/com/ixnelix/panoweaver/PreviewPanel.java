/*
 * Shows a Tile in an ImageDragPanel with a slider below it that sets the Tile's level. When the
 * owning OptionsDialog's secondChecked flag is set, a slider move is copied to every other panel
 * of the owner, and then every panel reloads its image. layoutImages keeps the view offsets inside
 * the image after each layout. A separate constructor takes an ImagePreviewCanvas instead, and
 * paintComponent then draws a cached copy of that canvas's scaled image while Config.mode is 0.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.Tile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PreviewPanel extends JPanel 
{
	private ImagePreviewCanvas source;

	/**
	 * This constructor and the canvas one leave owner null, and they neither add the slider and
	 * preview nor attach a slider listener.
	 */
	public PreviewPanel() {
		try {
			initialize();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PreviewPanel(ImagePreviewCanvas _source) {
		source = _source;
	}

	private void initialize() throws Exception {
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(Config.mode == 0 && source != null) { 
		// The copy is built only on the first paint and reused afterwards, so a change to the
		// source's scaled image is shown only after buildImage is called again.
		if (cachedImage == null) {
			buildImage();
		}
		g.drawImage(cachedImage, source.offsetX, source.offsetY, this);
		}
	}
	private BufferedImage cachedImage;

	public BufferedImage buildImage() {
			BufferedImage img = source.getScaledImage();
			// Copying into TYPE_INT_RGB drops any alpha channel of the scaled image.
			cachedImage = new BufferedImage(
					img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			cachedImage.getGraphics().drawImage(img, 0, 0, null);
			return cachedImage;
	}

  // 1 places the slider horizontally, any other value vertically
  int orientation = 1;
  Tile panorama = null;
  BufferedImage image = null;
  Graphics2D graphics;
  int imageWidth;
  int imageHeight;
  int offsetX;
  int offsetY;

  ImageDragPanel preview = new ImageDragPanel(this);
  ChangeListener sliderListener;
  JSlider slider = new JSlider();

  private OptionsDialog owner;

  public PreviewPanel(OptionsDialog owner) {
    this.owner = owner;

    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    setLayout(new BorderLayout());
    setPreferredSize(new Dimension(110, 110));
    slider.setOrientation(JSlider.HORIZONTAL);
    slider.setMinimum(1);

    sliderListener = new PreviewSliderChangeRelay(this, owner);
    slider.addChangeListener(sliderListener);

    add(preview, BorderLayout.CENTER);
    add(slider, BorderLayout.SOUTH);
  }

  public void setPanorama(Tile panorama) {
    this.panorama = panorama;

    if (panorama == null)
      image = null;
    else {
      // The listener is detached while the range and value change, so this update from code never
      // runs onSliderChanged.
      slider.removeChangeListener(sliderListener);
      slider.setMaximum(panorama.getWidth());
      slider.setValue(panorama.getHeight2());
      slider.addChangeListener(sliderListener);

      // The image is kept only when the owner's firstChecked flag is set, but its size and centred
      // offsets are always taken; for example, a 400 by 300 image gives offsets of 200 and 150.
      if (owner.firstChecked)
        image = panorama.getImage();
      else
        image = null;

      imageWidth = panorama.getImage().getWidth();
      imageHeight = panorama.getImage().getHeight();
      offsetX = imageWidth / 2;
      offsetY = imageHeight / 2;
    }

    repaint();
  }

  public void setSliderValue(int value) {
    if (panorama == null)
      return;
    slider.removeChangeListener(sliderListener);
    slider.setValue(value);
    slider.addChangeListener(sliderListener);

    // The level is read back from the slider after it clamps the value, so with a minimum of 1 a
    // request for 0 sets level 1.
    panorama.setLevel(slider.getValue());
    reloadImage();
  }

  public int getValue() {
    return panorama.getHeight2();
  }

  public void setOrientation(int value) {

    // An unchanged value returns early, so the slider moves between SOUTH and EAST only when the
    // orientation actually changes.
    if (orientation == value)
      return;

    orientation = value;

    switch (orientation) {
    case 1:
      remove(slider);
      slider.setOrientation(JSlider.HORIZONTAL);
      add(slider, BorderLayout.SOUTH);
      break;
    default:
      remove(slider);
      slider.setOrientation(JSlider.VERTICAL);
      add(slider, BorderLayout.EAST);
      break;
    }
  }

  public void doLayout() {
    super.doLayout();

    // Offsets are clamped again after every layout so that they fit the preview's new size.
    layoutImages();
  }

  public void validate() {
    super.validate();

    layoutImages();
  }

  // Centers an image smaller than the preview, otherwise keeps the view offset inside the image
  public void layoutImages() {
    int max;
    int min;

    // With an image 400 wide and a preview 100 wide, the offset is kept between 50 and 350, so 20
    // becomes 50 and 380 becomes 350.
    if (imageWidth < preview.getWidth()) {
      offsetX = imageWidth / 2;
    } else {
      max = preview.getWidth() / 2;
      min = imageWidth - max;

      if (offsetX < max)
        offsetX = max;

      if (offsetX > min)
        offsetX = min;
    }

    if (imageHeight < preview.getHeight()) {
      offsetY = imageHeight / 2;
      return;
    } else {
      max = preview.getHeight() / 2;
      min = imageHeight - max;
    }

    if (offsetY < max)
      offsetY = max;

    if (offsetY > min)
      offsetY = min;
  }

  public void reloadImage() {

    if (panorama != null) {
      if (owner.firstChecked) {
        // release is called before getImage each time the image is reloaded.
        panorama.release();
        image = panorama.getImage();
      } else
        image = null;
    } else {
      image = null;
    }

    repaint();
  }

  void onSliderChanged(ChangeEvent changeevent) {
    if (panorama == null)
      return;
    // Nothing is applied while the thumb is being dragged, so the level is set once, when the drag
    // ends.
    if (slider.getValueIsAdjusting())
      return;

    panorama.setLevel(slider.getValue());

    PreviewPanel panoramapanel;
    // Siblings are updated through setSliderValue, which detaches their listeners, so their
    // onSliderChanged does not run and the update cannot recurse.
    if (owner.secondChecked) {
      for (int j = 0; j < owner.panels.length; j++) {
        panoramapanel = owner.panels[j];
        if (panoramapanel != null && panoramapanel != this)
          panoramapanel.setSliderValue(slider.getValue());
      }
    }

    // Every non-null panel, this one included, then reloads its image.
    for (int k = 0; k < owner.panels.length; k++) {
      panoramapanel = owner.panels[k];
      if (panoramapanel != null)
        panoramapanel.reloadImage();
    }

  }

  static OptionsDialog getOwner(PreviewPanel panel) {
    return panel.owner;
  }

  private static String decrypt(String str) {

    // 生成对应char数组，以及数组长度
    char ac[] = str.toCharArray();
    int i = ac.length;

    int j = 0;
    while (j < i) {

      switch (j % 5) {
      case 0:
        ac[j] ^= 0xc;
        break;
      case 1:
        ac[j] ^= 0x32;
        break;
      case 2:
        ac[j] ^= 0x47;
        break;
      case 3:
        ac[j] ^= 0x9;
        break;
      default:
        ac[j] ^= 0x35;
        break;
      }

      j++;
    }

    // 返回解密后字符串
    return new String(ac);
  }

}
