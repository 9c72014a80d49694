package com.ixnelix.registertoolkit.events;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFilter extends FileFilter {

  public boolean accept(File file) {
    boolean directory = file.isDirectory();
    if (MainFrame.skipFlag) {
      return directory;
    }
    return directory || file.getName().endsWith(fetchMLSFromHashTable(""));
  }

  public String getDescription() {
    return fetchMLSFromHashTable("");
  }
    // XOR-decodes an obfuscated string literal
    private static String fetchMLSFromHashTable(String s){char[] chars = s.toCharArray();int cL = chars.length;for (int i = 0; i < cL; i++){switch((i) % 5){case 0: chars[i] = (char) (chars[i] ^ 0x32);break;case 1: chars[i] = (char) (chars[i] ^ 0x12);break;case 2: chars[i] = (char) (chars[i] ^ 0x23);break;case 3: chars[i] = (char) (chars[i] ^ 0x50);break;default: chars[i] = (char) (chars[i] ^ 0x26);break;}}return new String(chars);}
}
