/*
 * Builds a drop-down control: this panel holds a CloseButton as its toggle, and it passes
 * attributes, list items, non-button nodes, images and messages on to a PopupList it owns. A click
 * on that button runs actionPerformed, which lays out the popup against this panel's parent and
 * then either removes it from the parent or inserts it on top. The popup's height comes from
 * itemCount and rowHeight, which are set from attributes or copied from the popup after an image
 * arrives.
 */
package com.app.nav.model;

import com.app.nav.Controller;
import com.app.nav.core.MessageHandler;
import com.c.a.image.GraphicsUtil;
import com.app.nav.io.NamedElement;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * The combo box wraps an instance of the popup widget but also exposes
 * the item list on demand when the button is pressed.
 */

public class ComboBox extends CompositePanel implements ActionListener, MessageHandler
{
	CloseButton scrollBar;
	PopupList popup;
	int itemCount = 0;

	/**
	 * layoutPopup does nothing while either itemCount or rowHeight is zero.
	 */
	int rowHeight = 4;
	
	public ComboBox()
	{
		super();
		scrollBar = new CloseButton();
		popup = new PopupList();
	}

	/**
	 * Every attribute reaches the popup and the superclass first. Two keys are also parsed as
	 * ints, and an unparsable value gives 0, which stops the popup from being laid out.
	 */
	public void applyAttribute(String key, String val)
	{
		popup.applyAttribute(key, val);
		super.applyAttribute(key, val);
		
		if (key.equals(strings[1]))
		{
			itemCount = GraphicsUtil.parseIntOrDefault(val, 0);
		}
		else if (key.equals(strings[0]))
		{
			rowHeight = GraphicsUtil.parseIntOrDefault(val, 0);
		}
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		// This also runs while scrollBar is still null, for example if it is called before the
		// constructor assigns it.
		if (scrollBar == null)
		{
			return;
		}
		// Pins a 16 px button to the right edge with a 1 px inset: width 100 and height 20 give
		// x=83, y=1, 16x18.
		scrollBar.setBounds(width - 17, 1, 16, height - 2);
	}
	
	/**
	 * Call PopupList's method instead of ours.
	 */
	public void addItem(ListItem li)
	{
		popup.addItem(li);
	}
		
	/**
	 * Places the popup list below the combo box, or above it when the
	 * parent has no room below.  Its height comes from the item count
	 * and the row height; its width is the combo box width.
	 */
	private void layoutPopup()
	{
		if (this.itemCount == 0 || this.rowHeight == 0 || getParent() == null)
		{
			return;
		}
		
		// For example, 5 items with rowHeight 4 give 5*4+2 = 22 px.
		int height = (this.itemCount * this.rowHeight) + 2;
		
		Rectangle cb = getBounds();
		Rectangle bounds = new Rectangle();
		Rectangle parentBounds = getParent().getBounds();
		bounds.x = cb.x;
		bounds.y = cb.y + cb.height;
		bounds.width = cb.width;
		bounds.height = height;
		
		// The test uses the parent's coordinates. With cb.y=80, cb.height=20, a parent height of
		// 110 and a popup of 22, 100+22 > 110, so the popup moves to y=58 above the box.
		if (bounds.y + height > parentBounds.height) 
		{
			bounds.y = cb.y - height;
		}
		
		popup.setBounds(bounds);
		popup.doLayout();
	}
	
	public void addNode(NamedElement ne)
	{
		// Only a button added here is registered for clicks, so the popup toggles only after one
		// has been added. Calling setBounds again places the new button at the right edge.
		if (ne instanceof CloseButton) 
		{
			scrollBar = (CloseButton) ne;
			scrollBar.addActionListener(this);
			super.addNode(ne);
			setBounds(getBounds());
			return;
		}
		else
		{
			// Every other node goes to the popup, not to this panel.
			popup.addNode(ne);
			return;
		}
	}

	public void setController(Controller controller)
	{
		this.controller = controller;
		scrollBar.setController(controller);
		// Each popup node is cast to Widget, so popup nodes must be Widgets.
		for (Enumeration ee = popup.getNodes(); ee.hasMoreElements(); )
		{
			Widget widget = (Widget) ee.nextElement();
			widget.setController(controller);
		}
	}	
	
	public void forwardImage(Image i, String s)
	{
		popup.forwardImage(i, s);
		// The popup's count replaces any itemCount set from an attribute.
		itemCount = popup.itemCount;
		super.forwardImage(i, s);
	}

	public void actionPerformed(ActionEvent e)
	{
		layoutPopup();
		
		// The popup closes only when it sits in the same parent and is visible. Otherwise it is
		// inserted at index 0, which AWT paints on top of its siblings.
		if (popup.getParent() == getParent() && popup.isVisible()) 
		{
			Container parent = getParent();
			parent.remove(popup);
			parent = getParent();
			parent.repaint();
		}
		else 
		{
			Container parent = getParent();
			parent.add(popup, 0);
			popup.setVisible(true);
			parent = getParent();
			parent.repaint();
		}
	}
	
	public void paint(Graphics g)
	{
		// Each line stops one pixel short of the ends, so the four corner pixels are left undrawn.
		if (borderColor != null) 
		{
			g.setColor(borderColor);
			g.drawLine(1, 0, getBounds().width - 2, 0);
			g.drawLine(0, 1, 0, getBounds().height - 2);
			g.drawLine(getBounds().width - 1, 1, getBounds().width - 1, getBounds().height - 2);
			g.drawLine(1, getBounds().height - 1, getBounds().width - 2, getBounds().height - 1);
		}
		
		if (popup.getImage() != null) 
		{
			Image i = popup.getImage();
			int tw = i.getWidth(this);
			int th = i.getHeight(this);
			
			// Centers the image in the area left of the button. Width 100 and an image 40 wide
			// give x = (100-18-40)/2 = 21.
			g.drawImage(i, (getBounds().width - 18 - tw) / 2, 
			(getBounds().height - 2 - th) / 2, tw, th, this);
		}

		super.paint(g);
	}
	
	public void onWarning(String reason)
	{
		// Only warnings also repaint this control.
		popup.onWarning(reason);
		repaint();
	}

	public void onError(String reason)
	{
		popup.onError(reason);
	}

	public void onInfo(String reason)
	{
		popup.onInfo(reason);
	}
	

	/**
	 * Holds the attribute keys that applyAttribute compares against. They are filled once, when
	 * the class loads.
	 */
	private static String[] strings;

	static {
		String[] s = new String[2];
		s[0] = decode("");
		s[1] = decode("");
		strings = s;
	}

	/**
	 * Reverses the XOR scrambling of the string constants.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The XOR key cycles through five values by character position. Applying the same key
			// twice restores a character.
			switch (i % 5)
			{
				case 0:
					key = 43;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
