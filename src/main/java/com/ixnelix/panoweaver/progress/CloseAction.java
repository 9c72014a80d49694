/*
 * Cancel-button action that posts WINDOW_CLOSING (id 201) to its ProgressDialog, so a press takes
 * the same cancel path as closing the window.
 */
package com.ixnelix.panoweaver.progress;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {
  final ProgressDialog owner;

  CloseAction(ProgressDialog progressdialog)
  {
    this.owner = progressdialog;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    this.owner.dispatchEvent(new WindowEvent(this.owner, 201));
  }
}
