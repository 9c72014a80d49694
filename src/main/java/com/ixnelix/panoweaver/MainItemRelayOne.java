package com.ixnelix.panoweaver;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Dispatches an item state change to {@link Config#onModeItem}. */
class MainItemRelayOne implements ItemListener {
	private final Config owner;

	MainItemRelayOne(Config owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.onModeItem(e);
	}
}
