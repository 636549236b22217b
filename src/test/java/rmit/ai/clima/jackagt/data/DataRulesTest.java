package rmit.ai.clima.jackagt.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.logic.BooleanVariable;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.LogicEnv;
import aos.jack.jak.logic.ObjectVariable;
import aos.jack.jak.logic.StringVariable;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** The belief rules the player and coordinator jobs rest on, through the beliefsets' own queries. */
class DataRulesTest {
    private final LogicEnv env = new LogicEnv();

    private IntegerVariable intVar() {
        return (IntegerVariable) env.new_variable(int.class);
    }

    /** Position, target and state are setters: add replaces the one tuple these keyless sets hold. */
    @Test
    void addReplacesTheOnlyPositionAndState() throws Exception {
        BCurrentPosition position = new BCurrentPosition();
        position.add(1, 2);
        position.add(3, 4);
        IntegerVariable x = intVar(), y = intVar();
        BeliefSetCursor c = position.get(x, y);
        assertTrue(c.next());
        assertEquals(3, x.as_int());
        assertEquals(4, y.as_int());
        assertFalse(c.next());
        assertEquals(1, position.nFacts());

        BCurrentState state = new BCurrentState();
        state.add("idle");
        state.add("depot");
        StringVariable s = (StringVariable) env.new_variable(String.class);
        BeliefSetCursor sc = state.get(s);
        assertTrue(sc.next());
        assertEquals("depot", s.as_string());
        assertFalse(sc.next());
    }

    /** The coordinator reads a player's position by its full name; a new report replaces the old. */
    @Test
    void getByNameFindsThePlayersLatestPosition() throws Exception {
        BPlayerPosition positions = new BPlayerPosition();
        positions.add("player1@portal", 1, 1);
        positions.add("player2@portal", 5, 6);
        positions.add("player1@portal", 2, 3);
        IntegerVariable x = intVar(), y = intVar();
        BeliefSetCursor c = positions.getByName("player1@portal", x, y);
        assertTrue(c.next());
        assertEquals(2, x.as_int());
        assertEquals(3, y.as_int());
        assertFalse(c.next());
        assertFalse(positions.getByName("player3@portal", intVar(), intVar()).next());
    }

    /** Cell info marks a cell as an agent exactly where some player stands. */
    @Test
    void checkByCoordTellsOccupiedCells() throws Exception {
        BPlayerPosition positions = new BPlayerPosition();
        positions.add("player1@portal", 2, 3);
        positions.add("player2@portal", 5, 6);
        assertTrue(positions.checkByCoord(5, 6));
        assertTrue(positions.checkByCoord(2, 3));
        assertFalse(positions.checkByCoord(3, 2));
    }

    /** PFindPath reuses a cached path for the same end points and misses for other ones. */
    @Test
    void pathCacheHitAndMiss() throws Exception {
        BPathCache cache = new BPathCache();
        Vector<Object> path = new Vector<>();
        path.add("dst");
        cache.add(0, 0, 2, 0, path, true);
        cache.add(0, 0, 0, 2, new Vector<Object>(), false);

        ObjectVariable p = (ObjectVariable) env.new_variable(Object.class);
        BooleanVariable r = (BooleanVariable) env.new_variable(boolean.class);
        assertTrue(cache.getByEndPoints(0, 0, 2, 0, p, r).next());
        assertSame(path, p.as_object());
        assertTrue(r.as_boolean());

        ObjectVariable p2 = (ObjectVariable) env.new_variable(Object.class);
        BooleanVariable r2 = (BooleanVariable) env.new_variable(boolean.class);
        assertFalse(cache.getByEndPoints(2, 0, 0, 0, p2, r2).next());
    }
}
