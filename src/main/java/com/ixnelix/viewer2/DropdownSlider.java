/*
 * Builds a compact integer input from a formatted text field and a narrow button, framed together
 * by a lowered bevel. Clicking the button opens an undecorated, always-on-top dialog holding a
 * vertical JSlider that spans the same minimum and maximum as the field's formatter. Moving the
 * slider writes its value back into the field through ValueSyncListener, and the popup hides when
 * the slider loses focus or the mouse is released on it. The helper listener classes reach the
 * private widgets through the package-level static accessors. Change listeners live in a list
 * guarded by this object's monitor, and fireStateChanged notifies them outside the lock.
 */
package com.ixnelix.viewer2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.media.jai.ld;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DropdownSlider extends JComponent
{
    private JPanel panel;
    /**
     * Built from the minimum and maximum, and also the owner that ChangeNotifier fires through.
     */
    private RangeFormatter formatter;
    private JFormattedTextField valueField;
    private JButton button;
    /**
     * Swapped with sunkenBorder on the button by ButtonMouseListener as the mouse is pressed,
     * released or leaves the button.
     */
    private RaisedBorder raisedBorder;
    private SunkenBorder sunkenBorder;
    private ButtonMouseListener clickListener;
    private JDialog popup;
    private JSlider slider;
    private PopupFocusListener focusListener;
    private PopupReleaseListener releaseListener;
    private ValueSyncListener syncListener;
    private BorderLayout panelLayout;
    private BorderLayout popupLayout;
    private Border border;
    /**
     * Stays null until the first addChangeListener call. It is transient, so it is not serialized
     * with the component.
     */
    private transient ArrayList listeners;
 
   
    /**
     * minimum and maximum set both the formatter and the slider range; value is the initial
     * content of the field.
     */
    public DropdownSlider(int minimum, int maximum, int value)
    {
        super();
        panel = new JPanel();
        button = new JButton();
        raisedBorder = new RaisedBorder(this);
        sunkenBorder = new SunkenBorder(this);
        clickListener = new ButtonMouseListener(this);
        popup = new JDialog();
        focusListener = new PopupFocusListener(this);
        releaseListener = new PopupReleaseListener(this);
        syncListener = new ValueSyncListener(this);
        panelLayout = new BorderLayout();
        popupLayout = new BorderLayout();
        border = BorderFactory.createBevelBorder(1);
        
   
        // ImageCanvas.active is read once here and decides only whether ld.w is incremented at the
        // end of the constructor.
        boolean active = ImageCanvas.active;
        formatter = new RangeFormatter(this, minimum, maximum);
        valueField = new JFormattedTextField(formatter);
        // Autoboxed to an Integer, which getValue later reads back as a Number.
        valueField.setValue(value);
        // The field has no border of its own, so the panel's bevel frames the field and the button
        // as one control.
        valueField.setBorder(null);
		
        // Orientation 1 is SwingConstants.VERTICAL.
        slider = new JSlider(1);
        slider.setMinimum(minimum);
        slider.setMaximum(maximum);
        slider.addFocusListener(focusListener);
        slider.addMouseListener(releaseListener);
        slider.addChangeListener(syncListener);
		
        popup.setAlwaysOnTop(true);
        popup.setUndecorated(true);
        popup.add(slider);
        // pack sizes the dialog to the slider, which gives ButtonMouseListener a real height to
        // centre the popup with.
        popup.pack();
		
        // Fixed preferred width of 18 pixels; the height of 1 is stretched by the panel's
        // BorderLayout.
        button.setPreferredSize(new Dimension(18, 1));
        button.setFocusPainted(false);
        button.addMouseListener(clickListener);
		
        panel.setBorder(border);
        panel.setLayout(panelLayout);	
        // Both layout constraints come from the lookup table that the static initializer fills
        // before any instance exists.
        panel.add(valueField, lookup[1]);
        panel.add(button, lookup[0]);
		
        // The component lays out its single panel with a second BorderLayout.
        setLayout(popupLayout);
        add(panel, lookup[1]);
			
        init();
        if(active)
            ld.w++;
    }

    private void init()
    {
    }

    /**
     * Enables or disables the component, the field and the button together. When
     * ImageCanvas.active is false, the click listener is first removed, so re-enabling never
     * registers it twice, and it is added back only when enabled is true. When active is true, the
     * listener is added with no prior removal.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        valueField.setEnabled(enabled);
        button.setEnabled(enabled);
		
        boolean active = ImageCanvas.active;
        if(!active)
        {
            button.removeMouseListener(clickListener);
            if(!enabled)
                return;
        }
        button.addMouseListener(clickListener);
    }

    public int getValue()
    {
        // Reads the committed value of the field, not its current text, so the result is the last
        // value the formatter accepted.
        return ((Number)valueField.getValue()).intValue();
    }

    public void setValue(int value)
    {
        valueField.setValue(value);
    }

    /**
     * Propagates the tooltip to the child widgets, because they cover the component and would
     * otherwise show none.
     */
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
        valueField.setToolTipText(text);
        button.setToolTipText(text);
    }

    public String getToolTipText()
    {
        return super.getToolTipText();
    }

    /**
     * When ImageCanvas.active is false, the list is created on first use; otherwise the existing
     * list is used as it stands. ArrayList keeps duplicates, so a listener added twice is notified
     * twice.
     */
    public synchronized void addChangeListener(ChangeListener changelistener)
    {
        boolean active = ImageCanvas.active;
        if(!active)
            if(listeners == null)
                listeners = new ArrayList();
        listeners.add(changelistener);
    }

    /**
     * With ImageCanvas.active false, a remove before any add returns quietly. remove drops only
     * the first matching entry.
     */
    public synchronized void removeChangeListener(ChangeListener changelistener)
    {
        boolean active = ImageCanvas.active;
        if(!active)
        {
            if(listeners == null)
                return;
        }
        listeners.remove(changelistener);
    }

    /**
     * The list is read under the monitor and, when ImageCanvas.active is false, cloned. Listeners
     * may then add or remove themselves during notification without disturbing the loop, and the
     * callbacks run outside the lock. With active true, the live list is used and only its first
     * listener is called.
     */
    private void fireStateChanged(ChangeEvent changeevent)
    {
        boolean active = ImageCanvas.active;
        ArrayList snapshot;
        int i;
        synchronized(this)
        {
            snapshot = listeners;
            if(!active)
            {
                if(snapshot == null)
                    return;
                snapshot = (ArrayList)listeners.clone();
            }
            i = 0;
        }
        for(; i < snapshot.size(); i++)
        {
            ((ChangeListener)snapshot.get(i)).stateChanged(changeevent);
            if(active)
                break;
        }
    }

    /**
     * These package-level accessors let the helper listener classes reach private widgets without
     * making the fields visible.
     */
    static JFormattedTextField getValueField(DropdownSlider dropdownslider)
    {
        return dropdownslider.valueField;
    }

    static JSlider getSlider(DropdownSlider dropdownslider)
    {
        return dropdownslider.slider;
    }

    static JButton getButton(DropdownSlider dropdownslider)
    {
        return dropdownslider.button;
    }

    static JDialog getPopup(DropdownSlider dropdownslider)
    {
        return dropdownslider.popup;
    }

    static SunkenBorder getSunkenBorder(DropdownSlider dropdownslider)
    {
        return dropdownslider.sunkenBorder;
    }

    static RaisedBorder getRaisedBorder(DropdownSlider dropdownslider)
    {
        return dropdownslider.raisedBorder;
    }

    /**
     * Static bridge that lets ChangeNotifier reach the private fireStateChanged.
     */
    static void fireStateChanged(DropdownSlider dropdownslider, ChangeEvent changeevent)
    {
        dropdownslider.fireStateChanged(changeevent);
    }

    /**
     * Two layout constraint strings, set once by the static initializer and used in the
     * constructor's add calls.
     */
    private static String lookup[];

    // restores the obfuscated lookup strings at class load
    static 
    {
        // Each entry is produced from its own char array. Every character is XORed in place with
        // one of five keys chosen by its index modulo 5, and the finished array is interned.
        String[] strings = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        // state 1 checks whether index has reached the length, and state 0 transforms the
        // character at index. A length of exactly one starts directly in the transform state.
        if(length == 1)
            state = 0;
        else
            state = 1;
        while(true)
        {
            if(state == 0)
            {
                char[] target = buffer;
                int position = index;
                while(true)
                {
                    char ch = target[position];
                    int key;
                    switch(index % 5)
                    {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 105;
                        break;
                    }
                    target[position] = (char)(ch ^ key);
                    index++;
                    // With a non-zero length, the inner loop handles one character per pass and
                    // then returns to the bounds check.
                    if(limit != 0)
                        break;
                    target = buffer;
                    position = limit;
                }
                state = 1;
                continue;
            }
            if(limit <= index)
            {
                strings[0] = new String(buffer).intern();
                break;
            }
            state = 0;
        }

        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        limit = length;
        buffer = chars;
        if(length == 1)
            state = 0;
        else
            state = 1;
        while(true)
        {
            if(state == 0)
            {
                char[] target = buffer;
                int position = index;
                while(true)
                {
                    char ch = target[position];
                    int key;
                    switch(index % 5)
                    {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 105;
                        break;
                    }
                    target[position] = (char)(ch ^ key);
                    index++;
                    if(limit != 0)
                        break;
                    target = buffer;
                    position = limit;
                }
                state = 1;
                continue;
            }
            if(limit <= index)
            {
                strings[1] = new String(buffer).intern();
                // The table is assigned only after both entries are built, so lookup is never seen
                // half filled.
                lookup = strings;
                break;
            }
            state = 0;
        }
    }
}
