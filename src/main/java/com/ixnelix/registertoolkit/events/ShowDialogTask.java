package com.ixnelix.registertoolkit.events;

// shows the dialog when the server's answer asks for it
class ShowDialogTask implements Runnable {
  private final PageLoader loader;

  ShowDialogTask(PageLoader loader) {
    this.loader = loader;
  }

  public void run() {
    RegisterDialog page = PageLoader.getPage(this.loader);
    page.setLocationRelativeTo(page.owner);
    page.setVisible(true);
  }
}
