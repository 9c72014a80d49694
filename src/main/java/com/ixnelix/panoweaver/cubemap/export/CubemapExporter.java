/*
 * Converts a panorama image between two layouts on a background thread and reports progress to a
 * ResultDialogHost. run reads the source type. A type 1 image is either split into four square
 * faces and blended by the session's RenderEngine, or resized by it, giving a type 2 result. Any
 * other type is either composed from six session items into a horizontal strip when the session
 * mode is 50, or cropped by the engine, giving a type 1 result. computeFaceSize sets the face edge
 * on each path; the dialog must be attached through load before run, and clear cancels the engine
 * and waits for run to set finished.
 */
package com.ixnelix.panoweaver.cubemap.export;

import com.ixnelix.board.ProgressListener2;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.Worker;
import com.ixnelix.panoweaver.model.ImageSource;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

public class CubemapExporter extends Thread implements Worker {
    /**
     * Set by load; run writes progress into it and disposes it at the end without a null check, so
     * it must be set before run starts.
     */
    ResultDialogHost dialog = null;
    ImageSource source = null;
    /**
     * Null until run finds a source image; run then creates it empty before converting, and it
     * gets an image only when a conversion step returns.
     */
    ImageSource output = null;
    ProgressRelay relay = new ProgressRelay(this);
    /**
     * Volatile because clear reads it from another thread to cancel the running engine; null until
     * run fetches the engine from the session.
     */
    volatile RenderEngine processor = null;
    /**
     * finished is set at the end of run and is what clear polls; failed marks a caught error;
     * cancelled is checked by composeFaces before each face.
     */
    volatile boolean finished = false;
    volatile boolean failed = false;
    volatile boolean cancelled = false;

    /**
     * Each method copies this into a local guard and follows its normal path only while it is
     * zero; the constructor increments it whenever Box2.strictChecks is set.
     */
    public static int guardCount = 0;

    /**
     * Runs two conversions in a row, each shown in a dialog: args[0] is loaded as a type 2 image
     * and saved to args[1], then args[2] is loaded as type 1 into the same ImageSource and saved
     * to args[3]. Session mode 11 sends the first, type 2 run down the crop path.
     */
    public static void main(String[] args) {
        int guard = guardCount;
        ImageSource imageSource = new ImageSource();
        PanoramaSession.setInstance(new PanoramaSession());
        PanoramaSession.getInstance().setMode(11);
        imageSource.setImage(ImageUtil.toBufferedImage(ImageUtil.loadImageAndWait(args[0])), 2);
        ResultDialogHost progressDialog = ResultDialogHost.create((Frame) null, true);
        CubemapExporter exporter = new CubemapExporter(imageSource);
        progressDialog.setListener(exporter);
        progressDialog.showDialog();
        // Cancellation is read from the dialog once showDialog returns; the exporter's failed flag
        // is read only when the run was not cancelled.
        boolean aborted = progressDialog.isCancelled();
        firstPass: {
            if (guard == 0) {
                if (!aborted) {
                    aborted = exporter.isFailed();
                    if (guard != 0) {
                        break firstPass;
                    }
                    if (!aborted) {
                        ImageUtil.saveImage(exporter.getOutput().getImage(), new File(args[1]));
                    }
                }
                // The second conversion runs even when the first was cancelled or failed; only its
                // own outcome decides whether args[3] is written.
                imageSource.setImage(ImageUtil.toBufferedImage(ImageUtil.loadImageAndWait(args[2])), 1);
                exporter = new CubemapExporter(imageSource);
                progressDialog.setListener(exporter);
                progressDialog.showDialog();
                aborted = progressDialog.isCancelled();
            }
        }
        secondPass: {
            CubemapExporter cubemapExporter;
            check: {
                if (guard == 0) {
                    // args[3] is written only if the second dialog was not cancelled and the
                    // second exporter reports no failure.
                    if (aborted) {
                        break secondPass;
                    }
                    cubemapExporter = exporter;
                    if (guard != 0) {
                        break check;
                    }
                    aborted = cubemapExporter.isFailed();
                }
                if (aborted) {
                    break secondPass;
                }
                cubemapExporter = exporter;
            }
            ImageUtil.saveImage(cubemapExporter.getOutput().getImage(), new File(args[3]));
        }
        if (guard != 0) {
            Box2.strictChecks = !Box2.strictChecks;
        }
    }

    public CubemapExporter(ImageSource imageSource) {
        int guard = guardCount;
        this.source = imageSource;
        // Priority 4 is one below Thread.NORM_PRIORITY, which is 5.
        setPriority(4);
        // Constructing an exporter while Box2.strictChecks is set bumps the shared guardCount,
        // which changes the path later methods take.
        if (Box2.strictChecks) {
            guardCount = guard + 1;
        }
    }

    /**
     * With guard zero, converts the source into output, then sets the dialog value to 101 and
     * finished whether conversion succeeded, failed or was skipped, and finally disposes the
     * dialog.
     */
    public void run() {
        int guard = guardCount;
        // setDialogMessage sets the dialog minimum and setDialogProgress its maximum, so the range
        // is 0 to 101; completion later writes 101.
        setDialogMessage(0);
        setDialogProgress(101);
        CubemapExporter cubemapExporter = this;
        if (guard == 0) {
            work: {
                // A null source or a source without an image skips conversion and leaves output
                // null, but the run still reaches the completion steps.
                if (cubemapExporter.source != null) {
                    cubemapExporter = this;
                    if (guard != 0) {
                        cubemapExporter.dialog.dispose();
                        return;
                    }
                    if (cubemapExporter.source.getImage() != null) {
                        PanoramaSession panoramaSession = PanoramaSession.getInstance();
                        // The engine comes from the session and reports progress through relay
                        // into the dialog; storing it in the volatile field lets clear cancel it.
                        this.processor = panoramaSession.getEngineInstance();
                        this.processor.setListener(this.relay);
                        this.output = new ImageSource();
                        try {
                            int type = this.source.getType();
                            if (guard == 0) {
                                if (type == 1) {
                                    BufferedImage image = this.source.getImage();
                                    int height = image.getHeight();
                                    // Integer division: 4096x1024 gives 4 and takes the strip
                                    // path, 4500x1024 also gives 4, while 4000x1024 gives 3 and is
                                    // resized instead.
                                    int ratio = image.getWidth() / image.getHeight();
                                    strip: {
                                        if (guard == 0) {
                                            if (ratio == 4) {
                                                // four side faces in a row; the last two faces stay blank
                                                BufferedImage[] faces = new BufferedImage[6];
                                                // Each face is a height by height square cut at x =
                                                // index*height, so a 4096x1024 strip yields faces
                                                // starting at 0, 1024, 2048 and 3072.
                                                int index = 0;
                                                while (true) {
                                                    fill: {
                                                        if (index < 4) {
                                                            faces[index] = image.getSubimage(index * height, 0, height, height);
                                                            index++;
                                                            if (guard != 0) {
                                                                break fill;
                                                            }
                                                            if (guard == 0) {
                                                                continue;
                                                            }
                                                        }
                                                        // The extra faces use image type 5, TYPE_3BYTE_BGR,
                                                        // at the same edge length as the cut faces.
                                                        faces[4] = new BufferedImage(height, height, 5);
                                                        faces[5] = new BufferedImage(height, height, 5);
                                                        // Blended through the engine at computeFaceSize of
                                                        // the type 1 source and stored as type 2; break
                                                        // strip then skips the resize below.
                                                        this.output.setImage(this.processor.blendImages(faces, computeFaceSize(this.source)), 2);
                                                    }
                                                    if (guard != 0) {
                                                        break;
                                                    }
                                                    break strip;
                                                }
                                            }
                                            // A type 1 image whose width is not four times its
                                            // height is instead resized by the engine to the
                                            // computed face size.
                                            this.output.setImage(this.processor.resizeImage(this.source.getImage(), computeFaceSize(this.source)), 2);
                                        }
                                    }
                                    if (guard == 0) {
                                        break work;
                                    }
                                }
                                // Any type other than 1 switches on the session mode rather than
                                // on the source type.
                                type = panoramaSession.getMode();
                            }
                            if (guard == 0) {
                                switch (type) {
                                    case 50: {
                                        int size = panoramaSession.getItemList().size();
                                        if (guard == 0) {
                                            // Mode 50 needs exactly six session items; any other
                                            // count throws, and the RuntimeException handler turns
                                            // that into failed.
                                            if (size != 6) {
                                                throw new IllegalArgumentException(new StringBuffer().append(decodeString("")).append(panoramaSession.getItemList().size()).toString());
                                            }
                                            size = 6;
                                        }
                                        BufferedImage[] faces = new BufferedImage[size];
                                        int index = 0;
                                        while (true) {
                                            if (index < faces.length) {
                                                faces[index] = panoramaSession.getItem(index).getImage();
                                                index++;
                                                if (guard != 0) {
                                                    break;
                                                }
                                                if (guard == 0) {
                                                    continue;
                                                }
                                            }
                                            // Items are drawn side by side by composeFaces, whose
                                            // per-face progress goes through relay to the dialog;
                                            // the strip is stored as type 1.
                                            this.output.setImage(composeFaces(faces, computeFaceSize(this.source), this.relay), 1);
                                            break;
                                        }
                                        if (guard != 0) {
                                            this.output.setImage(this.processor.cropImage(this.source.getImage(), computeFaceSize(this.source)), 1);
                                        }
                                        break;
                                    }
                                    default: {
                                        // Other modes crop the source through the engine to the
                                        // computed face size.
                                        this.output.setImage(this.processor.cropImage(this.source.getImage(), computeFaceSize(this.source)), 1);
                                        break;
                                    }
                                }
                            }
                        } catch (OutOfMemoryError e) {
                            // Out of memory is handled by collecting garbage and logging, marking
                            // failed and showing a message through the dialog.
                            ImageUtil.gcAndLogMemory(5);
                            this.failed = true;
                            MessageDialogs.showMessage(this.dialog, decodeString(""));
                        } catch (RuntimeException e) {
                            // Other runtime errors, including the six-item check, are printed and
                            // mark failed without a message to the user.
                            e.printStackTrace();
                            this.failed = true;
                        }
                    }
                }
            }
            // finished must be set here because clear keeps polling until it is true.
            setDialogStep(101);
            this.finished = true;
            cubemapExporter = this;
        }
        cubemapExporter.dialog.dispose();
    }

    /**
     * Stores the dialog for run to use; with a non-null host it also sets a localized title and
     * message, while null just returns after storing.
     */
    public void load(ResultDialogHost progressDialog) {
        this.dialog = progressDialog;
        ResultDialogHost progressDialog2 = progressDialog;
        if (guardCount == 0) {
            if (progressDialog2 == null) {
                return;
            }
            progressDialog.setTitle(LanguageManager.getText(decodeString("")));
            progressDialog2 = progressDialog;
        }
        progressDialog2.setMessage(LanguageManager.getText(decodeString("")));
    }

    public ImageSource getOutput() {
        return this.output;
    }

    /**
     * Marks the export cancelled, then, if the engine already exists, cancels it and blocks,
     * polling every 10 ms, until run sets finished; before run fetches the engine it returns at
     * once, and composeFaces still sees cancelled.
     */
    public void clear() {
        int guard = guardCount;
        this.cancelled = true;
        RenderEngine renderEngine = this.processor;
        if (guard == 0) {
            if (renderEngine == null) {
                return;
            }
            renderEngine = this.processor;
        }
        renderEngine.cancel();
        try {
            while (!this.finished) {
                Thread.sleep(10);
                if (guard != 0 || guard != 0) {
                    return;
                }
            }
        } catch (Exception e) {
            // An interrupted sleep is printed and ends the wait early.
            e.printStackTrace();
        }
    }

    public boolean isFailed() {
        return this.failed;
    }

    /**
     * Draws up to six faces into a 6*faceSize by faceSize TYPE_3BYTE_BGR strip, each scaled into
     * its own square at x = index*faceSize; faceSize 512 gives a 3072x512 image with faces at 0,
     * 512, ... 2560. faces needs at least six entries.
     */
    public BufferedImage composeFaces(BufferedImage[] faces, int faceSize, ProgressListener2 listener) {
        int guard = guardCount;
        FaceObserver faceObserver = new FaceObserver(this);
        BufferedImage bufferedImage = new BufferedImage(faceSize * 6, faceSize, 5);
        Graphics2D graphics = bufferedImage.createGraphics();
        skipDispose: {
            drawing: {
                try {
                    int index = 0;
                    do {
                        if (index >= 6) {
                            break drawing;
                        }
                        if (guard != 0) {
                            break skipDispose;
                        }
                        // Cancellation is checked before each face, so a cancelled run returns the
                        // strip with the remaining squares left unpainted.
                        boolean stop = this.cancelled;
                        if (guard == 0) {
                            if (stop && guard == 0) {
                                break drawing;
                            }
                            graphics.drawImage(faces[index], index * faceSize, 0, faceSize, faceSize, faceObserver);
                        }
                        // Progress is (index*100)/6 with integer division, giving 0, 16, 33, 50,
                        // 66 and 83; the final 101 comes from run.
                        listener.onStatus((index * 100) / 6, decodeString(""), 1);
                        index++;
                    } while (guard == 0);
                } catch (Throwable th) {
                    // The graphics context is disposed here on the error path and below on the
                    // normal path, so it is released either way.
                    graphics.dispose();
                    throw th;
                }
            }
            graphics.dispose();
        }
        return bufferedImage;
    }

    /**
     * Derives the face edge from the image height: type 1 gives pi*h/2 truncated, so h 1000 gives
     * 1570; any other type gives 2*h/pi plus 0.5 truncated, so h 1000 gives 637 from 636.6. A null
     * source or missing image gives 0.
     */
    public int computeFaceSize(ImageSource imageSource) {
        int guard = guardCount;
        ImageSource checked = imageSource;
        if (guard == 0) {
            if (checked == null) {
                return 0;
            }
            checked = imageSource;
        }
        if (guard == 0) {
            if (checked.getImage() == null) {
                return 0;
            }
            checked = imageSource;
        }
        int type = checked.getType();
        if (guard == 0) {
            if (type == 1) {
                return (int) (3.141592653589793 * (float) imageSource.getImage().getHeight() / 2.0);
            }
            type = (int) (2.0F * imageSource.getImage().getHeight() / 3.141592653589793 + 0.5);
        }
        return type;
    }

    /**
     * setDialogStep sets the dialog's current value, setDialogProgress its maximum and
     * setDialogMessage its minimum; all three do nothing when no dialog is attached.
     */
    private void setDialogStep(int value) {
        ResultDialogHost progressDialog = this.dialog;
        if (guardCount == 0) {
            if (progressDialog == null) {
                return;
            }
            progressDialog = this.dialog;
        }
        progressDialog.setValue(value);
    }

    private void setDialogProgress(int value) {
        ResultDialogHost progressDialog = this.dialog;
        if (guardCount == 0) {
            if (progressDialog == null) {
                return;
            }
            progressDialog = this.dialog;
        }
        progressDialog.setMaximum(value);
    }

    private void setDialogMessage(int value) {
        ResultDialogHost progressDialog = this.dialog;
        if (guardCount == 0) {
            if (progressDialog == null) {
                return;
            }
            progressDialog = this.dialog;
        }
        progressDialog.setMinimum(value);
    }

    /**
     * Package-level bridge so that ProgressRelay can reach the private setDialogStep.
     */
    static void reportProgress(CubemapExporter cubemapExporter, int value) {
        cubemapExporter.setDialogStep(value);
    }

    /**
     * XORs each character with a key picked by its position modulo 5, so applying it twice gives
     * back the input; the loop alternates between an end check and transforming one character.
     */
    private static String decodeString(String str) {
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int i = 0;
        boolean checkEnd;
        if (length == 1) {
            checkEnd = false;
        } else {
            checkEnd = true;
        }
        while (true) {
            if (checkEnd) {
                if (i >= length) {
                    return new String(charArray);
                }
                checkEnd = false;
                continue;
            }
            char[] chars = charArray;
            int position = i;
            while (true) {
                char c = chars[position];
                char key = 47;
                switch (i % 5) {
                    case 0:
                        key = 'y';
                        break;
                    case 1:
                        key = '_';
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = '?';
                        break;
                }
                chars[position] = (char) (c ^ key);
                i++;
                if (length != 0) {
                    checkEnd = true;
                    break;
                }
                chars = charArray;
                position = length;
            }
        }
    }
}
