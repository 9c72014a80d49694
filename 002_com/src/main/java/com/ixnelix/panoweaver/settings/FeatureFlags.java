package com.ixnelix.panoweaver.settings;

import java.util.HashMap;

public class FeatureFlags implements Cloneable {
   private boolean showGrid;
   private boolean showCompass;
   private boolean showHotspots;
   private boolean autoPlay;
   private boolean loop;
   private boolean fullscreen;


   public FeatureFlags() {
      this.showGrid = false;
      this.showCompass = false;
      this.showHotspots = false;
      this.autoPlay = false;
      this.loop = false;
      this.fullscreen = false;
   }

   public boolean isShowGrid() {
      return this.showGrid;
   }

   public void setShowGrid(boolean showGrid) {
      this.showGrid = showGrid;
   }

   public boolean isShowCompass() {
      return this.showCompass;
   }

   public void setShowCompass(boolean showCompass) {
      this.showCompass = showCompass;
   }

   public boolean isShowHotspots() {
      return this.showHotspots;
   }

   public void setShowHotspots(boolean showHotspots) {
      this.showHotspots = showHotspots;
   }

   public boolean isAutoPlay() {
      return this.autoPlay;
   }

   public void setAutoPlay(boolean autoPlay) {
      this.autoPlay = autoPlay;
   }

   public boolean isLoop() {
      return this.loop;
   }

   public void setLoop(boolean loop) {
      this.loop = loop;
   }

   public boolean isFullscreen() {
      return this.fullscreen;
   }

   public void setFullscreen(boolean fullscreen) {
      this.fullscreen = fullscreen;
   }

   public Object clone() {
      FeatureFlags copy = null;

      try {
         copy = (FeatureFlags)super.clone();
      } catch (CloneNotSupportedException e) {
         ;
      }

      return copy;
   }

   public HashMap toMap() {
      HashMap map = new HashMap();
      map.put(unmask(""), Boolean.valueOf(this.showGrid));
      map.put(unmask(""), Boolean.valueOf(this.showCompass));
      map.put(unmask(""), Boolean.valueOf(this.showHotspots));
      map.put(unmask(""), Boolean.valueOf(this.autoPlay));
      map.put(unmask(""), Boolean.valueOf(this.loop));
      map.put(unmask(""), Boolean.valueOf(this.fullscreen));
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
            this.showGrid = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.showCompass = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.showHotspots = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.autoPlay = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.loop = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(value != null) {
         this.fullscreen = ((Boolean)value).booleanValue();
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
