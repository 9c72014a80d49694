/*
 * Opens a project file through the chooser shared in FileListDialog and shows its entries. The
 * chooser is created with ProjectFileFilter on first use and starts in the folder of
 * GlobalSettings.logDir, which SaveProjectAction sets. On approval the file is loaded into the
 * dialog's source, and the source's entries are then written into the table rows.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class OpenProjectAction implements ActionListener {

    private final FileListDialog frame;

    OpenProjectAction(FileListDialog frame) {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        this.openFile(e);
    }

    void openFile(ActionEvent e) {
        int klFlag = com.ixnelix.panoweaver.Config.configFlag;
        
        if (klFlag == 0) {
        	if (FileListDialog.getFileChooser() == null) {
				FileListDialog.setFileChooser(new JFileChooser());
				// The chooser's initial filter is the accept-all one, so removing it leaves the
				// project filter as the only choice.
				FileListDialog.getFileChooser().removeChoosableFileFilter(FileListDialog.getFileChooser().getFileFilter());
				FileListDialog.getFileChooser().setFileFilter(new ProjectFileFilter());
			} else {
                FileListDialog.getFileChooser().setSelectedFile(new File(""));
                // A reused chooser rescans so that files written since its last use, such as by
                // SaveProjectAction, are listed.
                FileListDialog.getFileChooser().rescanCurrentDirectory();
            }
        } else {
			FileListDialog.getFileChooser().rescanCurrentDirectory();
		}
		FileListDialog.getFileChooser().setCurrentDirectory(GlobalSettings.logDir.getParentFile());
		if (FileListDialog.getFileChooser().showOpenDialog(this.frame) == JFileChooser.APPROVE_OPTION) {
			File selectedFile = FileListDialog.getFileChooser().getSelectedFile();

            if (klFlag == 0) {
                // A missing file returns silently and a load error is shown in a dialog; either
                // way the table keeps its rows.
                if (selectedFile.exists()) {
                    try {
                        FileListDialog.getSource(this.frame).load(selectedFile);
                    } catch (ClassNotFoundException error) {
                        JOptionPane.showMessageDialog(this.frame, error, null, JOptionPane.ERROR_MESSAGE);
                        return;
                    } catch (IOException error) {
                        JOptionPane.showMessageDialog(this.frame, error, null, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } else {
					return;
                }
            }
			FileListDialog.loadRowsOf(this.frame, FileListDialog.getSource(this.frame).getEntries(), 1);
		}
	}

}
