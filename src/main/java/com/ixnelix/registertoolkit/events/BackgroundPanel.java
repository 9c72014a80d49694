package com.ixnelix.registertoolkit.events;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BackgroundPanel extends JPanel {
  BorderLayout layout = new BorderLayout();
  private ImageIcon background = null;
  static Class resourceClass;

  public BackgroundPanel() {
    try {
      this.buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void buildLayout() throws Exception {
    this.setLayout(this.layout);
    this.background = new ImageIcon(BackgroundPanel.class.getResource(decodeString("")));
    this.setMinimumSize(new Dimension(155, 403));
    this.setPreferredSize(new Dimension(155, 403));
  }

  public void paintComponent(Graphics graphics) {
    graphics.drawImage(this.background.getImage(), 0, 0, this);
  }
    // XOR-decodes an obfuscated string literal
    private static String decodeString(String s){char[] chars = s.toCharArray();int cL = chars.length;for (int i = 0; i < cL; i++){switch((i) % 5){case 0: chars[i] = (char) (chars[i] ^ 0x08);break;case 1: chars[i] = (char) (chars[i] ^ 0x41);break;case 2: chars[i] = (char) (chars[i] ^ 0x0c);break;case 3: chars[i] = (char) (chars[i] ^ 0x37);break;default: chars[i] = (char) (chars[i] ^ 0x34);break;}}return new String(chars);}

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
