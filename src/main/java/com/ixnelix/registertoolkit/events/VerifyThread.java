package com.ixnelix.registertoolkit.events;

// verifies the key online, then gives back the controls the click took
class VerifyThread extends Thread {
  private final MainFrame frame;

  VerifyThread(MainFrame frame) {
    this.frame = frame;
  }

  public void run() {
    MainFrame.verifyOnline(this.frame);
    this.frame.cancelButton.setEnabled(true);
    this.frame.nextButton.setEnabled(true);
    this.frame.keyField.setEnabled(true);
  }
}
