/*
 * Shows a small progress dialog with a message, a progress bar, a percentage label and an optional
 * cancel button. A Worker is attached through setListener and fed updates through setMinimum,
 * setMaximum and setValue. When the dialog is closable, the cancel button or the close box sets
 * the cancelled flag, calls clear() on the worker and disposes the dialog. When it is not
 * closable, close requests are ignored and the button is hidden.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ResultDialogHost
  extends JDialog
  implements Translatable
{
  /**
   * Becomes true only when a close request is honoured; read through isCancelled.
   */
  boolean cancelled = false;
  /**
   * Controls both whether the cancel button is shown and whether close requests are honoured.
   */
  boolean closable = true;
  /**
   * Text appended after the percentage number; rebuilt by updateString each time the dialog is
   * shown.
   */
  String suffix = "";
  Worker listener = null;
  Rectangle parentBounds = null;
  JPanel panel = new JPanel();
  VerticalFlowLayout panelLayout = new VerticalFlowLayout();
  JLabel messageLabel = new JLabel();
  JProgressBar progressBar = new JProgressBar();
  JLabel percentLabel = new JLabel();
  JPanel buttonPanel = new JPanel();
  JButton cancelButton = new JButton();
  BorderLayout buttonLayout = new BorderLayout();
  
  /**
   * The factories build modal dialogs with an empty title; without the flag they make non-closable
   * dialogs.
   */
  public static ResultDialogHost create(Frame paramFrame)
  {
    return create(paramFrame, false);
  }
  
  public static ResultDialogHost create(Dialog paramDialog)
  {
    return create(paramDialog, false);
  }
  
  public static ResultDialogHost create(Frame paramFrame, boolean paramBoolean)
  {
    return new ResultDialogHost(paramFrame, "", true, paramBoolean);
  }
  
  public static ResultDialogHost create(Dialog paramDialog, boolean paramBoolean)
  {
    return new ResultDialogHost(paramDialog, "", true, paramBoolean);
  }
  
  /**
   * Unlike the factories, this builds a non-modal, closable dialog with no parent, so it is not
   * centred.
   */
  public ResultDialogHost()
  {
    this((Frame)null, "", false, true);
  }
  
  public ResultDialogHost(Frame paramFrame, String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    super(paramFrame, paramString, paramBoolean1);
    if (Config.guard == 0)
    {
      if (paramFrame != null) {
        this.parentBounds = paramFrame.getBounds();
      }
      this.closable = paramBoolean2;
      try
      {
        initComponents();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
  
  public ResultDialogHost(Dialog paramDialog, String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    super(paramDialog, paramString, paramBoolean1);
    // This constructor reads the parent's bounds directly and so requires a non-null parent.
    this.parentBounds = paramDialog.getBounds();
    this.closable = paramBoolean2;
    try
    {
      initComponents();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  private void initComponents()
    throws Exception
  {
    // 0 is DO_NOTHING_ON_CLOSE, so whether the close box works is decided in onWindowClosing by
    // the closable flag.
    setDefaultCloseOperation(0);
    addWindowListener(new PreviewWindowCloseListener(this));
    this.panel.setLayout(this.panelLayout);
    this.messageLabel.setText(decryptString(""));
    this.cancelButton.setText(LanguageManager.getText(decryptString("")));
    this.cancelButton.addActionListener(new ProgressCancelListener(this));
    this.buttonPanel.setLayout(this.buttonLayout);
    setResizable(false);
    getContentPane().add(this.panel);
    this.panel.add(this.messageLabel, null);
    this.panel.add(this.progressBar, null);
    this.panel.add(this.percentLabel, null);
    this.panel.add(this.buttonPanel, null);
    this.buttonPanel.add(this.cancelButton, BorderLayout.EAST);
    // Applies the initial closable flag, which also sets the dialog's first size.
    setDetailsVisible(this.closable);
  }
  
  /**
   * Refreshes the percentage suffix for the current language before showing, then centres on the
   * parent and clamps negative coordinates to 0, the same way OptionsDialog does.
   */
  public void setVisible(boolean paramBoolean)
  {
    int i = Config.guard;
    updateString();
    ResultDialogHost localResultDialogHost = this;
    if (i == 0)
    {
      // centre on the parent window, keeping the top-left corner on screen
      centerOnParent:
      {
        if (localResultDialogHost.parentBounds != null)
        {
          int j = paramBoolean ? 1 : 0;
          if (i == 0)
          {
            if (j == 0) {
              break centerOnParent;
            }
            j = this.parentBounds.x + (this.parentBounds.width - getWidth()) / 2;
          }
          int k = j;
          int m = this.parentBounds.y + (this.parentBounds.height - getHeight()) / 2;
          int n = k;
          if (i == 0)
          {
            if (n < 0) {
              k = 0;
            }
            n = m;
          }
          if (i == 0)
          {
            if (n < 0)
            {
              n = 0;
              m = n;
            }
          }
          else {
            m = n;
          }
          setLocation(k, m);
        }
      }
      localResultDialogHost = this;
    }
    super.setVisible(paramBoolean);
  }
  
  public void setMessage(String paramString)
  {
    this.messageLabel.setText(paramString);
  }
  
  public void updateString()
  {
    this.suffix = (new StringBuffer().append(decryptString("")).append(LanguageManager.getText(decryptString(""))).toString());
  }
  
  /**
   * The start task is queued before setVisible. For a modal dialog setVisible blocks until
   * dispose, while Swing keeps dispatching events, so the task runs with the dialog already up.
   */
  public void showDialog()
  {
    EventQueue.invokeLater(new ProgressStartTask(this));
    setVisible(true);
  }
  
  /**
   * With the cancel row shown the dialog is 325 by 135 pixels; hidden it shrinks to 325 by 100.
   * The flag also decides whether later close requests are honoured.
   */
  public void setDetailsVisible(boolean paramBoolean)
  {
    int i = Config.guard;
    this.closable = paramBoolean;
    ResultDialogHost localResultDialogHost = this;
    if (i == 0)
    {
      localResultDialogHost.buttonPanel.setVisible(paramBoolean);
      if (paramBoolean)
      {
        setSize(325, 135);
        if (i != 0)
        {
          localResultDialogHost = this;
          localResultDialogHost.setSize(325, 100);
        }
      }
      else
      {
        localResultDialogHost = this;
        localResultDialogHost.setSize(325, 100);
      }
    }
    else
    {
      localResultDialogHost.setSize(325, 100);
    }
    this.panel.revalidate();
  }
  
  /**
   * The new worker gets load(this) when it is non-null, the previously stored worker gets
   * load(null), and then the new one is stored; null detaches the old worker without attaching
   * another.
   */
  public void setListener(Worker paramWorker)
  {
    int i = Config.guard;
    Worker localWorker = paramWorker;
    ResultDialogHost localResultDialogHost;
    if (i == 0)
    {
      if (localWorker != null) {
        paramWorker.load(this);
      }
      localResultDialogHost = this;
      if (i != 0)
      {
        localResultDialogHost.listener = paramWorker;
        return;
      }
      localWorker = localResultDialogHost.listener;
    }
    if (localWorker != null) {
      this.listener.load(null);
    }
    localResultDialogHost = this;
    localResultDialogHost.listener = paramWorker;
  }
  
  public void setMaximum(int paramInt)
  {
    this.progressBar.setMaximum(paramInt);
  }
  
  public int getMaximum()
  {
    return this.progressBar.getMaximum();
  }
  
  public void setMinimum(int paramInt)
  {
    this.progressBar.setMinimum(paramInt);
  }
  
  public int getMinimum()
  {
    return this.progressBar.getMinimum();
  }
  
  public void setValue(int paramInt)
  {
    this.progressBar.setValue(paramInt);
    // The percentage is taken against the maximum only and ignores the minimum. Example: value 30
    // with maximum 120 gives 3000 / 120 = 25, shown as 25 followed by the suffix; a minimum of 10
    // would still give 25.
    this.percentLabel.setText(new StringBuffer().append((int)((float)(paramInt * 100) / this.progressBar.getMaximum())).append(this.suffix).toString());
  }
  
  public int getValue()
  {
    return this.progressBar.getValue();
  }
  
  public boolean isCancelled()
  {
    return this.cancelled;
  }
  
  /**
   * Routes the button through the same WINDOW_CLOSING path as the close box, so closable is
   * checked in one place.
   */
  void onCancelClicked(ActionEvent paramActionEvent)
  {
    dispatchEvent(new WindowEvent(this, 201));
  }
  
  /**
   * Ignores the request when the dialog is not closable. Otherwise it flags cancellation, tells
   * the worker to clear and disposes the dialog. A worker must have been set, because clear() is
   * called on it without a null check.
   */
  void onWindowClosing(WindowEvent paramWindowEvent)
  {
    ResultDialogHost localResultDialogHost = this;
    if (Config.guard == 0)
    {
      if (!localResultDialogHost.closable) {
        return;
      }
      this.cancelled = true;
      this.listener.clear();
      localResultDialogHost = this;
    }
    localResultDialogHost.dispose();
  }
  
  // decodes an encoded string literal with a five-character XOR key
  private static String decryptString(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = arrayOfChar.length;
    int j = 0;
    while (j < i)
    {
      int k;
      switch (j % 5)
      {
      case 0:
        k = 60;
        break;
      case 1:
        k = 95;
        break;
      case 2:
        k = 16;
        break;
      case 3:
        k = 120;
        break;
      default:
        k = 79;
      }
      arrayOfChar[j] = ((char)(arrayOfChar[j] ^ k));
      j++;
    }
    return new String(arrayOfChar);
  }
}
