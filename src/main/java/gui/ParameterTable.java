/*
 * A JTable over a ParameterSetModel in which each row can hold a value of a different class.
 * Column 1 therefore does not use one renderer and editor for the whole column; it uses the
 * table's defaults for the class the model reports for that row. The nested classes show and edit
 * Color, Double and double[] values. They take effect only for the classes they are registered for
 * with setDefaultRenderer or setDefaultEditor. The two number-list classes share verbinde, so a
 * list is shown and edited as the same semicolon-separated text and is parsed back by splitting on
 * semicolons.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Tabelle über einem eigenen ParameterSetModel. Jede Zeile hat ihren eigenen Typ, daher
 * kommen Renderer und Editor der Wertespalte aus den Voreinstellungen der Tabelle für den
 * Typ der Zeile.
 */
public class ParameterTable extends JTable {

    /**
     * The model that was handed to super, kept with its own type so the row type and parameter
     * list can be reached without casting getModel().
     */
    ParameterSetModel psm;

    public ParameterTable() {
        this(new ParameterSetModel());
    }

    /**
     * The model arrives as an argument so one instance can go both to super and to the field; the
     * public constructor creates it inside the this(...) call.
     */
    private ParameterTable(ParameterSetModel psm) {
        super(psm);
        this.psm = psm;
    }

    public TableCellRenderer getCellRenderer(int row, int col) {
        // Only column 1 holds values. getDefaultRenderer walks up the superclasses of the row type
        // until it finds a registration, so a row without its own renderer falls back to the
        // renderer registered for Object.
        if (col == 1) return getDefaultRenderer(psm.getRowType(row));
        return super.getCellRenderer(row, col);
    }

    public TableCellEditor getCellEditor(int row, int col) {
        // The editor is found the same way, for example whatever is registered for Color when the
        // row type is Color. Other columns keep the normal column-based lookup.
        if (col == 1) return getDefaultEditor(psm.getRowType(row));
        return super.getCellEditor(row, col);
    }

    /** Der Tipp des Parameters unter der Maus. */
    public String getToolTipText(MouseEvent e) {
        // rowAtPoint returns -1 below the last row, and the null return then shows no tooltip
        // there.
        int row = rowAtPoint(e.getPoint());
        return row < 0 ? null : psm.paras.get(row).tip;
    }

    /** Zeigt die Farbe selbst, auf Wunsch mit Rand. */
    public static class ColorRenderer extends JLabel implements TableCellRenderer {
        /**
         * When umrandet is true, a frame in the table or selection background surrounds the
         * swatch, so the swatch keeps showing whether its row is selected.
         */
        boolean umrandet;

        public ColorRenderer(boolean umrandet) {
            this.umrandet = umrandet;
            // A JLabel is transparent by default, and without this the background color would
            // never be painted.
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            setBackground((Color) value);
            if (umrandet)
                setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5,
                        isSelected ? table.getSelectionBackground() : table.getBackground()));
            return this;
        }
    }

    /** Ein Knopf, der einen JColorChooser öffnet. */
    public static class ColorEditor extends AbstractCellEditor implements TableCellEditor,
                                                                        ActionListener {
        /**
         * The button is the whole editor component; clicking it opens the chooser.
         */
        JButton knopf = new JButton();
        /**
         * Set when editing starts and returned as the edited value; it is only replaced when the
         * chooser returns a color.
         */
        Color farbe;

        public ColorEditor() {
            knopf.setBorderPainted(false);
            knopf.addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            // showDialog blocks until the chooser closes and returns null on cancel. In that case
            // farbe keeps the color the editing started with.
            Color neu = JColorChooser.showDialog(knopf, "Farbe wählen", farbe);
            if (neu != null) farbe = neu;
            // Editing ends after both OK and cancel, so the table reads farbe back into the model
            // either way.
            fireEditingStopped();
        }

        public Object getCellEditorValue() {
            return farbe;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int col) {
            // The cell's current color seeds both the chooser and the button background.
            farbe = (Color) value;
            knopf.setBackground(farbe);
            return knopf;
        }
    }

    public static class DoubleRenderer extends DefaultTableCellRenderer {
        public DoubleRenderer() {
            // Numbers are right-aligned; all other rendering is inherited.
            setHorizontalAlignment(RIGHT);
        }
    }

    /** Nimmt nur Text an, der eine Zahl ist. */
    public static class DoubleEditor extends DefaultCellEditor {
        public DoubleEditor() {
            // The superclass editor returns the field's text, which getCellEditorValue below turns
            // into a Double.
            super(new JTextField());
        }

        public Object getCellEditorValue() {
            // Double.valueOf accepts, for example, "3" giving 3.0. It throws NumberFormatException
            // for text such as "dick".
            return Double.valueOf((String) super.getCellEditorValue());
        }

        /**
         * The value is parsed here only to check it. Returning false keeps the editor open with
         * the bad text, and the caller must cancel or correct it.
         */
        public boolean stopCellEditing() {
            try {
                getCellEditorValue();
            } catch (NumberFormatException ex) {
                return false;
            }
            return super.stopCellEditing();
        }
    }

    /** Zeigt die Zahlen durch Semikolon getrennt. */
    public static class DoubleArrayRenderer extends DefaultTableCellRenderer {
        protected void setValue(Object value) {
            // The cell shows the joined text, so {0, 0, 1, 0} appears as "0.0;0.0;1.0;0.0".
            setText(verbinde((double[]) value));
        }
    }

    /**
     * Liest durch Semikolon getrennte Zahlen; ist der Text keine solche Liste, gilt das
     * Vorgabe-Array.
     */
    public static class DoubleArrayEditor extends DefaultCellEditor {
        /**
         * The array returned whenever the typed text is not a list of numbers. It is the same
         * instance that was passed to the constructor.
         */
        double[] vorgabe;

        public DoubleArrayEditor(double[] vorgabe) {
            super(new JTextField());
            this.vorgabe = vorgabe;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int col) {
            // The field starts with the same joined text the renderer shows, instead of the
            // array's toString.
            return super.getTableCellEditorComponent(table, verbinde((double[]) value),
                    isSelected, row, col);
        }

        public Object getCellEditorValue() {
            // Double.parseDouble trims each part, so "0;0; 1;0" parses to {0, 0, 1, 0}. Empty text
            // splits to one empty part, which fails to parse and yields vorgabe.
            String[] teile = ((String) super.getCellEditorValue()).split(";");
            double[] zahlen = new double[teile.length];
            try {
                for (int i = 0; i < teile.length; i++)
                    zahlen[i] = Double.parseDouble(teile[i]);
            } catch (NumberFormatException ex) {
                // One bad part discards the whole list; nothing is partly parsed.
                return vorgabe;
            }
            return zahlen;
        }
    }

    static String verbinde(double[] zahlen) {
        StringBuilder sb = new StringBuilder();
        // A null array gives the empty string. The separator goes before every number except the
        // first, so {1, 2} becomes "1.0;2.0".
        for (int i = 0; zahlen != null && i < zahlen.length; i++)
            sb.append(i == 0 ? "" : ";").append(zahlen[i]);
        return sb.toString();
    }
}
