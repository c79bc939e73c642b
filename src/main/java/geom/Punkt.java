/*
 * Point in space whose coordinates u, v, w are also exposed as properties x, y, z. It is drawn as
 * a small filled, outlined circle through the projection matrix. Static helpers intersect two
 * lines, or a line with a plane, by handing a 4x3 row matrix to Solver and building the point from
 * the third result component. ccw gives the orientation of three plane points.
 */
package geom;

import innen.Solver;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import view.Stil;

/**
 * Punkt im Raum. Im Augenblick drei reelle Zahlen.
 */
public class Punkt extends Sichtbar {

	static final long serialVersionUID = 6577849127795716879L;

	/**
	 * Der Ursprung, dessen Koordinaten (0,0,0) sind.
	 */
	public static final Punkt URSPRUNG = new Punkt(0, 0, 0);

	/**
	 * Die Koordinaten des Punktes.
	 */
	double u;
	double v;
	double w;

	/**
	 * Punkt an Hand seiner drei Koordinaten.
	 */
	@Mensch(name = "Punkt(x,y,z)", zweck = "Erzeugt einen Punkt im Raum.")
	public Punkt(@Mensch(name = "x", zweck = "Vornewert.") double u,
			@Mensch(name = "y", zweck = "Rechtswert.") double v,
			@Mensch(name = "z", zweck = "Hochwert.") double w) {
		this.u = u;
		this.v = v;
		this.w = w;
		setzeStil(Stil.STIL);
		// The property values are copied from the coordinates at construction time.
		propertynames = new String[] { "x", "y", "z" };
		propertyvalues = new Double[] { u, v, w };
	}

	/**
	 * Punkt an Hand seines Ortsvektors.
	 * 
	 * @param vec
	 *            Vektor
	 */
	@Mensch(name = "Aufpunkt(v)", zweck = "Erzeugt den Punkt zu einem Ortsvektor.")
	public Punkt(@Mensch(name = "v", zweck = "Der Ortsvektor.") Vektor vec) {
		this(vec.u, vec.v, vec.w);
		// The varargs overload takes the first candidate that has a style. The stil just set by
		// this(...) comes first, and a Vektor is neither Sichtbar nor Stil, so it adds nothing.
		setzeStil(stil, vec);
	}

	/**
	 * Projiziert diesen Punkt auf den Bildschirm.
	 */
	@Override
	public void projiziere(Matrix3auf2 matrix, Graphics2D g2) {
		if (!sichtbar)
			return;
		double x = matrix.getX(u, v, w);
		double y = matrix.getY(u, v, w);
		// elli is shared by all points and reset on every draw; the corner at x+3,y+3 makes a 6x6
		// frame around the projected point.
		elli.setFrameFromCenter(x, y, x + 3, y + 3);
		stil.setForFill(g2);
		g2.fill(elli);
		stil.setForDraw(g2);
		g2.draw(elli);
	}

	@Mensch(name = "Ortsvektor(P)", zweck = "Erzeugt den Vektor, der vom Ursprung zu einem Punkt weist.", selfname = "P", selfzweck = "Der Punkt, dessen Ortsvektor gesucht wird.")
	public Vektor ortsVektor() {
		return new Vektor(u, v, w);
	}

	/**
	 * Schnittpunkt zweier Geraden.
	 * 
	 * @param g
	 *            Gerade
	 * @param h
	 *            andere Gerade
	 */
	@NotMensch(name = "Schnittpunkt(g,h)", zweck = "Erzeugt den Schnittpunkt zweier Geraden, falls er existiert.")
	public static Punkt schnitt(
			@NotMensch(name = "g", zweck = "Die eine Gerade.") Gerade g,
			@NotMensch(name = "h", zweck = "Die andere Gerade.") Gerade h) {
		double db[] = h.getRichtung().getComp();
		// The rows are a zero row, g's direction, h's direction and the offset between the two
		// base points. B holds a copy of db, so db keeps h's direction for building the result.
		double B[][] = { { 0, 0, 0 }, g.getRichtung().getComp(), db.clone(),
				{ h.auf.u - g.auf.u, h.auf.v - g.auf.v, h.auf.w - g.auf.w } };
		Solver.Result res = Solver.solve(B);
		// The point is h.auf minus result[2] times h's direction. A rank below 2 or a NaN result
		// gives null.
		if (res.rang >= 2 && !Double.isNaN(res.result[0]))
			return new Punkt(h.auf.u - res.result[2] * db[0], h.auf.v
					- res.result[2] * db[1], h.auf.w - res.result[2] * db[2]);
		return null;
	}

	/**
	 * Schnittpunkt mit einer Ebene.
	 * 
	 * @param g
	 *            Gerade
	 * @param E
	 *            Ebene
	 * @return Schnittpunkt
	 */
	@NotMensch(name = "Schnittpunkt(g,E)", zweck = "<html>Erzeugt den Schnittpunkt einer Gerade mit einer Ebene,<p>falls er existiert.</html>")
	public static Punkt schnitt(
			@NotMensch(name = "g", zweck = "Die Gerade.") Gerade g,
			@NotMensch(name = "E", zweck = "Die Ebene.") Ebene E) {
		double db[] = g.getRichtung().getComp();
		double B[][] = {
				E.haupt.getComp(),
				E.neben.getComp(),
				db.clone(),
				{ g.auf.u - E.auf.u, g.auf.v - E.auf.v, g.auf.w - E.auf.w } };
		Solver.Result res = Solver.solve(B);
		// Here rank 3 is required. The point lies on g at parameter result[2].
		if (res.rang >= 3 && !Double.isNaN(res.result[0]))
			return new Punkt(g.auf.u - res.result[2] * db[0], g.auf.v
					- res.result[2] * db[1], g.auf.w - res.result[2] * db[2]);
		return null;
	}

	public static Punkt schnitt(Ebene E, Gerade g) {
		return schnitt(g, E);
	}

	/**
	 * Verwendungsfrisches Hilfsobjekt für eficiente Darstellung.
	 */
	protected static Ellipse2D.Double elli = new Ellipse2D.Double();

	/**
	 * Orientierung dreier Punkte in der Ebene: 1 gegen den Uhrzeigersinn, -1
	 * im Uhrzeigersinn, bei kollinearen Punkten je nach Lage -1, 0 oder 1.
	 */
	public static int ccw(double x0, double y0, double x1, double y1,
			double x2, double y2) {
		final double dx1 = x1 - x0;
		final double dy1 = y1 - y0;
		final double dx2 = x2 - x0;
		final double dy2 = y2 - y0;

		// r is the z component of the 2D cross product; a positive r means counterclockwise.
		final double r = dx1 * dy2 - dy1 * dx2;
		if (r != 0)
			return r > 0 ? 1 : -1;
		// For collinear points: p1 and p2 on opposite sides of p0 gives -1. Otherwise the result
		// is 0 if p2 is no farther than p1, and 1 if it is farther. With p0=(0,0) and p1=(2,0):
		// p2=(1,0) gives 4>=1, so 0; p2=(3,0) gives 4<9, so 1; p2=(-1,0) gives -1.
		if ((dx1 * dx2 < 0) || (dy1 * dy2 < 0))
			return -1;
		return (dx1 * dx1 + dy1 * dy1) >= (dx2 * dx2 + dy2 * dy2) ? 0 : 1;
	}

	public static int ccw(double[] coords, int i0, int i1, int i2) {
		// Point i is stored at coords[2i], coords[2i+1].
		return ccw(coords[i0 * 2], coords[i0 * 2 + 1], coords[i1 * 2],
				coords[i1 * 2 + 1], coords[i2 * 2], coords[i2 * 2 + 1]);
	}
	
	public String toString() {
		return "("+u+","+v+","+w+")";
	}

}
