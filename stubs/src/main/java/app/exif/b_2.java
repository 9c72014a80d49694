/*
 * Stand-in for the JPEG/EXIF reader's exception (app.exif, a media-utility library copy):
 * a file could not be read as a JPEG.
 */
package app.exif;

public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
