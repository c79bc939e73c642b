/*
 * Callback interface for being told that objects are registered under a name, all removed, or
 * replaced as a whole.
 */
package gui;

import geom.Objekt;

import java.util.Hashtable;

public interface ExistenzListener {
    
    public Objekt objektMelden(Objekt object,String name);
    
    public void alleObjekteAbmelden();
    
    public void alleObjekteErsetzen(Hashtable<Objekt,String> hash);
    
}
