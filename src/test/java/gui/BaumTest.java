/*
 * Checks that Baum.addFamilie puts each class directly under the nearest supertype already in the
 * tree, in both the create and inspect branches. This must hold even when Sichtbar is added last,
 * after the classes that belong beneath it.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;

import geom.Ebene;
import geom.Gerade;
import geom.Pfeil;
import geom.Punkt;
import geom.Sichtbar;

import org.junit.jupiter.api.Test;

class BaumTest {

    @Test
    @SuppressWarnings("unchecked")
    void klasseStehtUnterIhrerNaechstenOberklasse() {
        Baum baum = new Baum();
        // Erst die Oberklasse, dann die Unterklasse; zuletzt eine Oberklasse mehrerer Geschwister.
        for (Class c : new Class[] {Gerade.class, Pfeil.class, Punkt.class, Ebene.class, Sichtbar.class})
            baum.addFamilie(c);
        // Both branches must hold the same hierarchy: Sichtbar directly under the branch, Gerade,
        // Punkt and Ebene under Sichtbar, and Pfeil under Gerade.
        for (BaumEintrag zweig : new BaumEintrag[] {baum.create, baum.inspect}) {
            BaumEintrag sichtbar = baum.findNodeByUserobject(Sichtbar.class, zweig);
            assertSame(zweig, sichtbar.getParent());
            for (Class c : new Class[] {Gerade.class, Punkt.class, Ebene.class})
                assertSame(sichtbar, baum.findNodeByUserobject(c, zweig).getParent(), c.getName());
            assertSame(baum.findNodeByUserobject(Gerade.class, zweig),
                       baum.findNodeByUserobject(Pfeil.class, zweig).getParent());
        }
    }
}
