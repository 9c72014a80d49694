package com.ixnelix.panoweaver.export;

import com.ixnelix.board.RenderConfig;

/**
 * The owner of the progress reporters of one render or export: the monitor
 * that shows the progress of each row, and the project whose render settings
 * give the number of passes.
 */
public class ExportProgress
{
    public static int controlFlag;

    /** Shows the progress of one of the rows of a progress display. */
    public interface Monitor
    {
        void setProgress(int value, int index, int rows);
    }

    /** The project being rendered. */
    public interface Project
    {
        RenderConfig getCursor();
    }

    private final Monitor monitor;
    private final Project project;

    public ExportProgress(final Monitor monitor, final Project project) {
        super();
        this.monitor = monitor;
        this.project = project;
    }

    static Monitor getMonitor(final ExportProgress owner) {
        return owner.monitor;
    }

    static Project getProject(final ExportProgress owner) {
        return owner.project;
    }
}
