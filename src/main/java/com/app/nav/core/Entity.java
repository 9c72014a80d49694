package com.app.nav.core;

import java.util.Enumeration;

/**
 * <p>
 * Defines a generic object that can be attached to sprites.
 * </p>
 */
public interface Entity
{
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;

    /**
     * Updates this object.
     * @param type the type of update.
     * @param k the index.
     */
    void setAttribute(String type, int k);

    /**
     * Retrieves the kind of this object.
     * @return the kind.
     */
    String getKind();

    /**
     * Retrieves the index of this object.
     * @return the object index.
     */
    int getIndex();

    /**
     * Changes the name of this object.
     * @param name the new name.
     */
    void setName(String name);

    /**
     * Retrieves the name of this object.
     * @return the object name.
     */
    String getName();

    /**
     * Clears this object.
     */
    void clear();

    /**
     * Adds a sprite listening to this object.
     * @param coro the sprite to be added.
     */
    void addListener(Sprite coro);

    /**
     * Retrieves this entity's values.
     * @return an enumeration of values.
     */
    Enumeration elements();

    /**
     * Removes a sprite listening to this object.
     * @param coro the sprite to be removed.
     */
    void removeListener(Sprite coro);

    /**
     * Retrieves the object status.
     * @return 'true' when the object is enabled.
     */
    boolean isEnabled();
}
