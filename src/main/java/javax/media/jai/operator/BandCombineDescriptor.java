/*
 * Describes a one-source image operation whose only parameter is a double[][] matrix with no
 * default, and offers create and createRenderable helpers that pack a source and a matrix into a
 * ParameterBlockJAI for JAI. validateArguments first runs the inherited checks. Then, only for the
 * mode name that create uses, it requires a non-empty matrix in which every row has one more entry
 * than the source has bands. All names, modes and message parts come from stringTable, which the
 * static initializer fills through decodeChars and decodeString before building the metadata that
 * reuses its entries.
 */
package javax.media.jai.operator;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderableImage;

import javax.media.jai.JAI;
import javax.media.jai.OperationDescriptor;
import javax.media.jai.OperationDescriptorImpl;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.RenderableOp;
import javax.media.jai.RenderedOp;

public class BandCombineDescriptor extends OperationDescriptorImpl {
   /**
    * These metadata arrays are handed to the superclass constructor and are all filled in the
    * static initializer.
    */
   private static final String[][] paramInfo;
   private static final Class[] paramClasses;
   private static final String[] paramNames;
   private static final Object[] paramDefaults;
   private static final String[] paramTypes;
   static Class cachedClass;
   /**
    * Entry 1 is passed as the operation name, entry 2 as the source name, entry 0 as the parameter
    * name, and entries 4 and 3 are the two modes listed in paramTypes.
    */
   private static String[] stringTable;

   /**
    * Declares one source, the two modes in paramTypes and the single matrix parameter.
    */
   public BandCombineDescriptor() {
      super(paramInfo, paramTypes, 1, paramNames, paramClasses, paramDefaults, null);
   }

   /**
    * When PairwiseOpDescriptor.skipChecks is set, the inherited result is returned unchanged,
    * because both guarded blocks below are skipped.
    */
   public boolean validateArguments(String modeName, ParameterBlock args, StringBuffer msg) {
      boolean skip = PairwiseOpDescriptor.skipChecks;
      boolean valid = super.validateArguments(modeName, args, msg);
      if (!skip) {
         if (!valid) {
            return false;
         }

         // A mode mismatch is not a failure here; it only chooses whether the matrix is examined.
         valid = modeName.equalsIgnoreCase(stringTable[4]);
      }

      if (!skip) {
         if (valid) {
            RenderedImage source = args.getRenderedSource(0);
            double[][] matrix = (double[][])args.getObjectParameter(0);
            // every matrix row needs one entry per band plus one
            int rowLength = source.getSampleModel().getNumBands() + 1;
            int rows = matrix.length;
            if (!skip) {
               // An empty matrix fails before any row is read, with the same message as a row of
               // the wrong length.
               if (rows < 1) {
                  msg.append(this.getName() + stringTable[5] + StringDecoder.decode(stringTable[6]));
                  return false;
               }

               // Resets the counter so the scan below starts at row 0.
               rows = 0;
            }

            int row = rows;
            int checkBound;
            if (skip) {
               checkBound = 0;
            } else {
               checkBound = 1;
            }

            // checkBound switches between two steps: with 1 the loop tests whether rows remain and
            // returns true once every row has passed; with 0 it reads the current row's length,
            // which is then compared with rowLength.
            int check;
            while(true) {
               if (checkBound != 0) {
                  if (row < matrix.length) {
                     checkBound = 0;
                     continue;
                  }

                  check = 1;
                  if (!skip) {
                     return check != 0;
                  }
               } else {
                  check = matrix[row].length;
               }

               if (skip) {
                  return check != 0;
               }

               // With a 3-band source rowLength is 4, so the rows {1,0,0,0} and {0,1,0,0} pass,
               // while a row of 3 entries breaks out to the error below.
               if (check != rowLength) {
                  break;
               }

               row++;
               checkBound = 1;
            }

            msg.append(this.getName() + stringTable[5] + StringDecoder.decode(stringTable[6]));
            check = 0;
            return check != 0;
         }

         // Any mode other than the one create uses is accepted without the matrix check.
         valid = true;
      }

      return valid;
   }

   /**
    * Uses the first mode in paramTypes, so the matrix check in validateArguments applies to this
    * path, and stores the matrix under the only declared parameter name.
    */
   public static RenderedOp create(RenderedImage source, double[][] matrix, RenderingHints hints) {
      ParameterBlockJAI pb = new ParameterBlockJAI(stringTable[1], stringTable[4]);
      pb.setSource(stringTable[2], source);
      pb.setParameter(stringTable[0], matrix);
      return JAI.create(stringTable[1], pb, hints);
   }

   /**
    * Uses the second mode in paramTypes, which validateArguments accepts without looking at the
    * matrix.
    */
   public static RenderableOp createRenderable(RenderableImage source, double[][] matrix, RenderingHints hints) {
      ParameterBlockJAI pb = new ParameterBlockJAI(stringTable[1], stringTable[3]);
      pb.setSource(stringTable[2], source);
      pb.setParameter(stringTable[0], matrix);
      return JAI.createRenderable(stringTable[1], pb, hints);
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
      // stringTable is built first because paramInfo, paramNames and paramTypes reuse its entries.
      stringTable = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
      paramInfo = new String[][]{{decodeString(decodeChars("")), stringTable[1]}, {decodeString(decodeChars("")), stringTable[1]}, {decodeString(decodeChars("")), decodeString(decodeChars(""))}, {decodeString(decodeChars("")), StringDecoder.decode(decodeString(decodeChars(""))) }, {decodeString(decodeChars("")),  decodeString(decodeChars(""))}, {decodeString(decodeChars("")), StringDecoder.decode(decodeString(decodeChars(""))) }, {decodeString(decodeChars("")),  StringDecoder.decode(decodeString(decodeChars(""))) }};
      // The ternary stores double[][].class in cachedClass the first time and reuses it after
      // that.
      paramClasses = new Class[]{cachedClass == null ? (cachedClass = double[][].class) : cachedClass};
      paramNames = new String[]{stringTable[0]};
      // With no default, a caller always has to supply the matrix.
      paramDefaults = new Object[]{OperationDescriptor.NO_PARAMETER_DEFAULT};
      paramTypes = new String[]{stringTable[4], stringTable[3]};
   }

   // single-character entries get an extra XOR on their only character
   private static char[] decodeChars(String value) {
      char[] chars = value.toCharArray();
      int length;
      do {
         length = chars.length;
         // Arrays of any length other than one, including empty ones, are returned unchanged.
         if (length != 1) {
            return chars;
         }
      } while (length == 0);

      // toCharArray gives a new array, so only this copy is altered.
      chars[0] = (char)(chars[0] ^ 34);
      return chars;
   }

   // XOR-decodes the characters with a five-value repeating key
   private static String decodeString(char[] chars) {
      int length = chars.length;
      int index = 0;
      char[] buffer = chars;
      int done;
      // A one-character array starts with done at 0 and is decoded at once; longer arrays begin at
      // the length test, which returns an empty array as it is.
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
               // The key depends on the character index; for example, index 7 gives 7 % 5 = 2 and
               // key 96.
               switch(index % 5) {
               case 0:
                  key = 61;
                  break;
               case 1:
                  key = 89;
                  break;
               case 2:
                  key = 96;
                  break;
               case 3:
                  key = 67;
                  break;
               default:
                  key = 34;
               }
               target[position] = (char)(current ^ key);
               ++index;
               // Every non-empty array leaves the inner loop after one character, so each outer
               // pass decodes exactly one position before the next length test.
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
