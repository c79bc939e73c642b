package innen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Speicherformat der Konstruktion: ein serialisiertes Objekt, wahlweise gzip-komprimiert,
 * als Base64-Text.
 */
public class Base64 {

    /** Option: vor der Base64-Kodierung mit gzip komprimieren. */
    public static final int GZIP = 2;

    /**
     * Serialisiert das Objekt, komprimiert es bei gesetztem GZIP und kodiert es als Base64-Text.
     * @return der Text, oder null, wenn sich das Objekt nicht serialisieren lässt
     */
    public static String encodeObject(Serializable obj, int options) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            OutputStream out = (options & GZIP) != 0 ? new GZIPOutputStream(bytes) : bytes;
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(obj);
            oos.close();
        } catch (Exception ex) {
            return null;
        }
        return java.util.Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /**
     * Umkehrung von encodeObject; gzip wird an seinem Kopf erkannt, Leerraum (Zeilenumbrüche aus
     * einem html- oder JNLP-Attribut) übergangen.
     * @return das Objekt, oder null, wenn der Text kein Objekt ergibt
     */
    public static Object decodeToObject(String text) {
        try {
            byte[] b = java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
            InputStream in = new ByteArrayInputStream(b);
            if (b.length > 1 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b)
                in = new GZIPInputStream(in);
            ObjectInputStream ois = new ObjectInputStream(in);
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception ex) {
            return null;
        }
    }
}
