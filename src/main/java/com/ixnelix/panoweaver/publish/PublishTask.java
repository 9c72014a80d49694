/*
 * Runs publishing on a background thread: it builds a list of output formats from the session's
 * feature flags, publishes them one after another while mapping each one's progress into its own
 * 100-step band of a shared progress dialog, and can open the result afterwards. load must attach
 * the dialog before the thread starts, since the progress setters do nothing without one. clear,
 * called from another thread, sets the cancel flag, cancels each format and waits until run has
 * marked itself finished, with the volatile finished and cancelled fields carrying that hand-off
 * between threads.
 */
package com.ixnelix.panoweaver.publish;

import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.Worker;
import com.ixnelix.panoweaver.image.BrowserOpener;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.settings.FeatureFlags;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

class PublishTask extends Thread implements Worker {
   private ResultDialogHost dialog = null;
   /**
    * Set only near the end of run; clear spins on it, so clear returns only after run has reached
    * that point.
    */
   private volatile boolean finished = false;
   /**
    * Set by clear, or by run when a format reports it is not available; it is checked before each
    * format, so later formats are skipped while the one already publishing is not interrupted by
    * this flag.
    */
   private volatile boolean cancelled = false;
   /**
    * Refilled by each run in the order of the viewer, tiles, HTML and thumbnails flags.
    */
   private ArrayList formats = new ArrayList<>();

   public PublishTask() {
      // Priority 4 is one below Thread.NORM_PRIORITY, so publishing runs below normal priority.
      this.setPriority(4);
   }

   public void run() {
      // Read once; every branch below takes its normal path only while it is zero.
      int flag = PublishFormat.bypassFlag;
      this.formats.clear();
      PanoramaSession session = PanoramaSession.getInstance();
      FeatureFlags formatConfig = session.getFormatConfig();
      int value = formatConfig.isIncludeViewer() ? 1 : 0;
      if (flag == 0) {
         if (value != 0) {
            this.formats.add(PublishFormat.createFormat(2));
         }

         value = formatConfig.isIncludeTiles() ? 1 : 0;
      }

      if (flag == 0) {
         if (value != 0) {
            this.formats.add(PublishFormat.createFormat(1));
         }

         value = formatConfig.isIncludeHtml() ? 1 : 0;
      }

      if (flag == 0) {
         if (value != 0) {
            this.formats.add(PublishFormat.createFormat(3));
         }

         value = formatConfig.isIncludeThumbs() ? 1 : 0;
      }

      if (flag == 0) {
         if (value != 0) {
            this.formats.add(PublishFormat.createFormat(4));
         }

         // One more than 100 per format: three formats get bands starting at 0, 100 and 200 and a
         // maximum of 301, which the final setProgress fills.
         value = this.formats.size() * 100 + 1;
      }

      int maximum = value;
      this.setMinimum(0);
      this.setMaximum(maximum);

      PublishTask task;
      finish: {
         boolean stopped;
         afterLoop: {
            try {
               int index = 0;

               do {
                  if (index >= this.formats.size()) {
                     break;
                  }

                  Object current = this;
                  if (flag == 0) {
                     // Checked before each format so a cancel from clear or an unavailable earlier
                     // format ends the sequence.
                     stopped = ((PublishTask)current).cancelled;
                     if (flag != 0) {
                        break afterLoop;
                     }

                     if (stopped && flag == 0) {
                        break;
                     }

                     current = this.formats.get(index);
                  }

                  PublishFormat format = (PublishFormat)current;
                  // The relay offsets this format's progress by index times 100, so the third
                  // format's 25 shows as 225.
                  format.publish(new ProgressRelay(this, index * 100));
                  if (flag == 0) {
                     // Checked after publishing; a false result cancels the remaining formats and
                     // also prevents opening the output.
                     if (!format.isAvailable(this.dialog)) {
                        this.cancelled = true;
                     }

                     ++index;
                  }
               } while(flag == 0);
            } catch (OutOfMemoryError error) {
               ImageUtil.gcAndLogMemory(5);
               MessageDialogs.showMessage(this.dialog, decode(""));
            } catch (Exception exception) {
               JOptionPane.showMessageDialog(this.dialog, decode(""));
               exception.printStackTrace();
            }

            task = this;
            if (flag != 0) {
               break finish;
            }

            // Reread after the loop so a cancel that arrived during the last format still skips
            // opening the output.
            stopped = task.cancelled;
         }

         openOutput: {
            if (!stopped && session.getExportConfig().isOpenAfterPublish()) {
               File outputFile = new File(session.getOutputFile(), session.getOutputName());
               String path;
               try {
                  // The canonical path is preferred, and the absolute path is the fallback when
                  // resolving it throws.
                  path = outputFile.getCanonicalPath();
               } catch (Exception exception) {
                  path = outputFile.getAbsolutePath();
               }

               // A system property decides how the path is opened: when it starts with the given
               // prefix, the path is prefixed and opened and a failure is only printed; otherwise
               // the plain path is opened.
               String property = System.getProperties().getProperty(decode(""), "");
               if (flag == 0) {
                  if (property.startsWith(decode(""))) {
                     path = new StringBuffer().append(decode("")).append(path).toString();

                     try {
                        BrowserOpener.openUrlInBrowser(path);
                        break openOutput;
                     } catch (Exception exception) {
                        exception.printStackTrace();
                        if (flag == 0) {
                           break openOutput;
                        }
                     }
                  }

                  property = path;
               }

               BrowserOpener.openUrlInBrowser(property);
            }
         }

         // Fills the bar and marks completion even after an error or a cancel, which releases a
         // clear waiting in its sleep loop.
         this.setProgress(maximum);
         this.finished = true;
         if (flag != 0) {
            return;
         }

         task = this;
      }

      // The dialog is disposed only after finished has been set.
      if (task.dialog != null) {
         this.dialog.dispose();
      }

      ImageUtil.gcAndLogMemory(5);
   }

   /**
    * Must be called before start: it stores the dialog the progress setters use, then sets its
    * title and message from language texts; a null dialog is stored and leaves the setters doing
    * nothing.
    */
   public void load(ResultDialogHost progressDialog) {
      this.dialog = progressDialog;
      ResultDialogHost target = progressDialog;
      if (PublishFormat.bypassFlag == 0) {
         if (progressDialog == null) {
            return;
         }

         progressDialog.setTitle(LanguageManager.getText(decode("")));
         target = progressDialog;
      }

      target.setMessage(LanguageManager.getText(decode("")));
   }

   /**
    * Like setMaximum and setMinimum, this skips the call when no dialog is attached.
    */
   private void setProgress(int value) {
      ResultDialogHost target = this.dialog;
      if (PublishFormat.bypassFlag == 0) {
         if (this.dialog == null) {
            return;
         }

         target = this.dialog;
      }

      target.setValue(value);
   }

   private void setMaximum(int value) {
      ResultDialogHost target = this.dialog;
      if (PublishFormat.bypassFlag == 0) {
         if (this.dialog == null) {
            return;
         }

         target = this.dialog;
      }

      target.setMaximum(value);
   }

   private void setMinimum(int value) {
      ResultDialogHost target = this.dialog;
      if (PublishFormat.bypassFlag == 0) {
         if (this.dialog == null) {
            return;
         }

         target = this.dialog;
      }

      target.setMinimum(value);
   }

   /**
    * Blocks the caller: it cancels every listed format, then polls every 10 ms until run sets
    * finished, so it must only be called once the thread has started or it never returns.
    */
   public void clear() {
      int flag = PublishFormat.bypassFlag;
      this.cancelled = true;
      int index = 0;

      while(index < this.formats.size()) {
         PublishFormat format = (PublishFormat)this.formats.get(index);
         format.cancel();
         ++index;
         if (flag != 0) {
            return;
         }

         if (flag != 0) {
            break;
         }
      }

      while(!this.finished) {
         try {
            Thread.sleep(10L);
         } catch (Exception exception) {
            exception.printStackTrace();
            if (flag != 0) {
               break;
            }
         }
      }

   }

   /**
    * Static entry point through which ProgressRelay reaches the private setProgress.
    */
   static void reportProgress(PublishTask task, int value) {
      task.setProgress(value);
   }

   // XOR-decodes an embedded string with a repeating five-value key
   private static String decode(String encoded) {
      // Each character is XORed once with the key picked by its index modulo 5, while checkEnd
      // alternates between testing for the end of the array and transforming the next character.
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;
      int checkEnd;
      if (length == 1) {
         checkEnd = 0;
      } else {
         checkEnd = 1;
      }

      while(true) {
         if (checkEnd != 0) {
            if (index >= length) {
               return new String(chars);
            }

            checkEnd = 0;
            continue;
         }

         char[] target = chars;
         int position = index;

         while(true) {
            char current = target[position];
            int key;
            switch(index % 5) {
            case 0:
               key = 71;
               break;
            case 1:
               key = 73;
               break;
            case 2:
               key = 108;
               break;
            case 3:
               key = 54;
               break;
            default:
               key = 42;
            }

            target[position] = (char)(current ^ key);
            ++index;
            if (length != 0) {
               checkEnd = 1;
               break;
            }

            target = chars;
            position = length;
         }
      }
   }
}
