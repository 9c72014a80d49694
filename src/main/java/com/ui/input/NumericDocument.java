/*
 * Provides a plain-text document model that accepts an insertion only if the resulting text stays
 * within a character limit, a decimal-place limit and a numeric range. The five-argument
 * constructor sets the limit fields, setMinimum and setMaximum change them, and insertString
 * checks them against the current text and the insertion offset. A lone minus sign is let through
 * when negatives are allowed. With clamping, a value past a bound replaces the whole text with
 * that bound.
 */
package com.ui.input;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NumericDocument extends PlainDocument
{
	int maxLength = 16;
	/**
	 * Digits allowed after the decimal point; 0 forbids typing a point at all.
	 */
	int maxDecimals = 0;
	double minValue = -Double.MAX_VALUE;
	double maxValue = Double.MAX_VALUE;
	/**
	 * When true, an out-of-range value is replaced by the nearest bound instead of being refused.
	 */
	boolean clamp = false;

	public NumericDocument(){
		super();
	}
	public NumericDocument(int i){
		this(i,16,-Double.MAX_VALUE,Double.MAX_VALUE,false);
	}
	public NumericDocument(int i,int j){
		this(i,j,-Double.MAX_VALUE,Double.MAX_VALUE,false);
	}
	public NumericDocument(int i,int j,double d,double d1){
		super();
	}
	public NumericDocument(int i,int j,double d,double d1,boolean flag){
		super();
		maxDecimals = 0;
		maxLength = 16;
		minValue = Double.MIN_VALUE;
		maxValue = Double.MAX_VALUE;
		clamp = false;
		maxDecimals = i;
		maxLength = j;
		minValue = d;
		maxValue = d1;
		clamp = flag;
	}
	public void setMaximum(int i){
		maxValue = i;
	}
	public void setMinimum(int i){
		minValue = i;
	}
	// Beeps and rejects the insertion unless the resulting text is a number within the
	// length, decimal and range limits; with clamping, out-of-range values become the bound.
	public void insertString(int i,String s,AttributeSet attributeset) throws BadLocationException{
		int guard = NumberField.guard;
		// Leading and trailing spaces are dropped first, so every later test sees the trimmed
		// text.
		String s1 = s.trim();
		int j = getLength();
		String s2 = getText(0,j);
		// Position of an existing decimal point, or -1 if there is none; the decimals test applies
		// only to insertions after it.
		int k = s2.indexOf('.');
		// With the counter nonzero, the body is skipped and nothing is inserted.
		if(guard==0){
			if(s1.equals("")
					|| s1.equals("")
					|| s1.equals("")
					|| s1.equals("")
					|| (s2+s1).length() > maxLength
					|| k > -1 && i > k && (s2.substring(k+1)+s1).length() > maxDecimals
					|| s1.equals(".") && maxDecimals == 0
					|| k > -1 && s1.substring(s1.indexOf(".")+1).length() > maxDecimals){
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			try{
				// Builds the text as it would read after the insertion; an offset past the end
				// throws, and the catch turns that into a beep.
				s2 = s2.substring(0,i) + s1 + s2.substring(i,j);
			}catch(java.lang.Exception exception){
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			try{
				// A lone "-" cannot be parsed, so it is handled separately to let a negative
				// number be started.
				if(!s2.equals("-")){
					// Input that is not yet a valid number, such as "1-", throws here and is
					// refused by the catch below.
					double d = Double.parseDouble(s2);
					if(clamp){
						if(d < minValue){
							// Example: with range 0 to 100, clamping on and no decimals, typing
							// "5" after "12" gives 125, so the text becomes "100".
							super.remove(0,super.getLength());
							if(maxDecimals == 0)
								super.insertString(0,"" + (int)minValue,null);
							else
								super.insertString(0,"" + minValue,null);
							return;
						}
						if(d > maxValue){
							super.remove(0,super.getLength());
							if(maxDecimals == 0)
								super.insertString(0,"" + (int)maxValue,null);
							else
								super.insertString(0,"" + maxValue,null);
							return;
						}
					}else if(d < minValue || d > maxValue){
						throw new Exception();
					}
				}else{
					// A positive minimum rules out any negative value, so the minus sign is
					// refused.
					if(minValue > 0){
						Toolkit.getDefaultToolkit().beep();
						return;
					}
					// With a minimum of exactly zero, the minus sign is replaced by "0".
					if(!(minValue < 0)){
						super.remove(0,super.getLength());
						super.insertString(0,"0",null);
						return;
					}
				}
			}catch(java.lang.Exception exception1){
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// Only input that passed every check reaches the real insertion, and it is inserted in
			// trimmed form.
			super.insertString(i,s1,attributeset);
			return;
		}
	}
}
