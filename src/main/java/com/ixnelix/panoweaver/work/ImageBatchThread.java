/*
 * Runs a batch of image conversions on a background thread at one step below normal priority and
 * drives an attached ProgressDialog as it goes. For each source, run asks the StreamHandle to
 * convert it, then writes the matching target through the WorkManager handler with the handle's
 * settings, and leaves the loop once the handle reports cancellation. An exception ends the thread
 * with status 3, and an OutOfMemoryError ends it with status 4. cancel requests a stop and polls
 * the volatile finished flag, which run sets after the first conversion completes.
 */
package com.ixnelix.panoweaver.work;

import java.awt.Dimension;
import java.util.HashMap;
import app.exif.LzwCodec;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.progress.ProgressDialog;
import com.ixnelix.panoweaver.progress.ProgressTask;
import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.projection.MessageListener;

/**
 * Converts a batch of images on its own thread
 */
class ImageBatchThread extends Thread implements ProgressTask, MessageListener {
    private ProgressDialog progress;
    /**
     * Holds the result of the last conversion, or 3 after an exception and 4 after an
     * OutOfMemoryError. It is volatile so that getStatus sees it from other threads.
     */
    private volatile int status;
    
    /**
     * Becomes true once the first item has converted, and cancel waits on it.
     */
    private volatile boolean finished;
    
    private PanoramaImage sources[];
    /**
     * sources[t] is converted and targets[t] is written in the same step, so targets must be at
     * least as long as sources.
     */
    private LzwCodec targets[];
    private Dimension outputSize;
    
    /**
     * Map supplied by the caller. It is cleared only when the first item converts with status 0.
     */
    private HashMap cache;
    
    /**
     * Progress maximum for each item. The bar is filled by setting the value to this number once
     * the item converts.
     */
    int stage = 101;
    final StreamHandle processor;
        
    public ImageBatchThread(StreamHandle obj, LzwCodec _targets[], PanoramaImage _sources[], Dimension _outputSize, HashMap _cache) {
        super();
        processor = obj;
        
        progress = null;
        status = 0;
        finished = false;
        
        targets = _targets;
        sources = _sources;
        outputSize = _outputSize;
        
        cache = _cache;
        
        setPriority(Thread.NORM_PRIORITY - 1);
    }
    
    public void run() {
        // The stop flag is read once, before the loop, so later changes to
        // WorkManager.stopRequested do not end the loop.
        boolean stopped = WorkManager.stopRequested;
        int total = sources.length;
        for (int t = 0; t < total; t++) {
            if (stopped)
                return;
            
            // A single image shows only the single-item message. A batch shows the 1-based item
            // number and the count still remaining, so the first of 3 items shows 1 and 2.
            if (total == 1) {
                setProgressDetail(LanguageManager.translate(strings[1]));
            } else {
                setProgressDetail(LanguageManager.translate(strings[2]) + " " + (t + 1) + "");
                setProgressText(LanguageManager.translate(strings[0]) + " " + (total - t - 1));
            }
            
            try {
                // Each item resets the bar to the range 0 to stage with a value of 0.
                setProgressTotal(0);
                setProgressValue(0);
                setProgressStage(stage);
                // The boolean tells the processor whether this is a multi-image batch, and this
                // thread receives the processor's progress messages through onMessage.
                status = processor.convertImage(t, sources[t], outputSize, total > 1, this);
                // Only a successful first item clears the cache, and later items leave it
                // untouched.
                if (t == 0) {
                    if (status == 0)
                        cache.clear();
                }
                setProgressValue(stage);
            } catch (Exception ex) {
                status = 3;
                
                closeProgress();
                
                ex.printStackTrace();
                return;
            } catch (OutOfMemoryError ex) {
                status = 4;
                
                closeProgress();
                
                ex.printStackTrace();
                return;
            }
            
            finished = true;
            
            // A cancellation seen here skips writing this item and leaves the loop, and the dialog
            // is then closed.
            if (StreamHandle.isCancelled(processor))
                break;
            
            // Reached only after a conversion that did not throw.
            StreamHandle.getHandler(processor).write(targets[t], StreamHandle.getSettings(processor));
        }
        
        closeProgress();
    }
    
    public int getStatus() {
        return status;
    }
    
    public void attach(ProgressDialog dialog) {
        progress = dialog;
    }
    
    /**
     * Asks the processor to stop and waits for the current conversion to finish
     */
    public void cancel() {
        boolean stopped = WorkManager.stopRequested;
        processor.requestStop(true);
                
        try {
            // Polls every 10 ms until run finishes its first item. stopped is read before the
            // loop, so it ends the wait only if a stop was already requested.
            while (!finished) {
                Thread.sleep(10);
                if (stopped)
                    return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Each progress helper copies the dialog reference and forwards one call to it. When no stop
     * is requested and no dialog is attached, the helper does nothing.
     */
    private void closeProgress() {
        ProgressDialog dialog = progress;
        if (!WorkManager.stopRequested && dialog == null) return;
        dialog = progress;
        dialog.dispose();
    }
    
    private void setProgressValue(int value) {
        ProgressDialog dialog = progress;
        if (!WorkManager.stopRequested && dialog == null) return;
        dialog = progress;
        dialog.setProgress(value);
    }
    private void setProgressStage(int value) {
        ProgressDialog dialog = progress;
        if (!WorkManager.stopRequested && dialog == null) return;
        dialog = progress;
        dialog.setMaximum(value);
    }
    private void setProgressTotal(int value) {
        ProgressDialog dialog = progress;
        if (!WorkManager.stopRequested && dialog == null) return;
        dialog = progress;
        dialog.setMinimum(value);
    }
    private void setProgressText(String value) {
        ProgressDialog dialog = progress;
        if (!WorkManager.stopRequested && dialog == null) return;
        dialog = progress;
        dialog.setHeaderText(value);
    }
    public void setProgressSubtitle(String value) {
        ProgressDialog dialog = progress;
        if (!WorkManager.stopRequested && dialog == null) return;
        dialog = progress;
        dialog.setStatusText(value);
    }
    public void setProgressDetail(String value) {
        ProgressDialog dialog = progress;
        if (!WorkManager.stopRequested && dialog == null) return;
        dialog = progress;
        dialog.setDetailText(value);
    }
    
    //Message listener
    public void onMessage(int value, String text, int mode) {
        setProgressValue(value);
    }
    
    /**
     * Translation keys for the progress messages
     */
    private static String strings[];
    
    static {
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
        };
    }
    
    // Strings are stored XOR-ed with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
