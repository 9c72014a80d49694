/*
 * Holds a detail level and yaw, pitch and field-of-view limits, with HashMap conversion like the
 * other settings classes but no clone. The constructor picks the starting detail by comparing its
 * type argument with two unmasked names. fromMap reads the four keys in the order toMap writes
 * them.
 */
package com.ixnelix.panoweaver.settings;

import java.util.HashMap;

public class ProjectSettings {
   private int detail;
   private double yawLimit;
   private double pitchLimit;
   private double fovLimit;


   /**
    * type must not be null, since equals is called on it. With bypass clear, a match with the
    * first name gives 10, a match with the second gives 0, and anything else gives 20.
    */
   public ProjectSettings(String type) {
      boolean bypassed = CameraSettings.bypass;
      this.detail = 10;
      // The limits start at -1.0 and stay there unless set.
      this.yawLimit = -1.0D;
      this.pitchLimit = -1.0D;
      this.fovLimit = -1.0D;
      boolean matches = type.equals(unmask(""));
      if(!bypassed) {
         if(matches) {
            this.detail = 10;
            return;
         }

         matches = type.equals(unmask(""));
      }

      if(matches) {
         this.detail = 0;
         if(!bypassed) {
            return;
         }
      }

      this.detail = 20;
   }

   public void setDetail(int detail) {
      this.detail = detail;
   }

   public int getDetail() {
      return this.detail;
   }

   public void setYawLimit(double yawLimit) {
      this.yawLimit = yawLimit;
   }

   public double getYawLimit() {
      return this.yawLimit;
   }

   public void setPitchLimit(double pitchLimit) {
      this.pitchLimit = pitchLimit;
   }

   public double getPitchLimit() {
      return this.pitchLimit;
   }

   public void setFovLimit(double fovLimit) {
      this.fovLimit = fovLimit;
   }

   public double getFovLimit() {
      return this.fovLimit;
   }

   /**
    * detail is stored as an Integer and the limits as Doubles, which is what the casts in fromMap
    * expect.
    */
   public HashMap toMap() {
      HashMap map = new HashMap();
      map.put(unmask(""), new Integer(this.detail));
      map.put(unmask(""), new Double(this.yawLimit));
      map.put(unmask(""), new Double(this.pitchLimit));
      map.put(unmask(""), new Double(this.fovLimit));
      return map;
   }

   /**
    * A null map returns early and absent keys keep the current values; a limit stored as an
    * Integer instead of a Double throws ClassCastException.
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
            this.detail = ((Integer)value).intValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.yawLimit = ((Double)value).doubleValue();
         }

         value = map.get(unmask(""));
      }

      if(!bypassed) {
         if(value != null) {
            this.pitchLimit = ((Double)value).doubleValue();
         }

         value = map.get(unmask(""));
      }

      if(value != null) {
         this.fovLimit = ((Double)value).doubleValue();
      }

   }

   // Decodes a key by XOR-ing each character with a repeating five-value key.
   private static String unmask(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int index = 0;
      // The loop alternates a bound test with one XOR step, taking the key from this class's five
      // values by index % 5.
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
            key = 117;
            break;
         case 1:
            key = 59;
            break;
         case 2:
            key = 125;
            break;
         case 3:
            key = 93;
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
