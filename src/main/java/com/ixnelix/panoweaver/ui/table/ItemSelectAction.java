/*
 * Menu action bound to one LzwCodec item: its label is built once from three ExifHelper values of
 * that item, and running it makes the item current in the shared WorkManager.
 */
package com.ixnelix.panoweaver.ui.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.exif.LzwCodec;
import com.ixnelix.panoweaver.exif.ExifHelper;
import com.ixnelix.panoweaver.work.WorkManager;

class ItemSelectAction extends AbstractAction {
	private LzwCodec item = null;
	final ImageTablePanel owner;

	public ItemSelectAction(ImageTablePanel owner, LzwCodec item) {
		super();
		this.owner = owner;
		this.item = item;
		String aperture = String.valueOf(ExifHelper.getAperture(item));
		String fl = String.valueOf(ExifHelper.getFocalLength(item));
		String ev = String.valueOf(ExifHelper.getExposureBias(item));
		// The three values are joined with strings[1] and stored under the property key
		// strings[0]; both strings come from decode when the class loads.
		putValue(strings[0], aperture + strings[1] + fl + strings[1] + ev);
	}

	public void actionPerformed(ActionEvent e) {
		WorkManager wm = WorkManager.getInstance();
		// Returning when the item is already current avoids a redundant setCurrentItem call.
		if (wm.getCurrentItem().equals(item))
			return;
		wm.setCurrentItem(item);
	}

    private static final String ENCODED_KEY = "";
    private static final String ENCODED_SEPARATOR = "";
    private static String[] strings = {decode(ENCODED_KEY).intern(), decode(ENCODED_SEPARATOR).intern()};

    /**
     * XORs each character with one of five fixed keys picked by its index modulo 5, so index 7
     * uses the case 2 key; applying it twice returns the input.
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
                key = 80;
                break;

            case 1: // '\001'
                key = 119;
                break;

            case 2: // '\002'
                key = 106;
                break;

            case 3: // '\003'
                key = 121;
                break;

            default:
                key = 116;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }

}
