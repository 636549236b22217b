package rmit.ai.clima.jackagt.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.LogicEnv;
import org.junit.jupiter.api.Test;

/** The belief rules the player and coordinator jobs rest on, through the beliefsets' own queries. */
class DataRulesTest {
    private final LogicEnv env = new LogicEnv();

    private IntegerVariable intVar() {
        return (IntegerVariable) env.new_variable(int.class);
    }

    /** The coordinator reads a player's position by its full name; a new report replaces the old. */
    @Test
    void getByNameFindsThePlayersLatestPosition() throws Exception {
        BPlayerPosition positions = new BPlayerPosition();
        positions.add("player1@portal", 1, 1);
        positions.add("player2@portal", 5, 6);
        // A second report for player1 replaces (1,1), so the query below finds only (2,3) and then
        // no more.
        positions.add("player1@portal", 2, 3);
        IntegerVariable x = intVar(), y = intVar();
        BeliefSetCursor c = positions.getByName("player1@portal", x, y);
        assertTrue(c.next());
        assertEquals(2, x.as_int());
        assertEquals(3, y.as_int());
        assertFalse(c.next());
        assertFalse(positions.getByName("player3@portal", intVar(), intVar()).next());
        assertTrue(positions.checkByName("player1@portal"));
        assertFalse(positions.checkByName("player3@portal"));
    }

    /** Obstacles are asserted true and free cells false; each count reports its own kind. */
    @Test
    void obstacleCountsTellBlockedFromFreeCells() throws Exception {
        BObstacleAt obstacles = new BObstacleAt();
        obstacles.add(1, 1);
        obstacles.add(2, 2);
        // Cursor.FALSE records the cell as known free. It counts toward getEmptyCount, not
        // getBlockedCount.
        obstacles.add(3, 3, Cursor.FALSE);
        assertEquals(2, obstacles.getBlockedCount());
        assertEquals(1, obstacles.getEmptyCount());
    }
}
