/*
 * Runnable that selects the size combo's last entry and fills the width and height fields from the
 * session size.
 */
package com.ixnelix.panoweaver;

import java.awt.Dimension;

class ResizeUpdater implements Runnable {
	private final SizePanel owner;

	ResizeUpdater(SizePanel owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.sizeCombo.setSelectedIndex(this.owner.sizeCombo.getItemCount() - 1);

		PanoramaSession session = PanoramaSession.getInstance();
		Dimension dimension = session.getSize();

		// The listener is detached so that setting the width text does not fire it, and it is
		// reattached afterwards.
		this.owner.widthField.getDocument().removeDocumentListener(this.owner.textListener);

		this.owner.widthField.setText(String.valueOf(dimension.width));
		// Height is half the width by integer division, e.g. 4000 gives 2000 and 4001 also gives
		// 2000.
		this.owner.heightField.setText(String.valueOf(dimension.width / 2));

		this.owner.widthField.getDocument().addDocumentListener(this.owner.textListener);
	}
}
