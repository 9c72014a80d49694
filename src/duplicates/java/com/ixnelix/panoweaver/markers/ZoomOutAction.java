/*
 * Shrinks the selected marker label's style size by 5, with a floor of 0, applies the new style,
 * posts an edit and refreshes the panel. When Constants.flag is nonzero, the size change and the
 * edit are skipped.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomOutAction extends AbstractAction {
  final CanvasController panel;

  ZoomOutAction(CanvasController testPanel) {
    super();
    this.panel = testPanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    MarkerLabel target;
    int width;
    int tt;
    tt = Constants.flag;
    MarkerControl marker0 = CanvasController.getSelectedMarker(panel);
    if (tt == 0) {
      // If no MarkerLabel is selected, including a null selection, the action does nothing.
      if (!(marker0 instanceof MarkerLabel)) return;
      marker0 = CanvasController.getSelectedMarker(panel);
    }

    target = (MarkerLabel) marker0;

    // For example, size 12 becomes 7, while size 3 gives -2, which is clamped to 0.
    width = target.getStyle().getSize() - 5;
    if (tt == 0) {
      if (width < 0) {
        width = 0;
      }
      target.getStyle().setSize(width);
      target.applyStyle();
      CanvasController.postEdit(panel, settingKey, target.getContent(), target.getStyle());
    }
    panel.refresh();
  }

  private static String settingKey = decode("");

  /** Reverses the XOR scrambling of a stored string. */
  private static String decode(String scrambled) {
    char[] chars = scrambled.toCharArray();
    int i = 0;
    // Each char is XORed with one of five keys chosen by its index mod 5, so decoding twice
    // returns the input.
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 76;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 14;
          break;
        case 3:
          key = 75;
          break;
        default:
          key = 121;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }
}
