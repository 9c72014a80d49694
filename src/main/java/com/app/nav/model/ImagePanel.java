package com.app.nav.model;

import com.app.nav.Controller;
import com.c.a.image.GraphicsUtil;
import com.app.nav.io.NamedElement;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ImagePanel is a simple single container class which performs layout
 * operations of the other elements and the background image.
 */

public class ImagePanel extends Panel implements PopupHost, NamedElement
{
    //image stored separately
    Image image = null;
    String imageName = "";
    
    int imageWidth = 0;
    int imageHeight = 0;
    
    ImageSurface overlay;
    
    //double buffer support
    Image buffer = null;
    Graphics bufferGraphics = null;

    //toolbar
    Canvas2 toolbar;
    Rectangle toolbarBounds;
    
    /**
     * Vector of all child widgets.
     */
    Vector children = new Vector();
    
    /**
     * The control hub.
     */
    Controller controller;
    
    public ImagePanel()
    {
        setLayout(null);
        enableEvents(AWTEvent.KEY_EVENT_MASK |
			AWTEvent.MOUSE_EVENT_MASK |
			AWTEvent.MOUSE_MOTION_EVENT_MASK
		    );                    
    }
	
    /**
     * The following method is used to move any closebuttons from
     * the default layout area to the toolbar.
     */
    public void relocateChildren() 
    {
	Component [] components = getComponents();
	if (toolbar == null)
	{
	    return;
	}
	Rectangle toolbarBounds = toolbar.getBounds();
	for (int i = 0; i < components.length; i++) 
	{
	    if (components[i] instanceof CloseButton) 
	    {
		Rectangle componentBounds = components[i].getBounds();
		if (toolbarBounds.contains(componentBounds.x, componentBounds.y)) 
		{
			components[i].setBounds(componentBounds.x - toolbarBounds.x,
			componentBounds.y - toolbarBounds.y,
			componentBounds.width,
			componentBounds.height);
			toolbar.addChild((NamedElement) components[i]);
			remove(components[i]);
		}
	    }
	}
    }

    public void setContent(Renderer content)
    {
    }
    
    public Renderer getContent()
    {
        return null;
    }
    
    public void setPanel(PopupMenu p)
    {
    }
    
    public PopupMenu getPanel()
    {
	return null;
    }
    
    /**
     * The following method performs an explicit repaint on
     * demand which is not the same as a regular AWT repaint.
     */
    public void refresh()
    {
        paint(getGraphics());
    }

    public void update(Graphics g)
    {
	paint(g);
    }
    
    /**
     * Passes the flag on to the toolbar, if there is one.
     */
    public void setToolbarEnabled(boolean b)
    {
	if (toolbar != null) 
	{
	    toolbar.setActive(b);
	}
    }

    /**
     * Paint the entire container area every time.
     */
    public void paint(Graphics g)
    {
	Rectangle r = getBounds();

	if (buffer == null)
	{
	    buffer = createImage(r.width, r.height);
	    bufferGraphics = buffer.getGraphics();
	}
		
	System.currentTimeMillis();
		
	bufferGraphics.clearRect(0, 0, r.width, r.height);
		
	if (image != null) 
	{
		bufferGraphics.drawImage(image, (r.width - imageWidth) / 2,
		(r.height - imageHeight) / 2, this);
	}
	    
	super.paint(bufferGraphics);
		
	g.drawImage(buffer, 0, 0, this);
    }
	
    public void applyAttribute(String key, String value) 
    {
	if (key == null || value == null)
	{
	    return;
	}
	if (key.equals(strings[2])) 
	{
	    this.imageName = value;
	}
	else 
	{
		if (key.equals(strings[1])) 
		{
			setBackground(GraphicsUtil.parseColor(value));
		}
		else 
		{	
			if (key.equals(strings[0])) 
			{
			    setName(value);
			}
		}
	}
    }
	
    /**
     * If a new image arrives, reset the blit size of this panel.
     * Make sure to put relevant children towards the center of the
     * new blit bounds.
     */
    public void forwardImage(Image image, String key) 
    {
	int index = 0;
	
	if (key == null)
	{
	    return;
	}
	if (key.equals(this.imageName)) 
	{
		this.image = image;
		GraphicsUtil.waitForImage(image);
		this.imageWidth = image.getWidth(this);
		this.imageHeight = image.getHeight(this);

		if (overlay != null) 
		{
		        Rectangle r = getBounds();

			int dx = (r.width - imageWidth) / 2;
		        int dy = (r.height - imageHeight) / 2;
			
			Rectangle myBounds = overlay.getBounds();

			overlay.placeImage(image, dx - myBounds.x, dy - myBounds.y,
			imageWidth, imageHeight);
		}
		refresh();
	}
	while (index < getComponentCount()) 
	{
		//propagate the actual new anchor image to all children
		Component c = getComponent(index);
		if (c instanceof NamedElement) 
		{
			((NamedElement) c).forwardImage(image, key);
		}
		index++;
	}
    }

    public Canvas2 getToolbar()
    {
	return toolbar;
    }
    
    public void addNode(NamedElement n)
    {
	if (n instanceof Component) 
	{
	    add((Component) n);
	    children.addElement(n);
		    
	    if (n instanceof ImageSurface) 
	    {
		overlay = (ImageSurface) n;
	    }
	    else if (n instanceof Canvas2) 
	    {
			toolbar = (Canvas2) n;
			toolbarBounds = toolbar.getBounds();
	    }
	}
    }
    
    /**
     * Remove the child from this panel.
     */
    public void removeChild(NamedElement n)
    {
	if (n instanceof Widget) 
	{
	    remove((Widget) n);
	    if (children != null)
	    {
		children.removeElement(n);
	    }
	}
    }
    
    /**
     * Returns the child whose name matches the name specified
     * as an argument.
     */
    public NamedElement findChild(String name)
    {
	Component c = null;
	
	int index = 0;
	
	while (index < getComponentCount()) 
	{
	    c = getComponent(index);
	    String s = c.getName();
	    if ((s != null) && (s.equals(name))) 
	    {
		break;
	    }
	    index++;
	}
	
	// no child carries that name
	if (index >= getComponentCount())
	{
	    return null;
	}
	
	if (c instanceof NamedElement)
	{ 
	    return (NamedElement) c;
	}
	else 
	{
		return null;
	}
    }
    
    public Enumeration getNodes()
    {
	return children.elements();
    }
    
    public void setHost(Controller controller)
    {
	this.controller = controller;
    }
    
    /**
     * The image panel has no popup to dismiss.
     */
    public void dismiss()
    {
	
    }

    private static String[] strings;

    static {
	String[] s = new String[3];
	s[0] = decode("");
	s[1] = decode("");
	s[2] = decode("");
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
	    switch (i % 5)
	    {
		case 0:
		    key = 62;
		    break;
		case 1:
		    key = 125;
		    break;
		case 2:
		    key = 39;
		    break;
		case 3:
		    key = 72;
		    break;
		default:
		    key = 41;
		    break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }

}
