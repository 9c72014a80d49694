/*
 * Stand-in for JAI's com.sun.media.jai.util.JDKWorkarounds (the bundled copy also calls it
 * com.sun.media.jai.i.h, internal.ModelCompatibility, util.DataModelChecks,
 * internal.CompatibilityUtil and internal.ModelChecks): whether a sample model and a
 * colour model go together.
 */
package com.sun.media.jai.util;

import java.awt.image.ColorModel;
import java.awt.image.SampleModel;

public class JDKWorkarounds {

    public static boolean areCompatibleDataModels(SampleModel sampleModel, ColorModel colorModel) {
        return sampleModel == null || colorModel == null || colorModel.isCompatibleSampleModel(sampleModel);
    }
}
