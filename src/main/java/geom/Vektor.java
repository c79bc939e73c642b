package geom;

/**
 * Dreidimensionaler Vektor.
 */
public class Vektor extends Objekt {

	static final long serialVersionUID = 3982293480429247335L;

	/**
	 * Die Koordinaten des Vektors.
	 */
	double u;
	double v;
	double w;

	/**
	 * Erzeugt einen Vektor aus seinen komponenten.
	 */
	@Mensch(name = "Vektor(x,y,z)", zweck = "Erzeugt einen Vektor aus drei Richtungskoeffizienten.")
	public Vektor(@Mensch(name = "x", zweck = "Die x-Komponente.") double u,
			@Mensch(name = "y", zweck = "Die y-Komponente.") double v,
			@Mensch(name = "z", zweck = "Die z-Komponente.") double w) {
		this.u = u;
		this.v = v;
		this.w = w;
		propertynames = new String[4];
		addXYZValues(0, "Richtung ", "", null, 0);
		propertynames[3] = "Länge";
		// abs() needs u, v, w already set; all four values are a snapshot at construction.
		propertyvalues = new Double[] { u, v, w, abs() };
	}

	@NotMensch(name = "Ortsvektor(P)", zweck = "Erzeugt den Vektor, der vom Ursprung zu einem Punkt weist.")
	public Vektor(@Mensch(name = "P", zweck = "Der Punkt (Spitze des Vektors).") Punkt p) {
		// Vector from origin to p, so its components equal the coordinates of p.
		this(Punkt.URSPRUNG, p);
	}

	/**
	 * Baut einen Vektor zweier Punkte; die Richtung weist vom ersten zum
	 * zweiten.
	 */
	@Mensch(name = "Vektor(P,Q)", zweck = "Erzeugt den Vektor zwischen zwei Punkten.")
	public Vektor(@Mensch(name="P",zweck="Der Fußpunkt.")Punkt p1, @Mensch(name="Q",zweck="Die Spitze.")Punkt p2) {
		this(p2.u - p1.u, p2.v - p1.v, p2.w - p1.w);
	}

	/**
	 * Skaliert einen Vektor.
	 * 
	 * @param r
	 *            Skalierungsfaktor
	 * @param avec
	 *            Vektor, von dem ausgegangen wird.
	 */
	@Mensch(name = "Vektor(r,v)", zweck = "Erzeugt einen Vektor als Vielfaches eines anderen Vektors.")
	public Vektor(@Mensch(name="r",zweck="Das Vielfache.")double r, @Mensch(name="v",zweck="Der andere Vektor.")Vektor avec) {
		this(r * avec.u, r * avec.v, r * avec.w);
	}

	/**
	 * Skaliert zwei Vektoren.
	 * 
	 * @param r
	 *            Skalierungsfaktor des ersten Vektors
	 * @param avec
	 *            Vektor, von dem ausgegangen wird.
	 * @param s
	 *            Skalierungsfaktor des zweiten Vektors
	 * @param bvec
	 *            zweiter Vektor, der noch addiert werden soll.
	 */
	@Mensch(name = "Linearkombination(r,v,s,w)", zweck = "Erzeugt einen Vektor als Linearkombination zweier Vektoren")
	public Vektor(@Mensch(name="r",zweck="Das Vielfache des ersten Vektors.")double r, @Mensch(name="v",zweck="Der erste Vektor.")Vektor avec,
			@Mensch(name="s",zweck="Das Vielfache des zweiten Vektors.")double s, @Mensch(name="w",zweck="Der zweite Vektor.")Vektor bvec) {
		this(r * avec.u+s * bvec.u, r * avec.v+s * bvec.v, r * avec.w+s * bvec.w);
	}

	@NotMensch(name = "Aufpunkt(v)", zweck = "<html>Erzeugt den Punkt, auf den ein Vektor zeigt, wenn man ihn<p>als (vom Ursprung ausgehenden) Ortsvektor auffasst.</html>", selfname = "v", selfzweck = "Der zeigende Vektor.")
	public Punkt getPunkt() {
		return new Punkt(u, v, w);
	}

	/**
	 * Skalarprodukt.
	 * 
	 * @param vec
	 *            anderer Vektor
	 */
	public double dot(Vektor vec) {
		return u * vec.u + v * vec.v + w * vec.w;
	}

	/**
	 * Betrag.
	 */
	public double abs() {
		return Math.sqrt(dot(this));
	}

	@Mensch(name = "Normvektor(v)", zweck = "Erzeugt einen Vektor der gleichen Richtung, aber mit Länge 1.", selfname = "v", selfzweck = "Vektor, der die Richtung vorgibt.")
	public Vektor norm() {
		// A zero vector gives 0/0, so every component becomes NaN.
		double d = abs();
		return new Vektor(u / d, v / d, w / d);
	}

	/**
	 * Kreuzprodukt dieses Vektors mit einem anderen; das Ergebnis steht auf
	 * beiden senkrecht. Dieses Kreuzprodukt ist nicht kommutativ.
	 */
	@NotMensch(name = "Kreuzprodukt(v,w)", zweck = "Erzeugt das Kreuzprodukt zweier Vektoren.", selfname = "v", selfzweck = "Der erste Vektor.")
	public Vektor cross(@NotMensch(name="w", zweck="Der zweite Vektor.") Vektor vec) {
		return cross(u, v, w, vec.u, vec.v, vec.w);
	}

	/**
	 * Das Vektorprodukt zweier Vektoren.
	 */
	@Mensch(name="Kreuz(v,w)",zweck="Erzeugt das Kreuzprodukt zweier Vektoren.")
	public static Vektor cross(@Mensch(name="v",zweck="Der erste Vektor.")Vektor v, @Mensch(name="w",zweck="Der zweite Vektor.")Vektor w) {
		return cross(v.u, v.v, v.w, w.u, w.v, w.w);
	}
	
	public Vektor cross(double du2, double dv2, double dw2) {
		return cross(u, v, w, du2, dv2, dw2);
	}

	/**
	 * Erzeugt das Kreuzprodukt zweier in Komponenten gegebener Vektoren; es
	 * steht senkrecht auf beiden.
	 */
	public static Vektor cross(double u1, double v1, double w1, double u2,
			double v2, double w2) {
		// Example: (1,0,0) crossed with (0,1,0) gives (0,0,1); swapping the operands flips the
		// sign.
		double u = v1 * w2 - w1 * v2;
		double v = w1 * u2 - u1 * w2;
		double w = u1 * v2 - v1 * u2;
		return new Vektor(u, v, w);
	}

	/**
	 * Komponenten.
	 */
	public double[] getComp() {
		// A new array per call, so callers may change it freely.
		return new double[] { u, v, w };
	}

	/**
	 * Berechnet die Komponente des zweiten Vektors, die parallel zum ersten
	 * ist.
	 */
	@Mensch(name="Parallelkomponente(v,w)",zweck="<html>Erzeugt die Projektion des zweiten Vektors auf den ersten.<p>Das Ergebnis ist ein Vektor, der parallel zum ersten ist.<p>Parallelkomponente und Normalkomponente ergeben zusammen<p>wieder den zweiten Vektor.</html>", selfname="v",selfzweck="Der erste Vektor; das Ergebnis hat seine Richtung.")
	public Vektor paraComp(@Mensch(name="w",zweck="Der zu projizierende, zweite Vektor.")Vektor v) {
		// The parallel part is w minus its perpendicular part, so the two always add up to w.
		return new Vektor(1, v, -1, perpComp(v));
	}

	/**
	 * Berechnet die Komponente des zweiten Vektors, die senkrecht zum ersten
	 * ist.
	 */
	@Mensch(name="Normalkomponente(v,w)",zweck="<html>Erzeugt die Projektion des zweiten Vektors auf den ersten.<p>Das Ergebnis ist ein Vektor, der senkrecht zum ersten ist.<p>Parallelkomponente und Normalkomponente ergeben zusammen<p>wieder den zweiten Vektor.</html>", selfname="v",selfzweck="Der erste Vektor.")
	public Vektor perpComp(@Mensch(name="w",zweck="Der zu projizierende, zweite Vektor.")Vektor v) {
		// Uses a×(a×b) = a(a·b) − b|a|²; scaled by −1/|a|² this leaves b − a(a·b)/|a|². Example: a
		// (2,0,0), b (1,1,0): a×b is (0,0,2), a×(a×b) is (0,-4,0), times −1/4 gives (0,1,0). A
		// zero vector here yields NaN components.
		double len = abs();
		return new Vektor(-1 / len / len, cross(cross(v)));
	}
	
	public String toString() {
		return "("+u+","+v+","+w+")";
	}

}
