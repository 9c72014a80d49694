/*
 * Holds display settings: two flags set at declaration, two colors, a mode and a quality value.
 * Like the other settings classes, it offers clone and HashMap conversion. toMap stores the Color
 * objects themselves, and fromMap casts them back. ExportSettings inherits all of it, and clone
 * called on an ExportSettings returns an ExportSettings, because super.clone keeps the runtime
 * class.
 */
package com.ixnelix.panoweaver.settings;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import java.awt.Color;
import java.util.HashMap;

public class PanelSettings implements Cloneable {
   /**
    * These are candidate values for colorMode; the constructor starts it at 10, MODE_FIT, but
    * setColorMode accepts any int.
    */
   public static final int MODE_FIT = 10;
   public static final int MODE_FILL = 11;
   public static final int MODE_STRETCH = 12;
   /**
    * enabled and doubleBuffered get their values here; the remaining defaults come from the
    * constructor.
    */
   private boolean enabled = false;
   private boolean doubleBuffered = true;
   private Color color;
   private boolean optionSelected;
   private int colorMode;
   private Color secondaryColor;
   private boolean customEnabled;
   private int quality;


   public PanelSettings() {
      this.color = Color.white;
      this.optionSelected = true;
      this.colorMode = 10;
      this.secondaryColor = Color.black;
      this.customEnabled = true;
      this.quality = 20;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isDoubleBuffered() {
      return this.doubleBuffered;
   }

   public void setDoubleBuffered(boolean doubleBuffered) {
      this.doubleBuffered = doubleBuffered;
   }

   public Color getColor() {
      return this.color;
   }

   public void setColor(Color color) {
      this.color = color;
   }

   public boolean isOptionSelected() {
      return this.optionSelected;
   }

   public void setOptionSelected(boolean optionSelected) {
      this.optionSelected = optionSelected;
   }

   public int getColorMode() {
      return this.colorMode;
   }

   public void setColorMode(int colorMode) {
      this.colorMode = colorMode;
   }

   public Color getSecondaryColor() {
      return this.secondaryColor;
   }

   public void setSecondaryColor(Color secondaryColor) {
      this.secondaryColor = secondaryColor;
   }

   public boolean isCustomEnabled() {
      return this.customEnabled;
   }

   public void setCustomEnabled(boolean customEnabled) {
      this.customEnabled = customEnabled;
   }

   public int getQuality() {
      return this.quality;
   }

   public void setQuality(int quality) {
      this.quality = quality;
   }

   /**
    * The copy shares the two Color references with the original; every other field is a primitive
    * and is copied by value.
    */
   public Object clone() {
      PanelSettings copy = null;

      try {
         copy = (PanelSettings)super.clone();
      } catch (CloneNotSupportedException e) {
         ;
      }

      return copy;
   }

   /**
    * Color values go in as objects and the rest are boxed. When Box2.strictChecks is set,
    * CameraSettings.bypass is then set to the opposite of its value at entry, and the fromMap
    * methods and CameraSettings.toMap read that flag.
    */
   public HashMap toMap() {
      boolean bypassed = CameraSettings.bypass;
      HashMap map = new HashMap();
      map.put(unmask(""), Boolean.valueOf(this.enabled));
      map.put(unmask(""), Boolean.valueOf(this.doubleBuffered));
      map.put(unmask(""), this.color);
      map.put(unmask(""), Boolean.valueOf(this.optionSelected));
      map.put(unmask(""), new Integer(this.colorMode));
      map.put(unmask(""), this.secondaryColor);
      map.put(unmask(""), Boolean.valueOf(this.customEnabled));
      map.put(unmask(""), new Integer(this.quality));
      if(Box2.strictChecks) {
         CameraSettings.bypass = !bypassed;
      }

      return map;
   }

   /**
    * A null map returns early. Present keys overwrite their fields and absent keys keep the
    * current values. A value under a color key must be a Color and the others Boolean or Integer,
    * or the cast throws ClassCastException.
    */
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
            this.enabled = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.doubleBuffered = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            // A null color cannot be loaded: map.get gives null both for a missing key and for a
            // stored null, and either way the current color stays.
            this.color = (Color)value;
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.optionSelected = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.colorMode = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.secondaryColor = (Color)value;
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.customEnabled = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(value != null) {
         this.quality = ((Integer)value).intValue();
      }

   }

   // Decodes a key by XOR-ing each character with a repeating five-value key.
   private static String unmask(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int index = 0;
      // This is the same alternating XOR loop as in the other settings classes, with its own five
      // key values chosen by index % 5.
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
