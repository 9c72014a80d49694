/*
 * Fetches a dialog's server reply on a background thread once, then picks which Swing task to
 * queue from it. When the dialog has no stored values yet, it builds a URL, posts the dialog's
 * properties through HttpFormClient and stores the returned map on the dialog. If that fails, it
 * shows a message in the dialog's text area and stops. Otherwise it tests fields of the reply and
 * queues at most one of ShowDialogTask, RefreshTextTask or ResetViewTask on the event thread,
 * handing each this loader, whose dialog getPage exposes.
 */
package com.ixnelix.registertoolkit.events;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

import com.ixnelix.registertoolkit.support.HttpFormClient;
import com.ixnelix.registertoolkit.util.Messages;

class PageLoader extends Thread{

    RegisterDialog source;
    /**
     * Dialog whose values are filled in and whose view is changed by this loader.
     */
    private final RegisterDialog page;

    PageLoader(RegisterDialog page, RegisterDialog source)
    {
        this.page = page;
        this.source = source;
    }

    public void run()
    {
        // The static flag is read once, so every branch below sees the same value even if it
        // changes while the request is running.
        final boolean controlFlag = MainFrame.skipFlag;
        // A dialog that already holds a reply is not fetched again, and run then does nothing.
        if (page.values == null)
        {
            try
            {
                URL url = new URL(decodeString(""));
                HttpFormClient httpFormClient = new HttpFormClient(url, page.properties);
                page.values = httpFormClient.send();
            }
            catch (MalformedURLException e)
            {
                // On a bad URL the viewport is switched to the text area with a message, the caret
                // goes to the top, and a timestamped line and stack trace go to the console;
                // values stays null, so a later loader tries again.
                page.scrollPane.getViewport().removeAll();
                page.scrollPane.getViewport().add(page.textArea);
                page.textArea.setText(Messages.getMessage(decodeString("")));
                page.textArea.setCaretPosition(0);
                System.out.println(decodeString("") + new SimpleDateFormat(decodeString("")).format(new Long(System.currentTimeMillis())) + decodeString(""));
                e.printStackTrace();

                return;
            }
            catch (Exception e)
            {
                // Any other failure while building the client or sending gets the same handling
                // and also leaves values null.
                page.scrollPane.getViewport().removeAll();
                page.scrollPane.getViewport().add(page.textArea);
                page.textArea.setText(Messages.getMessage(decodeString("")));
                page.textArea.setCaretPosition(0);
                System.out.println(decodeString("") + new SimpleDateFormat(decodeString("")).format(new Long(System.currentTimeMillis())) + decodeString(""));
                e.printStackTrace();

                return;
            }
            // Before the field tests, result only records whether the reply has this key.
            boolean result = page.values.containsKey(decodeString(""));
            // With the flag off, a reply without the key ends the run with no task queued.
            if (!controlFlag)
            {
                if (!result)
                {
                    return;
                }
                result = ((String) page.values.get(decodeString(""))).equalsIgnoreCase("");
            }

            if (! controlFlag)
            {
                if (result)
                {
                    // Swing work is handed to the event thread; the return stops the later field
                    // tests from queuing a second task.
                    SwingUtilities.invokeLater(new ShowDialogTask(this));
                    if ( !controlFlag)
                    {
                        return;
                    }
                }
                // Each later test reads another field and casts it to String, so the reply must
                // hold a String under that key.
                result = ((String) page.values.get(decodeString(""))).equalsIgnoreCase("");
            }
            if ( !controlFlag)
            {
                if ((result))
                {
                    SwingUtilities.invokeLater(new RefreshTextTask(this));
                    if ( !controlFlag)
                    {
                        return;
                    }
                }
                result = ((String) page.values.get(decodeString(""))).equalsIgnoreCase("");
            }
            // With the flag on, all three field tests are skipped and result still holds the key
            // check, so only the reset task can be queued, and only when that key exists.
            if (result)
            {
                SwingUtilities.invokeLater(new ResetViewTask(this));
            }
        }
    }

    static RegisterDialog getPage(PageLoader pageLoader)
    {
        return pageLoader.page;
    }

    // XOR each character with a repeating five-value key
    private static String decodeString(String source) {
        char[] dst = source.toCharArray();
        int n = dst.length;
        int i = 0;
        while (i < n) {
            int key;
            // The key depends on the position modulo 5; for example index 7 gives 7 % 5 = 2 and
            // uses 102. XOR is its own inverse, so running a string through twice gives it back.
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 100;
                    break;
            }
            dst[i] = (char) (dst[i] ^ key);
            i++;
        }
        return new String(dst);
    }
}
