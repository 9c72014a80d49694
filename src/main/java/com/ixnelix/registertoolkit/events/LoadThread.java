package com.ixnelix.registertoolkit.events;

// removes the licence online again, then gives back the controls the click took
class LoadThread extends Thread {
  private final MainFrame frame;

  LoadThread(MainFrame frame) {
    this.frame = frame;
  }

  public void run() {
    MainFrame.removeLicense(this.frame);
    this.frame.cancelButton.setEnabled(true);
    this.frame.nextButton.setEnabled(true);
    this.frame.backButton.setEnabled(true);
  }
}
