package com.ixnelix.panoweaver.publish.format.blocks;

public class RootNode extends Box2 {

	RootNode(PanoProject projectData) {
		super(xorDecode(""));
		GroupNode group = GroupNode.createFrom(projectData);
		addChild(group);
		DefaultBlock defaultBlock = DefaultBlock.createStandard();
		addChild(defaultBlock);
		ChannelNode channel = ChannelNode.createFixed();
		addChild(channel);
		EntryBlock recordOwner = projectData.sizes = new EntryBlock();
		recordOwner.setCount(6);
		addChild(recordOwner);
		TableNode tileSet = projectData.offsets = new TableNode(0);
		tileSet.resize(6);
		addChild(tileSet);
	}

	RootNode(PanoramaConfig pixelData) {
		super(xorDecode(""));
		GroupNode group1 = GroupNode.createDefault();
		addChild(group1);
		DefaultBlock defaultBlock = DefaultBlock.createDefault();
		addChild(defaultBlock);
		ChannelNode channel = ChannelNode.createDefault();
		addChild(channel);
		EntryBlock encoder = pixelData.encoder = EntryBlock.ofValue(0);
		addChild(encoder);
		TableNode header = pixelData.header = new TableNode(0);
		addChild(header);
	}

	RootNode(Size loadedData) {
		super(xorDecode(""));
		GroupNode group2 = GroupNode.createAlternate();
		addChild(group2);
		DefaultBlock defaultBlock2 = DefaultBlock.createAlternate();
		addChild(defaultBlock2);
		ChannelNode channel2 = ChannelNode.createAlternate();
		addChild(channel2);
		EntryBlock entryBlock2 = loadedData.sizes = EntryBlock.ofCount(0);
		addChild(entryBlock2);
		TableNode dataTable2 = loadedData.offsets = new TableNode(0);
		addChild(dataTable2);
	}

	// Decodes a string hidden with a rotating five-character XOR key.
	private static String xorDecode(final String text) {
		final char[] array = text.toCharArray();
		int n = 1;
		int i = 0;
		final int length = array.length;
		if (length == 1) {
			n = 0;
		}
		while (true) {
			while (n != 0) {
				if (i >= length) {
					return new String(array);
				}
				n = 0;
			}
			final char c = array[i];
			char c2 = '\0';
			Label_0065: {
				switch (i % 5) {
				case 0: {
					c2 = '.';
					break;
				}
				case 1: {
					c2 = '%';
					break;
				}
				case 2: {
					c2 = '(';
					break;
				}
				case 3: {
					c2 = '\u0004';
					break;
				}
				case 4: {
					c2 = 'Z';
					break;
				}
				default: {
					break Label_0065;
				}
				}
			}
			array[i] = (char)(c ^ c2);
			++i;
			if (length != 0) {
				n = 1;
			}
		}
	}
}
