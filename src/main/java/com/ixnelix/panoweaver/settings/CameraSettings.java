/*
 * Holds camera settings: output size, yaw, pitch and field-of-view ranges with offsets, a
 * projection mode and an open-after-publish switch. toMap flattens the fields into a HashMap of
 * boxed values under keys produced by unmask, and fromMap reads the same keys back in the same
 * order, so the two must change together. The static bypass flag is shared with the other settings
 * classes and alters the control flow of their map methods.
 */
package com.ixnelix.panoweaver.settings;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import java.util.HashMap;

public class CameraSettings implements Cloneable {
   /**
    * These are the values of the mode field: the constructor starts it at 0, and setMode keeps
    * only 1.
    */
   public static final int PROJECTION_RECTILINEAR = 0;
   public static final int PROJECTION_SPHERICAL = 1;
   private boolean openAfterPublish;
   private int mode;
   private int width;
   private int height;
   private int maxYaw;
   private int minYaw;
   private int yawOffset;
   private int maxPitch;
   private int minPitch;
   private int pitchOffset;
   private int maxFov;
   private int minFov;
   private int fov;
   /**
    * Read at the start of the map methods here and in the other settings classes;
    * PanelSettings.toMap may flip it.
    */
   public static boolean bypass;


   /**
    * The setters below store values unchecked, so after changes nothing here keeps minFov ≤ fov ≤
    * maxFov or minYaw ≤ maxYaw; these defaults satisfy both.
    */
   public CameraSettings() {
      this.openAfterPublish = true;
      this.mode = 0;
      this.width = 400;
      this.height = 300;
      this.maxYaw = 180;
      this.minYaw = -180;
      this.yawOffset = 0;
      this.maxPitch = 90;
      this.minPitch = -90;
      this.pitchOffset = 0;
      this.maxFov = 150;
      this.minFov = 30;
      this.fov = 70;
   }

   public boolean isOpenAfterPublish() {
      return this.openAfterPublish;
   }

   public void setOpenAfterPublish(boolean openAfterPublish) {
      this.openAfterPublish = openAfterPublish;
   }

   public int getMode() {
      return this.mode;
   }

   // Only mode 1 is kept; any other value falls back to 0.
   public void setMode(int mode) {
      switch(mode) {
      case 1:
         this.mode = mode;
         if(!bypass) {
            return;
         }
         break;
      default:
         break;
      }

      this.mode = 0;
   }

   public int getWidth() {
      return this.width;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public int getHeight() {
      return this.height;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public int getMaxYaw() {
      return this.maxYaw;
   }

   public void setMaxYaw(int maxYaw) {
      this.maxYaw = maxYaw;
   }

   public int getMinYaw() {
      return this.minYaw;
   }

   public void setMinYaw(int minYaw) {
      this.minYaw = minYaw;
   }

   public int getYawOffset() {
      return this.yawOffset;
   }

   public void setYawOffset(int yawOffset) {
      this.yawOffset = yawOffset;
   }

   public int getMaxPitch() {
      return this.maxPitch;
   }

   public void setMaxPitch(int maxPitch) {
      this.maxPitch = maxPitch;
   }

   public int getMinPitch() {
      return this.minPitch;
   }

   public void setMinPitch(int minPitch) {
      this.minPitch = minPitch;
   }

   public int getPitchOffset() {
      return this.pitchOffset;
   }

   public void setPitchOffset(int pitchOffset) {
      this.pitchOffset = pitchOffset;
   }

   public int getMaxFov() {
      return this.maxFov;
   }

   public void setMaxFov(int maxFov) {
      this.maxFov = maxFov;
   }

   public int getMinFov() {
      return this.minFov;
   }

   public void setMinFov(int minFov) {
      this.minFov = minFov;
   }

   public int getFov() {
      return this.fov;
   }

   public void setFov(int fov) {
      this.fov = fov;
   }

   /**
    * super.clone copies every field, and all of them are primitives, so the copy changes
    * independently of the original. The class implements Cloneable, so the catch branch does not
    * run and null is not returned.
    */
   public Object clone() {
      CameraSettings copy = null;

      try {
         copy = (CameraSettings)super.clone();
      } catch (CloneNotSupportedException e) {
         ;
      }

      return copy;
   }

   /**
    * Each field is boxed and stored under its own unmasked key; the boxed values are copies, so
    * later setter calls do not change the map.
    */
   public HashMap toMap() {
      boolean bypassed = bypass;
      HashMap map = new HashMap();
      map.put(unmask(""), Boolean.valueOf(this.openAfterPublish));
      map.put(unmask(""), new Integer(this.mode));
      map.put(unmask(""), new Integer(this.width));
      map.put(unmask(""), new Integer(this.height));
      map.put(unmask(""), new Integer(this.maxYaw));
      map.put(unmask(""), new Integer(this.minYaw));
      map.put(unmask(""), new Integer(this.yawOffset));
      map.put(unmask(""), new Integer(this.maxPitch));
      map.put(unmask(""), new Integer(this.minPitch));
      map.put(unmask(""), new Integer(this.pitchOffset));
      map.put(unmask(""), new Integer(this.maxFov));
      map.put(unmask(""), new Integer(this.minFov));
      map.put(unmask(""), new Integer(this.fov));
      if(bypassed) {
         Box2.strictChecks = !Box2.strictChecks;
      }

      return map;
   }

   /**
    * Reads the keys toMap writes, in the same order; each block applies the value fetched by the
    * one before it. A null map returns with nothing changed, an absent key leaves that field as it
    * was, and a value of the wrong type throws ClassCastException.
    */
   public void fromMap(HashMap map) {
      boolean bypassed = bypass;
      Object value = map;
      if(!bypassed) {
         if(map == null) {
            return;
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.openAfterPublish = ((Boolean)value).booleanValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            // Assigned directly, so the fallback in setMode is not applied to loaded values; a
            // stored 2 stays 2.
            this.mode = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.width = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.height = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.maxYaw = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.minYaw = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.yawOffset = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.maxPitch = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.minPitch = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.pitchOffset = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.maxFov = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.minFov = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(value != null) {
         this.fov = ((Integer)value).intValue();
      }

   }

   // Decodes a key by XOR-ing each character with a repeating five-value key.
   private static String unmask(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int index = 0;
      // The check flag alternates between the bound test and one XOR step, so every character is
      // transformed exactly once whatever the length.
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
         // The key cycles with the position: index 7 gives 7 % 5 = 2 and uses the third value.
         switch(index % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 62;
            break;
         case 2:
            key = 14;
            break;
         case 3:
            key = 41;
            break;
         default:
            key = 83;
         }

         // XOR is its own inverse, so applying the same key at a position twice restores the
         // original character.
         chars[index] = (char)(ch ^ key);
         ++index;
         check = true;
      }
   }
}
