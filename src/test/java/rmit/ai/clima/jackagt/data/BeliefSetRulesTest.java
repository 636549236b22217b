package rmit.ai.clima.jackagt.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.LogicEnv;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** The beliefset rules of the runtime stand-in, through the first commit's beliefsets and queries. */
class BeliefSetRulesTest {
    private final LogicEnv env = new LogicEnv();

    private IntegerVariable intVar() {
        return (IntegerVariable) env.new_variable(int.class);
    }

    /** An add replaces the tuple with the same key: BCurrentPath has no key field, so it holds one. */
    @Test
    void addReplacesTheTupleWithTheSameKey() throws Exception {
        BCurrentPath current = new BCurrentPath();
        Vector<Object> first = new Vector<>();
        Vector<Object> second = new Vector<>();
        second.add("step");
        current.add(first, true);
        current.add(second, false);
        assertEquals(1, current.nFacts());
        assertEquals(second, current.getPath());
        assertFalse(current.getReachable());

        GUICurrentStep steps = new GUICurrentStep();
        steps.add(1, 3);
        steps.add(2, 9);
        steps.add(1, 4);
        assertEquals(2, steps.nFacts());
        assertEquals(4, steps.getStep(1));
        assertEquals(9, steps.getStep(2));
        assertEquals(-1, steps.getStep(3));
    }

    /**
     * Unbound variables enumerate every fact, each solution binding them; the bindings are undone
     * once the cursor is used up. Seeding a whole grid makes the tables grow.
     */
    @Test
    void unboundVariablesEnumerateEveryFact() throws Exception {
        BUnexplored unexplored = new BUnexplored();
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                unexplored.add(x, y);
            }
        }
        unexplored.add(3, 4);
        assertEquals(200, unexplored.nFacts());

        IntegerVariable x = intVar(), y = intVar();
        BeliefSetCursor all = unexplored.get(x, y);
        Set<String> seen = new HashSet<>();
        while (all.next()) {
            assertTrue(seen.add(x.as_int() + ":" + y.as_int()));
        }
        assertEquals(200, seen.size());
        assertFalse(x.isGround());

        IntegerVariable row = intVar();
        assertTrue(x.unify(7));
        BeliefSetCursor column = unexplored.get(x, row);
        Set<Integer> ys = new HashSet<>();
        while (column.next()) {
            ys.add(row.as_int());
        }
        assertEquals(10, ys.size());
        assertEquals(7, x.as_int());
    }

    /** A ground check finds exactly the facts present, and a retracted fact is gone. */
    @Test
    void groundCheckFindsExactlyThePresentFacts() throws Exception {
        BUnexplored unexplored = new BUnexplored();
        unexplored.add(3, 4);
        unexplored.add(5, 6);
        assertTrue(unexplored.check(3, 4).next());
        assertFalse(unexplored.check(4, 3).next());
        unexplored.remove(3, 4);
        assertFalse(unexplored.check(3, 4).next());
        assertTrue(unexplored.check(5, 6).next());
        assertEquals(1, unexplored.nFacts());
    }

    /** An OpenWorld fact asserted false is neither gold nor unknown; negate() finds it. */
    @Test
    void openWorldFactAssertedFalse() throws Exception {
        BGoldAt gold = new BGoldAt();
        gold.add(1, 1);
        gold.add(2, 2, Cursor.FALSE);
        assertTrue(gold.check(1, 1).next());
        assertFalse(gold.check(2, 2).next());
        assertTrue(gold.check(2, 2).negate().next());
        assertFalse(gold.check(1, 1).negate().next());
        assertEquals(1, gold.countGold());
        assertFalse(gold.checkUnknown(1, 1));
        assertFalse(gold.checkUnknown(2, 2));
        assertTrue(gold.checkUnknown(3, 3));

        gold.add(2, 2);
        assertEquals(2, gold.countGold());
        assertFalse(gold.check(2, 2).negate().next());

        BObstacleAt obstacles = new BObstacleAt();
        obstacles.add(4, 5, Cursor.FALSE);
        assertFalse(obstacles.check(4, 5).next());
        assertTrue(obstacles.check(4, 5).negate().next());
    }

    /** removeAll retracts every solution of the query and nothing else. */
    @Test
    void removeAllRetractsEverySolution() throws Exception {
        BUnexplored unexplored = new BUnexplored();
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 3; y++) {
                unexplored.add(x, y);
            }
        }
        IntegerVariable x = intVar(), y = intVar();
        assertTrue(y.unify(1));
        unexplored.get(x, y).removeAll();
        assertEquals(8, unexplored.nFacts());
        assertFalse(unexplored.check(2, 1).next());
        assertTrue(unexplored.check(2, 2).next());

        unexplored.get(intVar(), intVar()).removeAll();
        assertEquals(0, unexplored.nFacts());
        unexplored.add(2, 1);
        assertTrue(unexplored.check(2, 1).next());
    }

    /**
     * A function query (CleanupCursor) binds the caller's variables; they stay bound after
     * finished() and are undone when the query runs out of solutions.
     */
    @Test
    void functionQueryBindsTheCallersVariables() throws Exception {
        SimulationProp sim = new SimulationProp();
        sim.add(20, 15, 3, 4, 500);
        IntegerVariable depotX = intVar(), depotY = intVar();
        Cursor depot = sim.getDepotLoc(depotX, depotY);
        assertTrue(depot.next());
        depot.finished();
        assertEquals(3, depotX.as_int());
        assertEquals(4, depotY.as_int());
        assertFalse(depot.next());
        assertFalse(depotX.isGround());

        IntegerVariable width = intVar(), height = intVar();
        assertTrue(sim.getGridSize(width, height).next());
        assertEquals(20, width.as_int());
        assertEquals(15, height.as_int());
        assertFalse(new SimulationProp().getDepotLoc(intVar(), intVar()).next());
    }
}
