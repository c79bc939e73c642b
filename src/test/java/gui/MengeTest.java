/*
 * Tests that reporting a new object under a taken name returns the old one and replaces it
 * everywhere.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;

import geom.Punkt;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class MengeTest {

    @Test
    void ersetztObjektUnterVergebenemNamen() {
        Menge m = new Menge();
        Punkt alt = new Punkt(1, 0, 0), neu = new Punkt(2, 0, 0);
        m.objektMelden(alt, "P");
        // Fetched before replacing, so the later assertions show that this existing combo box
        // itself is updated.
        JComboBox<?> auswahl = (JComboBox<?>) m.getEditor(Punkt.class).getComponent();
        assertSame(alt, m.objektMelden(neu, "P"));
        assertSame(neu, m.getObjekt("P"));
        assertEquals(1, m.objektnamen.size());
        assertEquals(1, auswahl.getItemCount());
        assertSame(neu, auswahl.getItemAt(0));
    }
}
