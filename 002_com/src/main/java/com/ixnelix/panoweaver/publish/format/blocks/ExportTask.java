package com.ixnelix.panoweaver.publish.format.blocks;

/**
 * The media of a track: its header, its handler and its information
 * (media header, data handler, data references and the sample table).
 */
public class ExportTask extends Box2 {

    // --- Constructors ---

    ExportTask() {
        super("mdia");
        addChild(new Settings());
    }

    ExportTask(PanoramaConfig config) {
        this();
        addChild(new Source("mhlr", "qtvr"));
        addChild(createInfo(baseHeader(), new RootNode(config)));
    }

    ExportTask(Size size) {
        this();
        addChild(new Source("mhlr", "pano"));
        addChild(createInfo(baseHeader(), new RootNode(size)));
    }

    ExportTask(PanoProject project) {
        this();
        addChild(new Source("mhlr", "vide"));
        addChild(createInfo(new BoundsBlock(), new RootNode(project)));
    }

    static Box2 baseHeader() {
        Box2 header = new Box2("gmhd");
        header.addChild(new PointBox());
        return header;
    }

    static Box2 createInfo(Box2 header, RootNode table) {
        Box2 info = new Box2("minf");
        info.addChild(header);
        info.addChild(new Source("dhlr", "alis"));
        info.addChild(new ListBox("alis", 1));
        info.addChild(table);
        return info;
    }
}
