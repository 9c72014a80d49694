package com.ixnelix.registertoolkit.events;

import java.io.StringReader;
import java.util.StringTokenizer;

import javax.swing.JTextPane;
import javax.swing.text.EditorKit;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class TextPanel extends JTextPane {
  String text;

  public TextPanel(String text) {
    this.text = text;
    this.loadText();
    this.applyBoldLines();
  }

  private void loadText() {
    try {
      EditorKit kit = this.getEditorKit();
      kit.read(new StringReader(this.text), this.getDocument(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  // Bolds every line that contains the marker text
  private void applyBoldLines() {
    boolean flag = MainFrame.skipFlag;
    StyledDocument document = (StyledDocument)this.getDocument();
    SimpleAttributeSet boldSet = new SimpleAttributeSet();
    StyleConstants.setBold(boldSet, true);
    StringTokenizer tokenizer = new StringTokenizer(this.text, "\n");
    int offset = 0;

    while(tokenizer.hasMoreTokens()) {
      String line = tokenizer.nextToken();
      int next = line.indexOf(fetchMLSFromHashTable(""));
      int step = -1;
      if (!flag) {
        if (next != step) {
          document.setCharacterAttributes(offset, line.length(), boldSet, false);
        }
        next = offset + line.length();
        step = 1;
      }

      offset = next + step;
      if (flag) {
        break;
      }
    }

  }
    // XOR-decodes an obfuscated string literal
    private static String fetchMLSFromHashTable(String s){char[] chars = s.toCharArray();int cL = chars.length;for (int i = 0; i < cL; i++){switch((i) % 5){case 0: chars[i] = (char) (chars[i] ^ 0x75);break;case 1: chars[i] = (char) (chars[i] ^ 0x15);break;case 2: chars[i] = (char) (chars[i] ^ 0x25);break;case 3: chars[i] = (char) (chars[i] ^ 0x22);break;default: chars[i] = (char) (chars[i] ^ 0x12);break;}}return new String(chars);}
}
