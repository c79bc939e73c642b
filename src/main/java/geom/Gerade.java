package geom;

import innen.Solver;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/** Eine Gerade, gegeben durch einen Aufpunkt und einen <b>Richtungsvektor</b>.
 * 
 * Gezeichnet wird die Strecke vom Aufpunkt bis zum Aufpunkt plus Richtungsvektor.
 */
public class Gerade extends Sichtbar {
	static final long serialVersionUID = 2296718542534422458L;

	/**
	 * Limit for |a.normal x b.normal|. The normals are unit vectors, so this is the sine of the
	 * angle between the planes: below about 0.0001 rad they count as parallel.
	 */
	static final double ERROR_SCHNITT = 0.0001;

	/** Aufpunkt der Geraden */
	Punkt auf;

	/** Richtungsvektor */
	Vektor dir;
	
	/** Linie zum Zeichnen der projizierten Geraden */
	protected static Line2D.Double line = new Line2D.Double();
	
	/** Erzeugt eine Gerade aus zwei Punkten.
	 * 
	 * @param p1 Aufpunkt
	 * @param p2 Zweiter Punkt, bestimmt den Richtungsvektor
	 */
	@Objekt.Mensch (name = "Gerade(P,Q)", 
			zweck = "Erzeugt eine Gerade durch zwei Punkte.")
	public Gerade (@Objekt.Mensch (name = "P", zweck = "Der erste Punkt.") Punkt p1,
			@Objekt.Mensch (name = "Q", zweck = "Der zweite Punkt.") Punkt p2) {
		this (p1, new Vektor (p1, p2));
	}

	/** Erzeugt eine Gerade aus Aufpunkt und Richtungsvektor.
	 *  @param auf Aufpunkt
	 *  @param dir Richtungsvektor
	 */
	@Objekt.Mensch (name = "Gerade(P,v)", 
			zweck = "Erzeugt eine Gerade durch einen Punkt mit Richtungsvektor.")
	public Gerade (@Objekt.Mensch (name = "P", zweck = "Aufpunkt.") Punkt auf, 
				   @Objekt.Mensch (name = "v", zweck = "Richtungsvektor.") Vektor dir) {
		this.auf = auf;
		this.dir = dir;
		sichtbar = (stil != null);
		setzeStil(stil, dir, auf);

		// Ten properties: Aufpunkt, direction and end point auf + dir (three each), then the
		// length. auf (1,0,0) with dir (0,2,0) gives end point (1,2,0).
		propertynames = new String[10];
		propertyvalues = new Double[10];
		addXYZValues (0, "Aufpunkt ", "", auf.propertyvalues, 0);
		addXYZValues (3, "Richtung ", "", dir.propertyvalues, 0);
		Double[] c = {auf.u + dir.u, auf.v + dir.v, auf.w + dir.w};
		addXYZValues (6, "Endpunkt ", "", c, 0);
		propertynames[9] = "Länge";
		propertyvalues[9] = dir.getProperty("Länge");
	}
	
	/** Projiziert und zeichnet die Gerade.
	 * 	@param matrix Projektionsmatrix
	 * 	@param g2 Grafikkontext
	 */
	public void projiziere (Matrix3auf2 matrix, java.awt.Graphics2D g2) {
		if (!sichtbar)
			return;
		// Only the segment from auf to auf + dir is drawn, so the length of dir sets the drawn
		// length.
		double u = auf.u, v = auf.v, w = auf.w;
		line.x1 = matrix.getX(u, v, w);
		line.y1 = matrix.getY(u, v, w);
		u += dir.u;
		v += dir.v;
		w += dir.w;	
		line.x2 = matrix.getX(u, v, w);
		line.y2 = matrix.getY(u, v, w);
		stil.setForDraw(g2);
		g2.draw (line);
	}

	/** Erzeugt den Schnittpunkt zweier Geraden, falls er existiert.
	 *  @param b Zweite Gerade
	 *  @return {@link Punkt}, oder null, wenn kein Schnitt existiert
	 */
	@Objekt.Mensch (name = "Schnitt(g,h)", 
			zweck = "Erzeugt den Schnittpunkt zweier Geraden, falls er existiert", 
			selfname = "g", selfzweck = "Die erste Gerade.")
	public Punkt schnitt (@Objekt.Mensch (name = "h", zweck = "Die zweite Gerade.") Gerade b) {
		Punkt p = Punkt.schnitt (this, b);
		if (p == null)
			return null;
		p.setzeStil(this, b);
		return p;
	}

	/** Ergibt den Richtungsvektor einer Gerade
	 * @return Der Richtungsvektor
	 */
	@Objekt.Mensch (name = "Richtungsvektor(g)", 
			zweck = "Ergibt den Richtungsvektor einer Gerade.",
			selfname = "g", selfzweck = "Die Gerade, die die Richtung angibt.")
	public Vektor getRichtung () {
		return dir;
	}
	
	/** Ergibt den Aufpunkt einer Geraden.
	 *  @return Der Aufpunkt
	 */
	@Objekt.Mensch (name = "Aufpunkt(g)", 
			zweck = "Ergibt den Aufpunkt einer Geraden.",
			selfname = "g", selfzweck = "Die Gerade, deren Aufpunkt gesucht wird.")
	public Punkt getAufpunkt() {
		return auf;
	}
	
	/** Erzeugt einen Punkt auf einer Geraden, indem ein Vielfaches 
	 * ihres Richtungsvektors von ihrem Aufpunkt weg gegangen wird.
	 * 
	 * @param r Vielfaches des Richtungsvektors.
	 * @return Der neue Punkt
	 */
	@Objekt.Mensch (name = "PunktAuf(g,r)", 
			zweck = "<html>Erzeugt einen Punkt auf einer Geraden, indem ein Vielfaches<p>" +
					"ihres Richtungsvektors von ihrem Aufpunkt weg gegangen wird.</html>",
			selfname = "g", selfzweck = "Die Gerade.")
	public Punkt getPunkt (@Objekt.Mensch (name = "r", zweck = "Das Vielfache des Richtungsvektors.") 
			double r) {
		// r = 0 gives the Aufpunkt, r = 1 the drawn end point.
		return new Punkt (auf.u + r*dir.u, auf.v + r*dir.v, auf.w + r*dir.w);
	}
	
	/** Erzeugt die Schnittgerade zweier Ebenen, falls sie existiert.
	 *  @param a Erste Ebene
	 *  @param b Zweite Ebene
	 *  @return {@link Gerade}, oder null, wenn die Ebenen parallel sind
	 */
	@Objekt.NotMensch (name = "Schnitt(E,F)", 
			zweck = "Erzeugt die Schnittgerade zweier Ebenen, falls sie existiert.")
	public static Gerade schnitt (@Objekt.NotMensch (name = "E", zweck = "Die erste Ebene.") Ebene a,
			@Objekt.NotMensch (name = "E", zweck = "Die zweite Ebene.") Ebene b) {
		// The intersection direction is perpendicular to both normals. Parallel or equal planes
		// give a near-zero product and null.
		Vektor dir = a.normal.cross(b.normal);
		if (dir.abs() < ERROR_SCHNITT) 
			return null;
		// Solves a.normal·x = a.udist, b.normal·x = b.udist and dir·x = 0, one column per equation
		// with the right side in the last row. The third equation picks the line's point closest
		// to the origin. With dir nonzero the three vectors are independent, so there is one
		// solution.
		double[][] B = new double[4][3];
		B[0][0]=a.normal.u; B[0][1]=b.normal.u; B[0][2]=dir.u;
		B[1][0]=a.normal.v; B[1][1]=b.normal.v; B[1][2]=dir.v;
		B[2][0]=a.normal.w; B[2][1]=b.normal.w; B[2][2]=dir.w;
		B[3][0]=a.udist;    B[3][1]=b.udist;    B[3][2]=0.0;
		double[] auf = Solver.solve(B).result;
		return new Gerade (new Punkt (auf[0], auf[1], auf[2]), dir);
	}

	@Override
	public String toString () {
		return "[auf="+auf+", dir="+dir+"]";
	}
}
