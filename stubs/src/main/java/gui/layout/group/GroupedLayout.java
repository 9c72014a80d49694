/*
 * Stand-in for a copy of the swing-layout GroupLayout (alignments as ints: 1 leading,
 * 2 trailing, 3 baseline, 4 center), under the name the product calls: it hands on to
 * javax.swing.GroupLayout.
 */
package gui.layout.group;

import java.awt.Container;

import javax.swing.GroupLayout;

public class GroupedLayout extends GroupLayout {

    public GroupedLayout(Container host) {
        super(host);
    }

    public ParallelGroup createParallelGroup(int alignment) {
        return createParallelGroup(alignment == 2 ? Alignment.TRAILING : alignment == 3 ? Alignment.BASELINE
                : alignment == 4 ? Alignment.CENTER : Alignment.LEADING);
    }
}
