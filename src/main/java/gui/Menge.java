/*
 * Holds every created object together with its name, and serves both as an ObjektGeber and as an
 * ExistenzListener. One combo-box cell editor is cached per requested class. objektMelden updates
 * those combo boxes item by item, whereas replacing or clearing everything discards the cache so
 * it is rebuilt on demand. Every change fires an ActionEvent to the registered listeners. The two
 * inner renderers display an object by looking up its name in the same map.
 */
package gui;

import geom.Objekt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Enthält Informationen über alle erstellten Objekte
 * und falls nötig: verändert diese.
 */
public class Menge implements ObjektGeber<Objekt>, ExistenzListener {
    
    /**
     * A single renderer instance is shared by every combo box that getEditor creates.
     */
    ComboBoxRenderer comborenderer = new ComboBoxRenderer();
    
    ArrayList<ActionListener> actionlisteners = new ArrayList();
    
    /**
     * Maps object to name; lookup by name needs the linear scan in keyFrom.
     */
    Hashtable<Objekt,String> objektnamen = new Hashtable();
    
    /**
     * Cache keyed by the requested class; each combo box lists the objects assignable to that
     * class.
     */
    Hashtable<Class,DefaultCellEditor> editors = new Hashtable();
    
    /**
     * Ersetzt alle Objekte durch die neue Sammlung.
     */
    public void alleObjekteErsetzen(Hashtable<Objekt,String> hash) {
        objektnamen = hash;
        // Cached editors would still list the old objects, so they are dropped and rebuilt by the
        // next getEditor call.
        editors.clear();
        fireActionEvent();
    }
    
    public void alleObjekteAbmelden() {
        objektnamen.clear();
        editors.clear();
        fireActionEvent();
    }
    
    public Objekt objektMelden(Objekt obj,String name) {
        Objekt ret = null;
        
        // Hashtable.contains checks values, meaning names: if the name is taken, the old object is
        // removed from the map and from every cached combo box, and it is returned.
        if (objektnamen.contains(name)) {
            ret = keyFrom(name);
            objektnamen.remove(ret);
            Enumeration<DefaultCellEditor> en = editors.elements();
            while (en.hasMoreElements()) {
                DefaultCellEditor cell = en.nextElement();
                ((JComboBox)cell.getComponent()).removeItem(ret);
            }
        }
        
        // A null obj only frees the name; for example objektMelden(null,"P") removes the object
        // named P and returns it.
        if (obj != null) {
            objektnamen.put(obj,name);
            // die ComboBoxen einer Sorte um dieses Objekt erweitern:
            Enumeration<Class> en = editors.keys();
            while (en.hasMoreElements()) {
                Class art = en.nextElement();
                // Editors for superclasses receive the object too, so an editor for Objekt.class
                // lists every registered object.
                if (art.isAssignableFrom(obj.getClass())) {
                    DefaultCellEditor cell = editors.get(art);
                    ((JComboBox)cell.getComponent()).addItem(obj);
                }
            }
        }
        
        // Listeners are notified even when nothing changed, as when the name was unknown and obj
        // is null.
        fireActionEvent();
        return ret;
    }
    
    /**
     * Scans the keys and returns the first object whose name equals the argument, in the
     * enumeration order; returns null if there is none.
     */
    public Objekt keyFrom(String name) {
        Enumeration<Objekt> objs = objektnamen.keys();
        Objekt ret;
        while (objs.hasMoreElements()) {
            if (objektnamen.get(ret=objs.nextElement()).equals(name)) return ret;
        }
        return null;
    }
    
    public String getName(Objekt o) {
        return objektnamen.get(o);
    }
    
    /**
     * Beschafft einen DefaultCellEditor, enthaltend ein JComboBox,
     * in dem alle existierenden Objekte der angegebenen Klasse bzw. derren
     * Subklassen erscheinen. Ein TableCellEditor.
     */
    public DefaultCellEditor getEditor(Class<?> c) {
        // gibt es diese Spalte schon ?
        if (editors.containsKey(c)) return editors.get(c);
        // ansonsten alle genehmen Objekte raussuchen und erst erstellen:
        JComboBox jcb = new JComboBox();
        jcb.setRenderer(comborenderer);
        // Only a new editor is filled from the current keys; a cached one is returned as is and is
        // kept current by objektMelden.
        for (Objekt obj : objektnamen.keySet()) {
            if (c.isAssignableFrom(obj.getClass())) jcb.addItem(obj);
        }
        
        DefaultCellEditor edit = new DefaultCellEditor(jcb);
        editors.put(c,edit);
        
        return edit;
    }
    
    
    /**
     * Filters lazily: the returned enumeration walks the map's key enumeration and skips objects
     * not assignable to typ.
     */
    public Enumeration<Objekt> alleObjekte(final Class<?> typ) { // UNCHECKED
        final Enumeration<Objekt> alle = objektnamen.keys();
        return new Enumeration() {
            Object next;
            // geholt true means the next match has still to be fetched; hasMoreElements fetches
            // without consuming, so repeated calls do not skip objects, and nextElement marks the
            // match as consumed.
            boolean geholt = true;
            public boolean hasMoreElements() {
                if (geholt) hole();
                geholt = false;
                return (next!=null);
            }
            public Object nextElement() {
                if (geholt) hole();
                geholt = true;
                if (next == null) throw new NoSuchElementException("Kein Objekt mehr da.");
                return next;
            }
            
            // Advances the key enumeration to the next assignable object and leaves next at null
            // when the keys are exhausted.
            private void hole() {
                next = null;
                while (alle.hasMoreElements()) {
                    next = alle.nextElement();
                    if (typ.isAssignableFrom(next.getClass())) return;
                    else next = null;
                }
            }
        };
    }
    
    public Enumeration<Objekt> alleObjekte() { // UNCHECKED
        return objektnamen.keys();
    }
    
    /**
     * Gibt die Namen aller Objekte wieder.
     */
    public Enumeration<String> alleNamen() { // UNCHECKED
        return objektnamen.elements();
    }
    
    public Objekt getObjekt(String name) {
        return keyFrom(name);
    }
    
    public void addActionListener(ActionListener a) {
        actionlisteners.add(a);
    }
    
    public void removeActionListener(ActionListener a) {
        actionlisteners.remove(a);
    }
    
    void fireActionEvent() {
        // The event id is the current time in milliseconds cast to int, so it wraps; listeners are
        // called in registration order.
        ActionEvent ae = new ActionEvent(this,(int)System.currentTimeMillis(),"Mengenevent");
        for (ActionListener a : actionlisteners) a.actionPerformed(ae);
    }
    
    public class ObjektRenderer extends DefaultTableCellRenderer {
        
        public void setValue(Object value) {
            // A null cell shows the placeholder; any other value shows its registered name.
            if (value == null) setText("[Auswahl]");
            else setText(objektnamen.get(value));
        }
    }
    
    public class ComboBoxRenderer extends BasicComboBoxRenderer {
        
        public Component getListCellRendererComponent(
        JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
            
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            String text;
            if (value == null) text = "[Auswahl]";
            else text = objektnamen.get(value);
            // An object with no name in the map is rendered as an empty string, not as null.
            if (text == null) text = "";
            setText(text);
            setFont(list.getFont());
            return this;
        }
    }
}
