/*
 * Tests the intersection methods of Gerade and Ebene, including the null results for parallel and
 * skew cases. gerade builds a line from a point and a direction, and assertPunkt compares a
 * point's position vector within 1e-9. boden is the plane z=0, spanned from the origin by (2,0,0)
 * and (0,2,0).
 */
package geom;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SchnittTest {

    static Gerade gerade(double x, double y, double z, double u, double v, double w) {
        return new Gerade(new Punkt(x, y, z), new Vektor(u, v, w));
    }

    static void assertPunkt(double x, double y, double z, Punkt p) {
        assertArrayEquals(new double[] {x, y, z}, p.ortsVektor().getComp(), 1e-9);
    }

    final Ebene boden = new Ebene(new Punkt(0, 0, 0), new Vektor(2, 0, 0), new Vektor(0, 2, 0), null);

    @Test
    void geradeMitGerade() {
        Gerade g = gerade(0, 0, 0, 1, 0, 0);
        // The x-axis and the line through (1,-1,0) in the y direction meet at (1,0,0).
        assertPunkt(1, 0, 0, g.schnitt(gerade(1, -1, 0, 0, 1, 0)));
        assertNull(g.schnitt(gerade(0, 1, 0, 1, 0, 0)), "parallel");
        // A line at height z=1 running in the y direction never meets the x-axis and is not
        // parallel to it.
        assertNull(g.schnitt(gerade(0, 0, 1, 0, 1, 0)), "windschief");
    }

    @Test
    void ebeneMitGerade() {
        // The vertical line through (1,1,5) reaches z=0 at (1,1,0).
        assertPunkt(1, 1, 0, boden.schnitt(gerade(1, 1, 5, 0, 0, 1)));
        assertNull(boden.schnitt(gerade(0, 0, 1, 1, 1, 0)), "parallel");
    }

    @Test
    void ebeneMitEbene() {
        // Spanned by the same directions as boden, but lifted to z=1.
        Ebene decke = new Ebene(new Punkt(0, 0, 1), new Vektor(1, 0, 0), new Vektor(0, 1, 0));
        assertNull(boden.schnitt(decke), "parallel");

        // Die Wand x=1 reicht von y=1 bis y=3, der Boden von y=0 bis y=2: die Schnittgerade
        // wird auf die Kanten beider Polygone begrenzt, von der kleinsten bis zur größten.
        Ebene wand = new Ebene(new Punkt(1, 1, -1), new Vektor(0, 2, 0), new Vektor(0, 0, 2), null);
        Gerade k = boden.schnitt(wand);
        assertPunkt(1, 0, 0, k.getAufpunkt());
        // The point at parameter 1 is (1,3,0), so from the aufpunkt at y=0 the line covers y=0 to
        // y=3.
        assertPunkt(1, 3, 0, k.getPunkt(1));
    }
}
