package com.ixnelix.panoweaver.codec;

/**
 * Wraps one PayloadBlock in a final field set at construction.
 */
class PayloadBlockRef {
    final PayloadBlock block;

    PayloadBlockRef(PayloadBlock block) {
        this.block = block;
    }
}
