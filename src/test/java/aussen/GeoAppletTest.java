/*
 * Tests that run a GeoApplet without a browser. starte builds a parameter map from alternating
 * name and value arguments, serves it through an anonymous AppletStub, calls init and gives the
 * display panel an 800x600 size. The helpers paint that panel into an image and check for pixels
 * that are not white. This lets assertions on layout, view position, zoom, grid and mouse rotation
 * be made from pixels. eingabe simulates Enter in a text field, and ziehe simulates a mouse drag.
 */
package aussen;

import static org.junit.jupiter.api.Assertions.*;

import gui.Menge;
import gui.Panel3D;

import geom.Pfeil;
import geom.Punkt;
import geom.Sichtbar;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import view.Stil;

/** Der Test spielt den Host: ein AppletStub mit Parametern, dann init. */
public class GeoAppletTest {

    /**
     * The arguments must come in pairs; an odd count throws ArrayIndexOutOfBoundsException. For
     * example, ("zoom", "2.0") maps zoom to "2.0".
     */
    static GeoApplet starte(String... namenUndWerte) {
        final Map<String, String> para = new HashMap<String, String>();
        for (int i = 0; i < namenUndWerte.length; i += 2)
            para.put(namenUndWerte[i], namenUndWerte[i + 1]);
        GeoApplet applet = new GeoApplet();
        // The stub supplies only parameters and reports the applet as active; its other methods
        // return null or do nothing.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            // Names that were not passed give null, the value a missing applet parameter has.
            public String getParameter(String name) { return para.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // The stub must be set before init, or init could not read the parameters.
        applet.init();
        // The panel is sized after init and matches the 800x600 images made by bild.
        applet.anzeige.setSize(800, 600);
        return applet;
    }

    static BufferedImage bild(GeoApplet a) {
        return bild(a.anzeige);
    }

    /** Die Zeichnung, wie sie das Panel malt. */
    public static BufferedImage bild(Panel3D anzeige) {
        BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // paintComponent is called directly on an off-screen image, so no window has to be shown.
        anzeige.paintComponent(g);
        g.dispose();
        return img;
    }

    /** Ist in der Umgebung des Pixels etwas gezeichnet? */
    public static boolean gezeichnet(BufferedImage img, int x, int y) {
        // The 3x3 neighbourhood allows one pixel of slack for where a line falls. x and y must be
        // at least 1 pixel inside the image, or getRGB throws.
        for (int i = x - 1; i <= x + 1; i++)
            for (int j = y - 1; j <= y + 1; j++)
                if ((img.getRGB(i, j) & 0xffffff) != 0xffffff) return true;
        return false;
    }

    /**
     * Counts every non-white pixel. Comparing counts before and after an action shows how much
     * that action added to the drawing.
     */
    static int gezeichnetePixel(BufferedImage img) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) n++;
        return n;
    }

    static void eingabe(JTextField feld, String text) {
        // postActionEvent notifies the field's action listeners as pressing Enter would.
        feld.setText(text);
        feld.postActionEvent();
    }

    @Test
    void startBautZeichnungMitGrundausstattungUndAnsicht() {
        // ypos -300 puts the origin 300 pixels down, as the comment below states.
        GeoApplet a = starte("xpos", "400", "ypos", "-300", "zoom", "2.0");
        BorderLayout l = (BorderLayout) a.getContentPane().getLayout();
        assertSame(a.anzeige, l.getLayoutComponent(BorderLayout.CENTER));
        assertSame(a.basepanel, l.getLayoutComponent(BorderLayout.SOUTH));

        Menge m = a.eingabe.getMenge();
        for (String stil : new String[] {"schwarz", "rot", "grün", "blau", "gelb", "orange"})
            assertTrue(m.getObjekt(stil) instanceof Stil, stil);
        assertFalse(((Punkt) m.getObjekt("Ursprung")).isSichtbar());
        for (String achse : new String[] {"x-Achse", "y-Achse", "z-Achse"}) {
            assertTrue(m.getObjekt(achse) instanceof Pfeil, achse);
            assertTrue(((Sichtbar) m.getObjekt(achse)).isSichtbar(), achse);
        }
        // Ursprung bei (400,300), doppelt vergrößert: die z-Achse reicht 60 Pixel nach oben.
        BufferedImage img = bild(a);
        // This point is 50 pixels above the origin and within the 60-pixel z-axis. (320,190) lies
        // away from every axis of the moved and enlarged drawing.
        assertTrue(gezeichnet(img, 400, 250));
        assertFalse(gezeichnet(img, 320, 190));
    }

    @Test
    void zeichnetAnSeinerStelleImFenster() {
        GeoApplet a = starte();
        // Rechts im Dialog, neben dem Baum: Ursprung und x-Achse liegen im Panel, nicht im Baum.
        a.eingabe.setPanel(a.anzeige);
        a.eingabe.setSize(1300, 700);
        a.eingabe.validate();
        Container c = a.eingabe.getContentPane();
        // The whole content pane is painted, so the panel appears at its real position inside the
        // dialog.
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        c.paint(g);
        g.dispose();
        // convertPoint maps a point near the origin from panel coordinates to content-pane
        // coordinates. An x beyond 400 shows the panel sits to the right of the tree.
        Point p = SwingUtilities.convertPoint(a.anzeige, 310, 210, c);
        assertTrue(p.x > 400);
        assertTrue(gezeichnet(img, p.x, p.y));
    }

    @Test
    void felderVerschiebenUndVergroessernNachEnter() {
        GeoApplet a = starte();
        // In the start view the origin is at (320,200), so (320,180) lies on the z-axis.
        assertTrue(gezeichnet(bild(a), 320, 180));
        eingabe(a.xfield, "100");
        // The zoom field takes a decimal comma.
        eingabe(a.zoomfield, "0,5");
        BufferedImage img = bild(a);
        assertFalse(gezeichnet(img, 320, 180));
        // At half zoom the z-axis is short: 7 pixels above the new origin (100,200) is drawn, but
        // 20 pixels above is not.
        assertTrue(gezeichnet(img, 100, 193));
        assertFalse(gezeichnet(img, 100, 180));

        // Text that is not a number in the y field brings all three fields back to the start
        // values 320, -200 and 1,0, as the asserts below expect.
        eingabe(a.yfield, "oben");
        assertEquals("320", a.xfield.getText());
        assertEquals("-200", a.yfield.getText());
        assertEquals("1,0", a.zoomfield.getText());
        assertTrue(gezeichnet(bild(a), 320, 180));
    }

    @Test
    void gitterUndEingabeSchalten() {
        GeoApplet a = starte();
        int ohne = gezeichnetePixel(bild(a));
        a.toggle_grid.doClick();
        // The grid must add clearly more than 100 pixels. Switching it off must restore the exact
        // count, so nothing is left over.
        assertTrue(gezeichnetePixel(bild(a)) > ohne + 100);
        a.toggle_grid.doClick();
        assertEquals(ohne, gezeichnetePixel(bild(a)));

        a.toggle_eingabe.doClick();
        assertTrue(a.eingabe.isVisible());
        assertEquals("Objekte", a.eingabe.getTitle());
        a.toggle_eingabe.doClick();
        assertFalse(a.eingabe.isVisible());
    }

    /**
     * Press, drag and release all use button 1 and the same modifier mask. The drag goes from
     * (0,0) to (dx,dy).
     */
    static void ziehe(GeoApplet a, int dx, int dy, int tasten) {
        a.anzeige.dispatchEvent(new MouseEvent(a.anzeige, MouseEvent.MOUSE_PRESSED, 0, tasten, 0, 0, 1, false, MouseEvent.BUTTON1));
        a.anzeige.dispatchEvent(new MouseEvent(a.anzeige, MouseEvent.MOUSE_DRAGGED, 0, tasten, dx, dy, 1, false, MouseEvent.BUTTON1));
        a.anzeige.dispatchEvent(new MouseEvent(a.anzeige, MouseEvent.MOUSE_RELEASED, 0, tasten, dx, dy, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void ziehenDrehtUndKipptDoppelklickStelltZurueck() {
        GeoApplet a = starte();
        // Ursprung bei (320,200); Grundansicht: x-Achse nach links unten, keine Achse senkrecht nach unten.
        BufferedImage img = bild(a);
        assertTrue(gezeichnet(img, 310, 210));
        assertFalse(gezeichnet(img, 320, 220));

        // Drehen und Kippen um je 90 Grad: x-Achse zeigt nach unten, z-Achse nach rechts.
        ziehe(a, 90, 90, 0);
        img = bild(a);
        assertTrue(gezeichnet(img, 320, 220));
        assertFalse(gezeichnet(img, 310, 210));

        // A click count of 2 makes this a double click, which must restore the start view checked
        // just before.
        a.anzeige.dispatchEvent(new MouseEvent(a.anzeige, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        img = bild(a);
        assertTrue(gezeichnet(img, 310, 210));
        assertFalse(gezeichnet(img, 320, 220));

        // Mit Strg nur drehen: x-Achse nach rechts, nichts nach unten.
        ziehe(a, 90, 90, InputEvent.CTRL_DOWN_MASK);
        img = bild(a);
        assertFalse(gezeichnet(img, 320, 220));
        assertFalse(gezeichnet(img, 310, 210));
        assertTrue(gezeichnet(img, 340, 200));

        // Mit Strg+Alt nur kippen, von der gedrehten Ansicht aus: die x-Achse zeigt dann nach unten.
        ziehe(a, 90, 90, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
        img = bild(a);
        assertTrue(gezeichnet(img, 320, 215));
    }
}
