/*
 * Tree node that carries a class, a constructor or method, a named object or a label as its user
 * object, together with the text and tooltip the tree shows. Class nodes take children; member and
 * object nodes do not.
 */
package gui;

import geom.Objekt;

import java.lang.reflect.AnnotatedElement;

import javax.swing.tree.DefaultMutableTreeNode;

public class BaumEintrag extends DefaultMutableTreeNode {
    String anzeige, tooltip;

    public BaumEintrag(Class c) {
        super(c, true);
        anzeige = c.getSimpleName();
    }

    public BaumEintrag(AnnotatedElement anel) {
        super(anel, false);
        Objekt.Mensch m = Objekt.getMensch(anel, -1);
        if (m != null) {
            anzeige = m.name();
            tooltip = m.zweck();
        }
    }

    public BaumEintrag(Objekt o, String name) {
        super(o, false);
        anzeige = name;
    }

    public BaumEintrag(Object obj, String show, boolean hasChildren) {
        super(obj, hasChildren);
        anzeige = show;
    }

    public AnnotatedElement getCreator() {
        Object uo = getUserObject();
        return uo instanceof AnnotatedElement ? (AnnotatedElement) uo : null;
    }

    public String anzeige() {
        return anzeige;
    }

    public String tooltip() {
        return tooltip;
    }
    
    /**
     * Label nodes have null text, so their user object's text is shown.
     */
    public String toString() {
        return anzeige != null ? anzeige : super.toString();
    }
}
