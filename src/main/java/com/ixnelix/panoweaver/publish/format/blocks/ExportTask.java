package com.ixnelix.panoweaver.publish.format.blocks;

/**
 * The media of a track: its header, its handler and its information
 * (media header, data handler, data references and the sample table).
 */
public class ExportTask extends Box2 {

    // --- Constructors ---

    ExportTask() {
        super("");
        addChild(new Settings());
    }

    ExportTask(PanoramaConfig config) {
        this();
        addChild(new Source("", ""));
        addChild(createInfo(baseHeader(), new RootNode(config)));
    }

    ExportTask(Size size) {
        this();
        addChild(new Source("", ""));
        addChild(createInfo(baseHeader(), new RootNode(size)));
    }

    ExportTask(PanoProject project) {
        this();
        addChild(new Source("", ""));
        addChild(createInfo(new BoundsBlock(), new RootNode(project)));
    }

    static Box2 baseHeader() {
        Box2 header = new Box2("");
        header.addChild(new PointBox());
        return header;
    }

    static Box2 createInfo(Box2 header, RootNode table) {
        Box2 info = new Box2("");
        info.addChild(header);
        info.addChild(new Source("", ""));
        info.addChild(new ListBox("", 1));
        info.addChild(table);
        return info;
    }
}
