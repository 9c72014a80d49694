/*
 * Puts a ParameterPanel into an idle state: it disables the slider, all three fields and the apply
 * button, and blanks the value label and the fields.
 */
package com.ixnelix.panoweaver;

class ParameterResetTask
    implements Runnable
{

    ParameterResetTask(ParameterPanel parameterpanel)
    {
        owner = parameterpanel;
    }

    public void run()
    {
        owner.slider.setEnabled(false);
        owner.valueLabel.setText("");
        // Each field's listener is detached before clear and attached again afterwards, so
        // emptying the field does not reach that listener.
        owner.field1.removeValueListener(owner.field1Listener);
        owner.field1.setEnabled(false);
        owner.field1.clear();
        owner.field1.addValueListener(owner.field1Listener);
        owner.field2.removeValueListener(owner.field2Listener);
        owner.field2.setEnabled(false);
        owner.field2.clear();
        owner.field2.addValueListener(owner.field2Listener);
        owner.field3.removeValueListener(owner.field3Listener);
        owner.field3.setEnabled(false);
        owner.field3.clear();
        owner.field3.addValueListener(owner.field3Listener);
        owner.applyButton.setEnabled(false);
    }

    private final ParameterPanel owner;
}
