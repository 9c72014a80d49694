package com.ixnelix.registertoolkit.events;

// removes the licence online, then gives back the controls the click took
class SaveThread extends Thread {
  private final MainFrame frame;

  SaveThread(MainFrame frame) {
    this.frame = frame;
  }

  public void run() {
    MainFrame.removeLicense(this.frame);
    this.frame.backButton.setEnabled(true);
    this.frame.cancelButton.setEnabled(true);
  }
}
