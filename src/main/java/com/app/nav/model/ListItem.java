package com.app.nav.model;

/**
 * An entry of a popup list.
 */
public class ListItem extends TextButton {
}
