/*
 * Stores four IntImage and four ShortImage references that callers set and read one at a time, and
 * release in groups. clearPrimary drops the primary and secondary slots of both kinds,
 * clearSecondary drops the tertiary and quaternary slots, and clearAll drops all eight. Nothing is
 * allocated or copied here: each getter returns whatever was last set, or null before any set or
 * after a clear.
 */
package com.ixnelix.projection3;

import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;

public class BufferHolder {
      /**
       * Each IntImage slot shares its position word with a ShortImage slot below; the clear
       * methods release them by those positions.
       */
      private IntImage primaryBuffer;
      private IntImage secondaryBuffer;
      private IntImage tertiaryBuffer;
      private IntImage quaternaryBuffer;

      private ShortImage primaryImage;
      private ShortImage secondaryImage;
      private ShortImage tertiaryImage;
      private ShortImage quaternaryImage;

      public void setPrimaryBuffer(IntImage buffer) {
            this.primaryBuffer = buffer;
      }

      public void setSecondaryBuffer(IntImage buffer) {
            this.secondaryBuffer = buffer;
      }

      public void setTertiaryBuffer(IntImage buffer) {
            this.tertiaryBuffer = buffer;
      }

      public void setQuaternaryBuffer(IntImage buffer) {
            this.quaternaryBuffer = buffer;
      }

      public void setPrimaryImage(ShortImage image) {
            this.primaryImage = image;
      }

      public void setSecondaryImage(ShortImage image) {
            this.secondaryImage = image;
      }

      public void setTertiaryImage(ShortImage image) {
            this.tertiaryImage = image;
      }

      public void setQuaternaryImage(ShortImage image) {
            this.quaternaryImage = image;
      }

      /**
       * Tertiary and quaternary references of both kinds are kept.
       */
      public void clearPrimary() {
            this.primaryBuffer = null;
            this.secondaryBuffer = null;
            this.primaryImage = null;
            this.secondaryImage = null;
      }

      /**
       * Despite the name, this releases the tertiary and quaternary slots of both kinds and leaves
       * primary and secondary untouched.
       */
      public void clearSecondary() {
            this.tertiaryBuffer = null;
            this.quaternaryBuffer = null;
            this.tertiaryImage = null;
            this.quaternaryImage = null;
      }

      /**
       * Same effect as clearPrimary followed by clearSecondary; no slot depends on another, so the
       * nulling order does not matter.
       */
      public void clearAll() {
            this.primaryBuffer = null;
            this.secondaryBuffer = null;
            this.tertiaryBuffer = null;
            this.quaternaryBuffer = null;
            this.tertiaryImage = null;
            this.secondaryImage = null;
            this.primaryImage = null;
            this.quaternaryImage = null;
      }

      /**
       * Every getter can return null, so callers must handle a slot that was never set or was
       * cleared.
       */
      public IntImage getPrimaryBuffer() {
            return this.primaryBuffer;
      }

      public IntImage getSecondaryBuffer() {
            return this.secondaryBuffer;
      }

      public IntImage getTertiaryBuffer() {
            return this.tertiaryBuffer;
      }

      public IntImage getQuaternaryBuffer() {
            return this.quaternaryBuffer;
      }

      public ShortImage getPrimaryImage() {
            return this.primaryImage;
      }

      public ShortImage getSecondaryImage() {
            return this.secondaryImage;
      }

      public ShortImage getTertiaryImage() {
            return this.tertiaryImage;
      }

      public ShortImage getQuaternaryImage() {
            return this.quaternaryImage;
      }
}
