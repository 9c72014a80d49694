/*
 * A draggable, double-buffered AWT panel that holds named Page nodes and shows one of them at a
 * time. showPage looks a page up by name, takes its background image, size and alignment, and
 * places the window inside its parent. paint then draws that background and the panel's components
 * into an off-screen buffer. A press records an anchor point, and dragging moves the window by the
 * pointer's offset from it. The close button, placed in setBounds, hides the window through
 * actionPerformed.
 */
package com.app.nav.model;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import com.app.nav.Controller;
import com.app.nav.io.NamedElement;

public class PageWindow extends Panel implements ActionListener, NamedElement{
	
	Vector pages;
	Image backImage;
	CloseButton closeButton;
	/**
	 * Press position in the window's own coordinates, used as the drag anchor.
	 */
	int dragX = 0;
	int dragY = 0;
	/**
	 * Off-screen image sized to the window; setBounds drops it on a size change so that paint
	 * rebuilds it.
	 */
	Image buffer;
	Graphics bufferGraphics;
	Controller owner;
	
	public PageWindow()
	{
		pages = new Vector();
		closeButton = new CloseButton();
		closeButton.addActionListener(this);
		add(closeButton);
		
		// Without enabling these masks, the process methods below would not receive mouse events
		// unless a listener were registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

    public void addNode(NamedElement ne)
    {
        // Nodes that are not Pages are ignored.
        if(ne instanceof Page)
        {
            pages.addElement(ne);
        }
    }

    public void processMouseEvent(MouseEvent e)
    {
        switch(e.getID())
        {
            case MouseEvent.MOUSE_PRESSED:
                {
                    dragX = e.getX();
                    dragY = e.getY();                   
                }
                break;
                
        }
        
    }
    
    public void processMouseMotionEvent(MouseEvent e)
    {
        int x;
        switch(e.getID())
        {
        case MouseEvent.MOUSE_DRAGGED:
                // The event position is relative to the window, which moves with each drag, so the
                // offset from the anchor is added to the current location. A press at x=10
                // followed by a drag to x=15 moves the window 5 pixels right, leaving the anchor
                // under the pointer again.
                x = e.getX();
                int y = e.getY();
                
                Rectangle r = this.getBounds();
                int dX = x - dragX;
                int dY = y - dragY;
                setLocation(r.x + dX, r.y + dY);
                                
                break;
        }
    }
    
    public void setBounds(int x, int y, int width, int height)
    {
        // A move that keeps the same size keeps the buffer, so dragging does not reallocate it.
        if(width != getBounds().width || height != getBounds().height)
            buffer = null;
        
        super.setBounds(x, y, width, height);
        // Keeps the close button 20 pixels in from the right edge: a width of 300 puts it at
        // x=280, 15 by 15 pixels.
        closeButton.setBounds(width - 20, 6, 15, 15);
    }
    
    public void showPage(String pageName)
    {
        Page page = null;
        Enumeration e = pages.elements();
        
        while(e.hasMoreElements())
        {
            Page p = (Page)e.nextElement();
            // Pages without a name are skipped, and the first name that matches wins; an unknown
            // name leaves the window unchanged.
            if(p.getName() == null)
                continue;
            
            if(p.getName().equals(pageName))
            {
                page = p;
                break;
            }
        }
        
        if(page == null)
            return;
        backImage = page.getBackImage();
        page.setCloseButton(closeButton);
        
        int x, y;
        x = y = 0;
        int width = page.getWidth();
        int height = page.getHeight();        
        // Placement is relative to the parent's size, so the window must already have a parent.
        Rectangle r = getParent().getBounds();
        
        
        // alignment 1..9 is a cell of a 3x3 grid, counted row by row from the top left
        switch(page.getAlignment())
        {
            case 1:
                {
                    x = 0;
                    y = 0;
                }
                break;
            case 2:
                {
                    // Centring example: a parent 800 wide and a page 200 wide give x = (800 - 200)
                    // / 2 = 300.
                    x = (r.width - width) / 2;
                    y = 0;
                }
                break;
            case 3:
                {
                    x = r.width - width;
                    y = 0;
                }
                break;
            case 6:
                {
                    x = r.width - width;
                    y = (r.height - height )/ 2;
                }
                break;
            case 9:
                {
                    x = r.width - width;
                    y = r.height - height;
                }
                break;
            case 8:
                {
                    x = (r.width - width) / 2;
                    y = r.height - height;
                }
                break;
            case 7:
                {
                    x = 0;
                    y = r.height - height;
                }
                break;
            case 4:
                {
                    x = 0;
                    y = (r.height - height )/ 2;
                }
                break;
            case 5:
                {
                    x = (r.width - width) / 2;
                    y = (r.height - height )/ 2;
                }
                break;
                
        }
        
        // An alignment outside 1 to 9 keeps x and y at 0, as with alignment 1.
        setBounds(x, y, width, height);
        setVisible(true);
        repaint();
    } 
    
    public void update(Graphics g)
	{
		// Calling paint directly skips AWT's default clearing of the background, which the
		// full-buffer redraw makes unnecessary.
		paint(g);
	}
    
     public void paint(Graphics g)
	{
    	 if(buffer == null)
    	 {
    		 buffer = createImage(this.getBounds().width, this.getBounds().height);
    		 bufferGraphics = buffer.getGraphics();
    	 }
		if(backImage != null)
		{   
			bufferGraphics.drawImage(backImage, 0, 0, this);
		}
		
		
		// Components are painted into the buffer over the background image, and the finished
		// buffer is copied to the screen in one draw.
		super.paint(bufferGraphics);
		g.drawImage(buffer, 0, 0, this);
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		setVisible(false);
	}

	public void applyAttribute(String key, String value)
	{
		
	}

	public void forwardImage(Image image, String key)
	{
		Enumeration e = pages.elements();
		
		while(e.hasMoreElements())
		{
			((Page)e.nextElement()).forwardImage(image, key);
		}
	}

    public void removeNode(NamedElement ne) {
        if(ne instanceof Widget)
        {
            // Only Widget nodes are removed, from both the container and the page list.
            remove((Widget)ne);
            pages.removeElement(ne);
        }
     
    }

    public NamedElement findChild(String name) {
        Component page = null;
        
        // Searches the panel's AWT components by name, not the pages vector, and returns a match
        // only if it is also a NamedElement.
        for(int i = 0; i < getComponentCount(); i++)
        {
            Component child = getComponent(i);
            
            String n = child.getName();
            
            if(n == null)
                continue;
            
            if(n.equals(name))
            {
                page = child;
                break;
            }
        }
        
        if(page instanceof NamedElement)
            return (NamedElement)page;
        
        return null;
    }

    public Enumeration getNodes() {
        return pages.elements();
    }

    public void setOwner(Controller owner) {
        this.owner = owner;
        
    }
    
}
