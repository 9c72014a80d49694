/*
 * Rotates the selected image and its thumbnail by the angle given at construction, which the
 * constants offer as 90, 180 or 270. The work is done on a clone of the WorkManager's selected
 * image, which is then stored back at the selected index and refreshed. If storing the rotated
 * image fails, an error dialog is shown and the program exits.
 */
package com.ixnelix.panoweaver.ui.table;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.ixnelix.imaging.ImageTransforms;
import com.ixnelix.panoweaver.AppEnvironment;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.work.WorkManager;

class RotateAction extends AbstractAction {
	public static final int ANGLE_90 = 90;
	public static final int ANGLE_180 = 180;
	public static final int ANGLE_270 = 270;

	private int angle = ANGLE_90;
	final ImageTablePanel owner;

	public RotateAction(ImageTablePanel owner, int angle) {
		super();
		this.owner = owner;
		this.angle = angle;
	}

	public void actionPerformed(ActionEvent e) {

		WorkManager wm = WorkManager.getInstance();
		// Cloning leaves the stored image untouched until setImage puts the rotated copy back.
		PanoramaImage pi = (PanoramaImage) wm.getSelectedImage().clone();
		pi.setThumbnail(ImageTransforms.rotate(pi.getThumbnail(), angle, AppEnvironment.renderHints));
		BufferedImage bi = ImageTransforms.rotate(pi.getImage(), angle, AppEnvironment.renderHints);
		try {
			// setImage can throw, and each handler below does the same thing: print the trace,
			// show a localized error dialog, then end the JVM with status 0, so nothing after the
			// try runs on failure.
			pi.setImage(bi);
		}catch(FileNotFoundException fne)
		{
			// Caught ahead of IOException, its superclass, because Java will not compile a
			// subclass handler placed after its superclass's handler.
			fne.printStackTrace();
			JOptionPane.showMessageDialog(owner, MessageDialogs.wrapText(strings[1] + LanguageManager.getText(strings[0]), 300, 0), LanguageManager.getText(strings[2]), JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			JOptionPane.showMessageDialog(owner, MessageDialogs.wrapText(strings[1] + LanguageManager.getText(strings[0]), 300, 0), LanguageManager.getText(strings[2]), JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		catch (Exception ae)
		{
			ae.printStackTrace();
			JOptionPane.showMessageDialog(owner, MessageDialogs.wrapText(strings[1] + LanguageManager.getText(strings[0]), 300, 0), LanguageManager.getText(strings[2]), JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		// The thumbnail rotated earlier is replaced with the default one before the copy is
		// stored.
		pi.setThumbnail(PanoramaImage.getDefaultThumbnail());
		wm.setImage(wm.getSelectedIndex(), -5, pi);
		// refreshImage runs after setImage so that it acts on the newly stored copy.
		wm.refreshImage(wm.getSelectedIndex());		
	}

    private static final String ENCODED_MESSAGE_KEY = "";
    private static final String ENCODED_MESSAGE_PREFIX = "";
    private static final String ENCODED_TITLE_KEY = "";
    private static String[] strings = {decode(ENCODED_MESSAGE_KEY).intern(), decode(ENCODED_MESSAGE_PREFIX).intern(), decode(ENCODED_TITLE_KEY).intern()};

    /**
     * Same position-keyed XOR as in ItemSelectAction, with its own five keys; it is its own
     * inverse.
     */
    private static String decode(String encoded)
    {
        char chars[] = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0: // '\0'
                key = 79;
                break;

            case 1: // '\001'
                key = 64;
                break;

            case 2: // '\002'
                key = 112;
                break;

            case 3: // '\003'
                key = 62;
                break;

            default:
                key = 66;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }

}
