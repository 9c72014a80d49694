/*
 * Holds one public static boolean flag, false until some code sets it.
 */
package com.ixnelix.projection2;

public class MediaLibImageHelper {
    public static boolean flag;
}
