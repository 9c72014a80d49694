package com.app.nav.core;

import com.app.nav.model.Region;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Enumeration;

/**
 * <p>
 * This class is used to draw a link on a sprite.
 * Adds the link's root and children to the sprite, redraws the selected child
 * and warps the image with the sprite's extent and depth values.
 * </p>
 */

public class Painter implements SceneNode
{
    ImageWarp cache;
    Link view;
    double lastScale, lastOffset;

    /**
     * Class constructor.
     * Creates a new painter.
     */
    public Painter()
    {
        super();
        lastScale = -1;
        lastOffset = -1;
        cache = new ImageWarp();
    }

    /**
     * Checks if the target entity is a link.
     * @param target the target entity.
     * @return 'true' if this object can be updated by the entity.
     */
    public boolean canUpdate(Entity target)
    {
        return target instanceof Link;
    }

    /**
     * Returns 'null'.
     * @return the parent node of this painter.
     */
    public SceneNode getParent() {return null;}
    /**
     * Returns 'null'.
     * @return the image used by this painter.
     */
    public Image getImage() {return null;}

    /**
     * Adds a child node to this painter.
     * @param child ignored.
     */
    public void addChild(SceneNode child) {}

    /**
     * Updates this painter by drawing the link on a sprite.
     * @param target the target entity.
     * @param source the sprite to be drawn.
     */
    public void applyUpdate(Entity target, Sprite source)
    {
        if(target instanceof Link)
        {
            if(cache == null) //The painter was cleared.
                return;

            if(view != target)
            {
                view = (Link)target;
                source.setVisible(true);
                Drawable child;
                source.addImage(view.getRoot());

                Enumeration e = view.childEnumeration();
                while(e.hasMoreElements())
                {
                    child = (Drawable)e.nextElement();
                    source.addEvent(child);
                }
                view.setActive(true);
            }

            if(view.hasSelection()) //Redraws the selected child.
            {
                Drawable selected = view.getSelected();
                if(selected != null)
                {
                    Shape blob = selected.getShape();
                    Rectangle r = ((Region)selected).getBounds();
                    cache.release();
                    cache.setImage(view.getRoot(), selected.getX(), selected.getY(), r, blob, selected.getKind());
                    lastScale = lastOffset = 0;
                }
                else
                {
                    source.addImage(null);
                    cache.release();
                }
                view.setActive(false);
            }
            if(lastScale == source.getExtent() && lastOffset == source.getDepthValue()) //Nothing to redraw.
                return;
            lastScale = source.getExtent();
            lastOffset = source.getDepthValue();
            cache.setAngles(lastScale, lastOffset);
            source.addImage(cache.getImage());
        }
    }

    /**
     * Checks if the target entity is the link drawn by this painter.
     * @param target the target entity.
     * @return 'true' if the target is the drawn link.
     */
    public boolean isVisible(Entity target)
    {
        return target == view;
    }

    /**
     * Clears this painter.
     * Releases the internal image warp.
     */
    public void clear()
    {
        if(cache != null)
            cache.release();
        cache = null;
    }
}
