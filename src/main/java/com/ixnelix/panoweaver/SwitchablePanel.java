/*
 * A collapsible section for an AccordionPanel: a toggle button on top and one content component in
 * the center. setContent swaps the content, takes the button caption from a Labeled component and
 * hides the button when that component is not ready. setSelectedSilently changes the button and
 * content visibility with the item listener detached, and the static helpers give outside classes
 * access to the private owner and visibility method. updateString passes language updates on to
 * the content.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.language.Translatable;
import com.ixnelix.panoweaver.language.LanguageManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

class SwitchablePanel extends JPanel implements Translatable {
    private final AccordionPanel owner;
    /**
     * The button is built with this panel so it can reach it.
     */
    JToggleButton toggleButton = new ImageToggleButton(this);
    Component content = null;
    ItemListener itemListener = new ToggleItemListener(this);

    public SwitchablePanel(AccordionPanel accordionPanel) {
        this.owner = accordionPanel;
        setLayout(new BorderLayout());
        this.toggleButton.setFocusPainted(false);
        // Selected before the item listener is added, so this initial state raises no item event.
        this.toggleButton.setSelected(true);
        this.toggleButton.addItemListener(this.itemListener);
        add(this.toggleButton, BorderLayout.NORTH);
    }

    /**
     * Removes any previous content before adding the new one in the center, so at most one content
     * component is held.
     */
    public void setContent(Component component) {
        int guard = Config.guard;
        Component current = this.content;
        if (guard == 0) {
            if (current != null) {
                remove(this.content);
            }
            this.content = component;
            add(this.content, BorderLayout.CENTER);
            current = this.content;
        }
        if (guard == 0) {
            // Non-Labeled content keeps the current caption and leaves the button visible.
            if (!(current instanceof Labeled)) {
                return;
            }
            current = this.content;
        }
        Labeled labeled = (Labeled) current;
        JToggleButton jToggleButton = this.toggleButton;
        if (guard == 0) {
            jToggleButton.setText(labeled.getCaption());
            if (labeled.isReady()) {
                return;
            }
            jToggleButton = this.toggleButton;
        }
        // Reached only for Labeled content whose isReady is false, which hides the toggle button.
        jToggleButton.setVisible(false);
    }

    public Component getContent() {
        return this.content;
    }

    @Override // com.ixnelix.panoweaver.language.Translatable
    public void updateString() {
        int guard = Config.guard;
        // Without content there is nothing to translate.
        if (guard == 0 && this.content == null) {
            return;
        }
        boolean matches = this.content instanceof Labeled;
        if (guard == 0) {
            if (matches) {
                this.toggleButton.setText(((Labeled) this.content).getCaption());
            }
            matches = this.content instanceof Translatable;
            // Translatable content updates itself, and returning here skips the generic container
            // walk below.
            if (matches) {
                ((Translatable) this.content).updateString();
                return;
            }
            matches = this.content instanceof Container;
        }
        if (matches) {
            // Other containers are handed to LanguageManager to update their children.
            LanguageManager.updateStrings((Container) this.content);
        }
    }

    public void setSelectedSilently(boolean selected) {
        // The listener is detached so the selection change fires no item event, and visibility is
        // set directly instead; content must be non-null.
        this.toggleButton.removeItemListener(this.itemListener);
        this.toggleButton.setSelected(selected);
        setContentVisible(selected);
        this.toggleButton.addItemListener(this.itemListener);
    }

    public void setButtonSelected(boolean selected) {
        this.toggleButton.setSelected(selected);
    }

    public boolean isButtonSelected() {
        return this.toggleButton.isSelected();
    }

    private void setContentVisible(boolean visible) {
        this.content.setVisible(visible);
        // Height is reset to the preferred height so the section grows or shrinks with its content
        // before the layout is checked again.
        setSize(getWidth(), getPreferredSize().height);
        this.content.invalidate();
        validate();
        this.content.validate();
    }

    static void applyContentVisible(SwitchablePanel switchablePanel, boolean visible) {
        // Gives other classes access to the private visibility change.
        switchablePanel.setContentVisible(visible);
    }

    static AccordionPanel getOwner(SwitchablePanel switchablePanel) {
        return switchablePanel.owner;
    }

    // Reverses the XOR obfuscation applied to string literals.
    private static String decodeText(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 'z');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ ']');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 'y');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 'S');
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 'K');
                    break;
            }
            i++;
        }
        return new String(chars);
    }
}
