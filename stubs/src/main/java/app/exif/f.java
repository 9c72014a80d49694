/*
 * Stand-in for the EXIF image info of the media-utility library copy (app.exif): the
 * entries of an APP1 Exif segment's directories (the main image's with its
 * sub-directories, and the thumbnail's) and the thumbnail, read with ByteOrderedData.
 */
package app.exif;

import app.media.Ratio;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

public class f extends ByteOrderedData {

    /** Bytes per value of each TIFF type (1 BYTE ... 12 DOUBLE). */
    private static final int[] SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};
    private static final int EXIF_IFD = 0x8769;
    private static final int GPS_IFD = 0x8825;
    private static final int INTEROP_IFD = 0xA005;
    private static final int THUMB_OFFSET = 0x201;
    private static final int THUMB_LENGTH = 0x202;
    private static final int FOCAL_LENGTH = 0x920A;
    private static final int F_NUMBER = 0x829D;

    /** Tag to entry (r), or to a sub-directory (Map) for the directory pointers. */
    private final Map<Integer, Object> main = new TreeMap<Integer, Object>();
    private final Map<Integer, Object> thumb = new TreeMap<Integer, Object>();
    private byte[] thumbnail;
    private final int tiff;

    /** Reads the segment at offset: marker, length, Exif header, then the TIFF data. */
    f(byte[] segment, int offset) {
        data = segment;
        tiff = offset + 10;
        lenient = data[tiff] == 'I';
        bigEndian = !lenient;
        int next = readIfd(readInt(tiff + 4, 4), main);
        if (next != 0) {
            readIfd(next, thumb);
            r at = find(thumb, THUMB_OFFSET);
            r length = find(thumb, THUMB_LENGTH);
            if (at != null && length != null) {
                int start = tiff + ((Number) at.a(0)).intValue();
                thumbnail = Arrays.copyOfRange(data, start, start + ((Number) length.a(0)).intValue());
            }
        }
    }

    private int readIfd(int at, Map<Integer, Object> into) {
        int count = readInt(tiff + at, 2);
        for (int i = 0; i < count; i++) {
            int e = tiff + at + 2 + 12 * i;
            int tag = readInt(e, 2);
            int type = readInt(e + 2, 2);
            int n = readInt(e + 4, 4);
            if (tag == EXIF_IFD || tag == GPS_IFD || tag == INTEROP_IFD) {
                Map<Integer, Object> sub = new TreeMap<Integer, Object>();
                readIfd(readInt(e + 8, 4), sub);
                into.put(tag, sub);
            } else if (type > 0 && type < SIZES.length) {
                int size = SIZES[type];
                int v = size * n > 4 ? tiff + readInt(e + 8, 4) : e + 8;
                r entry = new r(type);
                if (type == 2) {
                    int end = v;
                    while (end < v + n && data[end] != 0) {
                        end++;
                    }
                    entry.a(0, new String(data, v, end - v, StandardCharsets.US_ASCII));
                } else if (size == 1) {
                    entry.a(0, Arrays.copyOfRange(data, v, v + n));
                } else {
                    for (int j = 0; j < n; j++) {
                        entry.a(j, read(type, v + j * size));
                    }
                }
                into.put(tag, entry);
            }
        }
        return readInt(tiff + at + 2 + 12 * count, 4);
    }

    private Object read(int type, int at) {
        switch (type) {
        case 3:
        case 8:
            return readValue(at, 2, type == 8);
        case 4:
        case 9:
            return readValue(at, 4, false);
        case 5:
        case 10:
            return new Ratio(readValue(at, 4, false), readValue(at + 4, 4, false));
        case 11:
            return Float.intBitsToFloat(readValue(at, 4, false));
        default:
            long high = readValue(at + (lenient ? 4 : 0), 4, false) & 0xFFFFFFFFL;
            long low = readValue(at + (lenient ? 0 : 4), 4, false) & 0xFFFFFFFFL;
            return Double.longBitsToDouble(high << 32 | low);
        }
    }

    private static r find(Map<Integer, Object> ifd, int tag) {
        Object value = ifd.get(tag);
        if (value instanceof r) {
            return (r) value;
        }
        for (Object sub : ifd.values()) {
            if (sub instanceof Map) {
                r entry = find((Map<Integer, Object>) sub, tag);
                if (entry != null) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** The entry of a tag of the main image (or of the thumbnail), or null. */
    public r a(int tag, boolean mainImage) {
        return find(mainImage ? main : thumb, tag);
    }

    /**
     * Sets the entry of a tag of the main image (or of the thumbnail); a main-image tag
     * that is not there yet goes into the EXIF sub-directory. subTag: the caller's
     * directory index, 0 in all its calls.
     */
    public void a(int tag, int subTag, r value, boolean mainImage) {
        Map<Integer, Object> ifd = mainImage ? main : thumb;
        if (mainImage && !ifd.containsKey(tag)) {
            Object sub = main.get(EXIF_IFD);
            if (!(sub instanceof Map)) {
                sub = new TreeMap<Integer, Object>();
                main.put(EXIF_IFD, sub);
            }
            ifd = (Map<Integer, Object>) sub;
        }
        ifd.put(tag, value);
    }

    /** The focal length, 0 where there is none. */
    public float k() {
        r entry = a(FOCAL_LENGTH, true);
        return entry == null ? 0.0F : r.ratio(entry.a(0)).toFloat();
    }

    /** The aperture (f-number), 0 where there is none. */
    public Ratio l() {
        r entry = a(F_NUMBER, true);
        return entry == null ? new Ratio(0, 1) : r.ratio(entry.a(0));
    }

    /** The thumbnail, or null where there is none. */
    public ImageIcon v() {
        return thumbnail == null ? null : new ImageIcon(thumbnail);
    }

    void setThumbnail(byte[] bytes) {
        thumbnail = bytes;
    }

    private byte[] out;
    private int end;
    private int thumbAt;

    /** The APP1 Exif segment of the entries and the thumbnail as they stand, in the segment's byte order. */
    byte[] toSegment() {
        out = new byte[10 + 8 + data.length + (thumbnail == null ? 0 : thumbnail.length) + 4096];
        System.arraycopy(data, tiff - 10, out, 0, 10);
        System.arraycopy(data, tiff, out, 10, 4);
        writeIntTo(out, 14, 8, 4);
        end = 8;
        int next = writeIfd(main);
        if (thumbnail != null) {
            r at = new r(4);
            at.a(0, 0);
            r length = new r(4);
            length.a(0, thumbnail.length);
            thumb.put(THUMB_OFFSET, at);
            thumb.put(THUMB_LENGTH, length);
        }
        if (!thumb.isEmpty()) {
            writeIntTo(out, 10 + next, end, 4);
            writeIfd(thumb);
        }
        if (thumbnail != null) {
            writeIntTo(out, 10 + thumbAt, end, 4);
            System.arraycopy(thumbnail, 0, out, 10 + end, thumbnail.length);
            end += thumbnail.length;
        }
        out[2] = (byte) ((end + 8) >> 8);
        out[3] = (byte) (end + 8);
        return Arrays.copyOf(out, 10 + end);
    }

    /** Writes a directory at the end, its values and sub-directories after it; gives the place of its link to the next. */
    private int writeIfd(Map<Integer, Object> ifd) {
        int at = end;
        end += 2 + 12 * ifd.size() + 4;
        writeIntTo(out, 10 + at, ifd.size(), 2);
        int e = 10 + at + 2;
        for (Map.Entry<Integer, Object> entry : ifd.entrySet()) {
            writeIntTo(out, e, entry.getKey(), 2);
            if (entry.getValue() instanceof Map) {
                writeIntTo(out, e + 2, 4, 2);
                writeIntTo(out, e + 4, 1, 4);
                writeIntTo(out, e + 8, end, 4);
                writeIfd((Map<Integer, Object>) entry.getValue());
            } else {
                writeEntry((r) entry.getValue(), e, ifd == thumb && entry.getKey() == THUMB_OFFSET);
            }
            e += 12;
        }
        return at + 2 + 12 * ifd.size();
    }

    private void writeEntry(r entry, int e, boolean thumbLink) {
        int type = entry.type;
        byte[] bytes;
        int n;
        if (type == 2) {
            bytes = (String.valueOf(entry.a(0)) + '\0').getBytes(StandardCharsets.US_ASCII);
            n = bytes.length;
        } else if (SIZES[type] == 1) {
            bytes = (byte[]) entry.a(0);
            n = bytes.length;
        } else {
            n = entry.values.size();
            bytes = new byte[n * SIZES[type]];
            for (int j = 0; j < n; j++) {
                Object value = entry.a(j);
                int v = j * SIZES[type];
                if (type == 5 || type == 10) {
                    writeIntTo(bytes, v, r.ratio(value).getNumerator(), 4);
                    writeIntTo(bytes, v + 4, r.ratio(value).getDenominator(), 4);
                } else if (type == 11) {
                    writeIntTo(bytes, v, Float.floatToIntBits(((Number) value).floatValue()), 4);
                } else if (type == 12) {
                    long bits = Double.doubleToLongBits(((Number) value).doubleValue());
                    writeIntTo(bytes, v + (bigEndian ? 0 : 4), (int) (bits >> 32), 4);
                    writeIntTo(bytes, v + (bigEndian ? 4 : 0), (int) bits, 4);
                } else {
                    writeIntTo(bytes, v, ((Number) value).intValue(), SIZES[type]);
                }
            }
        }
        writeIntTo(out, e + 2, type, 2);
        writeIntTo(out, e + 4, n, 4);
        if (bytes.length <= 4) {
            System.arraycopy(bytes, 0, out, e + 8, bytes.length);
        } else {
            writeIntTo(out, e + 8, end, 4);
            System.arraycopy(bytes, 0, out, 10 + end, bytes.length);
            end += bytes.length + (bytes.length & 1);
        }
        if (thumbLink) {
            thumbAt = e + 8 - 10;
        }
    }
}
