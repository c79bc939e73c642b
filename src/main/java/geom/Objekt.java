/*
 * Objects keep named properties in two parallel arrays, looked up by name. Static reflection
 * helpers list the public constructors and methods that carry the runtime-visible Mensch
 * annotation, and read Mensch from an element itself or from one of its parameters. NotMensch is
 * kept only in the class file, so reflection never returns it. Elements marked only with NotMensch
 * therefore never appear in these lists.
 */
package geom;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public abstract class Objekt implements Serializable {

	static final long serialVersionUID = 9169273335282847716L;

	/**
	 * Index i of propertyvalues belongs to index i of propertynames; subclasses fill both in their
	 * constructors.
	 */
	public Object[] propertyvalues;
	public String[] propertynames;

	public Object getProperty(String name) {
		// Linear search that returns the value of the first matching name. A missing name and a
		// stored null both give null.
		for (int i = 0; i < propertynames.length; i++)
			if (propertynames[i].equals(name))
				return propertyvalues[i];
		return null;
	}

	/**
	 * Writes the names pre+"x"+post, pre+"y"+post and pre+"z"+post at start, start+1 and start+2,
	 * and returns start+3 so calls can be chained. With vals null only the names are written;
	 * otherwise vals[vs..vs+2] go into the matching value slots.
	 */
	public int addXYZValues(int start, String pre, String post, Object[] vals,
			int vs) {
		for (char c = 'x'; c <= 'z'; c++) {
			propertynames[start] = (pre + c + post).intern();
			if (vals != null)
				propertyvalues[start] = vals[vs++];
			start++;
		}
		return start;
	}

	@Retention(RetentionPolicy.RUNTIME)
	public static @interface Mensch {
		String name();

		String zweck();

		String selfname() default "";

		String selfzweck() default "";
	}

	@Retention(RetentionPolicy.CLASS)
	public static @interface NotMensch {
		String name();

		String zweck();

		String selfname() default "";

		String selfzweck() default "";
	}

	/**
	 * Holt sich Liste von Konstruktoren des Objekts, die für den Menschen
	 * gemacht sind.
	 */
	public static Constructor[] getMenschKonstruktoren(Class go) {
		try {
			ArrayList<Constructor> cons = new ArrayList<Constructor>();
			for (Constructor c : go.getConstructors()) {
				int mod = c.getModifiers();
				// Any reflection failure makes the method return null instead of an empty array.
				if (Modifier.isPublic(mod) && getMensch(c, -1) != null)
					cons.add(c);
			}
			return cons.toArray(new Constructor[cons.size()]);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Holt sich Liste von Methoden des Objekts, die für den Menschen gemacht
	 * sind.
	 */
	public static Method[] getMenschMethoden(Class go, boolean stat) {
		try {
			ArrayList<Method> methods = new ArrayList<Method>();
			// getMethods also lists inherited public methods; stat chooses between static and
			// instance methods.
			for (Method m : go.getMethods()) {
				int mod = m.getModifiers();
				if (Modifier.isPublic(mod) && Modifier.isStatic(mod) == stat
						&& getMensch(m, -1) != null)
					methods.add(m);
			}
			return methods.toArray(new Method[methods.size()]);
		} catch (Exception ex) {
			return null;
		}
	}

	public static Mensch getMensch(AnnotatedElement anel, int nr) {
		try {
			// nr -1 asks for the annotation on the element itself; any other nr picks that
			// parameter's annotations.
			if (nr == -1)
				return anel.getAnnotation(Mensch.class);
			Annotation[][] annos;
			if (anel instanceof Method) {
				annos = ((Method) anel).getParameterAnnotations();
			} else if (anel instanceof Constructor) {
				annos = ((Constructor) anel).getParameterAnnotations();
			} else
				return null;
			// An out-of-range nr throws, is caught below and yields null.
			for (Annotation a : annos[nr])
				if (a instanceof Mensch)
					return (Mensch) a;
		} catch (Exception ex) {
		}
		return null;
	}

}
