package com.ixnelix.panoweaver.settings;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import java.awt.Color;
import java.util.HashMap;

public class PanelSettings implements Cloneable {
   public static final int MODE_FIT = 10;
   public static final int MODE_FILL = 11;
   public static final int MODE_STRETCH = 12;
   private boolean visible = false;
   private boolean antialias = true;
   private Color background;
   private boolean showLabels;
   private int fontSize;
   private Color foreground;
   private boolean enabled;
   private int timeout;


   public PanelSettings() {
      this.background = Color.white;
      this.showLabels = true;
      this.fontSize = 10;
      this.foreground = Color.black;
      this.enabled = true;
      this.timeout = 20;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public boolean isAntialias() {
      return this.antialias;
   }

   public void setAntialias(boolean antialias) {
      this.antialias = antialias;
   }

   public Color getBackground() {
      return this.background;
   }

   public void setBackground(Color background) {
      this.background = background;
   }

   public boolean isShowLabels() {
      return this.showLabels;
   }

   public void setShowLabels(boolean showLabels) {
      this.showLabels = showLabels;
   }

   public int getFontSize() {
      return this.fontSize;
   }

   public void setFontSize(int fontSize) {
      this.fontSize = fontSize;
   }

   public Color getForeground() {
      return this.foreground;
   }

   public void setForeground(Color foreground) {
      this.foreground = foreground;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public int getTimeout() {
      return this.timeout;
   }

   public void setTimeout(int timeout) {
      this.timeout = timeout;
   }

   public Object clone() {
      PanelSettings copy = null;

      try {
         copy = (PanelSettings)super.clone();
      } catch (CloneNotSupportedException e) {
         ;
      }

      return copy;
   }

   public HashMap toMap() {
      boolean bypassed = CameraSettings.bypass;
      HashMap map = new HashMap();
      map.put(unmask(""), Boolean.valueOf(this.visible));
      map.put(unmask(""), Boolean.valueOf(this.antialias));
      map.put(unmask(""), this.background);
      map.put(unmask(""), Boolean.valueOf(this.showLabels));
      map.put(unmask(""), new Integer(this.fontSize));
      map.put(unmask(""), this.foreground);
      map.put(unmask(""), Boolean.valueOf(this.enabled));
      map.put(unmask(""), new Integer(this.timeout));
      if(Box2.strictChecks) {
         CameraSettings.bypass = !bypassed;
      }

      return map;
   }

   public void fromMap(HashMap map) {
      boolean bypassed = CameraSettings.bypass;
      Object value = map;
      if(!bypassed) {
         if(map == null) {
            return;
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.visible = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.antialias = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.background = (Color)value;
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.showLabels = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.fontSize = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.foreground = (Color)value;
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.enabled = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(value != null) {
         this.timeout = ((Integer)value).intValue();
      }

   }

   // Decodes a key by XOR-ing each character with a repeating five-value key.
   private static String unmask(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int index = 0;
      boolean check = length != 1;

      while(true) {
         if(check) {
            if(index >= length) {
               return new String(chars);
            }

            check = false;
            continue;
         }

         char ch = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 10;
            break;
         case 1:
            key = 55;
            break;
         case 2:
            key = 57;
            break;
         case 3:
            key = 24;
            break;
         default:
            key = 43;
         }

         chars[index] = (char)(ch ^ key);
         ++index;
         check = true;
      }
   }
}
