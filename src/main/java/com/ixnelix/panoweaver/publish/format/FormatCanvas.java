/*
 * An AWT component that holds its format owner reference and adds no behavior.
 */
package com.ixnelix.panoweaver.publish.format;

import java.awt.Component;

class FormatCanvas extends Component {

    private final FormatOwner owner;


    FormatCanvas( FormatOwner owner ) {
        super();
        this.owner = owner;
    }
}
