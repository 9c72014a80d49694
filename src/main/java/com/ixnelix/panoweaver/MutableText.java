/*
 * Holds a replaceable string that toString returns; the no-argument constructor starts it empty.
 */
package com.ixnelix.panoweaver;

public class MutableText {

	private String text = "";


	
	public MutableText()
	{
		this("");
	}
	
	public MutableText(String text)
	{		
		this.text = text;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public String toString()
	{
		return text;
	}
}
