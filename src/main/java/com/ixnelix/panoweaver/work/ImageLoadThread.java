/*
 * Converts a series of image sets on a background thread. Each set is looked up in resultMap by
 * its input key and converted by the StreamHandle into a cols-by-rows layout at outputSize. The
 * view states produced for the first set are copied into every later set before that set is
 * converted. After each set the input is written through the WorkManager handler unless the handle
 * reports cancellation. Errors end the thread with status 3 or 4, and cancel waits on the finished
 * flag that run sets after the first set.
 */
package com.ixnelix.panoweaver.work;

import java.awt.Dimension;
import java.util.HashMap;
import app.exif.LzwCodec;
import com.ixnelix.panoweaver.image.ImageSet;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.progress.ProgressDialog;
import com.ixnelix.panoweaver.progress.ProgressTask;
import com.ixnelix.projection.ViewState;

/**
 * Allows batch conversion of image sets to run on its own thread
 */
class ImageLoadThread extends Thread implements ProgressTask {
    private ProgressDialog progress = null;
    /**
     * Holds the last conversion result, or 3 after an exception and 4 after an OutOfMemoryError,
     * and is read from other threads through getStatus.
     */
    private volatile int status = 0;
    
    private volatile boolean finished = false;
    
    /**
     * Keys into resultMap. Each key is also the target passed to write after its set converts.
     */
    private LzwCodec inputs[];
    private HashMap resultMap;
    private int cols, rows;
    private Dimension outputSize;
    
    /**
     * Caller's map, cleared only when the first set converts with status 0.
     */
    private HashMap cache;
    
    /**
     * Progress maximum per set. It drops to 101 for the rest of the run once the handler's level
     * is 50.
     */
    private int stage = 201;
    
    final StreamHandle processor;
        
    public ImageLoadThread(StreamHandle obj, LzwCodec _inputs[], HashMap _resultMap, int _cols, int _rows, Dimension _outputSize, HashMap _cache) {
        super();
        processor = obj;
        inputs = _inputs;
        resultMap = _resultMap;
        cols = _cols;
        rows = _rows;
        outputSize = _outputSize;
        cache = _cache;
        setPriority(Thread.NORM_PRIORITY - 1);
        
        // Prints the fourth message key, untranslated, when the thread is built.
        System.out.println(strings[3]);
    }
    
    public void run() {
        boolean stopped = WorkManager.stopRequested;
        int total = inputs.length;
        // The dialog's step is set to the number of sets, and its minimum to 0, once before any
        // set runs.
        setProgressItems(total);
        setProgressTotal(0);
        ViewState result[] = null;
        for (int t = 0; t < total; t++) {
            // stopped was read once before the loop, so this returns only if a stop was already
            // requested at start.
            if (stopped)
                return;
            
            // A single set shows the single-set message. Otherwise the 1-based set number and the
            // remaining count are shown, so the second of 4 sets shows 2 and 2.
            if (total == 1) {
                setProgressDetail(LanguageManager.translate(strings[0]));
            } else {
                setProgressDetail(LanguageManager.translate(strings[2]) + " " + (t + 1) + "");
                setProgressText(LanguageManager.translate(strings[1]) + " " + (total - t - 1));
            }
            
            setProgressValue(0);
            
            WorkManager handler = StreamHandle.getHandler(processor);
            // Once lowered, the stage is never raised back, so all later sets also use 101.
            if (handler.getLevel() == 50)
                stage = 101;
            setProgressStage(stage);
            
            // A key absent from resultMap yields null here, and the size call below then throws,
            // ending the run with status 3.
            ImageSet imageSet = (ImageSet)resultMap.get(inputs[t]);
            try {
                if (t == 0) {
                    // Each set gets a fresh ThreadProgressListener wrapping this thread, and that
                    // listener reports back through forwardProgress.
                    status = processor.convertImageSet(t, imageSet, cols, rows, outputSize, total > 1, new ThreadProgressListener(this));
                    if (status == 0)
                        cache.clear();
                    // Keep the first set's images so the following sets reuse them
                    result = new ViewState[imageSet.size()];
                    // The values are read after conversion, so they hold what the processor left
                    // in the first set.
                    for (int k = 0; k < imageSet.size(); k++) {
                        result[k] = (ViewState)imageSet.get(k).getValue();
                    }
                } else {
                    imageSet = (ImageSet)resultMap.get(inputs[t]);
                    // result has one slot per entry of the first set, so a later set with more
                    // entries throws on the index and ends the run with status 3.
                    for (int k = 0; k < imageSet.size(); k++) {
                        imageSet.get(k).setValue(result[k]);
                    }
                    status = processor.convertImageSet(t, imageSet, cols, rows, outputSize, total > 1, new ThreadProgressListener(this));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                status = 3;
                
                closeProgress();
                
                return;
            } catch (OutOfMemoryError ex) {
                status = 4;
                
                closeProgress();
                
                ex.printStackTrace();
                return;
            }
            // Filling the bar to stage marks this set done.
            setProgressValue(stage);
            
            // Set after every successful set, but cancel only needs it to become true once.
            finished = true;
            
            // A cancellation skips writing the current input and goes straight to closing the
            // dialog.
            if (StreamHandle.isCancelled(processor))
                break;
            
            StreamHandle.getHandler(processor).write(inputs[t], StreamHandle.getSettings(processor));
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
        // Asks the processor to stop before waiting, so the running conversion can end early.
        processor.requestStop(true);
                
        try {
            // Sleeps in 10 ms steps until the first set has finished. An interrupt is caught and
            // printed, and it ends the wait.
            while (!finished) {
                Thread.sleep(10);
                if (stopped)
                    return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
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
    /**
     * Sets the dialog's step. Only this thread uses it, with the number of sets.
     */
    private void setProgressItems(int value) {
        ProgressDialog dialog = progress;
        if (!WorkManager.stopRequested && dialog == null) return;
        dialog = progress;
        dialog.setStep(value);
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
    
    /**
     * Pushes a progress value into the given thread's dialog through its private helper, so that
     * code outside this class can update the bar.
     */
    static void forwardProgress(ImageLoadThread obj, int value) {
        obj.setProgressValue(value);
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
                    key = 28;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
