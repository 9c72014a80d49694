package com.ixnelix.registertoolkit.events;

import java.net.URL;

import com.ixnelix.registertoolkit.support.HttpFormClient;

// sends the machine id and key of a registered copy to the server (its address is not in the files)
class RemoteCheckThread extends Thread {
  private final RegisterDialog page;

  RemoteCheckThread(RegisterDialog page) {
    this.page = page;
  }

  public void run() {
    try {
      new HttpFormClient(new URL(""), this.page.properties).send();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
