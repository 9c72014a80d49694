/*
 * Runs a grid export of a CubeFaceExporter on a low-priority background thread and reports through
 * an optional ResultDialogHost. run sets the dialog's range, calls exportGrid with a
 * SaveProgressListener, and turns failures into a message and a result code. It then marks itself
 * finished and queues a DisposeTask on the Swing event thread. load attaches the dialog and fills
 * in its title and message, clear marks the exporter busy and waits for finished, and
 * getResultCode reads the outcome.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.language.LanguageManager;

import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class PanoSaveThread extends Thread
    implements Worker
{

    public PanoSaveThread(CubeFaceExporter cubefaceexporter, Dimension dimension)
    {
        this(cubefaceexporter, ((ResultDialogHost) (null)), dimension);
    }

    public PanoSaveThread(CubeFaceExporter cubefaceexporter, ResultDialogHost progressdialog, Dimension dimension)
    {
        exporter = cubefaceexporter;
        progressDialog = null;
        size = null;
        resultCode = 0;
        finished = false;
        progressDialog = progressdialog;
        size = dimension;
        // Priority 4 sits just below Thread.NORM_PRIORITY (5), which leaves the event thread ahead
        // of the export.
        setPriority(4);
    }

    public void run()
    {
        // With no size the export is skipped, but finished is still set below, so clear does not
        // wait on a thread that did nothing.
        if(Config.flowFlag == 0 && size != null)
        {
            beginProgress(0);
            // The end value is 201, or 101 when the exporter host's mode is 0x32. The same value
            // goes to endProgress and, after the export, to setProgress.
            int i = 201;
            if(exporter.host.getMode() == 0x32)
                i = 101;
            endProgress(i);
            try
            {
                // If this call throws, resultCode keeps its previous value (0 for a new thread),
                // because the assignment never happens.
                resultCode = exporter.exportGrid(size, new SaveProgressListener(this), progressDialog);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                JOptionPane.showMessageDialog(progressDialog, decode(""));
            }
            catch(OutOfMemoryError outofmemoryerror)
            {
                // An out-of-memory failure yields result code 2, after ImageUtil.gcAndLogMemory(5)
                // has run.
                ImageUtil.gcAndLogMemory(5);
                resultCode = 2;
                MessageDialogs.showMessage(progressDialog, decode(""));
            }
            setProgress(i);
        }
        // finished is set before the dispose task is queued, so clear returns even while the event
        // thread is busy.
        finished = true;
        SwingUtilities.invokeLater(new DisposeTask(this));
    }

    private void setProgress(int i)
    {
        ResultDialogHost progressdialog = progressDialog;
        if(Config.flowFlag == 0)
        {
            // With flowFlag 0, a missing dialog makes this a no-op; beginProgress and endProgress
            // follow the same pattern.
            if(progressdialog == null)
                return;
            progressdialog = progressDialog;
        }
        progressdialog.setValue(i);
    }

    private void endProgress(int i)
    {
        ResultDialogHost progressdialog = progressDialog;
        if(Config.flowFlag == 0)
        {
            if(progressdialog == null)
                return;
            progressdialog = progressDialog;
        }
        progressdialog.setMinimum(i);
    }

    private void beginProgress(int i)
    {
        ResultDialogHost progressdialog = progressDialog;
        if(Config.flowFlag == 0)
        {
            if(progressdialog == null)
                return;
            progressdialog = progressDialog;
        }
        progressdialog.setMaximum(i);
    }

    public void load(ResultDialogHost progressdialog)
    {
        // The dialog is stored even when it is null, so a later run reports to whichever dialog
        // load last attached.
        progressDialog = progressdialog;
        ResultDialogHost progressdialog1 = progressdialog;
        if(Config.flowFlag == 0)
        {
            if(progressdialog1 == null)
                return;
            progressdialog.setTitle(LanguageManager.getText(decode("")));
            progressdialog1 = progressdialog;
        }
        progressdialog1.setMessage(LanguageManager.getText(decode("")));
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void clear()
    {
        int flag = Config.flowFlag;
        exporter.setBusy(true);
        try
        {
            // Polls every 10 ms until run sets finished; with a nonzero flowFlag it returns after
            // the first nap.
            while(!finished)
            {
                Thread.sleep(10L);
                if(flag != 0)
                    return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Static access to the private exporter for other classes in the package.
     */
    static CubeFaceExporter getExporter(PanoSaveThread thread)
    {
        return thread.exporter;
    }

    /**
     * Static entry into the private setProgress for other classes in the package.
     */
    static void updateProgress(PanoSaveThread thread, int i)
    {
        thread.setProgress(i);
    }

    // strings are kept XOR-encoded with a five-value rolling key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int i = 0;
        while(i < ac.length)
        {
            int key;
            // The key repeats every five characters: index 6 gives 6 % 5 = 1, which selects key
            // 35. Because XOR undoes itself, the same routine both encodes and decodes.
            switch(i % 5)
            {
            case 0: // '\0'
                key = 101;
                break;

            case 1: // '\001'
                key = 35;
                break;

            case 2: // '\002'
                key = 93;
                break;

            case 3: // '\003'
                key = 8;
                break;

            default:
                key = 64;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
            i++;
        }
        return new String(ac);
    }

    ResultDialogHost progressDialog;
    Dimension size;
    /**
     * Volatile, so getResultCode on another thread sees the value written by run.
     */
    volatile int resultCode;
    volatile boolean finished;
    private final CubeFaceExporter exporter;
}
