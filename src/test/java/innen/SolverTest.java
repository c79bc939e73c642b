/*
 * Tests Solver.solve on three systems with two unknowns, one per status (unique, underdetermined,
 * contradictory), checking status, rank and solution each time.
 */
package innen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Gleichungssysteme spaltenweise: je Unbekannte eine Spalte, zuletzt die rechte Seite. */
class SolverTest {

    @Test
    void eindeutigeLoesung() {
        // x+y=3, x-y=1
        Solver.Result r = Solver.solve(new double[][] {{1, 1}, {1, -1}, {3, 1}});
        assertEquals(Solver.SOL_NORMAL, r.status);
        assertEquals(2, r.rang);
        // Adding both equations gives 2x=4, so x=2 and then y=1.
        assertArrayEquals(new double[] {2, 1}, r.result, 1e-12);
    }

    @Test
    void unterbestimmtGibtEineLoesung() {
        // x+y=2, 2x+2y=4
        Solver.Result r = Solver.solve(new double[][] {{1, 2}, {1, 2}, {2, 4}});
        assertEquals(Solver.SOL_UNDER, r.status);
        assertEquals(1, r.rang);
        // Only the sum is checked, because any point on the line x+y=2 solves the system.
        assertEquals(2, r.result[0] + r.result[1], 1e-12);
    }

    @Test
    void widerspruechlichGibtNaN() {
        // x+y=2, x+y=3
        Solver.Result r = Solver.solve(new double[][] {{1, 1}, {1, 1}, {2, 3}});
        assertEquals(Solver.SOL_OVER, r.status);
        assertEquals(1, r.rang);
        // No vector meets both rows, so both components come back NaN.
        assertTrue(Double.isNaN(r.result[0]) && Double.isNaN(r.result[1]));
    }
}
