/*
 * Holds a stack of Widget children that it paints and routes mouse events to, plus a separate list
 * of NamedElement nodes that receives forwarded images. The children vector is kept back to front:
 * paintChildren draws from index 0 upward, so later children cover earlier ones, and dispatchMouse
 * searches from the end, so the top-most child under the pointer wins. A press remembers its
 * widget in mouseTarget so that later drags reach it until a release. addNode feeds both lists
 * when the node is a Widget.
 */
package com.app.nav.model;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import com.app.nav.io.NamedElement;

public class CompositePanel extends Widget {

	Vector children = new Vector();
	/**
	 * Widget that received the last press; drags go only to it, and a release clears it.
	 */
	Widget mouseTarget = null;
	int depth = 0;
	/**
	 * Nodes added through addNode, including non-widget ones; forwardImage walks this list rather
	 * than children.
	 */
	Vector childNodes = new Vector();
	
	public CompositePanel()
	{
		
	}
	
	public void addChild(Widget widget)
	{
		insertChild(widget, children.size());
	}
	
	public Enumeration getChildren()
	{
		return children.elements();
	}
	
	public void insertChild(Widget widget, int index)
	{
		// Removing an existing entry first keeps each widget in the list once, and the clamp below
		// then works on the shrunken size.
		if(children.contains(widget))
			children.removeElement(widget);
		
		if(index < 0)
			index = 0;
		
		if(index > children.size())
			index = children.size();
		
		
		// index counts from the end of the list
		children.insertElementAt(widget, children.size() - index);
		
		widget.setContext(context);
		widget.setParent(this);
	}
	
	public void removeChild(Widget widget)
	{
		children.removeElement(widget);
	}
	
	public void removeChildren(Enumeration enumeration)
	{
		while(enumeration.hasMoreElements())
		{
			removeChild((Widget)enumeration.nextElement());
		}
	}
	
	public void clear()
	{
		children.removeAllElements();		
	}
	
	public int getChildCount()
	{
		return children.size();
	}
	
	
	protected boolean dispatchMouse(MouseEvent e, Vector children)
	{
		// Drags skip hit-testing and go straight to the pressed widget; false is returned even
		// after forwarding, so the caller also passes the drag to super.
		if(e.getID() == MouseEvent.MOUSE_DRAGGED)
		{
			if(mouseTarget == null)
				return false;
            
			mouseTarget.processEvent(e.getID(), e.getX(), e.getY(), e.getModifiers(), e.getClickCount());
			return false;
		}
		
		if(e.getID() == MouseEvent.MOUSE_RELEASED)
		{
			// Cleared before the loop, so the release itself goes to whatever widget lies under
			// the pointer, not necessarily the one that was pressed.
			mouseTarget = null;
		}
		
		// last child is the top-most, so it is asked first
		for(int i = children.size() - 1; i >= 0; i--)
		{
			Widget wigit = (Widget)children.elementAt(i);
            
			
			switch( e.getID() )
			{
			case MouseEvent.MOUSE_CLICKED:
			case MouseEvent.MOUSE_RELEASED:
				{
					if(wigit.getBounds().contains(e.getX(), e.getY()))
					{
						wigit.processEvent(e.getID(), e.getX(), e.getY(), e.getModifiers(), e.getClickCount());
						return true;
                        
                    }
				}
				break;
			case MouseEvent.MOUSE_PRESSED:
				{
					if(wigit.getBounds().contains(e.getX(), e.getY()))
					{
						mouseTarget = wigit;
                     
						wigit.processEvent(e.getID(), e.getX(), e.getY(), e.getModifiers(), e.getClickCount());
						
						return true;
					}
				}
				break;
			// Other event types, such as moves, reach every child regardless of bounds, and the
			// method then returns false.
			default:
				{
					wigit.processEvent(e.getID(), e.getX(), e.getY(), e.getModifiers(), e.getClickCount());
				}
                break;
			}
		}
		return false;
	}
	
	public void processMouseEvent(MouseEvent e)
	{
		// A true result means a child consumed the event, so the panel's own handling is skipped.
		if(dispatchMouse(e, children))
			return;
		
		super.processMouseEvent(e);
	}
	
	public void processMouseMotionEvent(MouseEvent e)
	{
		if(dispatchMouse(e, children))
			return;
		
		super.processMouseMotionEvent(e);
	}

	public void paintChildren(Graphics g)
	{
		Enumeration enumeration = children.elements();
		
		while(enumeration.hasMoreElements())
		{
			Widget child = (Widget)enumeration.nextElement();
			if(!child.isVisible())
				continue;
			
			Rectangle r = child.getBounds();
			
			// The new Graphics is translated to the child's origin and clipped to its size, so
			// each child paints in its own coordinates; it is disposed right after.
			Graphics graphics = g.create(r.x, r.y, r.width, r.height);
			
			if(graphics != null)
			{
				child.paint(graphics);
				graphics.dispose();
			}
		
		}
	}
    
	public void paint(Graphics g)
	{
		paintChildren(g);
		// The panel's own painting runs after the children, so it draws on top of them.
		super.paint(g);
	}

    public void addNode(NamedElement ne) {
        if(ne instanceof Widget)
        {
            // Widget nodes also join the paint and mouse stack; other nodes are kept only for
            // forwarding.
            addChild((Widget)ne);
        }
        
        childNodes.addElement(ne);
    }

    public void removeNode(NamedElement ne) {
        if(ne instanceof Widget)
        {
            removeChild((Widget)ne);
        }
        
        childNodes.removeElement(ne);
    }

    public NamedElement findChild(String name) {
        return null;
    }

    public Enumeration getNodes() {
        return childNodes.elements();
    }
    

    
	public void forwardImage(Image image, String key)
	{
		Enumeration enumeration = getNodes();
		
		while(enumeration.hasMoreElements())
		{
			((NamedElement)enumeration.nextElement()).forwardImage(image, key);
		}
	}
}
