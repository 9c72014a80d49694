package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The data box of a cubic panorama file: the blocks of a BlockList one after the other.
 * CubeImageFile.buildLayout places the first block 24 bytes after the start of this box:
 * the box header and 16 reserved bytes.
 */
public class LevelEntry extends Box2 {

    BlockList blocks;

    int getSize() {
        return 24 + blocks.totalSize();
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.write(new byte[16]);
        blocks.writeAll(out);
    }

    // --- Constructors ---

    LevelEntry(BlockList blocks) {
        super("");
        this.blocks = blocks;
    }
}
