package com.ixnelix.panoweaver;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Dispatches an item state change to {@link Config#onSizeItem}. */
class MainItemRelayTwo implements ItemListener {
	private final Config owner;

	MainItemRelayTwo(Config owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.onSizeItem(e);
	}
}
