/*
 * Base for drawable objects: it holds a style and a visibility flag, and subclasses draw
 * themselves in projiziere. getStil falls back to the default style when none is set.
 */
package geom;

import java.awt.Graphics2D;

import view.Stil;
import view.Stylisch;

public abstract class Sichtbar extends Objekt implements Stylisch {

	static final long serialVersionUID = -4867987437442952169L;

	Stil stil;
	boolean sichtbar = false;

	public abstract void projiziere(Matrix3auf2 matrix, Graphics2D g2);

	@Override
	public Stil getStil() {
		return stil == null ? Stil.STIL : stil;
	}

	/**
	 * The first Sichtbar or Stil candidate with a style wins. If none does, the current stil is
	 * kept. The object becomes visible unless stil was null, in which case only the default is
	 * set.
	 */
	public void setzeStil(Object... kandidaten) {
		Stil s = null;
		for (Object o : kandidaten) {
			if (o instanceof Sichtbar) {
				s = ((Sichtbar) o).stil;
			} else if (o instanceof Stil)
				s = (Stil) o;
			if (s != null)
				break;
		}
		if (s != null)
			stil = s;
		if (stil == null)
			stil = Stil.STIL;
		else
			sichtbar = true;
	}

	public void setzeStil(Stil s) {
		stil = s;
		sichtbar = stil != null;
	}

	public void macheSichtbar(boolean s) {
		sichtbar = s;
	}

	public boolean isSichtbar() {
		return sichtbar;
	}
}
