/*
 * Runnable that creates a MainDialog with a new JFrame owner and shows it.
 */
package com.ixnelix.panoweaver.listeners;

import javax.swing.JFrame;

final class MainDialogLauncher
  implements Runnable
{
  public void run()
  {
    MainDialog maindialog = new MainDialog(new JFrame(), true);
    maindialog.setVisible(true);
  }
}
