/*
 * Lays out a left-aligned row of text cells, each with a fixed minimum width, and paints a
 * diagonal grip pattern in the bottom-right corner over them. addLabel appends a CellLabel and
 * records its minimum width in texts; setText and getText address cells by insertion order through
 * the component list. The shared NumberField.guard counter changes behaviour: when it is zero, an
 * index past the last cell is ignored, and when it is nonzero, each paint flips Box2.toggleState.
 * main shows three cells below a scrolling text area.
 */
package com.ui.input;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

public class LabelStrip extends JComponent implements java.io.Serializable {
	/**
	 * Holds each added cell's minimum width as a decimal string, such as "200", in the order the
	 * cells were added.
	 */
	private java.util.Vector texts = new Vector();
	public LabelStrip() {
		super();
		// Left alignment with 3 px horizontal and 1 px vertical gaps between cells.
		setLayout(new FlowLayout(FlowLayout.LEFT,3,1));
	}

	public void paintChildren(Graphics g) {
		int guard = NumberField.guard;
		super.paintChildren(g);

		int w = getWidth();
		int h = getHeight();

		// Drawn after the children so the grip lies on top of any cell that reaches the corner;
		// the white lines at offsets 12, 8 and 4 pair with the grey lines at 11/10, 7/6 and 3/2 to
		// form three raised ridges.
		g.setColor(Color.white);
		g.drawLine(w, h - 12, w - 12, h);
		g.drawLine(w, h - 8, w - 8, h);
		g.drawLine(w, h - 4, w - 4, h);

		g.setColor(new Color(128,128,128));
		g.drawLine(w, h - 11, w - 11, h);
		g.drawLine(w, h - 10, w - 10, h);
		g.drawLine(w, h - 7, w - 7, h);
		g.drawLine(w, h - 6, w - 6, h);
		g.drawLine(w, h - 3, w - 3, h);
		g.drawLine(w, h - 2, w - 2, h);
		if(guard != 0) {
			Box2.toggleState = !Box2.toggleState;
		}
	}

	public void addLabel(int minWidth) 
	{
		add(new CellLabel(this, minWidth));
		texts.add("" + minWidth);
	}

	public int labelCount() {
		return getComponentCount();
	}

	private JLabel getLabel(int index) {
		// Indexes at or beyond the component count give null; a negative index is not caught here
		// and goes on to getComponent.
		if(index >= labelCount()) return null;
		return (JLabel)getComponent(index);
	}

	public void setText(int index, String text) {
		JLabel c = getLabel(index);
		// With the counter at zero, an index that has no cell makes this call do nothing.
		if(NumberField.guard == 0) {
			if(c == null) return;
			c = getLabel(index);
		}
		c.setText(text);
	}

	public String getText(int index) {
		JLabel c = getLabel(index);
		// With the counter at zero, an index that has no cell yields null instead of text.
		if(NumberField.guard == 0) {
			if(c == null) return null;
			c = getLabel(index);
		}
		return c.getText();
	}

	public static void main(String[] args) {
		int guard = NumberField.guard;
		LabelStrip strip = new LabelStrip();
		strip.addLabel(200);
		strip.addLabel(100);
		strip.addLabel(100);

		strip.setText(0, decrypt(""));
		strip.setText(1, decrypt(""));
		strip.setText(2, decrypt(""));

		javax.swing.JFrame frame = new javax.swing.JFrame();
		frame.setTitle(decrypt(""));

		frame.getContentPane().add(strip, BorderLayout.SOUTH);
		frame.getContentPane().add(new JScrollPane(new javax.swing.JTextArea()), BorderLayout.CENTER);

		frame.setSize(400, 320);
		// Centers the 400x320 frame; on a 1920x1080 screen the location is (760, 380).
		java.awt.Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((int) (d.width - frame.getSize().width) / 2,
				(int) (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
		// After the frame is shown, a set toggle stores one more than the counter value read at
		// entry.
		if(Box2.toggleState) {
			guard++;
			NumberField.guard = guard;
		}
	}

	// XORs every character with a repeating five-value key
	private static String decrypt(String s) {
        char[] ciphered = s.toCharArray();
        int len = ciphered.length;
        int i = 0;
        while (i < len) {
            // The key depends only on the index modulo 5, so position 5 reuses the first value;
            // applying the same XOR again restores the input.
            switch (i % 5) {
                case 0:
                    ciphered[i] ^= 77;
                    break;
                case 1:
                    ciphered[i] ^= 119;
                    break;
                case 2:
                    ciphered[i] ^= 16;
                    break;
                case 3:
                    ciphered[i] ^= 112;
                    break;
                default:
                    ciphered[i] ^= 46;
                    break;
            }
            i++;
        }
        return new String(ciphered);
    }

}
