package com.ixnelix.panoweaver;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Dispatches an item state change to {@link Config#onFormatItem}. */
class MainItemRelayFour implements ItemListener {
	private final Config owner;

	MainItemRelayFour(Config owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.onFormatItem(e);
	}
}
