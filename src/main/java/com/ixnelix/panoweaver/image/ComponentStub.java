package com.ixnelix.panoweaver.image;

import java.awt.Component;

/** A bare component: the image observer and media tracker host of ImageUtil. */
class ComponentStub extends Component {
}
