package view;

import geom.Objekt;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Ein Stil besteht aus einer Stiftfarbe, einer Stiftdicke,
 * einer Füllfarbe und einem Transparenzgrad.
 */
public class Stil extends Objekt implements Stylisch {

	static final long serialVersionUID = 9003606664582910437L;

	public static final float DEFAULT_DICKE = 1;
	public static final float DEFAULT_ALPHA = 0.5f;
	/**
	 * getBasicStroke falls back to DEFAULT_STROKE only for negative input, so this initializer
	 * never reads the field before it is set.
	 */
	public static final BasicStroke DEFAULT_STROKE = getBasicStroke(DEFAULT_DICKE);
	public static final AlphaComposite DEFAULT_ALPHCOMP = getAlphComp(DEFAULT_ALPHA);

	/**
	 * der Standardstil:<br>
	 * <ul>
	 * <li> Stiftfarbe: schwarz</li>
	 * <li> Stiftdicke: 1 Pixel</li>
	 * <li> Füllfarbe : mit Stiftfarbe identisch</li>
	 * <li> Transparenzgrad: hälftig</li>
	 * </ul>
	 */
	public static final Stil STIL = new Stil(null, -1, null, -1);
	
	/**
	 * Both are transient and therefore null after deserialization; getStroke and getAlpha rebuild
	 * them from dicke and alpha.
	 */
	transient Stroke stroke;
	transient AlphaComposite alphcomp;
	Color cdraw;
	Color cfill;
	float dicke;
	float alpha;

	/**
	 * @param draw  Stiftfarbe; null steht für schwarzen Stift.
	 * @param dick  Stiftdicke; Werte < 0 (insb. -1) stehen für normale Dicke.
	 * @param fill  Füllfarbe; null steht für die Stiftfarbe.
	 * @param alpha Transparenzwert; Werte < 0, insb. -1, stehen für den Standardwert.
	 */
	public Stil(Color draw, double dick, Color fill, float alpha) {
		this.cdraw = (draw == null) ? Color.BLACK : draw;
		// The null check on draw runs first, so a null fill becomes black when draw is null too.
		this.cfill = (fill == null) ? cdraw : fill;
		if (dick < 0) {
			dick = DEFAULT_DICKE;
		}
		this.dicke = (float) dick;
		this.stroke = getBasicStroke(this.dicke);
		if (alpha < 0) {
			alpha = DEFAULT_ALPHA;
		}
		this.alpha = alpha;
		this.alphcomp = getAlphComp(this.alpha);
		propertynames = new String[] { "Stiftdicke", "Stiftfarbe", "Füllfarbe" };
		// Stores the double value after the default substitution.
		propertyvalues = new Object[] { dick, cdraw, cfill };
	}

	protected static AlphaComposite getAlphComp(float alpha) {
		// Values above 1 are passed on, and getInstance then throws IllegalArgumentException.
		return (alpha < 0) ? DEFAULT_ALPHCOMP : AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
	}

	protected static BasicStroke getBasicStroke(float dicke) {
		return (dicke < 0) ? DEFAULT_STROKE : new BasicStroke(dicke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}

	@Mensch(name = "Stil(sf,di,ff)", zweck = "Erzeugt einen Stil mit Stiftfarbe, Stiftdicke und Füllfarbe.")
	public Stil(@Mensch(name = "di", zweck = "Stiftdicke.") double dick, @Mensch(name = "sf", zweck = "Stiftfarbe.") Color draw, @Mensch(name = "ff", zweck = "Füllfarbe.") Color fill) {
		// Passing -1 selects DEFAULT_ALPHA.
		this(draw, dick, fill, -1);
	}

	public Color getDrawColor() {
		return cdraw;
	}

	public Color getFillColor() {
		return cfill;
	}

	public AlphaComposite getAlpha() {
		if (alphcomp == null) {
			alphcomp = getAlphComp(alpha);
		}
		return alphcomp;
	}

	public Stroke getStroke() {
		if (stroke == null) {
			stroke = getBasicStroke(dicke);
		}
		return stroke;
	}

	public void setForDraw(Graphics2D g2) {
		g2.setStroke(this.getStroke());
		g2.setColor(cdraw);
		g2.setComposite(this.getAlpha());
	}

	/**
	 * The stroke is left unchanged because filling does not use it.
	 */
	public void setForFill(Graphics2D g2) {
		g2.setColor(cfill);
		g2.setComposite(this.getAlpha());
	}

	@Override
	public Stil getStil() {
		return this;
	}
}
