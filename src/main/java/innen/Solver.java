package innen;

/**
 * Gauss-Algorithmus.
 */
public class Solver {

    public static final int SOL_NORMAL = 0;
    public static final int SOL_UNDER = 1;
    public static final int SOL_OVER = 2;

    public static class Result {
        public double[] result;
        public int rang;
        public int status;

        public Result(double[] res, int rang, int stat) {
            this.result = res;
            this.rang = rang;
            this.status = stat;
        }

        public Result(double[] res) {
            this(res, 0, 0);
        }
    }

    /**
     * @param A zu lösendes Gleichungssystem, spaltenweise: A[i] ist die i-te Spalte,
     *          die letzte Spalte ist die rechte Seite. Das Array wird dabei verändert.
     * @return Ergebnisvektor mit Rang und Status (SOL_NORMAL, SOL_UNDER oder SOL_OVER).
     */
    public static Result solve(double[][] A) {
        // n counts the columns including the right-hand side, so n1 is the number of unknowns;
        // only the first n1 entries of each column are read.
        final int n = A.length;
        final int n1 = n - 1;
        int d = 0; // Rang
        // Initialisierung des Ergebnisvektors
        double[] res = new double[n1];
        Result result = new Result(res);

        //----------------------------- Koef.matrix normieren
        for (int r = 0; r < n; r++) {
            // The search starts at equation d, because equations above d already hold the pivots
            // of earlier columns.
            int j = d;
            double[] row = A[r];
            // Non-zero Startelement suchen.
            while (j < n1 && row[j] == 0) {
                j++;
            }
            // Pivotelement gefunden?
            if (j < n1) {
                // Zeilen tauschen und Pivotzeile normieren
                double a = A[r][j];
                // Swaps equations j and d in this and all later columns and scales equation d so
                // the pivot becomes 1; earlier columns are already 0 there.
                for (int i = r; i < n; i++) {
                    double b = A[i][j];
                    A[i][j] = A[i][d];
                    A[i][d] = b / a;
                }
                // Elimination: übrige Einträge der Spalte r auf 0 bringen
                for (j = d + 1; j < n1; j++) {
                    double f = A[r][j];
                    for (int i = r; i < n; i++) {
                        A[i][j] -= f * A[i][d];
                    }
                }
                // Pivot in der rechten Seite erhöht den Rang nicht
                if (r < n1) {  
                    d++;
                }
            }
        }

        //----------------------------- Rangprüfung
        // Rang kleiner als Anzahl der Unbekannten
        if (d < n1) {
            // ist die rechte Seite nicht 0
            if (A[n1][d] != 0.0D) {
                result.status = SOL_OVER;
                // keine Lösung: Ergebnis mit NaN füllen
                for (int i = 0; i < n1; i++) {
                    res[i] = Double.NaN;
                }
            } else {
                result.status = SOL_UNDER;
            }
            // voller Rang
        } else {
            result.status = SOL_NORMAL;
        }

        //---------------------------- Rückwärtseinsetzen
        if (result.status != SOL_OVER) {
            // Unknowns without a pivot keep 0, so an underdetermined system yields one particular
            // solution. Example: x+y=3, x-y=1 gives result {2, 1} and rang 2.
            for (int j = d - 1; j >= 0; j--) {
                int i;
                // Spalte mit dem Pivotelement dieser Zeile suchen
                for (i = j; A[i][j] == 0; i++) {
                    ;
                }
                res[i] = A[n1][j];

                for (int k = i + 1; k < n1; k++) {
                    res[i] -= A[k][j] * res[k];
                }
            }
        }
        result.rang = d;

        return result;

    }
}
