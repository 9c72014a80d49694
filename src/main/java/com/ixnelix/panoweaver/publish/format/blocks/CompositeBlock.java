/*
 * Assembles a container block whose children come from one of three sources. Each source
 * constructor first runs this() for the base type, then appends children in a fixed order: a
 * TransformBlock, a Box2 wrapping a HostContext, an entry list on two of the paths, an ExportTask,
 * and a trailing Box2 built with 0xC.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public class CompositeBlock extends Box2 {

    // --- Constructors ---

    CompositeBlock() {
        super(decodeText(""));
    }

    /**
     * Children are added in the order they should appear; the config path uses entry list type A,
     * whose single entry carries 2.
     */
    CompositeBlock(PanoramaConfig config) {
        this();
        addChild(new TransformBlock(config));
        Box2 branch = new Box2(decodeText(""));
        branch.addChild(new HostContext());
        addChild(branch);
        addChild(EntryListBlock.createTypeA());
        addChild(new ExportTask(config));
        addChild(new Box2(0xC, decodeText("")));
    }

    /**
     * Same layout as the config path, except that createTypeB's single entry carries 3 instead of
     * 2.
     */
    CompositeBlock(Size size) {
        this();
        addChild(new TransformBlock(size));
        Box2 box2 = new Box2(decodeText(""));
        box2.addChild(new HostContext());
        addChild(box2);
        addChild(EntryListBlock.createTypeB()); // Type 3 Entry
        addChild(new ExportTask(size));
        addChild(new Box2(0xC, decodeText("")));
    }

    /**
     * The project path adds no entry list, so it ends with four children instead of five.
     */
    CompositeBlock(PanoProject project) {
        this();
        addChild(new TransformBlock(project));
        Box2 box2 = new Box2(decodeText(""));
        box2.addChild(new HostContext());
        addChild(box2);
        addChild(new ExportTask(project));

        addChild(new Box2(0xC, decodeText("")));
    }

	// XOR-decodes an obfuscated string literal
	private static String decodeText(String text) {
		// Same per-position XOR as the sibling blocks, with its own five keys; each character of
		// the input is changed exactly once.
		char[] chars = text.toCharArray();
		int length = chars.length;
		boolean checkEnd;
		if (length == 1) {
			checkEnd = false;
		} else {
			checkEnd = true;
		}

		int index = 0;
		char c;
		while(true) {
			if (checkEnd) {
				if (index >= length) {
					return new String(chars);
				}

				checkEnd = false;
			} else {
				char[] buffer = chars;
				int pos = index;
				while(true) {
					c = buffer[pos];
					byte key;
					switch(index % 5) {
						case 0:
							key = 116;
							break;
						case 1:
							key = 48;
							break;
						case 2:
							key = 63;
							break;
						case 3:
							key = 97;
							break;
						default:
							key = 28;
					}

					buffer[pos] = (char)(c ^ key);
					++index;
					if (length != 0) {
						checkEnd = true;
						break;
					}

					buffer = chars;
					pos = length;
				}
			}
		}
	}

}
