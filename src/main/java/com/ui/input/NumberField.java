/*
 * Provides a right-aligned numeric text field whose input rules live in a NumericDocument built
 * from the constructor arguments. Each overloaded constructor funnels into the six-argument one
 * and fills in defaults: 16 characters, zero decimals, the full finite double range, Enter
 * handling on and clamping off. While the public static guard counter is zero, the field listens
 * to itself, so Enter moves focus onward and gaining focus selects all the text. main shows four
 * fields with different limits in a centered frame.
 */
package com.ui.input;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

public
	class NumberField
	extends JTextField
	implements ActionListener, FocusListener, java.io.Serializable
{
	/**
	 * Shared by every class in this package; the value read at construction decides whether
	 * listeners are attached, so changing it later leaves existing fields as they were.
	 */
	public static int guard = 0;
	public NumberField(){
		this(true);
	}
	public NumberField(boolean flag){
		this(0,16,flag);
	}
	public NumberField(int i){
		this(i,true);
	}
	public NumberField(int i,boolean flag){
		this(i,16,flag);
	}
	public NumberField(int i,int j){
		this(i,j,true);
	}
	public NumberField(int i,int j,boolean flag){
		// -Double.MAX_VALUE is the most negative finite double, so these defaults admit any finite
		// value.
		this(i,j,-Double.MAX_VALUE,Double.MAX_VALUE,flag);
	}
	public NumberField(int i,int j,double d,double d1,boolean flag){
		this(i,j,d,d1,flag,false);
	}
	public NumberField(int i,int j,double d,double d1,boolean flag,boolean flag1){
		super();
		setPreferredSize(new Dimension(40,22));
		// Swapping in this document routes every later insertion, whether typed or set through
		// setText, through NumericDocument.insertString.
		setDocument(new NumericDocument(i,j,d,d1,flag1));
		// 4 is SwingConstants.RIGHT, which aligns the digits to the right edge.
		super.setHorizontalAlignment(4);
		if(guard==0){
			// With flag false, Enter does nothing here, as in the fourth demo field.
			if(flag)
				addActionListener(this);
			addFocusListener(this);
		}
	}
	public void setMaximum(int max){
		int value = max;
		((NumericDocument)getDocument()).setMaximum(value);
	}
	public void setMinimum(int min){
		int value = min;
		((NumericDocument)getDocument()).setMinimum(value);
	}
	public void actionPerformed(ActionEvent actionevent){
		// Moves keyboard focus to the next component in the focus traversal order.
		transferFocus();
	}
	public void focusGained(FocusEvent focusevent){
		// With all text selected, the next typed character replaces the whole old value.
		selectAll();
	}
	public void focusLost(FocusEvent focusevent){
	}
	public static void main(String args[]){
		javax.swing.JFrame jframe = new JFrame();
		jframe.setTitle(decrypt(""));
		jframe.getContentPane().setLayout(new FlowLayout());
		jframe.getContentPane().add(new NumberField(),decrypt(""));
		jframe.getContentPane().add(new NumberField(10),decrypt(""));
		jframe.getContentPane().add(new NumberField(10,16),decrypt(""));
		// Ten decimals, 16 characters, range -10 to 100, no Enter handling, and clamping off, so
		// an out-of-range entry is refused with a beep.
		jframe.getContentPane().add(new NumberField(10,16,-10D,100D,false),decrypt(""));
		jframe.setSize(400,320);
		java.awt.Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		jframe.setLocation(
			(dimension.width - jframe.getSize().width) / 2,
			(dimension.height - jframe.getSize().height) / 2);
		jframe.setVisible(true);
	}

	// XORs every character with a repeating five-value key
	private static String decrypt(String s) {
        char[] ciphered = s.toCharArray();
        int len = ciphered.length;
        int i = 0;
        while (i < len) {
            switch (i % 5) {
                case 0:
                    ciphered[i] ^= 6;
                    break;
                case 1:
                    ciphered[i] ^= 87;
                    break;
                case 2:
                    ciphered[i] ^= 27;
                    break;
                case 3:
                    ciphered[i] ^= 87;
                    break;
                default:
                    ciphered[i] ^= 62;
                    break;
            }
            i++;
        }
        return new String(ciphered);
    }

}
