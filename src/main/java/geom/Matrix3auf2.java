package geom;

import java.awt.geom.Point2D;

/** Projektionsmatrix, die Raumkoordinaten (u,v,w) auf Bildschirmkoordinaten (x,y) abbildet.
 */
public class Matrix3auf2 implements Cloneable {
	
	/** 30 Pixel pro Raumkoordinate */
	public static final Matrix3auf2 STANDARD = new Matrix3auf2 ();
	
	/** Koeffizienten der Abbildung:
	 * 
	 * x = u m00 + v m01 + w m02 
	 * y = u m10 + v m11 + w m12 
	 */
	double m00, m01, m02, 
		   m10, m11, m12;
	
	/** Erzeugt eine Matrix-Instanz */
	public Matrix3auf2 (double n00, double n01, double n02,
						double n10, double n11, double n12) {
		m00 = n00; m01 = n01; m02 = n02;
		m10 = n10; m11 = n11; m12 = n12;
	}

	/** Macht eine Matrix-Instanz mit angeg. Pixelanzahl pro 1 Raumkoordinate. */
	public Matrix3auf2 (double pixforone) {
		// v runs right, w up (screen y grows downward), u diagonally left and down at half scale.
		// With 30, (1,0,0) maps to (-15,15) and (0,0,1) to (0,-30).
		this( -0.5*pixforone, pixforone, 0.0, 
			   0.5*pixforone, 	    0.0, -pixforone);
	}

	/** Macht eine Matrix-Instanz mit initial 30 Pixel pro Koordinate. */
	public Matrix3auf2 () {
		this (30.0);
	}
	
	@Override
	public Matrix3auf2 clone () {
		Matrix3auf2 m = null;
		try {
			// Cannot throw since the class is Cloneable. The six doubles make the shallow copy
			// complete.
			m = (Matrix3auf2) super.clone();
		} catch (CloneNotSupportedException ex) { }
		return m;
	}

	public void setTo (Matrix3auf2 mat) {
		m00 = mat.m00;		m01 = mat.m01;		m02 = mat.m02;
		m10 = mat.m10;		m11 = mat.m11;		m12 = mat.m12;
	}
	
	/** Schreibt in ret das Produkt dieser Matrix mit der Drehmatrix
	 * zu den Winkeln turn und flip.
	 * 
	 * @param ret Matrix, die das Ergebnis aufnimmt
	 * @param turn Drehwinkel
	 * @param flip Kippwinkel
	 * @return ret
	 */
	public Matrix3auf2 multIn (Matrix3auf2 ret, double turn, double flip) {
		// Computes this times (rotation about w by turn) times (rotation about v by flip); that
		// product's third row (-sf, 0, cf) is written inline below. turn = flip = 0 copies this
		// into ret.
		double st = Math.sin(turn), ct = Math.cos(turn),
			   sf = Math.sin(flip), cf = Math.cos(flip);
		double n00 = ct*cf, n01 = -st,        n02 = ct*sf,
		       n10 = st*cf, n11 =  ct,        n12 = st*sf;
		// ret must not be this: m00 and m10 are overwritten here and read again for m01, m02, m11
		// and m12.
		ret.m00 = m00*n00+m01*n10-m02*sf;    ret.m01 = m00*n01+m01*n11;  ret.m02 = m00*n02+m01*n12+m02*cf;
		ret.m10 = m10*n00+m11*n10-m12*sf;    ret.m11 = m10*n01+m11*n11;  ret.m12 = m10*n02+m11*n12+m12*cf;
	    return ret;
	}

	/** Ergibt bei übergebenen Raumkoordinaten die X-Richtungskoordinate im 2D-Raum
	 *  @param u
	 *  @param v
	 *  @param w
	 *  @return Bildschirmkoordinate
	 */
	public double getX (double u, double v, double w) {
		return m00*u + m01*v + m02*w;
	}
	
	public double getX (double[] uvw) {
		return m00*uvw[0] + m01*uvw[1] + m02*uvw[2];
	}
	
	/** Ergibt bei übergebenen Raumkoordinaten die Y-Richtungskoordinate im 2D-Raum
	 *  @param u
	 *  @param v
	 *  @param w
	 *  @return Bildschirmkoordinate
	 */
	public double getY (double u, double v, double w) {
		return m10*u + m11*v + m12*w;
	}
	
	public double getY (double[] uvw) {
		return m10*uvw[0] + m11*uvw[1] + m12*uvw[2];
	}
	
	/**
	 * Fills and returns p2, so callers can reuse one point.
	 */
	public Point2D.Double point2d (double u, double v, double w, Point2D.Double p2) {
		p2.x = m00*u + m01*v + m02*w;
		p2.y = m10*u + m11*v + m12*w;
		return p2;
	}
	
	public Point2D.Double point2d (double u, double v, double w) {
		return point2d (u,v,w, new Point2D.Double());
	}
	
}
