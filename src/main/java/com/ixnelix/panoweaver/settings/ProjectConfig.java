/*
 * Serializable project settings: a level, input and output files, a working directory, a
 * PreviewFlags format, a verbose flag and the DisplaySettings in use. The constructor sets
 * defaults and takes the display settings, and the setters store values as given. Serializing it
 * also writes the DisplaySettings and, through that, its ViewSettings parent.
 */
package com.ixnelix.panoweaver.settings;

import com.ixnelix.panoweaver.thumbnails.PreviewFlags;

import java.io.File;
import java.io.Serializable;

public class ProjectConfig implements Serializable
{
    /**
     * Type codes 0 to 2 for callers; no field here is checked against them.
     */
    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;
    public static final int TYPE_C = 2;
    private int level;
    private File inputFile;
    private File outputFile;
    private File workDir;
    private PreviewFlags format;
    private boolean verbose;
    private DisplaySettings settings;
    
    public ProjectConfig(final DisplaySettings settings) {
        super();
        // Defaults are level 1, no input or output file and verbose off.
        this.level = 1;
        this.inputFile = null;
        this.outputFile = null;
        // A relative path, resolved against the JVM's working directory whenever it is made
        // absolute.
        this.workDir = new File(".");
        this.format = PreviewFlags.DEFAULT;
        this.verbose = false;
        this.settings = settings;
    }
    
    public DisplaySettings getSettings() {
        return this.settings;
    }
    
    public File getOutputFile() {
        return this.outputFile;
    }
    
    public File getInputFile() {
        return this.inputFile;
    }
    
    public PreviewFlags getFormat() {
        return this.format;
    }
    
    public File getWorkDir() {
        return this.workDir;
    }
    
    public boolean isVerbose() {
        return this.verbose;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    public void setSettings(final DisplaySettings settings) {
        this.settings = settings;
    }
    
    public void setOutputFile(final File outputFile) {
        this.outputFile = outputFile;
    }
    
    public void setInputFile(final File inputFile) {
        this.inputFile = inputFile;
    }
    
    public void setFormat(final PreviewFlags format) {
        this.format = format;
    }
    
    public void setWorkDir(final File workDir) {
        this.workDir = workDir;
    }
    
    public void setVerbose(final boolean verbose) {
        this.verbose = verbose;
    }
    
    public void setLevel(final int level) {
        this.level = level;
    }
}
