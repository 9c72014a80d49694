/*
 * LoadTask is a Runnable that writes the owner's file and the owning task's stream through
 * RawImageIO.writeRawImage and passes the result to the Overlay with setRawImage. It then notifies
 * the task with onComplete(null) and requests garbage collection. On an I/O failure it shows an
 * error dialog and ends the program instead.
 */
package com.ixnelix.panoweaver.render;

import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.rawimage.RawImageIO;
import com.ixnelix.panoweaver.util.ErrorReporter;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JOptionPane;

class LoadTask implements Runnable {
   final Overlay owner;
   private static String[] strings;

   // Strings are stored XOR-obfuscated and decoded when the class is loaded.
   static {
      String[] decoded = new String[3];
      decoded[0] = decode("");
      decoded[1] = decode("");
      decoded[2] = decode("");
      strings = decoded;
   }

   LoadTask(Overlay owner) {
      super();
      this.owner = owner;
   }

   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 103;
            break;
         case 1:
            key = 126;
            break;
         case 2:
            key = 39;
            break;
         case 3:
            key = 116;
            break;
         default:
            key = 54;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   public void run() {
      try {
         Overlay.setRawImage(this.owner, RawImageIO.writeRawImage(Overlay.getFile(this.owner), Overlay.getTask(this.owner).getStream()));
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         // Message type 0 is JOptionPane.ERROR_MESSAGE; after the dialog is dismissed,
         // System.exit(0) ends the JVM, so onComplete below is never reached after a failure.
         JOptionPane.showMessageDialog(null, ErrorReporter.formatMessage(strings[1] + LanguageManager.getText(strings[2]), 300), LanguageManager.getText(strings[0]), 0);
         System.exit(0);
      } catch (IOException e) {
         e.printStackTrace();
         JOptionPane.showMessageDialog(null, ErrorReporter.formatMessage(strings[1] + LanguageManager.getText(strings[2]), 300), LanguageManager.getText(strings[0]), 0);
         System.exit(0);
      }

      Overlay.getTask(this.owner).onComplete(null);
      // This is only a request, and the JVM may ignore it.
      System.gc();
   }
}
