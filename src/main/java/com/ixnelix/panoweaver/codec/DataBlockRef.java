/*
 * Wraps one DataBlock in a final field set at construction.
 */
package com.ixnelix.panoweaver.codec;

class DataBlockRef {
    final DataBlock block;

    DataBlockRef(DataBlock block) {
        this.block = block;
    }
}
