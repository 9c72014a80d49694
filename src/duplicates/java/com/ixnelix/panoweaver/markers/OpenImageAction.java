/*
 * Shows an OptionDialog over PanoweaverStart.instance with a translated message and then asks
 * WorkManager for a refresh. When Constants.FLAG is 0 and the dialog result is 1, fitToWidth first
 * rescales the owner's canvas so the image width matches the viewport. Per-owner state is read and
 * written through static Constants accessors keyed by the owner. fitToWidth ends by queueing an
 * ImageLoadTask on the event thread.
 */
package com.ixnelix.panoweaver.markers;

import com.ixnelix.panoweaver.PanoweaverStart;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.ui.OptionDialog;
import com.ixnelix.panoweaver.work.WorkManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class OpenImageAction extends AbstractAction {
   final Constants owner;
   private static String dialogKey;

   OpenImageAction(Constants owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      OptionDialog dialog = new OptionDialog(PanoweaverStart.instance, LanguageManager.translate(dialogKey));
      dialog.setResizable(false);
      dialog.setVisible(true);
      // With FLAG nonzero, the dialog result is ignored and only the refresh runs. With FLAG 0,
      // any result other than 1 skips both the fit and the refresh.
      if (Constants.FLAG == 0) {
         if (dialog.getResult() != 1) {
            return;
         }

         this.fitToWidth();
      }

      WorkManager.getManager().refresh(true);
   }

   public void fitToWidth() {
      // vp_width starts as a dirty flag. A dirty owner with FLAG 0 leaves the labelled block at
      // once, so only the ImageLoadTask is queued.
      int vp_width = Constants.isDirty(this.owner) ? 1 : 0;
      update: {
         if (Constants.FLAG == 0) {
            if (vp_width != 0) {
               break update;
            }

            Constants.setOverlay(this.owner, WorkManager.getManager().getOverlay());
            Constants.setImageLoader(this.owner, Constants.getImageLoader(this.owner).getState());
            vp_width = Constants.getViewport(this.owner).getWidth();
         }

         // The viewport-to-source width ratio divides the zoom read back from Constants. For
         // example, a viewport of 800 over a source of 3200 gives 0.25, so a zoom of 1.0 becomes
         // 4.0.
         double _width = (double)vp_width / (double)Constants.getImageLoader(this.owner).getSourceWidth();
         Constants.setImageLoader(this.owner, this.owner.canvas.getZoom());
         this.owner.canvas.setViewport(Constants.getViewport(this.owner));
         this.owner.canvas.setZoom(Constants.getCurrentZoom(this.owner) / _width);
         Constants.setBusy(this.owner, true);
      }

      // Reached on every path, including the dirty case that skips the block.
      SwingUtilities.invokeLater(new ImageLoadTask(this));
   }

   static {
      // XOR-decodes the string constant
      char[] chars = "".toCharArray();
      int index = 0;
      while(index < chars.length) {
         char key;
         switch(index % 5) {
         case 0:
            key = 'I';
            break;
         case 1:
            key = 'q';
            break;
         case 2:
            key = 's';
            break;
         case 3:
            key = '\u001b';
            break;
         default:
            key = '\u001e';
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      // Interned once at class load and used only as the LanguageManager key for the dialog text.
      dialogKey = (new String(chars)).intern();
   }
}
