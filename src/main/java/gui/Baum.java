/*
 * Shows a JTree whose hidden root holds two branches: create ("Anlegen") lists geometry classes
 * with the constructors and methods that produce them, and inspect ("Inspizieren") lists the same
 * classes with the named objects that exist. addFamilie places each class under its nearest
 * ancestor already in a branch, so both branches follow the subclass hierarchy. allMethsAndCons
 * and objektMelden attach entries only under class nodes that already exist, so classes must be
 * added first. The ExistenzListener calls keep the inspect branch in step with objects being
 * registered and withdrawn.
 */
package gui;

import geom.Objekt;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class Baum extends JTree implements ExistenzListener {
    /**
     * The two branch nodes; their user objects are the label strings, which toString shows because
     * their display text is null.
     */
    BaumEintrag create, inspect;

    public Baum() {
        super(new BaumEintrag("unsichtbar", null, true));
        setRootVisible(false);
        setShowsRootHandles(true);
        setCellRenderer(new BaumEintragRenderer());
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        ToolTipManager.sharedInstance().registerComponent(this);
        BaumEintrag root = (BaumEintrag)getModel().getRoot();
        root.add(create = new BaumEintrag("Anlegen", null, true));
        root.add(inspect = new BaumEintrag("Inspizieren", null, true));
        TreePath tp = new TreePath(create.getPath());
        makeVisible(tp);
    }

    /**
     * Adds class c to both branches, so each class appears once for creating and once for
     * inspecting.
     */
    public void addFamilie(Class<Objekt> c) {
        addFamilie(c, create);
        addFamilie(c, inspect);
    }

    @SuppressWarnings("unchecked")
    public void addFamilie(Class<Objekt> c, BaumEintrag zweig) {
        // nahvorfahr ends as the most specific class node in the branch that c is assignable to,
        // and stays Objekt.class when there is none. Example: with nodes for A and for B extends
        // A, adding a subclass of B ends at B.
        Class nahvorfahr = Objekt.class;
        BaumEintrag aktbe = null;
        Enumeration en = zweig.depthFirstEnumeration();
        while (en.hasMoreElements()) {
            aktbe = (BaumEintrag) en.nextElement();
            Object o = aktbe.getUserObject();
            if (!(o instanceof Class)) continue;
            Class aktc = (Class) o;
            if (aktc.isAssignableFrom(c) && nahvorfahr.isAssignableFrom(aktc)) {
                nahvorfahr = aktc;
            }
        }
        // c already has a node in this branch, so a repeated call adds nothing.
        if (nahvorfahr == c) return;
        aktbe = nahvorfahr == Objekt.class ? zweig : findNodeByUserobject(nahvorfahr, zweig);
        BaumEintrag selber = new BaumEintrag(c);
        aktbe.add(selber);
        // Existing sibling nodes for subclasses of c move under the new node; add() detaches a
        // node from its old parent, so the children are copied before the loop. The test aktc != c
        // keeps the new node from being added to itself.
        en = Collections.enumeration(Collections.list(aktbe.children()));
        while (en.hasMoreElements()) {
            aktbe = (BaumEintrag) en.nextElement();
            Object o = aktbe.getUserObject();
            if (!(o instanceof Class)) continue;
            Class aktc = (Class) o;
            if (aktc != c && c.isAssignableFrom(aktc)) {
                selber.add(aktbe);
            }
        }
    }

    /**
     * Walks the create branch breadth-first and registers, for each class node, the members
     * getMenschMethoden returns for true and for false plus its constructors; register files each
     * one under the class it produces, not necessarily under goc.
     */
    @SuppressWarnings("unchecked")
    public void allMethsAndCons() {
        Enumeration<BaumEintrag> en = (Enumeration<BaumEintrag>)create.breadthFirstEnumeration();
        Object o;
        while (en.hasMoreElements()) {
            if (!((o = en.nextElement().getUserObject()) instanceof Class)) continue;
            Class goc = (Class) o;
            Method[] ms = Objekt.getMenschMethoden(goc, true);
            for (Method m : ms) {
                register(m);
            }
            ms = Objekt.getMenschMethoden(goc, false);
            for (Method m : ms) {
                register(m);
            }
            Constructor[] cs = Objekt.getMenschKonstruktoren(goc);
            for (Constructor c : cs) {
                register(c);
            }
        }
    }

    /**
     * Files a constructor under its declaring class, or a method under its return type, in the
     * create branch. A member whose class has no node is dropped, and one already present is not
     * added twice.
     */
    @SuppressWarnings("unchecked")
    void register(AnnotatedElement anel) {
        BaumEintrag b = findNodeByUserobject(anel instanceof Constructor ?
                                             ((Constructor)anel).getDeclaringClass() :
                                             ((Method)anel).getReturnType() ,
                                             create);
        if (b == null) return;
        int newpos = 0;
        BaumEintrag next = null;
        BaumEintrag bnew = new BaumEintrag(anel);
        Enumeration<BaumEintrag> nodes = b.children();
        while (nodes.hasMoreElements()) {
            next = nodes.nextElement();
            if (next.getUserObject().equals(anel)) return;
            // newpos counts the children whose text sorts before the new entry; e.g. children
            // "Abstand" and "Mitte" with new entry "Gerade" give newpos 1.
            if (next.anzeige().compareTo(bnew.anzeige()) < 0) newpos++;
        }
        b.insert(bnew, newpos);
    }

    BaumEintrag findNodeByUserobject(Object go, BaumEintrag zweig) {
        BaumEintrag node;
        Enumeration<BaumEintrag> en = (Enumeration<BaumEintrag>) zweig.breadthFirstEnumeration();
        while (en.hasMoreElements()) {
            node = en.nextElement();
            if (node.getUserObject().equals(go)) return node;
        }
        return null;
    }

    BaumEintrag findNodeByAnzeige(String anzeige, BaumEintrag zweig) {
        BaumEintrag node;
        Enumeration<BaumEintrag> en = (Enumeration<BaumEintrag>) zweig.breadthFirstEnumeration();
        while (en.hasMoreElements()) {
            node = en.nextElement();
            if (anzeige.equals(node.anzeige())) return node;
        }
        return null;
    }
    
    /**
     * Registers o under name in the inspect branch and returns the object that held that name
     * before, or null; with o null the call only removes. The new node goes under the node of o's
     * exact class, and nowhere if that class has no node.
     */
    public Objekt objektMelden(Objekt o, String name) {
        Objekt ret = null;
        BaumEintrag b;
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        b = findNodeByAnzeige(name, inspect);
        // Only an object node is removed; a class node showing the same text stays.
        if (b != null && b.getUserObject() instanceof Objekt) {
            ret = (Objekt)b.getUserObject();
            model.removeNodeFromParent(b);
        }
        if (o != null && (b = findNodeByUserobject(o.getClass(), inspect)) != null) {
            BaumEintrag n = new BaumEintrag(o, name);
            int anz;
            // Steps back from the last child past every child whose text sorts at or after name.
            // Example: children "a" and "c" with name "b" stop at index 0, so the node is inserted
            // at 1.
            for (anz = b.getChildCount() - 1;
                 anz >= 0 && ((BaumEintrag)b.getChildAt(anz)).anzeige().compareTo(name) >= 0;
                 anz--);
            anz++;
            model.insertNodeInto(n, b, anz);
        }
        return ret;
    }

    /**
     * Collects the object nodes first and removes them after the walk, since removing during the
     * enumeration would change the tree being walked.
     */
    @SuppressWarnings("unchecked")
    public void alleObjekteAbmelden() {
        ArrayList<BaumEintrag> bes = new ArrayList<BaumEintrag>();
        BaumEintrag b;
        Enumeration<BaumEintrag> en = inspect.depthFirstEnumeration();
        while (en.hasMoreElements()) {
            b = en.nextElement();
            if (b.getUserObject() instanceof Objekt) {
                bes.add(b);
            }
        }
        // removeFromParent bypasses the model, so nodeStructureChanged below makes the JTree
        // redraw the inspect branch.
        for (int i = bes.size() - 1; i >= 0; i--) {
            bes.get(i).removeFromParent();
        }
        ((DefaultTreeModel)getModel()).nodeStructureChanged(inspect);
    }

    /**
     * hash maps each object to its name; its iteration order does not matter because objektMelden
     * inserts every node in sorted position.
     */
    public void alleObjekteErsetzen(Hashtable<Objekt, String> hash) {
        alleObjekteAbmelden();
        for (Objekt o : hash.keySet()) {
            objektMelden(o, hash.get(o));
        }
    }
}
