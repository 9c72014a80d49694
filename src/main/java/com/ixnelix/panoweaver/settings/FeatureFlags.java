/*
 * Holds six on/off switches, all off by default, and converts them to and from a HashMap of
 * Boolean values under keys produced by its own unmask. clone gives an independent copy because
 * every field is a boolean. fromMap checks the shared CameraSettings.bypass flag first, then reads
 * the keys in the order toMap writes them.
 */
package com.ixnelix.panoweaver.settings;

import java.util.HashMap;

public class FeatureFlags implements Cloneable {
   private boolean includeTiles;
   private boolean includeThumbs;
   private boolean includeHtml;
   private boolean includeMarkers;
   private boolean includeViewer;
   private boolean includeXml;


   /**
    * Every switch starts false, so loading a map with missing keys into a new instance leaves
    * those switches off.
    */
   public FeatureFlags() {
      this.includeTiles = false;
      this.includeThumbs = false;
      this.includeHtml = false;
      this.includeMarkers = false;
      this.includeViewer = false;
      this.includeXml = false;
   }

   public boolean isIncludeTiles() {
      return this.includeTiles;
   }

   public void setIncludeTiles(boolean includeTiles) {
      this.includeTiles = includeTiles;
   }

   public boolean isIncludeThumbs() {
      return this.includeThumbs;
   }

   public void setIncludeThumbs(boolean includeThumbs) {
      this.includeThumbs = includeThumbs;
   }

   public boolean isIncludeHtml() {
      return this.includeHtml;
   }

   public void setIncludeHtml(boolean includeHtml) {
      this.includeHtml = includeHtml;
   }

   public boolean isIncludeMarkers() {
      return this.includeMarkers;
   }

   public void setIncludeMarkers(boolean includeMarkers) {
      this.includeMarkers = includeMarkers;
   }

   public boolean isIncludeViewer() {
      return this.includeViewer;
   }

   public void setIncludeViewer(boolean includeViewer) {
      this.includeViewer = includeViewer;
   }

   public boolean isIncludeXml() {
      return this.includeXml;
   }

   public void setIncludeXml(boolean includeXml) {
      this.includeXml = includeXml;
   }

   /**
    * The class implements Cloneable, so the catch branch does not run and a copy is always
    * returned.
    */
   public Object clone() {
      FeatureFlags copy = null;

      try {
         copy = (FeatureFlags)super.clone();
      } catch (CloneNotSupportedException e) {
         ;
      }

      return copy;
   }

   /**
    * Unlike CameraSettings.toMap and PanelSettings.toMap, this reads neither bypass nor
    * Box2.strictChecks, so it changes no shared state.
    */
   public HashMap toMap() {
      HashMap map = new HashMap();
      map.put(unmask(""), Boolean.valueOf(this.includeTiles));
      map.put(unmask(""), Boolean.valueOf(this.includeThumbs));
      map.put(unmask(""), Boolean.valueOf(this.includeHtml));
      map.put(unmask(""), Boolean.valueOf(this.includeMarkers));
      map.put(unmask(""), Boolean.valueOf(this.includeViewer));
      map.put(unmask(""), Boolean.valueOf(this.includeXml));
      return map;
   }

   /**
    * A null map returns early. Each present key overwrites its switch and an absent key keeps the
    * current value, while a value that is not a Boolean throws ClassCastException.
    */
   public void fromMap(HashMap map) {
      boolean bypassed = CameraSettings.bypass;
      Object value = map;
      if(!bypassed) {
         if(map == null) {
            return;
         }

         // Each block applies the value fetched by the previous one and then fetches the next key,
         // so reordering the lookups would shift values onto the wrong fields.
         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.includeTiles = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.includeThumbs = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.includeHtml = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.includeMarkers = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.includeViewer = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(value != null) {
         this.includeXml = ((Boolean)value).booleanValue();
      }

   }

   // Decodes a key by XOR-ing each character with a repeating five-value key.
   private static String unmask(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int index = 0;
      // Works like CameraSettings.unmask but with a different five-value key; index % 5 picks the
      // value, so positions 0 and 5 share one.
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
            key = 75;
            break;
         case 1:
            key = 91;
            break;
         case 2:
            key = 11;
            break;
         case 3:
            key = 8;
            break;
         default:
            key = 57;
         }

         chars[index] = (char)(ch ^ key);
         ++index;
         check = true;
      }
   }
}
