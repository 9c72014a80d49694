/*
 * Saves the dialog's source to a project file picked in the chooser shared with OpenProjectAction.
 * The chooser is set up on first use with only ProjectFileFilter offered, and later uses rescan
 * its folder. The chosen file gets the project extension if needed and becomes
 * GlobalSettings.logDir, from which OpenProjectAction picks its start folder. The file is then
 * written.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

class SaveProjectAction implements ActionListener {

    private final FileListDialog frame;

    SaveProjectAction(FileListDialog frame) {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        this.saveFile(e);
    }

    void saveFile(ActionEvent e) {

        int klFlag = com.ixnelix.panoweaver.Config.configFlag;
        
        if (klFlag == 0){
        	if (FileListDialog.getFileChooser() == null) {
				FileListDialog.setFileChooser(new JFileChooser());
				FileListDialog.getFileChooser().setAcceptAllFileFilterUsed(false);
				FileListDialog.getFileChooser().setFileFilter(new ProjectFileFilter());
			} else {
				FileListDialog.getFileChooser().setSelectedFile(new File(""));
				FileListDialog.getFileChooser().rescanCurrentDirectory();
			}
		} else {
			FileListDialog.getFileChooser().rescanCurrentDirectory();
		}
        
		// 0 is JFileChooser.APPROVE_OPTION; cancelling or an error skips the save.
		if (FileListDialog.getFileChooser().showSaveDialog(this.frame) == 0) {
			File selectedFile = FileListDialog.getFileChooser().getSelectedFile();
			try {
                if (klFlag == 0) {
                    if (selectedFile == null) return;
                    // append the project extension when it is missing
                    if (selectedFile.getName().lastIndexOf(decode("")) == -1)
                        selectedFile = new File(selectedFile.getPath() + decode(""));
                }
                // logDir is set before save, so it points to the chosen file even if writing
                // fails.
                GlobalSettings.logDir = selectedFile;
				FileListDialog.getSource(this.frame).save(selectedFile);
			} catch (IOException error) {
            	
			}
		}
	}

    /**
     * XOR with keys picked by index mod 5, e.g. index 3 uses key 27.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 68;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
