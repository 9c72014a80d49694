/*
 * Declares what a popup container offers: a content renderer, a popup menu panel, a controller
 * host, and refresh and dismiss operations.
 */
package com.app.nav.model;

import com.app.nav.Controller;

public interface PopupHost {

	public void setContent(Renderer renderer);

	public Renderer getContent();

	public void setPanel(PopupMenu popup);

	public PopupMenu getPanel();

	public void refresh();

	public void setHost(Controller theHost);

	public void dismiss();

}
