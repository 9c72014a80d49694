package com.ixnelix.panoweaver;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Dispatches an item state change to {@link Config#onQualityItem}. */
class MainItemRelayThree implements ItemListener {
	private final Config owner;

	MainItemRelayThree(Config owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.onQualityItem(e);
	}
}
