package geom;

import java.awt.Graphics2D;

import view.Stil;

/**
 * Ein Pfeil ist ein Spezialfall einer Gerade: Er ist endlich. Pfeile dienen
 * dazu, Vektoren zu visualisieren. Das kann im Prinzip auch eine Strecke, doch
 * ist die Pfeilspitze dazu ein sehr wichtiges Merkmal.
 */
public class Pfeil extends Gerade {

	static final long serialVersionUID = -5132582233328106696L;

	/**
	 * Länge der Spitze des Pfeils.
	 */
	public static final double SPITZLEN = 14;

	/**
	 * Pfeil mit Aufpunkt und Flugrichtung.
	 */
	@Mensch(name = "Pfeil(P,v)", zweck = "<html>Erzeugt einen Pfeil beginnend bei einem Aufpunkt und<p>mit der Länge eines Vektors. Das Aussehen wird festgelegt.<p>Ein Pfeil ist sachlich eher eine Strecke mit Spitze, dient<p>aber anschaulich der Darstellung von Vektoren, die ja selber<p>keinen Startpunkt haben.</html>")
	public Pfeil(
			@Mensch(name = "P", zweck = "Fußpunkt des Pfeils.") Punkt auf,
			@Mensch(name = "v", zweck = "Vektor, der als Pfeil angezeigt werden soll.") Vektor weg) {
		super(auf, weg);
		setzeStil(Stil.STIL);
	}

	/**
	 * Pfeil aus zwei Punkten; der erste ist der Fuß des Pfeils.
	 */
	@Mensch(name = "Pfeil(P,Q)", zweck = "<html>Erzeugt einen Pfeil zwischen zwei Punkten.<p>Ein Pfeil ist sachlich eher eine Strecke mit Spitze, dient<p>aber anschaulich der Darstellung von Vektoren, die ja selber<p>keinen Startpunkt haben.</html>")
	public Pfeil(@Mensch(name = "P", zweck = "Der Fußpunkt.") Punkt p1,
			@Mensch(name = "Q", zweck = "Die Spitze.") Punkt p2) {
		super(p1, p2);
		setzeStil(Stil.STIL);
	}

	/**
	 * Projiziert auf den Bildschirm mit Pfeilspitze.
	 */
	@Override
	public void projiziere(Matrix3auf2 matrix, Graphics2D g2) {
		if (!sichtbar)
			return;
		// Afterwards line holds the shaft in screen coordinates; the head is drawn at its end
		// x2,y2, and line.x1/y1 are overwritten below.
		super.projiziere(matrix, g2);
		double x = line.x2 - line.x1;
		double y = line.y2 - line.y1;
		// A zero-length shaft has no direction and would divide by zero.
		if (x == 0 && y == 0)
			return;
		double v = Math.sqrt(x * x + y * y);
		// Scales the shaft to a head of SPITZLEN pixels, capped so the head never exceeds half the
		// shaft: a shaft of 100 gives u 0.14 and a head of 14, a shaft of 20 gives u 0.5 and a
		// head of 10.
		double u = SPITZLEN / v;
		if (u > 0.5)
			u = 0.5;
		// v must be taken from u before u is scaled by x; (u,v) is then the head vector along the
		// shaft.
		v = u * y;
		u *= x;
		// Each barb goes back by (u,v) and sideways by a quarter of (-v,u), mirrored for the
		// second barb.
		line.x1 = line.x2 - u - v * 0.25;
		line.y1 = line.y2 - v + u * 0.25;
		g2.draw(line);
		line.x1 = line.x2 - u + v * 0.25;
		line.y1 = line.y2 - v - u * 0.25;
		g2.draw(line);
	}

}
