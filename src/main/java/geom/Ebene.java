package geom;

import innen.Solver;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class Ebene extends Sichtbar {
	static final long serialVersionUID = -8549233998385566039L;
	
	/** Eckenkoordinaten eines Parallelogramms, als Vielfache der Richtungsvektoren */
    public static final double[] C_RHOMBUS = 
       {0,0, 1,0, 1,1, 0,1};

	/** Eckenkoordinaten eines Dreiecks, als Vielfache der Richtungsvektoren */
    public static final double[] C_DREIECK = 
   	   {0,0, 1,0, 0,1};
	
	/** Aufpunkt 
	 */
	Punkt auf;
	/** Erster Richtungsvektor */
	Vektor haupt;
	/** Zweiter Richtungsvektor */
	Vektor neben;

	/** Normierter Normalenvektor */
	Vektor normal;
	/** Skalarprodukt aus Normalenvektor und Ortsvektor des Aufpunkts,
	 * also der vorzeichenbehaftete Abstand der Ebene vom Ursprung
	 */
	double udist;

	/**
	 * Shared by all planes and reset on every projiziere call, so it holds only the outline drawn
	 * last; two planes must not be projected at the same time.
	 */
	protected static GeneralPath pfad = new GeneralPath (GeneralPath.WIND_NON_ZERO, 4);
    /**
     * ecken is coords.length / 2; coords holds the (haupt, neben) multiples of each corner
     * pairwise.
     */
    int ecken; double[] coords;
	
	/** Erzeugt eine Ebene, die als Polygon dargestellt wird.
	 * 
	 * Mit weniger als sechs Koordinaten wird ein Parallelogramm dargestellt.
	 * 
	 * @param auf Aufpunkt
	 * @param haupt Erster Richtungsvektor
	 * @param neben Zweiter Richtungsvektor
	 * @param coords Eckenkoordinaten als Vielfache der Richtungsvektoren, paarweise
	 */
	@Objekt.Mensch (name = "Polygon(P,v,w,coords)", 
		zweck = "<html>Erzeugt eine Ebene durch Angabe eines Aufpunktes und<p>"
			  + "zweier Richtungsvektoren. Die Ebene wird als Polygon dargestellt,<p>"
			  + "dessen Eckenkoordinaten als Vielfache der beiden Richtungsvektoren<p>"
			  + "angegeben werden können.</html>")
	public Ebene (@Objekt.Mensch (name = "P", zweck = "Ein Punkt der Ebene (Aufpunkt).") Punkt auf, 
			      @Objekt.Mensch (name = "v", zweck = "Erster Richtungsvektor.") Vektor haupt, 
			      @Objekt.Mensch (name = "w", zweck = "Zweiter Richtungsvektor.") Vektor neben,
			      @Objekt.Mensch (name = "coords", 
			    		  zweck = "<html>Mindestens sechs durch Semikolon getrennte Zahlen.<p>"
			    		  	  + "Je zwei Zahlen geben die Lage einer Ecke des Polygons an. Die<p>"
			    		  	  + "Zahlen verstehen sich als Vielfache der Richtungsvektoren.</html>") 
			    		  double[] coords) {
		this.auf = auf;
		this.haupt = haupt;
		this.neben = neben;
		normal = haupt.cross(neben).norm();
		udist = normal.dot (auf.ortsVektor());
		setzeStil (auf,haupt,neben);
		
		// Fewer than six numbers means fewer than three corners, so the parallelogram is used. An
		// odd count drops the last number: seven numbers give three corners.
		if ((coords == null) || (coords.length < 6)) {
			ecken = 4;
			this.coords = C_RHOMBUS;
		} else { 
			ecken = coords.length / 2;
			// The caller's array is kept, not copied.
			this.coords = coords;
		}
		
		// Twelve slots for Aufpunkt, normal and both directions, then three per corner; a triangle
		// needs 12 + 3*3 = 21.
		propertynames = new String[12+3*ecken];
		propertyvalues = new Double[12+3*ecken];
		addXYZValues (0, "Aufpunkt ", "", auf.propertyvalues, 0);
		addXYZValues (3, "Normal ", "", normal.propertyvalues, 0);
		addXYZValues (6, "1. Richtung ", "", haupt.propertyvalues, 0);
		addXYZValues (9, "2. Richtung ", "", neben.propertyvalues, 0);
		for (int e=0; e<ecken; e++) {
			// Corner = auf + c0*haupt + c1*neben; for C_RHOMBUS corner 3, (1,1), that is auf +
			// haupt + neben.
			Double[] c = {auf.u + this.coords[e*2] * haupt.u + this.coords[e*2+1] * neben.u,
						  auf.v + this.coords[e*2] * haupt.v + this.coords[e*2+1] * neben.v,
						  auf.w + this.coords[e*2] * haupt.w + this.coords[e*2+1] * neben.w};
			addXYZValues (12+3*e, "<html>Ecke<sub>"+(e+1)+"</sub> ","</html>", c,0);
		}
	}

	@Objekt.Mensch (name = "Dreieck(P,v,w)", 
		zweck = "<html>Erzeugt eine Ebene durch Angabe eines Aufpunktes und<p>"
		+ "zweier Richtungsvektoren. Die Ebene wird als Dreieck<p>dargestellt,"
		+ " das von den Richtungsvektoren aufgespannt wird.</html>")
	public Ebene (@Objekt.Mensch (name = "P", zweck = "Ein Punkt in der Ebene (Aufpunkt).") Punkt auf, 
			      @Objekt.Mensch (name = "v", zweck = "Erster Richtungsvektor.") Vektor haupt, 
			      @Objekt.Mensch (name = "w", zweck = "Zweiter Richtungsvektor.") Vektor neben) {
		this (auf, haupt, neben, C_DREIECK);
    }

	@Objekt.Mensch (name = "Polygon(A,B,C,coords)", 
		zweck = "<html>Erzeugt eine Ebene durch Angabe eines Aufpunktes und<p>"
			  + "zweier weiterer Ecken. Die Ebene wird als Polygon dargestellt,<p>"
			  + "dessen Eckenkoordinaten als Vielfache der beiden durch die Ecken<p>"
			  + "gegebenen Richtungsvektoren angegeben werden können.</html>")
	public Ebene (@Objekt.Mensch (name = "A", zweck = "Aufpunkt.") Punkt a, 
			      @Objekt.Mensch (name = "B", zweck = "Punkt in 1. Richtung.") Punkt b, 
			      @Objekt.Mensch (name = "C", zweck = "Punkt in 2. Richtung.") Punkt c,
			      @Objekt.Mensch (name = "coords", 
			    		  zweck = "<html>Mindestens sechs durch Semikolon getrennte Zahlen.<p>"
			    		  	  + "Je zwei Zahlen geben die Lage einer Ecke des Polygons an. Die<p>"
			    		  	  + "Zahlen verstehen sich als Vielfache der Richtungsvektoren.</html>") 
	          double[] coords) {
		this (a, new Vektor (a,b), new Vektor (a,c), coords);
	}

	@Objekt.Mensch (name = "Dreieck(A,B,C)", 
		zweck = "<html>Erzeugt eine Ebene durch Angabe eines Aufpunktes und<p>"
		+ "zweier weiterer Ecken. Die Ebene wird als Dreieck dargestellt.")
	public Ebene (@Objekt.Mensch (name = "A", zweck = "Aufpunkt.") Punkt a, 
				  @Objekt.Mensch (name = "B", zweck = "2. Punkt.") Punkt b, 
			      @Objekt.Mensch (name = "C", zweck = "3. Punkt.") Punkt c) {
		this (a,b,c,C_DREIECK);
	}
	
	/** Erzeugt den Normalenvektor einer Ebene.
	 *  @return Den normierten Normalenvektor
	 */
	@Objekt.Mensch (name = "Normalenvektor(E)",
		zweck = "Erzeugt den Normalenvektor einer Ebene.",
		selfname = "E", selfzweck = "Die Ebene.")
	public Vektor normal () {
		return normal;
	}
	
	public double udist() {
		return udist;
	}
	
	/** Projiziert und zeichnet die Ebene.
	 * 	@param matrix Projektionsmatrix
	 * 	@param g2 Grafikkontext
	 */
	public void projiziere (Matrix3auf2 matrix, Graphics2D g2) {
		if (!sichtbar)
			return;
		double[] uvw = new double[3];		
		stuffuvw (uvw, 0);
		float x = (float) matrix.getX(uvw), y = (float)matrix.getY(uvw);
		pfad.reset();
		pfad.moveTo (x,y);
		// Corner 0 was the moveTo. i indexes coords, so it steps by two.
		for (int i=2; i<2*ecken; i+=2) {
			stuffuvw(uvw, i);
			x = (float) matrix.getX(uvw); y = (float)matrix.getY(uvw);
			pfad.lineTo(x,y);
		}
		pfad.closePath();
		// Filling before drawing keeps the outline on top of the fill.
		stil.setForFill(g2);
		g2.fill(pfad);
		stil.setForDraw(g2);
		g2.draw(pfad);
	}
	
	/**
	 * i is an index into coords, not a corner number.
	 */
	private void stuffuvw(double[] uvw, int i) {
		uvw[0] = auf.u + coords[i] * haupt.u + coords[i+1] * neben.u; 
		uvw[1] = auf.v + coords[i] * haupt.v + coords[i+1] * neben.v; 
		uvw[2] = auf.w + coords[i] * haupt.w + coords[i+1] * neben.w;
	}
	
	/** Erzeugt den Schnittpunkt einer Ebene mit einer Geraden, falls er existiert.
	 *  @param b Die Gerade
	 *  @return {@link Punkt} mit Schnittpunktstil, oder null, wenn kein Schnitt existiert
	 */
	@Objekt.Mensch (name = "Schnitt(E,g)", 
			zweck = "<html>Erzeugt den Schnittpunkt einer Ebene mit einer<p>Gerade, " +
					"falls er existiert.</html>",
			selfname = "E", selfzweck = "Die Ebene.")
	public Punkt schnitt (@Objekt.Mensch (name = "g", zweck = "Die Gerade.") Gerade b) {
		Punkt p = Punkt.schnitt(this, b);
		if (p == null)
			return null;
		p.setzeStil (b, this);
		return p;
	}

	/** Erzeugt die Schnittgerade zweier Ebenen.
	 *  @param e Zweite Ebene
	 *  @return {@link Gerade} mit Schnittgeradenstil, oder null, wenn kein Schnitt existiert
	 */
	@Objekt.Mensch (name = "Schnitt(E,F)", 
		zweck = "Erzeugt die Schnittgerade zweier Ebenen, falls sie existiert.",
		selfname = "E", selfzweck = "Die erste Ebene.")
	public Gerade schnitt (@Objekt.Mensch (name = "F", zweck = "Die zweite Ebene.")  Ebene e) {
		Gerade k = Gerade.schnitt (this, e);
		if (k == null)
			return null;
		// Clips the infinite intersection line: mus ends as the smallest and largest line
		// parameter at which it crosses an edge of either polygon.
		double[] mus = schnittgrenzen (this, k, null);
		if (e instanceof Ebene)
			schnittgrenzen (e, k, mus);
		// With no crossing the sentinels remain (MAX_VALUE above -MAX_VALUE), and a single
		// touching point gives equal limits; both yield null.
		if (mus[1] <= mus[0])
			return null;
		// The new line runs from one limit to the other, so drawing it shows exactly the clipped
		// segment.
		k = new Gerade (k.getPunkt (mus[0]), k.getPunkt( mus[1]) );
		k.setzeStil(this, e);
		return k;
	}
	
	/** Bestimmt die Grenzen des Parameters der Schnittgeraden, für die die Schnittgerade
	 *  innerhalb der Ebene t liegen
	 *  @param t Die Ebene, zu deren Parametern die Grenzen bestimmt werden
	 *  @param k Die Schnittgerade, deren Parameter bestimmt werden
	 *  @param mus Bisherige Grenzen, die erweitert werden, oder null
	 *  @return Array mit Index 0 die untere, Index 1 die obere Grenze
	 */
	private static double[] schnittgrenzen (Ebene t, Gerade k, double[] mus) {
		// Sentinels, so the first crossing found replaces both limits.
		if (mus == null) { 
			mus = new double[2];
			mus[0] = Double.MAX_VALUE;
			mus[1] = -mus[0];
		}
		Vektor kauf = new Vektor (t.auf, k.auf);
		double q = t.haupt.abs();
		q *= q;
		// Multiple of haupt by projection: haupt (2,0,0) and kauf (4,1,0) give b1 = 8/4 = 2. d1
		// does the same for k's direction.
		double b1 = t.haupt.dot (kauf) / q;
		double d1 = t.haupt.dot (k.dir) / q;
		q = t.neben.abs();
		q *= q;
		double b2 = t.neben.dot (kauf) / q;
		double d2 = t.neben.dot (k.dir) / q;
		double[][] B = new double[3][2];
		// Each edge runs from corner i to corner i+1; the modulo closes the polygon with the edge
		// back to corner 0.
		for (int i=0; i<t.ecken; i++) {
			int h1 = 2*i;
			int h2 = 2* ((i+1) % t.ecken);
			// Each column is one equation b + mu*d = corner_h1 + s*(corner_h2 - corner_h1); the
			// rows hold the coefficients of mu and s, the last row the right side.
			B[0][0] = -d1;                 B[0][1] = -d2; 
			// The post-increments move h1 and h2 to the second coordinate for the next line, so
			// the order of these statements matters.
			B[1][0] = t.coords[h2++] - t.coords[h1]; B[2][0] = b1 - t.coords[h1++]; 
			B[1][1] = t.coords[h2] - t.coords[h1]; B[2][1] = b2 - t.coords[h1]; 
			Solver.Result res = Solver.solve(B);
			q = res.result[1];
			// Rank 2 excludes edges parallel to k; s in [0,1] keeps only crossings on the edge,
			// ends included. result[0] is mu.
			if ((res.rang == 2) &&(0.0<=q) && (q<=1.0)) {
				q = res.result[0];
				if (q < mus[0])
					mus[0] = q;
				if (q > mus[1])
					mus[1] = q;				
			}
		}
		return mus;
	}
	
	@Override
	public String toString () {
		return "[normal="+normal+", udist="+udist+"]";
	}
}
