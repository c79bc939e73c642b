/*
 * Builds the dialog in which objects are created: a tree of object classes on the left of a split
 * pane and a display panel on the right. The constructor registers six classes with the tree and
 * shares one Menge with the display. It then either restores a construction from the passed string
 * into both the Menge and the tree, or falls back to the display's minimal setup. Tree selections
 * are routed to the display according to the branch the selected node lies in. setPanel swaps the
 * right-hand side while keeping the divider where it was.
 */
package gui;

import geom.Ebene;
import geom.Gerade;
import geom.Objekt;
import geom.Pfeil;
import geom.Punkt;
import geom.Vektor;

import innen.Base64;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import view.Stil;

/**
 * Dialog mit einem Baum der Objektklassen und einer Darstellung
 * der erstellten Objekte.
 */
public class EingabeDialog extends JDialog implements TreeSelectionListener {
    
    Baum baum;
    
    JSplitPane split;
    
    DisplayPanel display;
    
    JPanel outputpanel;
    
    Menge menge;
    
    public EingabeDialog(String konstruktion) {
        super((Frame)null,"Objekte");
        Container c = getContentPane();
                
        baum = new Baum();
        // Every class is added before allMethsAndCons is called, so that call sees the complete
        // set of families.
        for (Class familie : new Class[] {Punkt.class,Pfeil.class,Gerade.class,
        Ebene.class,Vektor.class,Stil.class}) {
            baum.addFamilie(familie);
        }
        baum.allMethsAndCons();
        
        baum.addTreeSelectionListener(this);
        
        // The Menge must exist before the display, because DisplayPanel receives it in its
        // constructor.
        menge = new Menge();
        
        // Platz für den Baum schaffen:
        Dimension min = new Dimension(100,100);
        JScrollPane baumscroller = new JScrollPane(baum);
        baumscroller.setMinimumSize(min);
        
        // eine Ausgabe-Darstellung der gerade erstellten Objekte
        display = new DisplayPanel(menge);
        
        // The tree is handed to the display as an ExistenzListener, so it can be sent
        // objektMelden, alleObjekteAbmelden and alleObjekteErsetzen calls.
        display.addExistenzListener(baum);
        
        // bisheriger Stand (Konstruktion) einfügen:
        if (konstruktion != null) {
            // Any failure in decoding, in the cast to Hashtable, or in either replacement ends in
            // the catch below, which clears konstruktion.
            try {
                Hashtable<Objekt,String> hash = (Hashtable)Base64.
                decodeToObject(konstruktion);
                if (hash == null) throw new IllegalArgumentException(
                "Inkonsistente Konstruktion erhalten.");

                System.out.println("Konstruktion aus html gelesen...");

                // Both receive the same Hashtable instance, and Menge stores it as its own map
                // rather than copying it.
                menge.alleObjekteErsetzen(hash);
                baum.alleObjekteErsetzen(hash);
                System.out.println("...und in Darstellung aufgenommen.");
            } catch (Exception ex) {
                System.out.println("Fehler im html\n"+ex);
                // With konstruktion back at null, the check below installs the minimal setup
                // instead of the broken construction.
                konstruktion = null;
            }

        } else System.out.println("Keine Konstruktion angegeben");
        
        // ohne gültige Konstruktion: die Minimal-Eingänge!
        if (konstruktion==null) display.minimalAusstattung();
        
        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,baumscroller,display);
        c.add(split,BorderLayout.CENTER);
        // The proportional divider location is computed from the current size, so a size must be
        // set first; a width of 500 puts the divider at about 250.
        split.setSize(500,200);
        split.setDividerLocation(.5);
        pack();
    }
    
    public Menge getMenge() {
        return menge;
    }
    
    public void setPanel(JPanel panel) {
        // Replacing a component can move the divider, so its pixel position is saved and restored.
        int div = split.getDividerLocation();
        split.setRightComponent(panel);
        split.setDividerLocation(div);
    }
    
    /**
     * Reagiert auf die Auswahl eines Knotens im Baum.
     */
    public void valueChanged(TreeSelectionEvent e) {

        BaumEintrag node = (BaumEintrag)baum.getLastSelectedPathComponent();

        if (node == null) return; // nichts ausgewählt

        // The order of checks matters: anything in the create branch opens a creator, the single
        // inspect node shows output, and every other node shows properties.
        if ((baum.create.isNodeDescendant(node))) { //ROOT mit drin
            display.setCreator(node);
        } else if (node == baum.inspect) {
            display.showOutput(node);
        } else {
            display.displayProperties(node);
        }
    }
    
}
