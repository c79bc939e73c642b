/*
 * Supplies objects as enumerations, either all of them or only those assignable to a type.
 */
package gui;

import java.util.Enumeration;

public interface ObjektGeber<T> {
    
    public Enumeration<T> alleObjekte();
    
    public Enumeration<T> alleObjekte(Class<?> typ);
    
}
