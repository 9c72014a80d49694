/*
 * Builds float and double DataBuffer instances and reads their arrays entirely through reflection,
 * so no buffer class is referenced at compile time. At class initialization it tries each
 * candidate class name in turn for each type and keeps the first one that loads. The public create
 * methods assemble a constructor signature and argument list and hand them to createBuffer, while
 * the getters call a named method on an existing buffer through invokeMethod. Array classes used
 * in constructor signatures are loaded lazily into static fields on first use. Every message and
 * class name is produced by XOR-transforming literal text when the class initializes.
 */
package com.sun.media.jai.internal;

import java.awt.image.DataBuffer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Factory to create a data buffer.
 * This class is used to create the specific buffer based on the data type
 * being used.
 */
public final class BufferFactory {

    /**
     * Entries are picked by fixed index throughout: 0 and 2 are the method names the getters
     * invoke, 1, 3, 4, 7 and 8 name array classes for constructor signatures, and the rest build
     * exception text.
     */
    private static String[] messages = new String[] {toText(transformChars("")),      // 0
                                                     toText(transformChars("")),      // 1
                                                     toText(transformChars("")),      // 2
                                                     toText(transformChars("")),      // 3
                                                     toText(transformChars("")),      // 4
                                                     toText(transformChars("")),      // 5
                                                     toText(transformChars("")),      // 6
                                                     toText(transformChars("")),      // 7
                                                     toText(transformChars("")),      // 8
                                                     toText(transformChars("")),      // 9
                                                     toText(transformChars("")),      // 10
                                                     toText(transformChars("")),      // 11
                                                     toText(transformChars("")),      // 12
                                                     toText(transformChars("")),      // 13
                                                     toText(transformChars("")),      // 14
                                                     toText(transformChars("")),      // 15
                };

    /**
     * Candidate class names for float buffers, tried in order by loadBufferClass; this list and
     * the double list must be initialized before the static block below, which their textual order
     * guarantees.
     */
    private static final String[] floatBufferClassNames =
    {toText(transformChars("")),
                toText(transformChars("")),
                toText(transformChars(""))};
    private static final String[] doubleBufferClassNames =
    {toText(transformChars("")),
                toText(transformChars("")),
                toText(transformChars(""))};

    /**
     * Set once by the static block and never null afterwards, because loadBufferClass either
     * returns a class or throws.
     */
    private static Class floatBufferClass = null;
    private static Class doubleBufferClass = null;

    static {
        // A RuntimeException from loadBufferClass here makes class initialization fail, which
        // surfaces as ExceptionInInitializerError on first use of BufferFactory.
        floatBufferClass = loadBufferClass(DataBuffer.TYPE_FLOAT);

        doubleBufferClass = loadBufferClass(DataBuffer.TYPE_DOUBLE);
    }

    private static final Class loadBufferClass(int dataType) {
        String[] classNames;

        // Only TYPE_FLOAT and TYPE_DOUBLE are accepted; any other type code is rejected before any
        // class lookup.
        switch(dataType) {
            case DataBuffer.TYPE_FLOAT:
                classNames = floatBufferClassNames;
                break;
            case DataBuffer.TYPE_DOUBLE:
                classNames = doubleBufferClassNames;
                break;
            default:
                throw new
                        IllegalArgumentException(messages[5] + dataType +
                                                "");
        }

        Class bufferClass = null;

        for(int i = 0; i < classNames.length; i++) {
            try {
                // Class.forName never returns null, so the first name that loads ends the loop,
                // and a missing name throws ClassNotFoundException so the next is tried; for
                // example, if the first float name is absent and the second loads, the third is
                // never looked up.
                if((bufferClass = Class.forName(classNames[i])) != null) {
                    break;
                }

            } catch(ClassNotFoundException e) {
                // do nothing.  check next one.
            }
        }

        // Still null only when every candidate failed to load, which includes an empty candidate
        // list.
        if(bufferClass == null) {
            throw new
                    RuntimeException(Messages.text(messages[10]) +
                    " " + (dataType == DataBuffer.TYPE_FLOAT ?
                    messages[9] : messages[11]));
        } else {
            return bufferClass;
        }
    }

    /**
     * Shared by every create method: picks the cached class for the type, finds the public
     * constructor whose parameter types match exactly, and invokes it with the boxed arguments.
     */
    private static final DataBuffer createBuffer(int dataType,
                                                 Class[] parameterTypes,
                                                 Object[] data) {

        Class bufferClass;

        switch(dataType) {
            case DataBuffer.TYPE_FLOAT:
                bufferClass = floatBufferClass;
                break;
            case DataBuffer.TYPE_DOUBLE:
                bufferClass = doubleBufferClass;
                break;
            default:
                throw new
                        IllegalArgumentException(messages[5] + dataType +
                                                "");
        }

        Constructor constructor = null;

        try {

            // getConstructor matches declared types exactly, which is why callers pass
            // Integer.TYPE for int parameters rather than Integer.class.
            constructor= bufferClass.getConstructor(parameterTypes);

            return (DataBuffer)constructor.newInstance(data);

        } catch(Exception e) {
            // Any reflective failure, such as no matching constructor or an exception thrown
            // inside the constructor, ends here and is reported as a RuntimeException carrying
            // only the message text.
            throw new RuntimeException(Messages.text(messages[6]));
        }
    }

    /**
     * Calls a public method by name on the buffer's runtime class; null parameterTypes and data
     * select and call a no-argument method, since getMethod and invoke treat null like empty
     * arrays.
     */
    private static final Object invokeMethod(DataBuffer buffer, String name,
                                             Class[] parameterTypes,
                                             Object[] data){
        if(buffer == null) {
            throw new IllegalArgumentException(messages[14]);
        }

        Class bufferClass = buffer.getClass();
        Method method;

        try {

            method = bufferClass.getMethod(name, parameterTypes);

            // The result comes back as Object and callers cast it, so a method returning a
            // different array type causes a ClassCastException in the caller.
            return method.invoke(buffer, data);

        } catch(Exception e) {
            // Failure to find or run the method becomes a RuntimeException whose text includes the
            // method name.
            throw new
                    RuntimeException(Messages.text(messages[13]) +
                                     messages[15]+name+ messages[12]);
        }
    }

    /**
     * The signature passed to createBuffer is (array class named by messages[4], int), with data
     * and size as arguments in the same order.
     */
    public static final DataBuffer createFloatBuffer2D(float[][] data,
                                        int size) {

        Class[] parameterTypes = new Class[2];
        Object[] dataObj = new Object[2];

        // Loaded on first use and cached in the static field shared with
        // createFloatBuffer2DWithOffsets.
        if(float2DClass == null) {
            float2DClass = loadClass(messages[4]);
        }

        parameterTypes[0] = float2DClass;
        parameterTypes[1] = Integer.TYPE;

        dataObj[0] = data;
        // Primitive arguments are boxed because Constructor.newInstance takes an Object array and
        // unboxes them to match int parameters.
        dataObj[1] = new Integer(size);

        return createBuffer(DataBuffer.TYPE_FLOAT, parameterTypes, dataObj);
    }

    /**
     * Same as createFloatBuffer2D with a third int-array parameter for the offsets; intArrayClass
     * is shared with the double variant.
     */
    public static final DataBuffer createFloatBuffer2DWithOffsets(float[][] data,
                                                       int size,
                                                       int[] offsets) {
        Class[] parameterTypes = new Class[3];
        Object[] dataObj = new Object[3];

        if(float2DClass == null) {
            float2DClass = loadClass(messages[4]);
        }

        if(intArrayClass == null) {
            intArrayClass = loadClass(messages[8]);
        }

        parameterTypes[0] = float2DClass;
        parameterTypes[1] = Integer.TYPE;
        parameterTypes[2] = intArrayClass;

        dataObj[0] = data;
        dataObj[1] = new Integer(size);
        dataObj[2] = offsets;

        return createBuffer(DataBuffer.TYPE_FLOAT, parameterTypes, dataObj);
    }

    public static final DataBuffer createFloatBuffer(float[] data, int size) {
        Class[] parameterTypes = new Class[2];
        Object[] dataObj = new Object[2];

        if(floatArrayClass == null) {
            floatArrayClass = loadClass(messages[1]);
        }

        parameterTypes[0] = floatArrayClass;
        parameterTypes[1] = Integer.TYPE;

        dataObj[0] = data;
        dataObj[1] = new Integer(size);

        return createBuffer(DataBuffer.TYPE_FLOAT, parameterTypes, dataObj);
    }

    /**
     * Both trailing parameters are int, so the constructor is matched by types alone and offset
     * and size reach it purely by the order they are placed in dataObj.
     */
    public static final DataBuffer createFloatBufferWithOffset(float[] data, int offset, int size) {
        Class[] parameterTypes = new Class[3];
        Object[] dataObj = new Object[3];

        if(floatArrayClass == null) {
            floatArrayClass = loadClass(messages[1]);
        }

        parameterTypes[0] = floatArrayClass;
        parameterTypes[1] = Integer.TYPE;
        parameterTypes[2] = Integer.TYPE;

        dataObj[0] = data;
        dataObj[1] = new Integer(offset);
        dataObj[2] = new Integer(size);

        return createBuffer(DataBuffer.TYPE_FLOAT, parameterTypes, dataObj);
    }

    /**
     * No array class is needed because the signature is a single int.
     */
    public static final DataBuffer createFloatBufferOfSize(int size) {
        Class[] parameterTypes = new Class[1];
        Object[] dataObj = new Object[1];

        parameterTypes[0] = Integer.TYPE;

        dataObj[0] = new Integer(size);

        return createBuffer(DataBuffer.TYPE_FLOAT, parameterTypes, dataObj);
    }

    /**
     * Signature is (int, int), with width passed before height.
     */
    public static final DataBuffer createFloatBufferOfDimensions(int width,
                                                                 int height) {
        Class[] parameterTypes = new Class[2];
        Object[] dataObj = new Object[2];

        parameterTypes[0] = Integer.TYPE;
        parameterTypes[1] = Integer.TYPE;

        dataObj[0] = new Integer(width);
        dataObj[1] = new Integer(height);

        return createBuffer(DataBuffer.TYPE_FLOAT, parameterTypes, dataObj);
    }

    /**
     * Calls the no-argument method named messages[2]; getDouble2D uses the same name and differs
     * only in the cast.
     */
    public static final float[][] getFloat2D(DataBuffer buffer) {
        return (float[][])invokeMethod(buffer, messages[2],
                                               null, null);
    }

    public static final float[] getFloatArray(DataBuffer buffer) {
        return (float[])invokeMethod(buffer, messages[0],
                                             null, null);
    }

    /**
     * Calls the method named messages[0] with one int bank argument, the overload chosen by the
     * Integer.TYPE signature.
     */
    public static final float[] getFloatArray(DataBuffer buffer, int bank) {
        Class[] parameterTypes = new Class[1];
        Object[] data = new Object[1];

        parameterTypes[0] = Integer.TYPE;

        data[0] = new Integer(bank);

        return (float[])invokeMethod(buffer, messages[0], parameterTypes, data);
    }

    /**
     * The double methods below mirror the float ones, using double2DClass, doubleArrayClass and
     * the double buffer class.
     */
    public static final DataBuffer createDoubleBuffer2D(double[][] data,
                                                        int size) {

        Class[] parameterTypes = new Class[2];
        Object[] dataObj = new Object[2];

        if(double2DClass == null) {
            double2DClass = loadClass(messages[7]);
        }

        parameterTypes[0] = double2DClass;
        parameterTypes[1] = Integer.TYPE;

        dataObj[0] = data;
        dataObj[1] = new Integer(size);

        return createBuffer(DataBuffer.TYPE_DOUBLE, parameterTypes, dataObj);
    }

    public static final DataBuffer createDoubleBuffer2DWithOffsets(double[][] data,
                                                        int size,
                                                        int[] offsets) {
        Class[] parameterTypes = new Class[3];
        Object[] dataObj = new Object[3];

        if(double2DClass == null) {
            double2DClass = loadClass(messages[7]);
        }

        if(intArrayClass == null) {
            intArrayClass = loadClass(messages[8]);
        }

        parameterTypes[0] = double2DClass;
        parameterTypes[1] = Integer.TYPE;
        parameterTypes[2] = intArrayClass;

        dataObj[0] = data;
        dataObj[1] = new Integer(size);
        dataObj[2] = offsets;

        return createBuffer(DataBuffer.TYPE_DOUBLE, parameterTypes, dataObj);
    }

    public static final DataBuffer createDoubleBuffer(double[] data, int size) {
        Class[] parameterTypes = new Class[2];
        Object[] dataObj = new Object[2];

        if(doubleArrayClass == null) {
            doubleArrayClass = loadClass(messages[3]);
        }

        parameterTypes[0] = doubleArrayClass;
        parameterTypes[1] = Integer.TYPE;

        dataObj[0] = data;
        dataObj[1] = new Integer(size);

        return createBuffer(DataBuffer.TYPE_DOUBLE, parameterTypes, dataObj);
    }

    public static final DataBuffer createDoubleBufferWithOffset(double[] data, int offset, int size) {
        Class[] parameterTypes = new Class[3];
        Object[] dataObj = new Object[3];

        if(doubleArrayClass == null) {
            doubleArrayClass = loadClass(messages[3]);
        }

        parameterTypes[0] = doubleArrayClass;
        parameterTypes[1] = Integer.TYPE;
        parameterTypes[2] = Integer.TYPE;

        dataObj[0] = data;
        dataObj[1] = new Integer(offset);
        dataObj[2] = new Integer(size);

        return createBuffer(DataBuffer.TYPE_DOUBLE, parameterTypes, dataObj);
    }

    public static final DataBuffer createDoubleBufferOfSize(int size) {
        Class[] parameterTypes = new Class[1];
        Object[] dataObj = new Object[1];

        parameterTypes[0] = Integer.TYPE;

        dataObj[0] = new Integer(size);

        return createBuffer(DataBuffer.TYPE_DOUBLE, parameterTypes, dataObj);
    }

    public static final DataBuffer createDoubleBufferOfDimensions(int width, int height) {
        Class[] parameterTypes = new Class[2];
        Object[] dataObj = new Object[2];

        parameterTypes[0] = Integer.TYPE;
        parameterTypes[1] = Integer.TYPE;

        dataObj[0] = new Integer(width);
        dataObj[1] = new Integer(height);

        return createBuffer(DataBuffer.TYPE_DOUBLE, parameterTypes, dataObj);
    }

    public static final double[][] getDouble2D(DataBuffer buffer) {
        return (double[][])invokeMethod(buffer, messages[2],
                                               null, null);
    }

    public static final double[] getDoubleArray(DataBuffer buffer) {
        return (double[])invokeMethod(buffer, messages[0],
                                             null, null);
    }

    public static final double[] getDoubleArray(DataBuffer buffer, int bank) {
        Class[] parameterTypes = new Class[1];
        Object[] data = new Object[1];

        parameterTypes[0] = Integer.TYPE;

        data[0] = new Integer(bank);

        return (double[])invokeMethod(buffer, messages[0], parameterTypes, data);
    }

    /**
     * Array classes for constructor signatures, null until the first create method that needs one
     * calls loadClass.
     */
    static Class float2DClass = null;
    static Class intArrayClass = null;
    static Class floatArrayClass = null;
    static Class double2DClass = null;
    static Class doubleArrayClass = null;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError; since it is raised before
     * createBuffer is reached, it propagates to the caller as an Error.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException c) {
            throw new NoClassDefFoundError(c.getMessage());
        }
    }

    /**
     * Only a one-character input is changed here, by XOR with 110; other lengths pass through
     * unchanged before toText applies its key.
     */
    private static char[] transformChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 110;
        return chars;
    }

    /**
     * XORs each character in place with keyAt of its position and interns the result so equal
     * texts share one String.
     */
    private static String toText(char[] chars) {
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= keyAt(i);
        return new String(chars).intern();
    }

    // Key for the string decoding, repeating every five characters.
    private static char keyAt(int index) {
        // Position modulo 5 picks the key; for example index 7 gives 7 % 5 = 2, and index 5 wraps
        // back to case 0.
        switch (index % 5) {
            case 0:
                return 48;
            case 1:
                return 83;
            case 2:
                return 53;
            case 3:
                return 45;
            default:
                return 110;
        }
    }

}
