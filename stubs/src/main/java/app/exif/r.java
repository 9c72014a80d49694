/*
 * Stand-in for an EXIF directory entry of the media-utility library copy (app.exif):
 * its TIFF type and its values (Integer, Ratio, Float, Double, a String for ASCII, a
 * byte[] for the byte types).
 */
package app.exif;

import app.media.Ratio;

import java.util.ArrayList;
import java.util.List;

public class r {

    final int type;
    final List<Object> values = new ArrayList<Object>();

    public r(int type) {
        this.type = type;
    }

    public Object a(int index) {
        return index < values.size() ? values.get(index) : null;
    }

    public void a(int index, Object value) {
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
    }

    /** A value written as a rational: a Ratio, or text "n/d" or a decimal. */
    static Ratio ratio(Object value) {
        if (value instanceof Ratio) {
            return (Ratio) value;
        }
        String text = String.valueOf(value).trim();
        int slash = text.indexOf('/');
        if (slash < 0) {
            return new Ratio(Float.parseFloat(text));
        }
        return new Ratio(Integer.parseInt(text.substring(0, slash).trim()),
                Integer.parseInt(text.substring(slash + 1).trim()));
    }

    public String toString() {
        return values.size() == 1 ? String.valueOf(values.get(0)) : values.toString();
    }
}
