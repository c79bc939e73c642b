/*
 * Side panel with three modes sharing one parameter table: setCreator lists the inputs of a chosen
 * constructor or method for actionCreate, displayProperties shows an existing object with editable
 * name, style and visibility plus delete, and showOutput shows HTML that the output button fills
 * and offers for saving. New, renamed and deleted objects reach every ExistenzListener as
 * objektMelden calls, where a null object withdraws a name. The fields that setCreator sets fix
 * the row layout actionCreate reads back, and tableChanged applies edits only while aktnode still
 * holds aktobjekt.
 */
package gui;

import aussen.GeoApplet;

import geom.Ebene;
import geom.Objekt;
import geom.Pfeil;
import geom.Punkt;
import geom.Sichtbar;
import geom.Vektor;

import innen.Base64;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import javax.jnlp.FileSaveService;
import javax.jnlp.ServiceManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import view.Stil;

/**
 * Kann auf drei Weisen genutzt werden: Zur Anzeige von Parametern
 * ("Eigenschaften"), um neue Objekte anzulegen oder um die Konstruktion
 * als HTML-Text auszugeben.
 */
public class DisplayPanel extends JPanel implements ActionListener,
                                                    TableModelListener {
    /**
     * Notified in the order added; menge comes first, added by the constructor.
     */
    ArrayList<ExistenzListener> existenzlisteners = new ArrayList <ExistenzListener> ();

    static final String PARA_TYP = "Typ";
    static final String PARA_NAME = "Name";
    static final String PARA_STIL = "Stil";
    static final String PARA_SICHT = "sichtbar";
    
    JButton buttonCreate, buttonDelete, buttonOutput;
    JTextArea htmltext;
    JScrollPane scroller;
    Menge menge;
    ParameterTable tabelle;
    ParameterSetModel psm;
    FileSaveService fss;

    transient boolean hatstil;
    /**
     * aktnode is the node currently shown; aktobjekt is its Objekt in properties mode and null
     * otherwise.
     */
    transient BaumEintrag aktnode;
    transient Objekt    aktobjekt;

    /**
     * Registers a renderer and editor per cell value class, so Double, Color, double[] and Objekt
     * cells get matching ones; editors for Stil and for concrete Objekt types are set later from
     * menge as rows need them. The panel starts in create mode with an empty table.
     */
    public DisplayPanel(Menge m) {
        super(new BorderLayout());
        menge = m;
        addExistenzListener(m);
        tabelle = new ParameterTable();
        psm = tabelle.psm;
        psm.addTableModelListener(this);
        tabelle.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabelle.setDefaultRenderer(Color.class, new ParameterTable.ColorRenderer(true));
        tabelle.setDefaultEditor(Color.class, new ParameterTable.ColorEditor());
        tabelle.setDefaultRenderer(Double.class, new ParameterTable.DoubleRenderer());
        tabelle.setDefaultEditor(Double.class, new ParameterTable.DoubleEditor());
        double[] ecken = Ebene.C_RHOMBUS;
        tabelle.setDefaultRenderer(ecken.getClass(), new ParameterTable.DoubleArrayRenderer());
        tabelle.setDefaultEditor(ecken.getClass(), new ParameterTable.DoubleArrayEditor(ecken));
        tabelle.setDefaultRenderer(Objekt.class, menge.new ObjektRenderer());
        buttonCreate = new JButton("Erzeuge");
        buttonCreate.setToolTipText("Erzeugt das gewünschte Objekt.");
        buttonCreate.addActionListener(this);
        buttonDelete = new JButton("Löschen");
        buttonDelete.setToolTipText("Entferne das gewählte Objekt");
        buttonDelete.addActionListener(this);
        buttonOutput = new JButton("Erzeuge HTML");
        buttonOutput.addActionListener(this);
        htmltext = new JTextArea();
        htmltext.setEditable(false);
        htmltext.setLineWrap(true);
        htmltext.setWrapStyleWord(true);
        scroller = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        makeDisplay(buttonCreate, tabelle, null);
        setMinimumSize(new Dimension(100, 100));
    }

    public void addExistenzListener(ExistenzListener c) {
        if (!existenzlisteners.contains(c))
            existenzlisteners.add(c);
    }

    public void removeExistenzListener(ExistenzListener c) {
        existenzlisteners.remove(c);
    }

    /**
     * Counter for generated names; it is never reset, so later names keep counting up.
     */
    private int noname = 0;

    public void create(Objekt obj, String name) {
        // A null or empty name becomes "* n *" with the next n not yet in menge.objektnamen; e.g.
        // with noname 0 and "* 1 *" taken, the result is "* 2 *".
        if (name == null || "".equals(name)) {
            while (menge.objektnamen.contains(name = "* " + (++noname) + " *"));
        }
        fireObjektAnmelden(obj, name);
    }

    /**
     * Passing a null obj withdraws name from every listener.
     */
    protected void fireObjektAnmelden(Objekt obj, String name) {
        for (ExistenzListener c : existenzlisteners) {
            c.objektMelden(obj, name);
        }
    }

    protected void fireAlleObjekteAbmelden() {
        for (ExistenzListener c : existenzlisteners) {
            c.alleObjekteAbmelden();
        }
    }

    /**
     * A null slot stays empty. validate and repaint are needed because components change while the
     * panel may already be visible.
     */
    public void makeDisplay(JComponent north, JComponent inscroll, JComponent south) {
        removeAll();
        scroller.setViewportView(inscroll);
        if (north != null)
            add(north, BorderLayout.NORTH);
        if (inscroll != null)
            add(scroller, BorderLayout.CENTER);
        if (south != null)
            add(south, BorderLayout.SOUTH);
        validate();
        repaint();
    }

    /**
     * Describe the member chosen in setCreator: one of cons and meth is set and the other nulled,
     * paratypes holds its parameter types with double widened to Double, and insttype is the
     * declaring class only for a non-static method, which adds a row for the receiver.
     */
    transient Constructor cons;
    transient Method meth;
    transient Class[] paratypes;
    transient Class insttype;

    /**
     * Rows come in a fixed order: Typ, the receiver for an instance method, one per parameter,
     * Stil and sichtbar when the produced type is Sichtbar, and Name last.
     */
    public void setCreator(BaumEintrag node) {
        aktnode = node;
        aktobjekt = null;
        // Drops a cell edit in progress so it cannot land in the new rows.
        tabelle.removeEditor();
        psm.clear();
        AnnotatedElement creator;
        // Class and label nodes carry no member, so the table stays empty.
        if ((creator = node.getCreator()) == null)
            return;
        makeDisplay(buttonCreate, tabelle, null);
        insttype = null;
        if (creator instanceof Constructor) {
            cons = (Constructor) creator;
            meth = null;
            paratypes = cons.getParameterTypes();
            hatstil = Sichtbar.class.isAssignableFrom(cons.getDeclaringClass());
        } else if (creator instanceof Method) {
            meth = (Method) creator;
            cons = null;
            hatstil = Sichtbar.class.isAssignableFrom(meth.getReturnType());
            paratypes = meth.getParameterTypes();
            if (!Modifier.isStatic(meth.getModifiers())) {
                insttype = meth.getDeclaringClass();
            }
        } else {
            System.out.println("Unmwöglicher Zustand in Eingabe.valueChanged");
            return;
        }
        tabelle.setDefaultEditor(Stil.class, menge.getEditor(Stil.class));
        // getMensch is asked with -1 for the member itself and with i for parameter i.
        psm.add(new Parameter("Typ", false, Objekt.getMensch(
                creator, -1).zweck(), Objekt.getMensch(creator, -1).name()));
        if (insttype != null) {
            tabelle.setDefaultEditor(insttype, menge.getEditor(insttype));
            psm.add(new Parameter(Objekt.getMensch(creator, -1).selfname(),
                    true, Objekt.getMensch(creator, -1).selfzweck(), null,
                    insttype));
        }
        for (int i = 0; i < paratypes.length; i++) {
            Objekt.Mensch mensch = Objekt.getMensch(creator, i);
            Class typ = paratypes[i];
            // Widening makes the table use the Double renderer and editor; Constructor.newInstance
            // and Method.invoke unbox the value again for a double parameter.
            if (typ == double.class) {
                typ = paratypes[i] = Double.class;
            }
            if (Objekt.class.isAssignableFrom(typ)) {
                tabelle.setDefaultEditor(typ, menge.getEditor(typ));
            }
            // Initial cell values; an Objekt parameter starts empty and must be chosen, since
            // actionCreate rejects null.
            Object rechts = null;
            if (typ == Double.class) {
                rechts = new Double(0.0);
            } else if (typ == Boolean.class) {
                rechts = new Boolean(true);
            } else if (typ == Color.class) {
                rechts = Color.BLACK;
            } else if (Objekt.class.isAssignableFrom(typ)) {
                rechts = null;
            } else if (typ.isArray() && typ.getComponentType() == double.class) {
                rechts = Ebene.C_RHOMBUS;
            } else
                rechts = "????";
            psm.add(new Parameter(mensch.name(), true, mensch.zweck(), rechts,
                    typ));
        }
        if (hatstil) {
            psm.add(new Parameter(PARA_STIL, true, "Wählen Sie ein Aussehen!", null, Stil.class));
            psm.add(new Parameter(PARA_SICHT, true, "Die Sichtbarkeit kann nachträglich geändert werden.", new Boolean(true)));
        }
        // The empty default name makes create generate one.
        psm.add(new Parameter(PARA_NAME, true,
                "<html>Wenn Sie keinen Namen angeben, wird automatisch einer erzeugt.<p>"
                        + "Wenn den Namen schon ein anderes Objekt hat, geht das andere<p>"
                        + "Objekt verloren und wird ersetzt durch dieses neue.</html>", ""));
    }

    /**
     * Instanziiert das Objekt, das durch die Parameter, die in der Tabelle
     * angemeldet sind, eindeutig definiert wird, und erzeugt einen
     * Baumeintrag dazu.
     */
    @SuppressWarnings("unchecked")
    protected void actionCreate() {
        Objekt neu = null;
        // Row of the first parameter: 1 after Typ, or 2 when row 1 holds the receiver.
        int von = insttype == null ? 1 : 2;
        Object instpara = null;
        try {
            Object[] params = psm.getValueSlice(von, paratypes.length);
            for (Object obj : params) {
                // Any empty parameter aborts through the catch below to the warning dialog.
                if (obj == null) throw new IllegalArgumentException("undefd parameter");
            }
            if (insttype != null) {
                instpara = psm.getValue(1);
                if (instpara == null) throw new IllegalArgumentException("undefd instance parameter");
            }
            if (cons != null) {
                neu = (Objekt) cons.newInstance(params);
            } else if (meth != null) {
                neu = (Objekt) meth.invoke(instpara, params);
            }
            // A null result counts as an object that does not exist for mathematical reasons.
            if (neu == null) throw new ArithmeticException("mathematically impossible");
            // Continue after the parameter rows. Example: a static method with two parameters
            // returning a Sichtbar reads Stil at 3, sichtbar at 4 and Name at 5; an instance
            // method with two parameters shifts each by one.
            von += paratypes.length;
            if (neu instanceof Sichtbar) {
                Sichtbar g = (Sichtbar) neu;
                Object s = psm.getValue(von++);
                if (s == null) throw new IllegalArgumentException("undefd style");
                g.setzeStil((Stil) s);
                g.macheSichtbar((Boolean) psm.getValue(von++));
            }
            String name = (String) psm.getValue(von);
            create(neu, name);
        } catch (Exception ex) {
            // Every failure, whether a missing value, a null result or an exception from the
            // reflective call, ends in this same warning.
            JOptionPane.showMessageDialog(
                null,
                "<html>Das Objekt konnte nicht erzeugt werden.<p>"
                        + "Sie haben entweder einen Wert nicht angegeben oder<p>"
                        + "das Objekt existiert aus mathematischen Gründen nicht.",
                "Warnung", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Shows b's object with editable Name, Stil and sichtbar rows and read-only type and property
     * rows, or an empty table with delete disabled when b holds no Objekt. Selecting the shown
     * node again changes nothing.
     */
    public void displayProperties(BaumEintrag b) {
        if (aktnode == b) return;
        aktnode = b;
        aktobjekt = null;
        makeDisplay(buttonDelete, tabelle, null);
        psm.clear();
        if (b != null && b.getUserObject() instanceof Objekt) {
            buttonDelete.setEnabled(true);
            tabelle.setDefaultEditor(Stil.class, menge.getEditor(Stil.class));
            aktobjekt = (Objekt)b.getUserObject();
            psm.add(new Parameter(PARA_TYP, false, "", aktobjekt.getClass().getSimpleName()));
            psm.add(new Parameter(PARA_NAME, true, "Änderbar", b.anzeige()));
            if (Sichtbar.class.isAssignableFrom(aktobjekt.getClass())) {
                Sichtbar s = (Sichtbar)aktobjekt;
                psm.add(new Parameter(PARA_STIL, true, "Änderbar", s.getStil()));
                psm.add(new Parameter(PARA_SICHT, true, "", s.isSichtbar()));
            }
            String[] pns = aktobjekt.propertynames;
            for (int i = 0; i < pns.length; i++) {
                psm.add(new Parameter(pns[i], false, "", aktobjekt.propertyvalues[i]));
            }
        } else {
            buttonDelete.setEnabled(false);
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // In create mode aktobjekt is null while the node holds a member, so edits there are left
        // for actionCreate to read.
        int row = e.getFirstRow();
        if (aktnode.getUserObject() != aktobjekt) return; // table event von programmer's change
        Parameter p = psm.paras.get(row);
        if (!p.editable) return; // unmögliche aktion in der table
        if (p.name.equals(PARA_NAME)) {
            final String alt = aktnode.anzeige();
            final String neu = (String)p.value;
            // A name held by any object, this one included, is refused and the cell's value set
            // back.
            if (menge.objektnamen.contains(neu)) {
                p.value = alt;
            } else {
                // Anmeldung des Objekts 'null', 'alt' löst notwendiges removeNodeFromParent aus 
                BaumEintrag eltern = (BaumEintrag) aktnode.getParent();
                create(null, alt);
                create(aktobjekt, neu);
                // The tree shows the object under a new node of the same class node; that node
                // becomes aktnode, so a later rename or delete acts on it.
                for (int i = 0; i < eltern.getChildCount(); i++)
                    if (((BaumEintrag) eltern.getChildAt(i)).getUserObject() == aktobjekt)
                        aktnode = (BaumEintrag) eltern.getChildAt(i);
            }
        } else if (p.name.equals(PARA_SICHT)) {
            ((Sichtbar)aktobjekt).macheSichtbar((Boolean)p.value);
        } else if (p.name.equals(PARA_STIL)) {
            ((Sichtbar)aktobjekt).setzeStil(p.value);
        }
        // Any edit of an editable row reaches this notification, a refused rename included.
        menge.fireActionEvent();
    }

    /**
     * Output mode shows the help text until the output button replaces it; delete stays enabled
     * and acts on b.
     */
    public void showOutput(BaumEintrag b) {
        aktnode = b;
        aktobjekt = null;
        htmltext.setText(GeoApplet.HTMLHILFE);
        makeDisplay(buttonDelete, htmltext, buttonOutput);
        buttonDelete.setEnabled(true);
    }
    
    /**
     * Registers the default set: six named styles, the origin as a hidden point and three unit
     * arrows from it along the axes.
     */
    public void minimalAusstattung() {
        create(Stil.STIL, "schwarz");
        create(new Stil(1.0, Color.RED,    Color.RED),    "rot");
        create(new Stil(1.0, Color.GREEN,  Color.GREEN),  "grün");
        create(new Stil(1.0, Color.BLUE,   Color.BLUE),   "blau");
        create(new Stil(1.0, Color.YELLOW, Color.YELLOW), "gelb");
        create(new Stil(1.0, Color.ORANGE, Color.ORANGE), "orange");
        create(Punkt.URSPRUNG, "Ursprung");
        Punkt.URSPRUNG.macheSichtbar(false);
        create(new Pfeil(Punkt.URSPRUNG, new Vektor(1.0,0.0,0.0)), "x-Achse");
        create(new Pfeil(Punkt.URSPRUNG, new Vektor(0.0,1.0,0.0)), "y-Achse");
        create(new Pfeil(Punkt.URSPRUNG, new Vektor(0.0,0.0,1.0)), "z-Achse");
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == buttonCreate) {
            actionCreate();
        } else if (s == buttonDelete) {
            // Delete on the hidden root or a branch node (level 0 or 1) clears all objects and
            // restores the default set; on a deeper node it withdraws the shown object's name.
            if (aktnode == null) return;
            if (aktnode.getLevel() < 2) {
                fireAlleObjekteAbmelden();
                minimalAusstattung();
            } else {
                BaumEintrag p = (BaumEintrag)aktnode.getParent();
                fireObjektAnmelden(null, menge.getName(aktobjekt));
                // The removed node stops being current, and the parent node is then shown in
                // properties mode.
                aktnode = null;
                displayProperties(p);
            }
        } else if (s == buttonOutput) {
            // The text becomes GeoApplet.HTMLFORM filled by String.format with the jar path and
            // the encoded menge.objektnamen.
            final String enc = Base64.encodeObject(menge.objektnamen, Base64.GZIP);
            htmltext.setText(String.format(GeoApplet.HTMLFORM, GeoApplet.jarpfad, enc));
            try {
                // The JNLP save service is looked up once and kept; the dialog saves the shown
                // text as bytes in the platform's default charset.
                if (fss == null) {
                    fss = (FileSaveService)ServiceManager.lookup("javax.jnlp.FileSaveService");
                }
                fss.saveFileDialog(null, null, new ByteArrayInputStream(htmltext.getText().getBytes()), null);
            } catch (Exception ex) {
                // On any failure, such as no JNLP service being available, the service is dropped
                // so the next click looks it up again; the HTML stays in the text area.
                fss = null;
            }
        }
    }
}
