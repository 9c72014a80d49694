package com.ixnelix.registertoolkit.events;

// shows the text of the server's answer (its key is not in the files)
class RefreshTextTask implements Runnable {
  private final PageLoader loader;

  RefreshTextTask(PageLoader loader) {
    this.loader = loader;
  }

  public void run() {
    RegisterDialog page = PageLoader.getPage(this.loader);
    page.scrollPane.getViewport().removeAll();
    page.scrollPane.getViewport().add(page.textArea);
    page.textArea.setText((String) page.values.get(""));
    page.textArea.setCaretPosition(0);
  }
}
