/*
 * Computes a rotated region-of-interest property for rendered operation nodes. getProperty answers
 * only for a RenderedOp with a name matching stringTable[3]. It reads the property named
 * stringTable[0] from the node's first rendered source and clips that ROI to the source area the
 * interpolation can reach. It then rotates the ROI using the node's first three float parameters
 * and clips the result to the node's bounds. Other nodes, names or source values yield
 * Image.UndefinedProperty, and the strings given to the superclass come from stringTable, which
 * the static initializer fills through decodeString.
 */
package javax.media.jai.operator;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import com.sun.media.jai.util.PropertyGeneratorImpl;

import javax.media.jai.GeometricOpImage;
import javax.media.jai.Interpolation;
import javax.media.jai.PlanarImage;
import javax.media.jai.ROI;
import javax.media.jai.ROIShape;
import javax.media.jai.RenderedOp;

class RotationPropertyGenerator extends PropertyGeneratorImpl {
    /**
     * Each class is loaded by name from stringTable on the first construction and kept for later
     * instances.
     */
    static Class sourceClass;
    static Class targetClass;
    /**
     * Entry 0 is both the registered property name and the name read from the source, entries 1
     * and 2 are class names, and entry 3 is the name getProperty answers to.
     */
    private static String[] stringTable;

    /**
     * Gives PropertyGeneratorImpl one property name and one class in each class array; loadClass
     * throws NoClassDefFoundError if a class name cannot be resolved.
     */
    public RotationPropertyGenerator() {
        super(new String[]{stringTable[0]}, new Class[]{sourceClass == null ? (sourceClass = loadClass(stringTable[1])) : sourceClass}, new Class[]{targetClass == null ? (targetClass = loadClass(stringTable[2])) : targetClass});
    }

    /**
     * When PairwiseOpDescriptor.skipChecks is set, the node passed in is returned after validate
     * rather than a computed property.
     */
    public Object getProperty(String name, Object opNode) {
        boolean skip = PairwiseOpDescriptor.skipChecks;
        // The inherited validate runs before any cast, so input that the superclass rejects fails
        // here first.
        this.validate(name, opNode);
        Object result = opNode;
        if (!skip) {
            if (opNode instanceof RenderedOp) {
                result = name;
                if (skip) {
                    return result;
                }

                // The name comparison ignores case.
                if (((String) result).equalsIgnoreCase(stringTable[3])) {
                    RenderedOp op = (RenderedOp) opNode;
                    ParameterBlock args = op.getParameterBlock();
                    RenderedImage source = args.getRenderedSource(0);
                    // The ROI is read from the source under the same name that this generator
                    // registers.
                    Object property = source.getProperty(stringTable[0]);
                    result = property;
                    if (!skip) {
                        if (result != null) {
                            result = property;
                            if (skip) {
                                return result;
                            }

                            // Null, UndefinedProperty and values that are not an ROI all end at
                            // UndefinedProperty.
                            if (!result.equals(Image.UndefinedProperty)) {
                                validRoi:
                                {
                                    Object roiObject = property;
                                    if (!skip) {
                                        if (!(roiObject instanceof ROI)) {
                                            break validRoi;
                                        }

                                        roiObject = property;
                                    }

                                    ROI roi = (ROI) roiObject;
                                    // Parameter 3 must hold an Interpolation; its padding and
                                    // kernel size decide the usable source area.
                                    Interpolation interp = (Interpolation) args.getObjectParameter(3);
                                    Rectangle bounds = null;
                                    // getRendering makes the node produce its rendered image, so
                                    // asking for this property renders the operation.
                                    PlanarImage rendering = op.getRendering();

                                    // without a border extender the usable source area shrinks by the interpolation padding
                                    if ((skip || rendering instanceof GeometricOpImage) && ((GeometricOpImage) rendering).getBorderExtender() == null) {
                                        // For example, a source at x 0 with width 100 and a kernel
                                        // of width 4 with left padding 1 gives x 1 and width 97,
                                        // the positions where the whole kernel lies inside the
                                        // source.
                                        bounds = new Rectangle(source.getMinX() + interp.getLeftPadding(), source.getMinY() + interp.getTopPadding(), source.getWidth() - interp.getWidth() + 1, source.getHeight() - interp.getHeight() + 1);
                                    } else {
                                        bounds = new Rectangle(source.getMinX(), source.getMinY(), source.getWidth(), source.getHeight());
                                    }

                                    // The ROI is intersected only when it reaches outside the
                                    // bounds; an ROI already inside is kept as it is.
                                    if (!bounds.contains(roi.getBounds())) {
                                        roi = roi.intersect(new ROIShape(bounds));
                                    }

                                    double centerX = args.getFloatParameter(0);
                                    double centerY = args.getFloatParameter(1);
                                    // Parameters 0 and 1 serve as the anchor and parameter 2 as
                                    // the angle in radians, in the order getRotateInstance(theta,
                                    // x, y) takes them.
                                    ROI rotated = roi.transform(AffineTransform.getRotateInstance(args.getFloatParameter(2), centerX, centerY));
                                    Rectangle destBounds = op.getBounds();
                                    // Clipping to op.getBounds keeps the rotated ROI within the
                                    // destination image.
                                    if (!destBounds.contains(rotated.getBounds())) {
                                        rotated = rotated.intersect(new ROIShape(destBounds));
                                    }

                                    result = rotated;
                                    return result;
                                }
                            }
                        }

                        // Reached for a null, undefined or non-ROI source value.
                        result = Image.UndefinedProperty;
                    }

                    return result;
                }
            }

            // Nodes that are not a RenderedOp, and names that do not match, get UndefinedProperty.
            result = Image.UndefinedProperty;
        }

        return result;
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, so the constructor needs no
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
        // Filled when the class initializes, before any constructor reads entries 0 to 2.
        stringTable = new String[]{decodeString("".toCharArray()), decodeString("".toCharArray()), decodeString("".toCharArray()), decodeString("".toCharArray())};
    }

    // XOR-decodes the characters with a five-value repeating key
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int index = 0;
        char[] buffer = chars;
        int done;
        // A one-character array is decoded at once; longer arrays start at the length test, which
        // returns an empty array unchanged.
        if (length == 1) {
            done = 0;
        } else {
            done = 1;
        }

        while (true) {
            if (done != 0) {
                if (length <= index) {
                    // Interning makes equal decoded strings share a single instance.
                    return (new String(buffer)).intern();
                }

                done = 0;
            } else {
                char[] target = buffer;
                int position = index;

                while (true) {
                    char current = target[position];
                    int key;
                    // The key cycles with the index; for example, index 3 gives 3 % 5 = 3 and key
                    // 77, and index 5 wraps back to key 83.
                    switch (index % 5) {
                        case 0:
                            key = 83;
                            break;
                        case 1:
                            key = 28;
                            break;
                        case 2:
                            key = 75;
                            break;
                        case 3:
                            key = 77;
                            break;
                        default:
                            key = 52;
                    }

                    target[position] = (char) (current ^ key);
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
