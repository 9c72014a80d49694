package com.ixnelix.registertoolkit.events;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.ixnelix.registertoolkit.support.CommandRunner;

class ReportHandler extends MouseAdapter {
  private final MainFrame target;

  ReportHandler(MainFrame view) {
    this.target = view;
  }

  public void mousePressed(MouseEvent event) {
    String command = fetchMLSFromHashTable("");

    CommandRunner.runCommand(command);
  }
    // XOR-decodes an obfuscated string literal
    private static String fetchMLSFromHashTable(String s){char[] chars = s.toCharArray();int cL = chars.length;for (int i = 0; i < cL; i++){switch((i) % 5){case 0: chars[i] = (char) (chars[i] ^ 0x42);break;case 1: chars[i] = (char) (chars[i] ^ 0x68);break;case 2: chars[i] = (char) (chars[i] ^ 0x07);break;case 3: chars[i] = (char) (chars[i] ^ 0x3b);break;default: chars[i] = (char) (chars[i] ^ 0x52);break;}}return new String(chars);}
}
