/*
 * Draws a split-pane divider filled with a fixed gray. It holds two one-touch buttons, built from
 * shared static icons and placed by a SplitterLayout. Each button gets a CollapseButtonListener
 * flagged for its side, and a side marked not expandable keeps its button at zero size. A matching
 * property change, or DividerSplitPaneUI.resetToPreferredSizes, calls scheduleUpdate, which queues
 * a DividerAdjuster on the event thread. Static accessors give other classes in the package the
 * divider's inherited protected state.
 */
package com.ixnelix.panoweaver.divider;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SplitDivider extends BasicSplitPaneDivider
{
    private boolean              leftExpandable     = true; 
    private boolean              rightExpandable    = true;
    /**
     * Static fields initialise in textual order, so resourceClass is still null here; the ternary
     * stores SplitDivider.class on first use, and each later icon reuses it. resourceClass has no
     * initializer of its own, so this value is not reset when its declaration is reached.
     */
    public static final ImageIcon   leftIcon         = new ImageIcon((SplitDivider.resourceClass == null
            ? (SplitDivider.resourceClass = SplitDivider.class)
            : SplitDivider.resourceClass).getResource(decode("")));
    public static final ImageIcon   leftRolloverIcon = new ImageIcon((SplitDivider.resourceClass == null
            ? (SplitDivider.resourceClass = SplitDivider.class)
            : SplitDivider.resourceClass).getResource(decode("")));
    public static final ImageIcon   leftPressedIcon  = new ImageIcon((SplitDivider.resourceClass == null
            ? (SplitDivider.resourceClass = SplitDivider.class)
            : SplitDivider.resourceClass).getResource(decode("")));
    public static final ImageIcon	leftDisabledIcon  = new ImageIcon((SplitDivider.resourceClass == null
            ? (SplitDivider.resourceClass = SplitDivider.class)
            : SplitDivider.resourceClass).getResource(decode("")));
    public static final ImageIcon rightIcon         = new ImageIcon((SplitDivider.resourceClass == null
            ? (SplitDivider.resourceClass = SplitDivider.class)
            : SplitDivider.resourceClass).getResource(decode("")));
    public static final ImageIcon   rightRolloverIcon = new ImageIcon((SplitDivider.resourceClass == null
            ? (SplitDivider.resourceClass = SplitDivider.class)
            : SplitDivider.resourceClass).getResource(decode("")));
    public static final ImageIcon   rightPressedIcon  = new ImageIcon((SplitDivider.resourceClass == null
            ? (SplitDivider.resourceClass = SplitDivider.class)
            : SplitDivider.resourceClass).getResource(decode("")));
    public static final ImageIcon rightDisabledIcon  = new ImageIcon((SplitDivider.resourceClass == null
            ? (SplitDivider.resourceClass = SplitDivider.class)
            : SplitDivider.resourceClass).getResource(decode("")));
    
    /**
     * Construct a new divider with both one-touch buttons enabled.
     */
    public SplitDivider(BasicSplitPaneUI ui){
    	this(ui, true, true);
    }
    public SplitDivider(BasicSplitPaneUI ui, boolean leftExpandable, boolean rightExpandable)
    {
        super(ui);
        // paint fills the whole divider with this colour.
        this.setBackground(new Color(0x808080));
        this.setLayout(new SplitterLayout(this));   
        // oneTouchExpandableChanged reads these flags to decide whether each button is shrunk to
        // zero size.
        this.leftExpandable = leftExpandable;
        this.rightExpandable = rightExpandable;
        
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        super.propertyChange(e);
        
        // Events for any other property stop after the base handling.
        if(!e.getPropertyName().equals(decode("")))
            return;

        this.scheduleUpdate();
    }

    public void scheduleUpdate()
    {
        // The adjuster runs after the events already queued, so it sees the finished layout. Each
        // call queues its own adjuster.
        SwingUtilities.invokeLater(new DividerAdjuster(this));
    }


    /**
     * Buttons are built only when one-touch is on and neither button exists yet. Every other call
     * only invalidates, so existing buttons stay attached, and validate then lays the divider out
     * again.
     */
    protected void oneTouchExpandableChanged()
    {
        if(splitPane.isOneTouchExpandable())
        {
        	if (leftButton == null && rightButton == null) {
	            leftButton = this.createLeftOneTouchButton();
	            if(leftButton != null) 
	            	leftListener = new CollapseButtonListener(this, true); 
	            leftButton.addActionListener(leftListener);
	            if (!leftExpandable) {
	            	// A non-expandable side keeps its button and listener but has zero size.
	            	leftButton.setSize(0, 0);
	            }
	            rightButton = this.createRightOneTouchButton();
	            if(rightButton != null) 
	            	rightListener = new CollapseButtonListener(this, false);  
	            rightButton.addActionListener(rightListener);
	            if (!rightExpandable) {
	            	rightButton.setSize(0, 0);
	            }
	            // The buttons are added only as a pair.
	            if (leftButton != null && rightButton != null) {
	            	add(leftButton);
	            	add(rightButton);
	            }
	            
	            this.invalidate();
        	}
        	else
        	{
        	    this.invalidate();
        	}
        }
        else 
        {
            this.invalidate();
        }
        this.validate(); 
    }
    @Override
    public void paint(Graphics g) {
        // Fills the full bounds, then paints just the child buttons in place of the base divider
        // painting.
        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        super.paintComponents(g);
    }
    
    protected JButton createLeftOneTouchButton()
    {
        JButton jb = new BorderlessButton(this);
        // A BasicButtonUI draws the icons without look-and-feel decoration.
        jb.setUI(new BasicButtonUI());

        jb.setRolloverEnabled(true);

        jb.setIcon(leftIcon);  
        jb.setRolloverIcon(leftRolloverIcon);
        jb.setPressedIcon(leftPressedIcon);
        jb.setDisabledIcon(leftDisabledIcon);

        jb.setMinimumSize(new Dimension(6, 6));
        // The default cursor stops the divider's resize cursor from showing over the button.
        // Disabling focus requests keeps a click from taking focus from the panes.
        jb.setCursor(Cursor.getDefaultCursor());
        jb.setFocusPainted(false);
        jb.setBorderPainted(false);
        jb.setRequestFocusEnabled(false);
        
        return jb;
    }

    protected JButton createRightOneTouchButton()
    {
        // BorderlessToggleButton is assigned to a JButton, so it must extend JButton. The setup
        // below matches the left button.
        JButton jb = new BorderlessToggleButton(this);
        jb.setUI(new BasicButtonUI());
        
        jb.setRolloverEnabled(true);
        
        jb.setIcon(rightIcon); 
        jb.setRolloverIcon(rightRolloverIcon);
        jb.setPressedIcon(rightPressedIcon);
        jb.setDisabledIcon(rightDisabledIcon);
        
        jb.setMinimumSize(new Dimension(6, 6));
        jb.setCursor(Cursor.getDefaultCursor());
        jb.setFocusPainted(false);
        jb.setBorderPainted(false);
        jb.setRequestFocusEnabled(false);

        return jb;
    }

    /**
     * The static accessors below expose inherited protected fields and this divider's flags to
     * package classes.
     */
    static JButton getLeftButton(SplitDivider divider) {
        return divider.leftButton;
    }

    static JButton getRightButton(SplitDivider divider) {
        return divider.rightButton;
    }

    static JSplitPane getSplitPane(SplitDivider divider) {
        return divider.splitPane;
    }

    static BasicSplitPaneUI getSplitPaneUI(SplitDivider divider) {
        return divider.splitPaneUI;
    }

    static int getOrientation(SplitDivider divider) {
        return divider.orientation;
    }

    static boolean isLeftExpandable(SplitDivider divider) {
        return divider.leftExpandable;
    }

    static boolean isRightExpandable(SplitDivider divider) {
        return divider.rightExpandable;
    }

    // Resolves the class whose resources hold the button icons.
    static Class loadClass(String className)
    {
        // The checked ClassNotFoundException is rethrown as a NoClassDefFoundError, with the
        // original as its cause, so callers need no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // Undoes the XOR masking of an embedded string.
    private static String decode(String s)
    {
        // Each character is XORed with a key picked by its index mod 5; index 7, for example,
        // takes the case 2 key. Applying the same XOR again restores the input.
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
    
    public static int guard;
    /**
     * Set lazily by the icon initializers.
     */
    static Class resourceClass;
    /**
     * Created in oneTouchExpandableChanged together with the buttons, so it stays null until
     * one-touch expansion is first enabled.
     */
    public CollapseButtonListener leftListener;
	public CollapseButtonListener rightListener;
}
