package com.ixnelix.panoweaver.publish.format.blocks;

/**
 * The header box of a cubic panorama file: the file header, the three tracks
 * (scene, panorama and the image of the six faces) and the user data naming the player.
 */
public class TileIndex2 extends Box2 {

    // --- Constructors ---

    TileIndex2(PanoramaConfig config) {
        super("");
        addChild(new MatrixBox());
        addChild(new CompositeBlock(config));
        addChild(new CompositeBlock(config.dimensions));
        addChild(new CompositeBlock(config.tileSet));
        Box2 player = new Box2(12, "");
        player.setData(new byte[4]);
        Box2 userData = new FlaggedBlock();
        userData.addChild(player);
        addChild(userData);
    }
}
