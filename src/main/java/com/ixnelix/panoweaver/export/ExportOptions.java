/*
 * Mutable holder for one export's settings: a step number, source and output files, a mode and a
 * label. Its getters and setters store and return values as given.
 */
package com.ixnelix.panoweaver.export;

import java.io.File;

public class ExportOptions
{
    private int step;
    private File sourceFile;
    private int mode;
    private String label;
    private File outputFile;
    
    /**
     * Files and label start as null, and step and mode start as 0.
     */
    public ExportOptions() {
        super();
    }
    
    /**
     * Sets only the step; every other field keeps its default.
     */
    public ExportOptions(final int step) {
        super();
        this.step = step;
    }
    
    public int getStep() {
        return this.step;
    }
    
    public File getSourceFile() {
        return this.sourceFile;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public File getOutputFile() {
        return this.outputFile;
    }
    
    public void setStep(final int step) {
        this.step = step;
    }
    
    public void setSourceFile(final File sourceFile) {
        this.sourceFile = sourceFile;
    }
    
    public void setMode(final int mode) {
        this.mode = mode;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    public void setOutputFile(final File outputFile) {
        this.outputFile = outputFile;
    }
}
