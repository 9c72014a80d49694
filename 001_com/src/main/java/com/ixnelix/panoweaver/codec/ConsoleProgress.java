package com.ixnelix.panoweaver.codec;

import com.sun.image.codec.ab;

class ConsoleProgress implements ab {

  public void a() {
  }

  public void a(String msg) {
  }

  public void b() {
  }

  public void a(int progress) {
    System.out.println(progress);
  }

  public void c() {
  }

}
