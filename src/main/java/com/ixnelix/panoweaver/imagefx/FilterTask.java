/*
 * Runs one image filter on its own thread, choosing it by filter name and by which size values are
 * non-zero, and shows its progress in a dialog. The caller sets the sizes, then passes the dialog
 * to load before starting the thread. Each exit of run calls dialog.dispose, so run needs a
 * non-null dialog even though the progress helpers accept null. The first four branches return
 * after disposing, so at most one filter runs.
 */
package com.ixnelix.panoweaver.imagefx;

import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.Worker;
import com.ixnelix.panoweaver.language.LanguageManager;

import java.awt.image.BufferedImage;

public class FilterTask extends Thread implements Worker {
   
   private ResultDialogHost dialog;
   
   private BufferedImage image;
   
   private String filterName;
   
   private int sizeA;
   
   private int sizeB;
   
   private int sizeC;
   
   private int sizeD;
   
   private int sizeE;
   
   private int sizeF;
   
   private int sizeG;
   
   private int sizeH;
   
   private int sizeI;
   
   public FilterTask(BufferedImage image, String filterName) {
      
      this.image = image;
      
      this.filterName = filterName;
      
      // One below normal priority, so this thread competes less with other threads.
      setPriority(Thread.NORM_PRIORITY - 1);
      
   }
   
   public void run() {
      
      // Sets the dialog's range to 0–100 before any phase is reported.
      resetProgress(0);
      
      updateProgress(100);
      
      ProgressReporter reporter = new ProgressReporter(this);
      
      reporter.reset(0);
      
      // the filter names are hidden, so each branch also asks for the values of its own filter
      if (filterName.equalsIgnoreCase(decodeText("")) && sizeD != 0) {
         
         // sizeD is this filter's only parameter; a zero sizeD skips this branch even when the
         // name matches.
         ImageFilters.blurRows(image, sizeD, reporter);
         
         dialog.dispose();
         
         return;
         
      }
      
      if (filterName.equalsIgnoreCase(decodeText("")) && sizeE != 0) {
         
         ImageFilters.sharpenRows(image, sizeE, reporter);
         
         dialog.dispose();
         
         return;
         
      }
      
      if (filterName.equalsIgnoreCase(decodeText("")) && (sizeC != 0 || sizeF != 0)) {
         
         // Runs if sizeC or sizeF is non-zero; both scale arguments are fixed at 1.0.
         ImageFilters.transformImage(image, sizeC, sizeF, 1.0, 1.0, reporter);
         
         dialog.dispose();
         
         return;
         
      }
      
      if (filterName.equalsIgnoreCase(decodeText("")) && (sizeG != 0 || sizeH != 0 || sizeI != 0)) {
         
         ImageFilters.adjustBrightness(image, sizeG, sizeH, sizeI, reporter);
         
         dialog.dispose();
         
         return;
         
      }
      
      if (filterName.equalsIgnoreCase(decodeText(""))) {
         
         // Reached only when no earlier test returned; sizeC is also read by the transform branch.
         ImageFilters.adjustChannels(image, sizeA, sizeB, sizeC, reporter);
         
      }
      
      // Also runs when no branch matched.
      dialog.dispose();
      
   }
   
   private void updateProgress(int value) {
      
      if (dialog != null) dialog.setMaximum(value);
      
   }
   
   private void resetProgress(int value) {
      
      if (dialog != null) dialog.setMinimum(value);
      
   }
   
   private void setPhase(int phase) {
      
      if (dialog != null) dialog.setValue(phase);
      
   }
   
   /**
    * Static hook that sends a phase value to the dialog; forwardPhase does exactly the same.
    */
   static void reportProgress(FilterTask task, int phase) {
      
      task.setPhase(phase);
      
   }
   
   /**
    * Keeps the dialog and, when it is non-null, sets its title and message from LanguageManager
    * texts.
    */
   public void load(ResultDialogHost progress) {
      
      dialog = progress;
      
      if (dialog != null) {
         
         dialog.setTitle(LanguageManager.getText(decodeText("")));
         
         dialog.setMessage(LanguageManager.getText(decodeText("")));
         
      }
      
   }
   
   public synchronized void clear() {
   }
   
   private void initialize() throws Exception {
      
   }
   
   public void setSizeA(int s) {
      
      sizeA = s;
      
   }
   
   public void setSizeB(int s) {
      
      sizeB = s;
      
   }
   
   public void setSizeC(int s) {
      
      sizeC = s;
      
   }
   
   public void setSizeD(int s) {
      
      sizeD = s;
      
   }
   
   public void setSizeE(int s) {
      
      sizeE = s;
      
   }
   
   public void setSizeF(int s) {
      
      sizeF = s;
      
   }
   
   public void setSizeG(int s) {
      
      sizeG = s;
      
   }
   
   public void setSizeH(int s) {
      
      sizeH = s;
      
   }
   
   public void setSizeI(int s) {
      
      sizeI = s;
      
   }
   
   static void forwardPhase(FilterTask task, int phase) {
      
      task.setPhase(phase);
      
   }
   
   // Reverses the XOR obfuscation applied to embedded strings
   private static String decodeText(String texto) {

      char messageC[] = texto.toCharArray();
      int len = messageC.length;
      // For a one-character input loop starts false, so that character is masked before the bounds
      // check. After the first pass loop is true for any non-empty input, and an empty input stops
      // at once.
      boolean loop = len != 1;
      int i = 0;
      do {
         if (loop && i >= len) {

            break;

         }
         int mask;
         // The mask repeats every five characters, so character 5 uses the same mask as character
         // 0.
         switch (i % 5) {
         case 0: // '\0'
            mask = 68;
            break;

         case 1: // '\001'
            mask = 55;
            break;

         case 2: // '\002'
            mask = 27;
            break;

         case 3: // '\003'
            mask = 120;
            break;

         default:
            mask = 37;
            break;
         }
         // XOR with the same mask undoes itself, so applying this twice gives back the input.
         messageC[i] ^= mask;
         i++;
         loop = len > 0;
      } while (true);

      return new String(messageC);

   }
   
}
