/*
 * Tests the Objekte dialog through the same controls a user would touch. Each test opens a fresh
 * EingabeDialog and draws its Menge in a separate Panel3D, so results can also be checked by
 * pixel. Selecting a node in the create or inspect branch fills the parameter table, which tippe
 * and waehle then edit through the table's own editors. modal runs a button click while a watcher
 * thread handles any modal dialog it opens.
 */
package gui;

import static aussen.GeoAppletTest.bild;
import static aussen.GeoAppletTest.gezeichnet;
import static org.junit.jupiter.api.Assertions.*;

import geom.Ebene;
import geom.Gerade;
import geom.Objekt;
import geom.Punkt;
import geom.Sichtbar;
import geom.Vektor;

import innen.Base64;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import view.Stil;

/** Die Aufgaben im Dialog "Objekte", durch EingabeDialog und DisplayPanel. */
class EingabeDialogTest {

    EingabeDialog dialog;
    DisplayPanel display;
    ParameterTable tabelle;
    Menge menge;
    Panel3D anzeige;

    @BeforeEach
    void starte() {
        oeffne(null);
    }

    /**
     * A test can call this again with a construction string to replace the dialog and every field
     * taken from it.
     */
    void oeffne(String konstruktion) {
        dialog = new EingabeDialog(konstruktion);
        display = dialog.display;
        tabelle = display.tabelle;
        menge = dialog.getMenge();
        // The panel is not inside the dialog; it only shares the Menge, so every change made
        // through the dialog shows up in its drawing.
        anzeige = new Panel3D(menge);
        anzeige.setSize(800, 600);
        // With these values the origin is drawn at (320,200), which the pixel checks below rely
        // on.
        anzeige.setView(320, -200, 1.0);
    }

    interface Behandlung {
        void mit(JDialog d);
    }

    /** Führt die Aktion aus; ein modaler Dialog, der dabei aufgeht, wird behandelt. */
    static String modal(Runnable aktion, final Behandlung behandlung) throws InterruptedException {
        // An array, so the anonymous thread can hand back the title.
        final String[] titel = {null};
        // Windows that already exist are ignored, so only a dialog opened by the action is
        // handled.
        final List<Window> alte = Arrays.asList(Window.getWindows());
        Thread wache = new Thread() {
            public void run() {
                // Polls every 20 milliseconds, handles the first new modal dialog that is showing,
                // then ends.
                while (!isInterrupted()) {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()
                                && !alte.contains(w)) {
                            titel[0] = ((JDialog) w).getTitle();
                            behandlung.mit((JDialog) w);
                            return;
                        }
                    try {
                        sleep(20);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        };
        wache.start();
        // doClick runs on this thread and a modal dialog blocks it until closed, which is why
        // closing must happen on the watcher thread.
        aktion.run();
        // The interrupt ends the watcher when no dialog appeared. join ensures the title is
        // written before it is read, and it stays null in that case.
        wache.interrupt();
        wache.join();
        return titel[0];
    }

    static final Behandlung SCHLIESSEN = new Behandlung() {
        public void mit(JDialog d) {
            // dispose closes the dialog, so the blocked click can return.
            d.dispose();
        }
    };

    /** Titel der Warnung beim Drücken von "Erzeuge", oder null. */
    String erzeuge() throws InterruptedException {
        return modal(new Runnable() {
            public void run() {
                display.buttonCreate.doClick();
            }
        }, SCHLIESSEN);
    }

    void waehleImBaum(String anzeige, BaumEintrag zweig) {
        BaumEintrag b = dialog.baum.findNodeByAnzeige(anzeige, zweig);
        assertNotNull(b, anzeige);
        // The tests rely on this selection filling the parameter table for that node.
        dialog.baum.setSelectionPath(new TreePath(b.getPath()));
    }

    void anlegen(String creator) {
        waehleImBaum(creator, dialog.baum.create);
    }

    void inspiziere(String name) {
        waehleImBaum(name, dialog.baum.inspect);
    }

    void inspiziereAlle() {
        dialog.baum.setSelectionPath(new TreePath(dialog.baum.inspect.getPath()));
    }

    int zeile(String name) {
        for (int i = 0; i < display.psm.getRowCount(); i++)
            if (display.psm.getValueAt(i, 0).equals(name)) return i;
        // fail always throws; its generic return type only lets it stand in the return statement.
        return fail("keine Zeile " + name);
    }

    Object wert(String zeile) {
        return display.psm.getValueAt(zeile(zeile), 1);
    }

    /** Tippt Text in die Zelle; false, wenn der Editor ihn nicht annimmt. */
    boolean tippe(String zeile, String text) {
        // editCellAt installs the editor chosen by ParameterTable for the row type, so the same
        // text field a user types into is used here.
        assertTrue(tabelle.editCellAt(zeile(zeile), 1));
        ((JTextField) tabelle.getEditorComponent()).setText(text);
        // The editor refuses text it cannot take, for example DoubleEditor with "dick". Cancelling
        // then leaves the table out of editing for the next call.
        if (tabelle.getCellEditor().stopCellEditing()) return true;
        tabelle.getCellEditor().cancelCellEditing();
        return false;
    }

    void waehle(String zeile, String objekt) {
        assertTrue(tabelle.editCellAt(zeile(zeile), 1));
        ((JComboBox) tabelle.getEditorComponent()).setSelectedItem(menge.getObjekt(objekt));
        // Choosing an item may already end the edit, so stopCellEditing is only called if the
        // table is still editing.
        if (tabelle.isEditing()) tabelle.getCellEditor().stopCellEditing();
    }

    String gezeigt(String zeile) {
        int r = zeile(zeile);
        // Gives the text the renderer would display, such as "1.0" for a Double or a name for an
        // object.
        return ((JLabel) tabelle.prepareRenderer(tabelle.getCellRenderer(r, 1), r, 1)).getText();
    }

    boolean imBaum(String name) {
        return dialog.baum.findNodeByAnzeige(name, dialog.baum.inspect) != null;
    }

    /**
     * A pixel counts as red when its red exceeds its green by more than 30 anywhere in the 3x3
     * neighbourhood.
     */
    static boolean rot(BufferedImage img, int x, int y) {
        for (int i = x - 1; i <= x + 1; i++)
            for (int j = y - 1; j <= y + 1; j++) {
                Color c = new Color(img.getRGB(i, j));
                if (c.getRed() - c.getGreen() > 30) return true;
            }
        return false;
    }

    @Test
    void erzeugtPunktMitStilUndName() throws Exception {
        anlegen("Punkt(x,y,z)");
        assertTrue(tippe("x", "2"));
        waehle("Stil", "rot");
        tippe("Name", "P");
        assertNull(erzeuge());

        // Only x was typed, so y and z keep their start value 0.
        assertEquals("(2.0,0.0,0.0)", menge.getObjekt("P").toString());
        assertSame(menge.getObjekt("rot"), ((Punkt) menge.getObjekt("P")).getStil());
        assertTrue(imBaum("P"));
        // (290,230) is where (2,0,0) lands in this view.
        assertTrue(rot(bild(anzeige), 290, 230));
    }

    @Test
    void erzeugtUeberMethodenOhneUndMitInstanz() throws Exception {
        anlegen("Richtungsvektor(g)");
        waehle("g", "x-Achse");
        tippe("Name", "a");
        assertNull(erzeuge());
        anlegen("Richtungsvektor(g)");
        waehle("g", "y-Achse");
        tippe("Name", "b");
        assertNull(erzeuge());
        anlegen("Kreuz(v,w)");
        waehle("v", "a");
        waehle("w", "b");
        assertNull(erzeuge());
        // The cross product of the x and y directions is (0,0,1). With no name typed, the object
        // is stored as "* 1 *".
        assertEquals("(0.0,0.0,1.0)", menge.getObjekt("* 1 *").toString());

        anlegen("PunktAuf(g,r)");
        waehle("g", "x-Achse");
        tippe("r", "2");
        waehle("Stil", "rot");
        tippe("Name", "Q");
        assertNull(erzeuge());
        assertEquals("(2.0,0.0,0.0)", menge.getObjekt("Q").toString());
    }

    @Test
    void erzeugtPolygonAusEckenliste() throws Exception {
        // create adds objects straight to the construction, skipping the table.
        display.create(new Punkt(0, 0, 0), "A");
        display.create(new Punkt(0, 2, 0), "B");
        display.create(new Punkt(0, 0, 2), "C");
        anlegen("Polygon(A,B,C,coords)");
        // Before any edit the cell shows the start value, four corner pairs.
        assertEquals("0.0;0.0;1.0;0.0;1.0;1.0;0.0;1.0", gezeigt("coords"));
        waehle("A", "A");
        waehle("B", "B");
        waehle("C", "C");
        // The spaces after semicolons are accepted, and five corner pairs are typed.
        tippe("coords", "0;0; 1;0; 1;1; 0.5;1.5; 0;1");
        assertArrayEquals(new double[] {0, 0, 1, 0, 1, 1, 0.5, 1.5, 0, 1}, (double[]) wert("coords"), 0);
        waehle("Stil", "blau");
        tippe("Name", "E");
        assertNull(erzeuge());
        assertEquals(12 + 3 * 5, menge.getObjekt("E").propertynames.length);

        // Keine Zahlenliste: die Vorgabe, ein Parallelogramm.
        anlegen("Polygon(A,B,C,coords)");
        // Text that is not a number list leaves the cell at the editor's fallback array.
        tippe("coords", "vier Ecken");
        assertArrayEquals(Ebene.C_RHOMBUS, (double[]) wert("coords"), 0);
    }

    @Test
    void erzeugtStilMitFarbwahl() throws Exception {
        anlegen("Stil(sf,di,ff)");
        // The number editor refuses "dick", and the cell keeps 0.0.
        assertFalse(tippe("di", "dick"));
        assertEquals(0.0, wert("di"));
        assertTrue(tippe("di", "3"));
        assertTrue(tabelle.editCellAt(zeile("sf"), 1));
        final JButton knopf = (JButton) tabelle.getEditorComponent();
        // The click opens a modal JColorChooser. The handler sets red and presses the default
        // button. A non-null title shows that a dialog really opened.
        assertNotNull(modal(new Runnable() {
            public void run() {
                knopf.doClick();
            }
        }, new Behandlung() {
            public void mit(JDialog d) {
                ((JColorChooser) d.getContentPane().getComponent(0)).setColor(Color.RED);
                d.getRootPane().getDefaultButton().doClick();
            }
        }));
        assertEquals(Color.RED, wert("sf"));
        tippe("Name", "dick rot");
        assertNull(erzeuge());

        Stil s = (Stil) menge.getObjekt("dick rot");
        assertEquals(Color.RED, s.getDrawColor());
        // Only the sf row was chosen, so the fill color keeps black.
        assertEquals(Color.BLACK, s.getFillColor());
        // The value typed into di is the Stil property "Stiftdicke".
        assertEquals(3.0, s.getProperty("Stiftdicke"));
        anlegen("Punkt(x,y,z)");
        waehle("Stil", "dick rot");
        assertSame(s, wert("Stil"));
    }

    @Test
    void fehlenderWertOderUnmoeglichesObjektWarnt() throws Exception {
        int anzahl = menge.objektnamen.size();
        anlegen("Punkt(x,y,z)");
        tippe("Name", "ohne Stil");
        // Without a Stil the object cannot be made, and a dialog titled "Warnung" opens.
        assertEquals("Warnung", erzeuge());

        display.create(new Gerade(new Punkt(0, 1, 0), new Vektor(1, 0, 0)), "parallel");
        anlegen("Schnitt(g,h)");
        waehle("g", "x-Achse");
        waehle("h", "parallel");
        waehle("Stil", "rot");
        // A line parallel to the x-axis has no intersection, which also ends in the warning.
        assertEquals("Warnung", erzeuge());
        // Only the line added by create was stored; neither failed attempt added anything.
        assertEquals(anzahl + 1, menge.objektnamen.size());
        assertNull(menge.getObjekt("ohne Stil"));
    }

    @Test
    void inspiziertObjekt() {
        inspiziere("x-Achse");
        assertEquals("Pfeil", wert("Typ"));
        assertEquals("x-Achse", wert("Name"));
        assertEquals("schwarz", gezeigt("Stil"));
        assertEquals(true, wert("sichtbar"));
        assertEquals(0.0, wert("Aufpunkt x"));
        assertEquals(1.0, wert("Richtung x"));
        assertEquals(1.0, wert("Endpunkt x"));
        assertEquals(1.0, wert("Länge"));
        assertEquals("1.0", gezeigt("Länge"));
        // The mouse point is 2 pixels inside the Name row, so the tooltip comes from that
        // parameter's tip.
        MouseEvent ueberName = new MouseEvent(tabelle, MouseEvent.MOUSE_MOVED, 0, 0, 5,
                tabelle.getCellRect(zeile("Name"), 1, false).y + 2, 0, false);
        assertEquals("Änderbar", tabelle.getToolTipText(ueberName));
        assertTrue(display.buttonDelete.isEnabled());
    }

    @Test
    void aendertNameStilUndSichtbarkeit() {
        inspiziere("x-Achse");
        // "rot" is already taken by a Stil, so the rename is refused and the Stil keeps its name.
        tippe("Name", "rot");
        assertEquals("x-Achse", wert("Name"));
        assertTrue(menge.getObjekt("rot") instanceof Stil);

        // After two renames in a row, only the last name exists, both in the Menge and in the
        // tree.
        tippe("Name", "Achse 0");
        tippe("Name", "Achse 1");
        assertNull(menge.getObjekt("x-Achse"));
        assertFalse(imBaum("x-Achse"));
        assertFalse(imBaum("Achse 0"));
        inspiziere("Achse 1");
        assertEquals("Pfeil", wert("Typ"));

        // (312,208) lies on the x-axis near the origin.
        assertFalse(rot(bild(anzeige), 312, 208));
        waehle("Stil", "rot");
        assertSame(menge.getObjekt("rot"), ((Sichtbar) menge.getObjekt("Achse 1")).getStil());
        assertTrue(rot(bild(anzeige), 312, 208));

        assertTrue(tabelle.editCellAt(zeile("sichtbar"), 1));
        ((JCheckBox) tabelle.getEditorComponent()).doClick();
        assertFalse(((Sichtbar) menge.getObjekt("Achse 1")).isSichtbar());
        assertFalse(gezeichnet(bild(anzeige), 312, 208));
    }

    @Test
    void loeschtObjektOderGanzeKonstruktion() {
        inspiziere("x-Achse");
        display.buttonDelete.doClick();
        assertNull(menge.getObjekt("x-Achse"));
        assertFalse(imBaum("x-Achse"));
        assertFalse(display.buttonDelete.isEnabled());

        // Umbenannt und ohne neue Auswahl gelöscht: nur dieses Objekt geht.
        inspiziere("y-Achse");
        tippe("Name", "Achse 2");
        display.buttonDelete.doClick();
        assertNull(menge.getObjekt("Achse 2"));
        assertFalse(imBaum("Achse 2"));
        // Of the ten start objects, the two deleted axes are gone.
        assertEquals(8, menge.objektnamen.size());
        assertTrue(imBaum("z-Achse"));
        assertFalse(display.buttonDelete.isEnabled());

        display.create(new Punkt(1, 1, 1), "P");
        // Selecting the root of the inspect branch deletes the whole construction. The asserts
        // expect the ten start objects back afterwards, including the axes deleted above.
        inspiziereAlle();
        display.buttonDelete.doClick();
        assertNull(menge.getObjekt("P"));
        assertFalse(imBaum("P"));
        assertTrue(menge.getObjekt("x-Achse") instanceof Objekt);
        assertTrue(imBaum("x-Achse"));
        assertEquals(10, menge.objektnamen.size());
    }

    String konstruktionAusHtml() {
        inspiziereAlle();
        // With the root selected, the output button fills the HTML text. The construction string
        // is read from the value attribute of the konstruktion parameter.
        display.buttonOutput.doClick();
        String seite = display.htmltext.getText();
        assertTrue(seite.startsWith("<?xml"));
        assertTrue(seite.contains("<applet "));
        String param = "<param name=\"konstruktion\" value=\"";
        int von = seite.indexOf(param) + param.length();
        return seite.substring(von, seite.indexOf('"', von));
    }

    @Test
    void htmlEnthaeltDieKonstruktion() {
        display.create(new Punkt(2, 0, 0), "P");
        // The decoded object is a Hashtable whose values are the same set of names as in the
        // Menge.
        Object gelesen = Base64.decodeToObject(konstruktionAusHtml());
        assertEquals(new HashSet<Object>(menge.objektnamen.values()),
                new HashSet<Object>(((Hashtable<?, ?>) gelesen).values()));
    }

    @Test
    void konstruktionAusHtmlWirdWiederhergestellt() {
        Punkt p = new Punkt(2, 0, 0);
        p.setzeStil((Stil) menge.getObjekt("rot"));
        display.create(p, "P");
        // Ein XML-Parser macht aus den Zeilenumbrüchen im Attribut Leerzeichen.
        String wert = konstruktionAusHtml().replace('\n', ' ');
        // Base64.decodeToObject skips whitespace, so the spaces do not break decoding.
        oeffne(wert);

        assertEquals(10 + 1, menge.objektnamen.size());
        Punkt q = (Punkt) menge.getObjekt("P");
        assertEquals("(2.0,0.0,0.0)", q.toString());
        assertEquals(Color.RED, q.getStil().getDrawColor());
        // After restoring, the point refers to the restored rot Stil itself, not to a copy.
        assertSame(menge.getObjekt("rot"), q.getStil());
        assertFalse(((Punkt) menge.getObjekt("Ursprung")).isSichtbar());
        assertTrue(imBaum("P"));
        assertTrue(imBaum("z-Achse"));
        BufferedImage img = bild(anzeige);
        assertTrue(rot(img, 290, 230));
        assertTrue(gezeichnet(img, 320, 180));
        assertFalse(rot(img, 320, 180));
    }

    @Test
    void ungueltigeKonstruktionGibtGrundausstattung() {
        // System.out is captured, and restored in finally even if opening throws.
        PrintStream alt = System.out;
        ByteArrayOutputStream aus = new ByteArrayOutputStream();
        System.setOut(new PrintStream(aus));
        try {
            oeffne("keine Konstruktion");
        } finally {
            System.setOut(alt);
        }
        // An unreadable string prints the error and leaves exactly the ten start objects.
        assertTrue(aus.toString().contains("Fehler im html"));
        assertEquals(new HashSet<String>(Arrays.asList("schwarz", "rot", "grün", "blau", "gelb",
                "orange", "Ursprung", "x-Achse", "y-Achse", "z-Achse")),
                new HashSet<String>(menge.objektnamen.values()));
    }
}
