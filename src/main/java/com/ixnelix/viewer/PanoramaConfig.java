/*
 * Holds a viewer's settings as public fields, each given a default in the constructor, plus
 * private lists of pending items and hot-spot rectangles. The constructor and clear share two
 * static values: the constructor flips Box2.strictChecks when instanceCount is nonzero, and clear
 * sets instanceCount to one more than its prior value while strictChecks is true. getHotSpotRects
 * copies the hot-spot list into an array, and xorDecode maps a string through a repeating XOR key.
 */
package com.ixnelix.viewer;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

public class PanoramaConfig {
    public int mode;
    public String title;
    public int timeout;
    public int delayMillis;
    public String caption;
    public String description;
    public URL imageUrl;
    public String tooltip;
    public int startIndex;
    public int endIndex;
    public double fullCircle;
    public double minPan;
    public double halfCircle;
    public double quarterCircle;
    public double minTilt;
    public double zeroAngle;
    public double maxAngle;
    public double minFov;
    public double maxFov;
    public boolean enabled;
    public int maxHistory;
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;
    public static final int MODE_ONE = 1;
    private Vector pending;
    private Vector hotSpots;
    public static int instanceCount = 0;

    public PanoramaConfig() {
        int count = instanceCount;

        this.mode = 2;
        this.title = xorDecode("");
        this.timeout = -1;
        this.delayMillis = 2000;
        this.caption = "";
        this.description = "";
        this.imageUrl = null;
        this.tooltip = "";
        this.startIndex = -1;
        this.endIndex = -1;
        // Angles are in radians: 2π, π and π/2. minTilt is derived as −π/2 from quarterCircle, so
        // quarterCircle must be assigned before it. maxAngle is 5π/6, minFov is π/6 and maxFov is
        // 7π/18.
        this.fullCircle = 6.283185307179586D;
        this.minPan = 0.0D;
        this.halfCircle = 3.141592653589793D;
        this.quarterCircle = 1.5707963267948966D;
        this.minTilt = -this.quarterCircle;
        this.zeroAngle = 0.0D;
        this.maxAngle = 2.6179938779914944D;
        this.minFov = 0.5235987755982988D;
        this.maxFov = 1.2217304763960306D;
        this.enabled = true;
        this.maxHistory = 20;
        this.pending = new Vector();
        this.hotSpots = new Vector();

        if (count != 0) {
            Box2.strictChecks = !Box2.strictChecks;
        }
    }

    public Rectangle[] getHotSpotRects() {
        int count = instanceCount;
        Rectangle[] rects = new Rectangle[this.hotSpots.size()];

        // Each element is cast to Rectangle, so hot-spot entries must be Rectangles. If
        // instanceCount is nonzero, the loop returns on its first pass and every slot stays null.
        // An empty list gives an empty array.
        for (int index = 0; index < this.hotSpots.size(); ++index) {
            if (count != 0) {
                return rects;
            }
            rects[index] = (Rectangle) this.hotSpots.elementAt(index);
        }

        return rects;
    }

    public void clear() {
        int count = instanceCount;
        this.pending.size();
        this.pending.removeAllElements();
        this.pending = null;
        this.hotSpots.removeAllElements();
        if (Box2.strictChecks) {
            ++count;
            instanceCount = count;
        }

    }

    // XORs each character with a five-value repeating key
    private static String xorDecode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        // Every character is XORed exactly once. Each outer pass checks index against length, and
        // the inner loop XORs chars[index], advances index and breaks back out. For a
        // one-character input, advanced starts false, so the first check is skipped. An empty
        // input returns at once.
        boolean advanced = length != 1;

        while (true) {
            if (advanced) {
                if (index >= length) {
                    return new String(chars);
                }
                advanced = false;
                continue;
            }

            char[] target = chars;
            int position = index;

            while (true) {
                char original = target[position];
                int key;
                // The key cycles with position: character 7 uses 7 % 5 = 2, giving 21, and
                // character 10 wraps back to 66.
                switch (index % 5) {
                    case 0:
                        key = 66;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 118;
                        break;
                    default:
                        key = 52;
                }

                target[position] = (char) (original ^ key);
                ++index;
                if (length != 0) {
                    advanced = true;
                    break;
                }

                target = chars;
                position = length;
            }
        }
    }
}
