/*
 * Builds the applet's screen: a 3D panel in the centre and, below it, a bar with two toggle
 * buttons and x, y and zoom fields. The input dialog is built from the "konstruktion" parameter,
 * and the panel draws the dialog's Menge. Buttons, fields and the Menge all report to
 * actionPerformed, which toggles the dialog or grid or resets the view, then always repaints. init
 * must run first, because actionPerformed uses the components it creates.
 */
package aussen;

import gui.EingabeDialog;
import gui.Menge;
import gui.Panel3D;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Das Applet verwaltet die Buttons, die Eingabefelder und den Eingabedialog.
 *
 */
public class GeoApplet 
		extends JApplet 
		implements ActionListener {

    public static final String HTMLHILFE =
    	"Wenn Sie 'L\u00f6schen' dr\u00fccken, wird die ganze Konstruktion gel\u00f6scht!\n\n" +
    	"Der Button unten stellt die Konstruktion als html-Text dar und speichertihn auf der Festplatte ab.\n\n" +
    	"Nat\u00fcrlich k\u00f6nnen Sie den \u00fcbrigen Inhalt der Seite nach eigenen Vorstellungen gestalten, " +
    	"wenn Sie wissen, wie das in html geht. Achten Sie aber darauf, die lange Kombination aus wilden " +
    	"Zeichen nicht zu \u00e4ndern; das ist der Inhalt der Konstruktion!";

    /** 
	 * Wird in das html-Formular eingebunden. %1$s erhält den Pfad zu geom3d.jar, 
	 * %2$s die Konstruktionsdaten 
	 */
    public static final String HTMLFORM =
     	"<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\n" +
     	"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"\n" + 
     	"  \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
     	"<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"de\" lang=\"de\">\n" +
     	"<head><title>Eine Seite mit Konstruktions-Applet</title></head>\n" +
     	"<body>\n" +
     	"  <p>Applet von kontakt@mail.example</p>\n" +
     	"  <p>\n" +
     	"    <applet archive=\"%1$sgeom3d.jar\" code=\"aussen/GeoApplet.class\"\n" +
     	"        width=\"800\" height=\"600\">\n" +
     	"      <param name=\"jarpfad\" value=\"%1$s\" />\n" +
     	"      <param name=\"zoom\"    value=\"1.0\" />\n" +
     	"      <param name=\"xpos\"    value=\"400\" />\n" +
     	"      <param name=\"ypos\"    value=\"-300\" />\n" +
     	"      <param name=\"konstruktion\" value=\"\n" +
    	"%2$s\n" +
     	"\" />\n" +
     	"    </applet>\n" +
     	"  </p>\n" +
     	"</body>\n" +
     	"</html>";
 	
    /**
     * Set in init from the "jarpfad" parameter, default "./"; static, so every init call
     * overwrites it.
     */
    public static String jarpfad;

	JButton toggle_eingabe,
			toggle_grid;
	JTextField xfield,
			   yfield,
			   zoomfield;
	JPanel basepanel;
	EingabeDialog eingabe;
	Panel3D anzeige;

	public void init () {
		basepanel = new JPanel ();
		toggle_eingabe = new JButton("Eingabe");
		toggle_eingabe.addActionListener(this);
		toggle_grid = new JButton("Gitter");
		toggle_grid.addActionListener(this);
		basepanel.add(toggle_eingabe);
		basepanel.add(toggle_grid);
		
		// Created before the panel, because the panel is built on this dialog's Menge.
		eingabe = new EingabeDialog(getParameter("konstruktion"));

		String p;
		// A missing parameter falls back to its default; a present but non-numeric one throws
		// NumberFormatException out of init.
		if ((p = getParameter("zoom")) == null)
			p = "1.0";
		double zoom = Double.parseDouble(p);
		zoomfield  = new JTextField(p, 3);
		
		if ((p = getParameter("xpos")) == null)
			p = "320";
		// xpos and ypos must be integer strings; the parsed int is widened to double for setView.
		double xpos = Integer.parseInt(p);
		xfield = new JTextField(p, 4);

		if ((p = getParameter("ypos")) == null)
			p = "-200";
		double ypos = Integer.parseInt(p);
		yfield = new JTextField(p, 4);
		
		if ((jarpfad = getParameter("jarpfad")) == null)
			jarpfad = "./";
		basepanel.add(new JLabel(" x:"));
		basepanel.add(xfield);
		basepanel.add(new JLabel(" y:"));
		basepanel.add(yfield);
		basepanel.add(new JLabel(" zoom:"));
		basepanel.add(zoomfield);
		
		
		xfield.addActionListener(this);
		yfield.addActionListener(this);
		zoomfield.addActionListener(this);
		
		Menge m = eingabe.getMenge();
		anzeige = new Panel3D(m);
		anzeige.setView(xpos, ypos, zoom);
		// Changes to the construction also reach actionPerformed; no branch matches them, so they
		// only cause the final repaint.
		m.addActionListener (this);

		Container c = getContentPane();
		c.add(anzeige, BorderLayout.CENTER);
		c.add(basepanel, BorderLayout.SOUTH);
	}

	public void actionPerformed (ActionEvent e) {
		Object s = e.getSource();
		
		if (s == toggle_eingabe)
			eingabe.setVisible(!eingabe.isVisible());
		else if (s == toggle_grid)
			anzeige.showGrid(!anzeige.isGridSet());
		else if ((s == xfield) || (s == yfield) || (s == zoomfield)) {
			double dx, dy, zoom;
			// Only the zoom field accepts a decimal comma: "1,5" becomes "1.5" and 1.5, while
			// "2,5" in x throws.
			try {
				dx = Double.parseDouble(xfield.getText());
				dy = Double.parseDouble(yfield.getText());
				zoom = Double.parseDouble(zoomfield.getText().replace(',', '.'));
			} catch (Exception ex) {
				xfield.setText("320");
				dx = 320;
				yfield.setText("-200");
				dy = -200;
				zoomfield.setText("1,0");
				zoom = 1.0;				
			}
			anzeige.setView(dx, dy, zoom);
		}
		// Runs for every event source, including the toggles and Menge changes.
		anzeige.repaint();
	}

}
