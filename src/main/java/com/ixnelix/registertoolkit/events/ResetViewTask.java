package com.ixnelix.registertoolkit.events;

// drops the server's answer and shows the splash again, so that the next submit asks anew
class ResetViewTask implements Runnable {
  private final PageLoader loader;

  ResetViewTask(PageLoader loader) {
    this.loader = loader;
  }

  public void run() {
    RegisterDialog page = PageLoader.getPage(this.loader);
    page.values = null;
    page.scrollPane.getViewport().removeAll();
    page.scrollPane.getViewport().add(page.splashLabel);
  }
}
