/*
 * Pairs one content component with a header toggle button in a BorderLayout; the button's selected
 * state is the expanded flag. A click reaches ToggleStateListener, which resizes the panel and
 * makes the owning container re-arrange. setExpanded does the same resize with the listener
 * detached, which is how layoutFrom collapses panels without re-entering itself. Content
 * implementing TitledComponent supplies the header text and can hide the header.
 */
package com.ixnelix.panoweaver.collapse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemListener;

import javax.media.jai.ld;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;

class CollapsiblePanel extends JPanel
    implements Translatable
{

    public CollapsiblePanel(CollapsibleContainer collapsiblecontainer)
    {
        super();
        int mode = CollapsibleContainer.sequence;
        toggleButton = new HeaderToggleButton(this);
        content = null;
        itemListener = new ToggleStateListener(this);
        owner = collapsiblecontainer;
        setLayout(new BorderLayout());
        toggleButton.setFocusPainted(false);
        // The button starts selected, so new panels are expanded. The listener is attached only
        // afterwards, so this initial selection sends it no event.
        toggleButton.setSelected(true);
        toggleButton.addItemListener(itemListener);
        add(toggleButton, strings[1]);
        if(ld.w != 0)
        {
            mode++;
            CollapsibleContainer.sequence = mode;
        }
    }

    /**
     * Any previous content is removed first. Only TitledComponent content changes the header: its
     * title becomes the button text, and a non-collapsible one hides the button so the panel
     * cannot be toggled by clicking.
     */
    public void setContent(Component component)
    {
        int mode = CollapsibleContainer.sequence;
        Component current = content;
        if(mode == 0)
        {
            if(current != null)
                remove(content);
            content = component;
            add(content, strings[0]);
            current = content;
        }
        if(mode == 0 && !(current instanceof TitledComponent))
            return;
        TitledComponent titled = (TitledComponent)current;
        if(mode == 0)
        {
            toggleButton.setText(titled.getTitle());
            if(titled.isCollapsible())
                return;
        }
        toggleButton.setVisible(false);
    }

    public Component getContent()
    {
        return content;
    }

    @Override
    public void updateString()
    {
        // Returns at once when there is no content. The header title is refreshed for
        // TitledComponent content. Translatable content then refreshes its own strings and
        // LanguageManager is skipped; any other Container content goes to
        // LanguageManager.updateStrings.
        int mode = CollapsibleContainer.sequence;
        if(mode == 0 && content == null)
            return;
        boolean matches = content instanceof TitledComponent;
        if(mode == 0)
        {
            if(matches)
                toggleButton.setText(((TitledComponent)content).getTitle());
            matches = content instanceof Translatable;
            if(matches)
            {
                ((Translatable)content).updateString();
                return;
            }
            matches = content instanceof Container;
        }
        if(!matches)
            return;
        LanguageManager.updateStrings((Container)content);
    }

    public void setExpanded(boolean flag)
    {
        // Removing the listener around setSelected keeps the change from reaching
        // ToggleStateListener, so no active component is recorded and arrangeFrom does not run.
        // Content must already be set, because updateExpanded dereferences it.
        toggleButton.removeItemListener(itemListener);
        toggleButton.setSelected(flag);
        updateExpanded(flag);
        toggleButton.addItemListener(itemListener);
    }

    public void setToggleSelected(boolean flag)
    {
        toggleButton.setSelected(flag);
    }

    public boolean isExpanded()
    {
        return toggleButton.isSelected();
    }

    private void updateExpanded(boolean flag)
    {
        // Height follows the preferred height for the new visibility, so a collapsed panel shrinks
        // to about its header height while keeping its width. The validate calls re-run
        // BorderLayout at the new size.
        content.setVisible(flag);
        setSize(getWidth(), getPreferredSize().height);
        content.invalidate();
        validate();
        content.validate();
    }

    static Component contentOf(CollapsiblePanel collapsiblepanel)
    {
        return collapsiblepanel.content;
    }

    static JToggleButton getToggleButton(CollapsiblePanel collapsiblepanel)
    {
        return collapsiblepanel.toggleButton;
    }

    static void updateExpanded(CollapsiblePanel collapsiblepanel, boolean flag)
    {
        collapsiblepanel.updateExpanded(flag);
    }

    /**
     * The selected state of this button is the panel's expanded flag.
     */
    private JToggleButton toggleButton;
    private Component content;
    private ItemListener itemListener;
    final CollapsibleContainer owner;
    private static String strings[];

    // Decodes the masked constant strings.
    static 
    {
        String values[] = new String[2];
        char chars[] = "".toCharArray();
        int index = 0;
        while(index < chars.length)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 41;
                break;

            case 1:
                key = 97;
                break;

            case 2:
                key = 75;
                break;

            case 3:
                key = 45;
                break;

            default:
                key = 112;
                break;
            }
            // Each char is XORed with a key chosen by its index modulo 5, cycling through five
            // fixed values; the second string uses the same cycle.
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        values[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        index = 0;
        while(index < chars.length)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 41;
                break;

            case 1:
                key = 97;
                break;

            case 2:
                key = 75;
                break;

            case 3:
                key = 45;
                break;

            default:
                key = 112;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        values[1] = (new String(chars)).intern();
        strings = values;
    }
}
