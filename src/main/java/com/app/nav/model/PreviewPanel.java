/*
 * Paints a background image, an overlay fitted to the selected region's bounds, and the widget's
 * items, or only a work image while that mode is on. Presses and drags inside the selected region
 * become an angle sent to the target sprite. Drags elsewhere move a CanvasContainer parent, and
 * double-clicks fire one of two commands depending on the lock. selectByName and setRotator set
 * the selected region that both painting and the mouse handlers read.
 */
package com.app.nav.model;

import com.app.nav.core.Drawable;
import com.app.nav.core.Sprite;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.util.Enumeration;

public class PreviewPanel extends ImageBase implements MouseListener,MouseMotionListener{
    Image overlayImage = null;
    Image backImage = null;
    /**
     * Its shape gates the mouse angle and its bounds place the overlay; while null, drags move the
     * parent.
     */
    Region selected = null;
    Sprite rotator;
    boolean locked;
    /**
     * While true, setOverlayImage stores into workImage and paint draws only workImage.
     */
    boolean useWorkImage = false;
    Image workImage;
    /**
     * Last pointer position, taken on press and renewed during drags; drag deltas are measured
     * from it.
     */
    int lastX = 0;
    int lastY = 0;
    /**
     * Commands for a double-click: the first while unlocked, the second while locked.
     */
    private static String[] labels = new String[] { decode(""),
            decode("") };

    // XOR-decodes an encoded label with a five-value repeating key
    private static String decode(String encoded){
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++){
            int key;
            switch(i % 5){
                case 0: key = 78; break;
                case 1: key = 45; break;
                case 2: key = 7; break;
                case 3: key = 112; break;
                default: key = 80; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    public PreviewPanel(){
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    public void setLocked(boolean b){
        locked = b;
    }
    /**
     * Passes the position to each Drawable item; other items are skipped.
     */
    public void notifyPosition(double x, double y){
        for(Enumeration en = items.elements();en.hasMoreElements();){
            Object obj =  en.nextElement();
            if(obj instanceof Drawable){
                ((Drawable)obj).setPosition(x,y);
            }
        }
    }    
    public void setTarget(Sprite target){
        rotator = target;
    }
    public void setBackImage(Image img){
        backImage = img;
    }
    public void setOverlayImage(Image img){
        if(useWorkImage)
            workImage = img;
        else
            overlayImage = img;
    }
    public void setRotator(Region rot){
        selected = rot;
    }
    /**
     * Marks each Drawable item whose label equals selectLabel active and all others inactive; a
     * match becomes the selection only if it reports isSelected. A null label clears the selection
     * without touching the items, and a match that is not selected leaves the previous selection
     * in place.
     */
    public void selectByName(String selectLabel){
        if(selectLabel == null) {
            selected = null;
            return;
        }
        for(Enumeration en = items.elements();en.hasMoreElements();){
            Object obj =  en.nextElement();
            if(obj instanceof Drawable){
                Drawable drawable = (Drawable) obj;
                CloseButton reg = (CloseButton) drawable;
                String label = drawable.getLabel();
                if(label == null){
                    reg.setActive(false);
                    continue;
                }
                if(label.equals(selectLabel)){
                    reg.setActive(true);
                    if(drawable.isSelected()){
                        selected = (Region) drawable;
                    }
                }else{
                    reg.setActive(false);
                }
            }
        }
    }
    /**
     * Turning the mode on or off drops the background, so nothing is drawn behind the overlay
     * until setBackImage runs again.
     */
    public void setUseWorkImage(boolean b) {
        useWorkImage = b;
        backImage = null;
    }
    public void paint(Graphics g){
        System.currentTimeMillis();
        Rectangle r = getBounds();
        if(useWorkImage){
            // The work image is offset by the negated bounds origin, so it is placed in parent
            // coordinates; items are not painted in this mode.
            g.drawImage(workImage,-r.x,-r.y,this);
            return;
        }
        Image img = backImage;
        if(img != null){
            // The background is stretched to the widget's size.
            g.drawImage(backImage,0,0,r.width,r.height,this);
        }
        img = overlayImage;
        // The overlay is drawn only while a region is selected, scaled into that region's bounds.
        if(img != null && selected != null){
            Rectangle rr = selected.getImageBounds();
            g.drawImage(overlayImage,rr.x,rr.y,rr.width,rr.height,this);
        }
        super.paint(g);
    }
    public void mouseEntered(MouseEvent me){}
    public void mouseClicked(MouseEvent me){}
    public void mouseExited(MouseEvent me){}
    public void mousePressed(MouseEvent me){
        lastX = me.getX();
        lastY = me.getY();
        // A double-click fires a command and skips the rotation handling.
        if(me.getClickCount() == 2){
            if(!locked)
                fireCommand(labels[0]);
            else
                fireCommand(labels[1]);
            return;
        }
        if(selected != null){
            int x = me.getX();
            int y = me.getY();
            Shape shape = selected.getShape();
            // Presses outside the selected region's shape are ignored.
            if(!shape.contains(x,y))
                return;
            Rectangle rr = selected.getImageBounds();
            // Only the right and bottom edges are clamped; the angle is taken from the region
            // centre with y flipped so up is positive. Bounds (0,0,100,100) and a press at
            // (100,50) give x 50, y 0 and theta 0; a press at (50,0) gives theta pi/2.
            if(x > rr.x + rr.width) x = rr.x + rr.width;
            if(y > rr.y + rr.height) y = rr.y + rr.height;
            x -= selected.getCenterX();
            y = selected.getCenterY() - y;
            double theta = Math.atan2(y,  x);
            rotator.setScale(theta);
            // Only a press passes the region's target to the sprite; drags update the angle alone.
            rotator.setLabel(selected.getTargetValue());
            rotator.setDirty(true);
        }
        
    }
    public void mouseReleased(MouseEvent me){
    }
    private void dragParent(int deltaX, int deltaY){
        Container par = getParent();
        if(par instanceof CanvasContainer){
            ((CanvasContainer)par).moveBy(deltaX,deltaY,0);
        }
    }
    public void mouseDragged(MouseEvent me){
        int x = me.getX();
        int y = me.getY();
        int deltaX = x - lastX;
        int deltaY = y - lastY;
        // With no selection every drag moves the parent by the pointer delta: from (10,10) to
        // (15,8) it moves by (5,-2).
        if(selected == null){
            dragParent(deltaX,deltaY);
            lastX = me.getX();
            lastY = me.getY();
            return;
        }
        Shape shape = selected.getShape();
        // A drag outside the region's shape moves the parent instead of turning the sprite.
        if(!shape.contains(x,y)){
            dragParent(deltaX,deltaY);
            return;
        }
        Rectangle rr = selected.getImageBounds();
        if(x > rr.x + rr.width) x = rr.x + rr.width;
        if(y > rr.y + rr.height) y = rr.y + rr.height;
        x -= selected.getCenterX();
        y = selected.getCenterY() - y;
        double theta = Math.atan2(y,  x);
        rotator.setScale(theta);
        rotator.setDirty(true);
        lastX = me.getX();
        lastY = me.getY();
    }
    public void mouseMoved(MouseEvent me){}
    // keep receiving updates until the image has been fully loaded
    public synchronized boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height){
        return (infoflags & (ImageObserver.ALLBITS)) != ImageObserver.ALLBITS;
    }
}
