/*
 * Draws tree nodes with the default look, but gives a class node without children the
 * closed-folder icon and shows each node's tooltip.
 */
package gui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class BaumEintragRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tr, Object val, boolean sel, boolean exp, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tr, val, sel, exp, leaf, row, hasFocus);
        Object o = ((BaumEintrag)val).getUserObject();
        if (leaf && o instanceof Class) {
            setIcon(getClosedIcon());
        }
        setToolTipText(((BaumEintrag)val).tooltip());
        return this;
    }
}
