/*
 * Holds a fraction of two ints and converts it to a string, float, truncated int or an inverse
 * label. describe formats arbitrary values, giving ratios their inverse form.
 */
package app.media;

import java.io.Serializable;

public class Ratio implements Serializable
{
   public Ratio(int numerator, int denominator)
   {
      this.numerator= numerator;
      this.denominator= denominator;
   }
   
   /**
    * The float is scaled to thousandths and truncated, so 0.3337f becomes 333/1000.
    */
   public Ratio(float f)
   {
      this.denominator= 1000;
      this.numerator= (int) (f * new Integer(denominator).floatValue());
   }

   @Override
   public String toString()
   {
      return "" + numerator + "/" + denominator;
   }

   public float toFloat()
   {
      return ((float) numerator) / denominator;
   }
   
   public int toInt()
   {
      // Integer division truncates toward zero, and a zero denominator throws ArithmeticException.
      return numerator / denominator;
   }
   
   /**
    * Prepends prefix to the rounded inverse, so 1/250 gives prefix followed by 250; a numerator of
    * zero or below gives an empty string.
    */
   public String toInverseString()
   {
      if(numerator > 0)
         return prefix + Math.round(1.0 * denominator / numerator);
      else
         return "";
   }

   public int getDenominator()
   {
      return denominator;
   }

   public int getNumerator()
   {
      return numerator;
   }

   public void touch()
   {
   }
   
   public static String describe(Object value)
   {
      if(value instanceof Ratio)
         return ((Ratio) value).toInverseString();
      else
         return value.toString();
   }

   int numerator;

   int denominator;

   private static String prefix;
   
   static {
      prefix= decodeString("");
   }
   
   /**
    * Applies a position-keyed XOR with five keys, cycled by index modulo 5, and interns the
    * result.
    */
   private static String decodeString(String data)
   {
      char[] chars= data.toCharArray();
      for(int i= 0, l= chars.length; i < l; i++)
      {
         switch(i % 5)
         {
         case 0:
            chars[i]^= 62;
            break;
         case 1:
            chars[i]^= 65;
            break;
         case 2:
            chars[i]^= 57;
            break;
         case 3:
            chars[i]^= 49;
            break;
         default:
            chars[i]^= 35;
            break;
         }
      }
      return new String(chars).intern();
   }
}
