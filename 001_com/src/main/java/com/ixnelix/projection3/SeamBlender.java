package com.ixnelix.projection3;

import com.ixnelix.imaging.ImageUtils;
import com.ixnelix.color.transform.Transform;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.projection.Cursor2;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Settings;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.ViewState;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class SeamBlender {

    private static boolean blendInts;
    private static final double QUARTER_PI = 0.7853981633974483;
    private static final double HALF_PI = 1.5707963267948966;
    private static final double PI = 3.141592653589793;
    private static final double THREE_HALF_PI = 4.71238898038469;
    private static final double TWO_PI = 6.283185307179586;
    private static final Point origin;
    private BufferedImage primaryImage;
    private IntImage frontBuffer;
    private BufferedImage altImage;
    private ShortImage maskBuffer;
    private int height;
    private int width;
    private int borderWidth;
    private int mapSpan;
    private int bandSize;
    private int curlPosition;
    private double radiusScale;
    private Vector sources;
    private Vector tiles;
    private Cursor2 cursor;
    private Vec2 offset;
    private double maxRadius;
    private double centerX;
    private double centerY;
    private double centerZ;
    private double focalX;
    private double focalY;
    private int tileCount;
    private Transform[] tileOffsets;
    private int[][] bottomRanges;
    private int[][] bounds;
    private int kernelSize;
    private int blendRadius;
    private RegionBlender blender;
    private int progress;
    private int pass;
    private Vec2 angleOut;
    private static String[] labels;

    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[5];
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int index = 0;
            // XOR with a five-value key; the first character is always processed
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[slot] = new String(chars).intern();
        }
        labels = decoded;
        blendInts = false;
        origin = new Point(0, 0);
    }

    public SeamBlender(Vector sources, int maxSize, double cropRadius, Cursor2 cursor) {
        tileOffsets = null;
        angleOut = new Vec2();
        if (Settings.halted) {
            return;
        }
        height = maxSize;
        width = 6 * height;
        borderWidth = 4 * height;
        mapSpan = 5 * height;
        bandSize = height / 2;
        curlPosition = height / 3;
        radiusScale = 4 * height / 3.141592653589793 / 2.0;
        blendInts = ((RenderOptions) sources.get(0)).isReady();
        if (blendInts) {
            maskBuffer = new ShortImage(width, height);
        } else {
            primaryImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            frontBuffer = new IntImage(primaryImage);
        }
        this.cursor = cursor;
        tileCount = this.cursor.getSideCount() + this.cursor.getTopCount() + this.cursor.getBottomCount();
        if (Settings.halted) {
            return;
        }
        // crop angle in degrees converted to a pixel width
        kernelSize = (int) (cropRadius * 2.0 * height / 180.0) + 1;
        if (kernelSize < 0) {
            kernelSize = 1;
        }
        blendRadius = kernelSize / 2;
        blender = new RegionBlender();
        this.sources = sources;
        ViewState viewState = ((RenderOptions) sources.get(0)).getViewState();
        centerX = viewState.getScaleX();
        centerY = viewState.getScaleY();
        centerZ = viewState.getOffset();
        focalX = viewState.getFov();
        offset = viewState.getPosition();
        maxRadius = viewState.getYaw();
        focalY = 0.5 / maxRadius;
        tiles = new Vector<>(sources.size());
        for (int i = 0; i < sources.size(); i++) {
            tiles.add(i, new BufferHolder());
        }
        progress = 0;
    }

    public void render() {
        if (Settings.halted) {
            return;
        }
        createTileRenderers();
        if (Settings.halted) {
            return;
        }
        computeRingRanges();
        if (Settings.halted) {
            return;
        }
        if (cursor.getSideCount() > 0) {
            renderTiles();
            if (Settings.halted) {
                return;
            }
            if (cursor.getMode() == 10 || cursor.getMode() == 14) {
                if (cursor.getSideCount() == 2) {
                    drawSeams();
                    if (Settings.halted) {
                        return;
                    }
                } else if (cursor.getSideCount() == 3) {
                    blend();
                    if (Settings.halted) {
                        return;
                    }
                }
            } else if (cursor.getMode() == 11) {
                blendTiles2();
                if (Settings.halted) {
                    return;
                }
            } else if (cursor.getMode() == 12 && cursor.getSideCount() == 4) {
                dither();
                if (Settings.halted) {
                    return;
                }
            } else if (cursor.getMode() == 12 || cursor.getMode() == 13) {
                renderCurl();
                if (Settings.halted) {
                    return;
                }
            }
            for (int i = 0; i < cursor.getSideCount(); i++) {
                ((BufferHolder) tiles.get(i)).clearSecondary();
            }
            if (Settings.halted) {
                return;
            }
        } else if (cursor.getSideCount() == 0) {
            if (cursor.getTopCount() == 1 && cursor.getBottomCount() == 1) {
                renderSingle();
                if (Settings.halted) {
                    return;
                }
            }
        }
        if (blendInts) {
            altImage = ImageUtils.createBandedShortImage(maskBuffer.getBanks(), width, height);
        }
        if (Settings.halted) {
            return;
        }
        System.gc();
    }
}
