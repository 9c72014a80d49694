/*
 * Checked exception that keeps a LzwCodec and an int offset from construction.
 */
package app.exif;

class FieldException extends Exception {
    int offset = 0;
    final LzwCodec source;

    FieldException(LzwCodec tag, int offset) {
        super();
        this.source = tag;
        this.offset = offset;
    }

}
