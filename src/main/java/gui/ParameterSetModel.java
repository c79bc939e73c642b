/*
 * Two-column table model over a list of Parameter, with names in column 0 and values in column 1.
 * Every mutator fires the matching table event so attached tables refresh. setValueAt checks the
 * new value against the parameter's type, and only the value column of editable parameters can be
 * edited.
 */
package gui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Ein Lexikon Parametername -> Wert  (einfach)
 */
public class ParameterSetModel extends AbstractTableModel {
    
    ArrayList<Parameter> paras;
    
    public ParameterSetModel() {
        this(new ArrayList<Parameter>());
    }
    
    public ParameterSetModel(ArrayList<Parameter> p) {
        // The list is used directly; changes made through the caller's own reference fire no table
        // events.
        paras = p;
    }
    
    /**
     * Ersetzt alle Parameter.
     */
    public ArrayList<Parameter> replaceAll(ArrayList<Parameter> p) {
        // The old list is returned to the caller.
        ArrayList<Parameter> ret = paras;
        paras = p;
        fireTableDataChanged();
        return ret;
    }
    
    public Parameter replaceAt(int pos,Parameter np) {
        // An out-of-range pos makes remove throw before anything changes, so null is returned and
        // the list stays as it was.
        try {
            Parameter ret = paras.remove(pos);
            paras.add(pos,np);
            fireTableRowsUpdated(pos,pos);
            return ret;
        } catch (Exception ex) {
            return null;
        }
    }
    
    public Parameter remove(int pos) {
        try {
            Parameter ret = paras.remove(pos);
            fireTableDataChanged();
            return ret;
        } catch (Exception ex) {
            return null;
        }
    }
    
    public void clear() {
        paras.clear();
        fireTableDataChanged();
    }
    
    public void add(int pos,Parameter p) {
        paras.add(pos,p);
        fireTableDataChanged();
    }
    
    public void add(Parameter p) {
        paras.add(p);
        fireTableDataChanged();
    }
    
    public Object getValue(int pos) {
        return paras.get(pos).value;
    }
    
    public Object[] getValueSlice(int von,int anz) {
        // A bad start or a count below 1 gives an empty array; an overlong slice is clipped, so
        // von 2 and anz 5 on 4 parameters yields the values at 2 and 3.
        if (von<0 || anz < 1 || von+1 > paras.size()) return new Object[]{};
        if (von+anz>paras.size()) anz = paras.size()-von;
        Object[] ret = new Object[anz];
        for (int i = 0;i<anz;i++) {
            ret[i] = paras.get(von+i).value;
        }
        return ret;
    }
    
    public Object getValueAt(int row, int col) {
        Parameter p = paras.get(row);
        if (col == 0) {
            return p.name;
        } else {
            return p.value;
        }
    }
    
    public int getRowCount() {
        return paras.size();
    }
    
    public int getColumnCount() {
        return 2;
    }
    
    public Class getRowType(int row) {
        return paras.get(row).type;
    }
    
    public void setValueAt(Object obj,int row,int col) {
        // Edits to the name column are ignored without an error.
        if (col == 0) return;
        Parameter p = paras.get(row);
        // null is always accepted; otherwise the value must be an instance of the declared type or
        // one of its subclasses.
        if (obj!=null && !(p.type.isAssignableFrom(obj.getClass()))) {
            throw new IllegalArgumentException("Wrong type of passed object.");
        }
        p.value = obj;
        fireTableCellUpdated(row,col);
    }
    
    /** Nur die Werte editierbarer Parameter sind editierbar */
    public boolean isCellEditable(int row,int col) {
        if (col == 1 && paras.get(row).editable) return true;
        return false;
    }
    
    public  String getColumnName(int col) {
        if (col < 1) {
            return "Eigenschaft";
        } else {
            return "Wert";
        }
    }
    
}
