/*
 * Checked exception that carries only a message string to callers.
 */
package app.exif;

public class ImageReadException extends java.lang.Exception {
    public ImageReadException( String message ) {
        super( message );
    }
}
