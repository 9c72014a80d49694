/*
 * Shows the image source's preview on the controller's canvas and picks a zoom scale for it. It
 * then passes that scale to the zoom box and the WorkManager, marks the canvas ready and clears
 * the overlay, in that order.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.image.BufferedImage;

import com.ixnelix.panoweaver.render.Overlay;
import com.ixnelix.panoweaver.work.WorkManager;

class ImageUpdateTask2 implements Runnable {
  final WorkManager task;
  final Constants controller;

  ImageUpdateTask2(Constants controller, WorkManager task) {
    this.controller = controller;
    this.task = task;
  }

  @Override
  public void run() {
    int count;
    count = Constants.flag;
    BufferedImage imageToSet = Constants.getImageSource(controller).getPreview();

    this.controller.canvas.setImage(imageToSet);
    // When Constants.flag is nonzero, the preview is always fitted to the canvas.
    if (count != 0) {
      Constants.setScale(controller, Constants.fitScale(controller, imageToSet));
    } else {
      // Scale 1.0 is used only when the source is both narrower and shorter than the canvas, so a
      // small image is shown at actual size. Any other size is fitted.
      if (Constants.getImageSource(this.controller).getWidth()
          < this.controller.canvas.getWidth()) {
        if (count != 0) {
          Constants.setScale(controller, Constants.fitScale(controller, imageToSet));
        } else if (Constants.getImageSource(this.controller).getHeight()
            < this.controller.canvas.getHeight()) {
          Constants.setScale(controller, 1.0);
          if (count != 0) {
            Constants.setScale(controller, Constants.fitScale(controller, imageToSet));
          }
        } else Constants.setScale(controller, Constants.fitScale(controller, imageToSet));
      } else Constants.setScale(controller, Constants.fitScale(controller, imageToSet));
    }
    // The scale is shown as a truncated percentage: for example, 0.756 becomes "75%".
    Constants.getZoomBox(this.controller)
        .setSelectedItem((int) (Constants.getScale(controller) * 100) + "%");
    task.setScale(Constants.getScale(controller));
    controller.canvas.setReady(true);
    Constants.setOverlay(controller, (Overlay) null);
    imageToSet = null;
  }
}
