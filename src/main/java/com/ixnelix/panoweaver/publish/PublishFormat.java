/*
 * Base type for a publish output format, with a factory that maps the numbered type constants to
 * concrete format classes.
 */
package com.ixnelix.panoweaver.publish;

import com.ixnelix.panoweaver.publish.format.DefaultFormatPanel;
import com.ixnelix.panoweaver.publish.format.FormatExporter;
import com.ixnelix.panoweaver.publish.format.FormatOwner;
import com.ixnelix.panoweaver.publish.format.FormatTypeOne;

import java.awt.Component;

public abstract class PublishFormat {
   public static final int FORMAT_TYPE_ONE = 1;
   public static final int FORMAT_TYPE_TWO = 2;
   public static final int FORMAT_TYPE_THREE = 3;
   public static final int FORMAT_TYPE_FOUR = 4;
   /**
    * Read by PublishTask, where only the value zero follows the normal publishing paths.
    */
   public static int bypassFlag = 0;

   public static PublishFormat createFormat(int type) {
      switch(type) {
      case 1:
         return new FormatTypeOne();
      case 2:
         return new FormatExporter();
      case 3:
         return new DefaultFormatPanel();
      case 4:
         return new FormatOwner();
      default:
         // Any type other than 1 to 4 yields null.
         return null;
      }
   }

   /**
    * PublishTask calls this after publish, and a false result stops the remaining formats.
    */
   public abstract boolean isAvailable(Component parent);

   public abstract void cancel();

   public abstract void publish(ProgressListener2 listener);
}
