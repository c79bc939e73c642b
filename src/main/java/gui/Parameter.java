/*
 * Holds a named value together with a tooltip, an editable flag and a type. The full constructor
 * rejects a missing value and type and a value that is not an instance of the type. The shorter
 * constructors take the type from the value's class, so they need a non-null value.
 */
package gui;

/**
 * Ein einzelner Parameter mit Name, Tipp, Wert und Typ.
 */
public class Parameter { //struct
    
    String name;
    
    String tip;
    
    boolean editable;
    
    Object value;
    
    Class type;
    
    // Wert oder Typ muss angegeben werden
    public Parameter(String name,boolean editable,String tip,Object value,Class<?> type) {
        this.name = name;
        this.editable = editable;
        this.tip = tip;
        this.value = value;
        // A null value is allowed only when a type is given, so the table can still check later
        // entries.
        if (value==null && type == null) throw new IllegalArgumentException("Value and type are both null.");
        if (type!=null && value!=null && !type.isAssignableFrom(value.getClass())) {
            throw new IllegalArgumentException("Passed value incompatible with passed type.");
        }
        this.type = type;
    }
    
    public Parameter(String name,boolean editable,String tip,Object value) {
        // value.getClass() throws a NullPointerException for a null value before any check runs.
        this(name,editable,tip,value,value.getClass());
    }
    
    public Parameter(String name,Object value) {
        // Gives a read-only parameter without a tooltip.
        this(name,false,null,value);
    }
    
}
