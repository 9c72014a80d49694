/*
 * Copies the selected item of a PanoramaSession into a ParameterPanel. The padding goes into the
 * slider and value label, the view origin's x and y into the first two fields, and the rounded
 * radius into the third. When Config.flowGuard is zero and there is no session, nothing is
 * changed.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.ViewParams;

class SliderSyncTask
    implements Runnable
{

    SliderSyncTask(ParameterPanel parameterpanel, PanoramaSession panoramasession)
    {
        panel = parameterpanel;
        this.panoramasession = panoramasession;
    }

    public void run()
    {
        if(Config.flowGuard != 0 || panoramasession != null)
        {
            ViewParams viewparams = panoramasession.getSelectedItem().getViewParams();
            int i = panoramasession.getSelectedItem().getPadding();
            // Each control is written only when its value differs. Its listener is detached during
            // the write, so the panel's listener never sees this update.
            if(panel.slider.getValue() != i)
            {
                panel.slider.removeAdjustmentListener(panel.sliderListener);
                panel.slider.setValue(i);
                panel.slider.addAdjustmentListener(panel.sliderListener);
            }
            // The label is refreshed from the slider even when the slider itself did not change.
            panel.valueLabel.setText(String.valueOf(panel.slider.getValue()));
            int j = viewparams.getOrigin().getIntX();
            if(panel.field1.getValue() != j)
            {
                panel.field1.removeValueListener(panel.field1Listener);
                panel.field1.setValue(j);
                panel.field1.addValueListener(panel.field1Listener);
            }
            int k = viewparams.getOrigin().getIntY();
            if(panel.field2.getValue() != k)
            {
                panel.field2.removeValueListener(panel.field2Listener);
                panel.field2.setValue(k);
                panel.field2.addValueListener(panel.field2Listener);
            }
            // Adds 0.5 and truncates, which rounds half up for non-negative radii: 12.5 becomes 13
            // and 12.4 becomes 12. For negative radii truncation goes toward zero, so -2.7 becomes
            // -2.
            int l = (int) (viewparams.getRadius() + 0.5D);
            if(panel.field3.getValue() != l)
            {
                panel.field3.removeValueListener(panel.field3Listener);
                panel.field3.setValue(l);
                panel.field3.addValueListener(panel.field3Listener);
            }
        }
    }

    private final ParameterPanel panel;
    private final PanoramaSession panoramasession;
}
