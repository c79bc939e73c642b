/*
 * Lets objects supply the Stil used for drawing them; a Stil returns itself.
 */
package view;

public interface Stylisch {
    Stil getStil();
}
