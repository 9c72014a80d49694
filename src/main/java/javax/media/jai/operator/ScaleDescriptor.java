/*
 * Describes a one-source operation with two Float parameters, both defaulting to 1.0, that reports
 * renderable support and attaches a ScalePropertyGenerator. validateParameters adds two tests to
 * the inherited checks. The first source must pass the valid and supported flags of
 * SourceImageInfo, and both factors must lie in range. A message is appended and false returned on
 * the first failure. create and createRenderable pack a source and the two factors under names
 * from stringTable, each under its own mode name. The static initializer decodes stringTable
 * before building the parameter metadata that reuses its entries.
 */
package javax.media.jai.operator;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderableImage;

import javax.media.jai.JAI;
import javax.media.jai.OperationDescriptorImpl;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.PropertyGenerator;
import javax.media.jai.RenderableOp;
import javax.media.jai.RenderedOp;
import javax.media.jai.SourceImageInfo;

public class ScaleDescriptor extends OperationDescriptorImpl {
   /**
    * These metadata arrays are passed to the superclass constructor and built in the static
    * initializer.
    */
   private static final String[][] paramInfo;
   private static final Class[] paramClasses;
   private static final String[] paramNames;
   private static final Object[] paramDefaults;
   /**
    * Holds Float.class after the static initializer runs; both parameter classes read it from
    * here.
    */
   static Class cachedClass;
   /**
    * Entry 2 is passed as the operation name, entry 0 as the source name, and entries 4 and 1 as
    * the two parameter names, shared by create, createRenderable and paramNames.
    */
   private static String[] stringTable;

   /**
    * Uses the superclass constructor form that takes a source count of 1 and no separate list of
    * modes.
    */
   public ScaleDescriptor() {
      super(paramInfo, 1, paramClasses, paramNames, paramDefaults);
   }

   /**
    * Returning true allows the renderable path that createRenderable uses.
    */
   public boolean isRenderableSupported() {
      return true;
   }

   /**
    * A new generator array is built on each call.
    */
   public PropertyGenerator[] getPropertyGenerators() {
      PropertyGenerator[] generators = new PropertyGenerator[]{new ScalePropertyGenerator()};
      return generators;
   }

   /**
    * Returns false when the inherited parameter check fails, when SourceImageInfo rejects the
    * source, or when either factor falls outside the accepted range; only the last two cases
    * append a message here.
    */
   protected boolean validateParameters(ParameterBlock args, StringBuffer msg) {
      boolean skip = PairwiseOpDescriptor.skipChecks;
      Object source = this;
      if (!skip) {
         if (!super.validateParameters(args, msg)) {
            return false;
         }

         // The first source is cast to RenderedImage so SourceImageInfo can inspect it.
         source = args.getSource(0);
      }

      RenderedImage image = (RenderedImage)source;
      SourceImageInfo info = new SourceImageInfo(image);
      boolean valid = info.valid;
      if (!skip) {
         if (valid) {
            valid = info.supported;
            if (skip) {
               return valid;
            }

            if (valid) {
               // For scaleX 0.5 and scaleY 1.0 all four tests pass; scaleX 0.0 fails the first
               // test and scaleY 2.0 fails the fourth, and each failure reaches the shared message
               // below.
               float scaleX = args.getFloatParameter(0);
               float scaleY = args.getFloatParameter(1);
               // both scale factors must lie in (0, 1]
               int comparison = scaleX < 0.0F ? -1 : (scaleX == 0.0F ? 0 : 1);
               if (!skip) {
                  if (comparison > 0) {
                     // Each comparison yields -1, 0 or 1; here only 1, meaning above zero, lets
                     // the check continue.
                     comparison = scaleY < 0.0F ? -1 : (scaleY == 0.0F ? 0 : 1);
                     if (skip) {
                        return comparison != 0;
                     }

                     if (comparison > 0) {
                        // The sign now means relative to 1.0, so only -1 or 0 continue and 1.0
                        // itself is accepted.
                        comparison = scaleX > 1.0F ? 1 : (scaleX == 1.0F ? 0 : -1);
                        if (skip) {
                           return comparison != 0;
                        }

                        if (comparison <= 0) {
                           comparison = scaleY > 1.0F ? 1 : (scaleY == 1.0F ? 0 : -1);
                           if (skip) {
                              return comparison != 0;
                           }

                           if (comparison <= 0) {
                              // All four bounds hold.
                              comparison = 1;
                              return comparison != 0;
                           }
                        }
                     }
                  }

                  // One message covers every range failure; it combines the operation name with
                  // table entries 8, 7 and 5.
                  msg.append(this.getName() + " " + StringDecoder.decode(stringTable[8]) + stringTable[7] + StringDecoder.decode(stringTable[5]));
                  comparison = 0;
                  return comparison != 0;
               }

               return comparison != 0;
            }
         }

         // Reached when SourceImageInfo reports the source invalid or unsupported.
         msg.append(this.getName() + " " + StringDecoder.decode(stringTable[6]));
         valid = false;
      }

      return valid;
   }

   /**
    * Without skipChecks, indices 0 and 1 both report 0.0 and any other index throws;
    * validateParameters treats that bound as exclusive, so a factor of exactly 0.0 is still
    * rejected.
    */
   public Number getParamMinValue(int index) {
      int checked = index;
      if (PairwiseOpDescriptor.skipChecks || checked != 0) {
         checked = index;
         if (checked != 1) {
            throw new ArrayIndexOutOfBoundsException();
         }
      }

      return new Float(0.0F);
   }

   /**
    * The factors are set in paramNames order, scaleX under entry 4 and scaleY under entry 1, with
    * mode entry 3.
    */
   public static RenderedOp create(RenderedImage source, Float scaleX, Float scaleY, RenderingHints hints) {
      ParameterBlockJAI pb = new ParameterBlockJAI(stringTable[2], stringTable[3]);
      pb.setSource(stringTable[0], source);
      pb.setParameter(stringTable[4], scaleX);
      pb.setParameter(stringTable[1], scaleY);
      return JAI.create(stringTable[2], pb, hints);
   }

   /**
    * Same as create, but with the mode name at entry 9 and through JAI.createRenderable.
    */
   public static RenderableOp createRenderable(RenderableImage source, Float scaleX, Float scaleY, RenderingHints hints) {
      ParameterBlockJAI pb = new ParameterBlockJAI(stringTable[2], stringTable[9]);
      pb.setSource(stringTable[0], source);
      pb.setParameter(stringTable[4], scaleX);
      pb.setParameter(stringTable[1], scaleY);
      return JAI.createRenderable(stringTable[2], pb, hints);
   }

   /**
    * Converts ClassNotFoundException into NoClassDefFoundError, so callers need no
    * checked-exception handling.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // stringTable is built first because paramInfo reuses entries 2, 5 and 8, and paramNames
      // reuses entries 4 and 1.
      stringTable = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
      paramInfo = new String[][]{{decodeString(decodeChars("")), stringTable[2]}, {decodeString(decodeChars("")), stringTable[2]}, {decodeString(decodeChars("")), decodeString(decodeChars(""))}, {decodeString(decodeChars("")), StringDecoder.decode(decodeString(decodeChars(""))) }, {decodeString(decodeChars("")),   decodeString(decodeChars(""))}, {decodeString(decodeChars("")),   StringDecoder.decode(decodeString(decodeChars(""))) }, {decodeString(decodeChars("")),   StringDecoder.decode(stringTable[8])}, {decodeString(decodeChars("")), StringDecoder.decode(stringTable[5]) }};
      // The first ternary stores Float.class in cachedClass and the second reuses it, so both
      // parameters are Float.
      paramClasses = new Class[]{cachedClass == null ? (cachedClass = Float.class) : cachedClass, cachedClass == null ? (cachedClass = Float.class) : cachedClass};
      paramNames = new String[]{stringTable[4], stringTable[1]};
      // The 1.0 defaults lie inside the range validateParameters accepts.
      paramDefaults = new Object[]{new Float(1.0F), new Float(1.0F)};
   }

   // single-character entries get an extra XOR on their only character
   private static char[] decodeChars(String value) {
      char[] chars = value.toCharArray();
      int length;
      do {
         length = chars.length;
         // Arrays of any length other than one, including empty ones, are returned untouched.
         if (length != 1) {
            return chars;
         }
      } while (length == 0);

      // toCharArray gives a new array, so only this copy is altered.
      chars[0] = (char)(chars[0] ^ 28);
      return chars;
   }

   // XOR-decodes the characters with a five-value repeating key
   private static String decodeString(char[] chars) {
      int length = chars.length;
      int index = 0;
      char[] buffer = chars;
      int done;
      // A one-character array goes straight to decoding; longer arrays begin at the length test,
      // which returns an empty array as it is.
      if(length == 1)
    	  done = 0;
      else
    	  done = 1;
      while(true) {
         if (done != 0) {
            if (length <= index) {
               // Interning makes equal decoded strings share a single instance.
               return (new String(buffer)).intern();
            }

            done = 0;
         } else {
            char[] target = buffer;
            int position = index;

            while(true) {
               char current = target[position];
               int key;
               // The key depends on the index; for example, index 9 gives 9 % 5 = 4, which falls
               // to the default key 28.
               switch(index % 5) {
               case 0:
                  key = 65;
                  break;
               case 1:
                  key = 40;
                  break;
               case 2:
                  key = 41;
                  break;
               case 3:
                  key = 36;
                  break;
               default:
                  key = 28;
               }
               target[position] = (char)(current ^ key);
               ++index;
               // A non-empty array leaves after one character, so each outer pass decodes one
               // position and then retests the length.
               if (length != 0) {
                  done = 1;
                  break;
               }
               target = buffer;
               position = length;
            }
         }
      }
   }
}
