/*
 * Declares ImageTag, an interface with no members.
 */
package com.sun.image.codec;

public interface ImageTag
{
}
