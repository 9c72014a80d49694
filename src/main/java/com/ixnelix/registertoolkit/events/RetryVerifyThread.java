package com.ixnelix.registertoolkit.events;

// verifies the key online again, then gives back the controls the click took
class RetryVerifyThread extends Thread {
  private final MainFrame frame;

  RetryVerifyThread(MainFrame frame) {
    this.frame = frame;
  }

  public void run() {
    MainFrame.verifyOnline(this.frame);
    this.frame.cancelButton.setEnabled(true);
    this.frame.nextButton.setEnabled(true);
    this.frame.backButton.setEnabled(true);
  }
}
