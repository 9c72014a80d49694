/*
 * Loads one or more image files on a background thread into PanoPage objects and hands them to the
 * event thread. For each file it tries the first ImageIO reader for the stream and falls back to
 * Jimi when no reader exists or the read fails, then optionally rotates the result. It sets each
 * page's padding, origin and radius from the session mode, the render type and project values in
 * GlobalSettings; later pages copy or recompute what the first page set. After all files it
 * numbers the pages by session mode, posts a ResultDelivery with invokeLater, clears busy and
 * disposes the progress dialog. Progress runs on a scale of 101 units per file through the dialog
 * and an OffsetProgressListener.
 */
package com.ixnelix.panoweaver.imageloading;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.Vec2;
import com.ixnelix.board.ViewParams;
import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.Launcher;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.Worker;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.model.PanoPage;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiReader;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.swing.JOptionPane;

public class ImageLoader extends Thread implements Worker {
    public static int mode;
    /**
     * With no dialog, setProgress, setMaximum and setMinimum do nothing and errors go to dialogs
     * without a parent window.
     */
    ResultDialogHost progressWindow = null;
    File[] files = null;
    PanoPage[] pages = null;
    Component parent;
    /**
     * Starts true and is cleared only after a full successful run, so it stays true if files is
     * empty or any error ends the load.
     */
    boolean busy = true;
    /**
     * Rotation in degrees, applied to every loaded image when non-zero.
     */
    private int rotation = 0;

    /**
     * Loader without a progress dialog; one can be attached later through load.
     */
    public ImageLoader(File[] srcfile, int rotation, Component parent) {
        this(null, srcfile, rotation, parent);
    }

    public ImageLoader(ResultDialogHost progressWindow, File[] aFile, int rotation, Component parent) {
        this.progressWindow = progressWindow;
        this.files = aFile;
        this.rotation = rotation;
        this.parent = parent;
        // Runs below normal priority, so the loading work gets less CPU time than normal-priority
        // threads.
        this.setPriority(Thread.NORM_PRIORITY - 1);
    }

    /**
     * Does nothing but dispose the dialog when files is null or empty; otherwise the first file is
     * handled apart from the rest because it decides the view settings and image type the later
     * files reuse.
     */
    public void run() {
        if (files != null && files.length > 0) {
            setMinimum(0);
            // E.g. three files give a range of 0 to 303; file i reports from i * 100 on, and the
            // final call sets 303.
            setMaximum(files.length * 101);
            pages = new PanoPage[files.length];

            if (parent == null) {
                // The parent component is needed later to create destination images of the
                // screen-compatible type.
                parent = Launcher.settings.getContentPane();
            }

            PanoramaSession session = PanoramaSession.getInstance();

            try {
                OffsetProgressListener listener = new OffsetProgressListener(this);
                boolean isJDK14 = true;

                BufferedImage img = null;
                listener.setOffset(0);
                FileImageInputStream input = new FileImageInputStream(files[0]);
                // Labelled block so a missing ImageIO reader can jump past the read and leave img
                // null.
                readFirst:
                try {
                    Iterator iter = ImageIO.getImageReaders(input);
                    ImageReader reader = null;

                    if (iter.hasNext()) {
                        reader = (ImageReader) iter.next();
                    } else {
                        // Breaking out still runs the finally that closes the stream, then control
                        // reaches the Jimi fallback below.
                        break readFirst;
                    }

                    reader.setInput(input);
                    reader.addIIOReadProgressListener(listener);

                    ImageReadParam param = reader.getDefaultReadParam();

                    // A destination is prepared only when a system property starts with the given
                    // prefix; otherwise the reader chooses its own image type.
                    if (System.getProperties().getProperty(decryptString(""), "").startsWith(decryptString(""))) {
                        // The 1x1 image is created only to learn the parent's pixel type: 16-bit
                        // 565 or 555 types get a full-size TYPE_3BYTE_BGR destination and clear
                        // isJDK14, and any other type gets a full-size component image.
                        BufferedImage dest = (BufferedImage) parent.createImage(1, 1);
                        switch (dest.getType()) {
                            case BufferedImage.TYPE_USHORT_565_RGB:
                            case BufferedImage.TYPE_USHORT_555_RGB:
                                dest = new BufferedImage(reader.getWidth(0), reader.getHeight(0), BufferedImage.TYPE_3BYTE_BGR);
                                isJDK14 = false;
                                break;
                            default:
                                dest = (BufferedImage) parent.createImage(reader.getWidth(0), reader.getHeight(0));
                                isJDK14 = true;
                                break;
                        }
                        param.setDestination(dest);
                    }

                    img = reader.read(0, param);
                    param = null;
                    System.out.println(decryptString("") + img.getType());
                    reader.dispose();
                } catch (Exception e) {
                    // Any ImageIO failure is only logged, leaving img null so Jimi gets a second
                    // try at the same file.
                    System.out.println(decryptString(""));
                    e.printStackTrace();
                } finally {
                    input.close();
                }
                // Jimi fallback: it reports through the same listener, and its image is converted
                // to a BufferedImage.
                if (img == null) {
                    JimiReader reader = Jimi.createJimiReader(files[0].getAbsolutePath());
                    reader.setProgressListener(listener);

                    try {
                        img = ImageUtil.toBufferedImage(reader.getImage());
                        ImageUtil.gcAndLogMemory(2);
                    } catch (IllegalArgumentException err) {
                        err.printStackTrace();
                        // Rethrown as JimiException so the outer handler shows a message and the
                        // remaining files are not loaded.
                        throw new JimiException(decryptString(""));
                    }
                }
                // Rotation is given in degrees, e.g. 90 becomes π/2 radians for rotateImage.
                if (this.rotation != 0) {
                    img = ImageUtil.rotateImage(img, Math.toRadians(rotation));
                    ImageUtil.gcAndLogMemory(1);
                } else if (System.getProperties().getProperty(decryptString(""), "").startsWith(decryptString(""))) {
                    // Only when no rotation was asked for and the property check passes: files
                    // whose lower-cased name ends with the given suffix go through rotateImage
                    // twice, +90 then -90 degrees.
                    boolean isMac = files[0].getName().toLowerCase().endsWith(decryptString(""));

                    if (isMac) {
                        img = ImageUtil.rotateImage(ImageUtil.rotateImage(img, Math.toRadians(90)), Math.toRadians(-90));
                        ImageUtil.gcAndLogMemory(1);
                    }
                }
                pages[0] = new PanoPage();
                pages[0].setImage(img);
                pages[0].setFile(files[0]);

                // The render type read here also decides, in the loop below, whether later pages
                // get their own view or copy page 0's.
                RenderConfig renderinfo = session.createListener();
                switch (renderinfo.getType()) {
                    case 10:
                        GlobalSettings.setCurrentProject(decryptString(""));
                        break;
                    case 12:
                        GlobalSettings.setCurrentProject(decryptString(""));
                        break;
                    default:
                        GlobalSettings.setCurrentProject(decryptString(""));
                        break;
                }

                int pageLoadMode = session.getMode();
                // Mode 50 skips view computation entirely and zeroes padding, origin and radius.
                if (pageLoadMode != 50) {
                    pageLoadMode = GlobalSettings.getProjectStatus();
                    // Render type 12 always recomputes the view, whatever project status
                    // GlobalSettings holds.
                    if (renderinfo.getType() == 12) {
                        pageLoadMode = 0;
                    }
                    switch (pageLoadMode) {
                        case 0: {
                            // The engine computes the view from page 0, and its origin and radius
                            // are stored in GlobalSettings so later loads with a non-zero status
                            // can reuse them in the default branch.
                            ViewParams vp = session.getEngineInstance().createView(pages[0], GlobalSettings.getCurrentProjectIndex());
                            pages[0].setPadding(GlobalSettings.getCurrentProjectIndex());
                            pages[0].getViewParams().setOrigin(vp.getOrigin());
                            pages[0].getViewParams().setRadius(vp.getRadius());
                            GlobalSettings.setProjectZoom(vp.getOrigin().getX());
                            GlobalSettings.setProjectOffsetX(vp.getOrigin().getY());
                            // Radius is rounded to the nearest whole number before storing, e.g.
                            // 12.4 becomes 12.0 and 12.5 becomes 13.0.
                            GlobalSettings.setProjectOffsetY(
                                    (double) (int) (vp.getRadius() + 0.5));
                            break;
                        }

                        // Reuses the origin and radius stored in GlobalSettings by an earlier
                        // case-0 load instead of asking the engine again.
                        default:
                            int w = img.getWidth();
                            int h = img.getHeight();
                            pages[0].setPadding(GlobalSettings.getCurrentProjectIndex());
                            pages[0].getViewParams().setOrigin(new Vec2(GlobalSettings.getProjectZoom(), GlobalSettings.getProjectOffsetX()));
                            pages[0].getViewParams().setRadius(GlobalSettings.getProjectOffsetY());
                            break;
                    }
                } else {
                    pages[0].setPadding(0);
                    pages[0].getViewParams().setOrigin(new Vec2(0, 0));
                    pages[0].getViewParams().setRadius(0);
                }
                // First file done: the dialog reaches 100 out of files.length * 101.
                setProgress(100);

                for (int i = 1; i < files.length; i++) {
                    // The listener adds i * 100 to reader progress, so file i fills its own band
                    // of the dialog range.
                    listener.setOffset(i * 100);
                    setProgress(i * 100);
                    // Cleared so a failed ImageIO read falls back to Jimi instead of reusing the
                    // previous file's image.
                    img = null;
                    input = new FileImageInputStream(files[i]);
                    readNext:
                    try {
                        Iterator iter = ImageIO.getImageReaders(input);
                        ImageReader reader = null;

                        if (iter.hasNext()) {
                            reader = (ImageReader) iter.next();
                        } else {
                            break readNext;
                        }

                        reader.setInput(input);
                        reader.addIIOReadProgressListener(listener);

                        ImageReadParam param = reader.getDefaultReadParam();

                        if (System.getProperties().getProperty(decryptString(""), "").startsWith(decryptString(""))) {
                            // Reuses the destination choice made for the first file, so every page
                            // in the set gets the same image type.
                            if (isJDK14) {
                                BufferedImage dest = (BufferedImage) parent.createImage(reader.getWidth(0), reader.getHeight(0));
                                param.setDestination(dest);
                            } else {
                                BufferedImage dest = new BufferedImage(reader.getWidth(0), reader.getHeight(0), BufferedImage.TYPE_3BYTE_BGR);
                                param.setDestination(dest);
                            }
                        }

                        img = reader.read(0, param);
                        param = null;
                        reader.dispose();
                    } catch (Exception e) {
                        System.out.println(decryptString(""));
                    } finally {
                        input.close();
                    }
                    // Same Jimi fallback as for the first file; a failure here also ends the whole
                    // load through the outer JimiException handler.
                    if (img == null) {
                        JimiReader reader = Jimi.createJimiReader(files[i].getAbsolutePath());
                        reader.setProgressListener(listener);
                        try {
                            img = ImageUtil.toBufferedImage(reader.getImage());
                        } catch (IllegalArgumentException err) {
                            err.printStackTrace();
                            throw new JimiException(decryptString(""));
                        }
                    }
                    if (rotation != 0) {
                        img = ImageUtil.rotateImage(img, Math.toRadians(rotation));
                    } else if (System.getProperties().getProperty(decryptString(""), "").startsWith(decryptString(""))) {
                        boolean isMac = files[i].getName().toLowerCase().endsWith(decryptString(""));
                        if (isMac) {
                            img = ImageUtil.rotateImage(ImageUtil.rotateImage(img, Math.toRadians(90)), Math.toRadians(-90));
                            ImageUtil.gcAndLogMemory(1);
                        }
                    }
                    pages[i] = new PanoPage();
                    pages[i].setImage(img);
                    pages[i].setFile(files[i]);

                    // Mode 50 zeroes the view for every page, matching what page 0 got.
                    switch (session.getMode()) {
                        case 50: {
                            pages[i].setPadding(0);
                            pages[i].getViewParams().setOrigin(new Vec2(0, 0));
                            pages[i].getViewParams().setRadius(0);
                            break;
                        }
                        default:
                            // Render type 12 gets an engine view for each page; any other type
                            // copies padding, origin and radius from page 0.
                            if (renderinfo.getType() == 12) {
                                ViewParams vp = session.getEngineInstance().createView(pages[i], GlobalSettings.getCurrentProjectIndex());
                                pages[i].setPadding(GlobalSettings.getCurrentProjectIndex());
                                pages[i].getViewParams().setOrigin(vp.getOrigin());
                                pages[i].getViewParams().setRadius(vp.getRadius());
                            } else {
                                pages[i].setPadding(pages[0].getPadding());
                                pages[i].getViewParams().setOrigin(pages[0].getViewParams().getOrigin());
                                pages[i].getViewParams().setRadius(pages[0].getViewParams().getRadius());
                            }
                            break;
                    }
                }

                /*
                 * Set the order of pages
                 */
                try {
                    // Orders 1 to n number the main pages; modes with extra pages give them 200 or
                    // 201, e.g. mode 23 numbers four pages 1 to 4, then gives page 4 order 200 and
                    // page 5 order 201.
                    switch (session.getMode()) {
                        case 10:
                            pages[0].setOrder(1);
                            break;
                        case 11:
                            pages[0].setOrder(1);
                            pages[1].setOrder(2);
                            break;
                        case 12:
                            pages[0].setOrder(1);
                            pages[1].setOrder(2);
                            pages[2].setOrder(3);
                            break;
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 50:
                            pages[0].setOrder(1);
                            pages[1].setOrder(2);
                            pages[2].setOrder(3);
                            pages[3].setOrder(4);
                            switch (session.getMode()) {
                                case 21:
                                case 31:
                                    pages[4].setOrder(200);
                                    break;
                                case 22:
                                case 32:
                                    pages[4].setOrder(201);
                                    break;
                                case 23:
                                case 33:
                                    pages[4].setOrder(200);
                                    pages[5].setOrder(201);
                                    break;
                            }
                            break;
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                            pages[0].setOrder(1);
                            pages[1].setOrder(2);
                            pages[2].setOrder(3);
                            pages[3].setOrder(4);
                            pages[4].setOrder(5);
                            pages[5].setOrder(6);
                            switch (session.getMode()) {
                                case 41:
                                    pages[6].setOrder(200);
                                    break;
                                case 42:
                                    pages[6].setOrder(201);
                                    break;
                                case 43:
                                    pages[6].setOrder(200);
                                    pages[7].setOrder(201);
                                    break;
                            }
                            break;
                    }
                } catch (ArrayIndexOutOfBoundsException err) {
                    // Fewer files than the mode expects end numbering here; e.g. mode 12 with two
                    // files sets orders 1 and 2, fails on pages[2], and the load still goes on to
                    // delivery.
                    err.printStackTrace();
                }
                // The pages are handed to the event thread through ResultDelivery rather than used
                // on this thread.
                EventQueue.invokeLater(new ResultDelivery(this, session));
                busy = false;
                // Sets the dialog to its maximum, e.g. 303 for three files.
                setProgress(files.length * 101);
            } catch (FileNotFoundException err) {
                // FileNotFoundException must be caught before IOException, its superclass, or the
                // later handler could never match.
                err.printStackTrace();
            } catch (IOException err) {
                err.printStackTrace();
            } catch (JimiException err) {
                MessageDialogs.showMessage(progressWindow, decryptString(""));
                err.printStackTrace();
            } catch (OutOfMemoryError err) {
                // Out of memory is caught so the user gets a message instead of the thread dying
                // silently.
                ImageUtil.gcAndLogMemory(5);
                MessageDialogs.showMessage(progressWindow, decryptString(""));
            } catch (Exception err) {
                JOptionPane.showMessageDialog(progressWindow, decryptString(""));
                err.printStackTrace();
            }
        }
        // Runs on every path, success, failure or no files, so the dialog never stays open.
        if (progressWindow != null) {
            progressWindow.dispose();
        }
    }

    /**
     * Null until run has started with at least one file; after a failed load, entries past the
     * failing file stay null.
     */
    public PanoPage[] getPages() {
        return this.pages;
    }

    /**
     * True while loading, and also after a failed or empty run, since only the success path clears
     * it.
     */
    public boolean isBusy() {
        return this.busy;
    }

    /**
     * Progress updates go only to the dialog; without one they are dropped.
     */
    private void setProgress(int progress) {
        if (progressWindow != null) {
            progressWindow.setValue(progress);
        }
    }

    private void setMaximum(int max) {
        if (progressWindow != null) {
            progressWindow.setMaximum(max);
        }
    }

    private void setMinimum(int min) {
        if (progressWindow != null) {
            progressWindow.setMinimum(min);
        }
    }

    /**
     * Attaches a dialog and sets its title and message from LanguageManager texts.
     */
    public void load(ResultDialogHost dlg) {
        this.progressWindow = dlg;
        if (progressWindow != null) {
            progressWindow.setTitle(LanguageManager.getText(decryptString("")));
            progressWindow.setMessage(LanguageManager.getText(decryptString("")));
        }
    }

    public synchronized void clear() {
    }

    /**
     * Static access to the private setProgress for other classes in this package.
     */
    static void updateProgress(ImageLoader loader, int value) {
        loader.setProgress(value);
    }

    // XORs every character with a repeating five-value key
    private static String decryptString(String s) {
        // XOR is its own inverse, so running the result through this method again gives back the
        // input; the length is unchanged.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key for each character depends only on its index modulo 5, so the same five keys
            // repeat along the string.
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
