// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.core;

import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.fsm.FSM;

/** Operand tables of a plan or FSM: cursors and tests by number. */
public interface Generator {
    Object genObject(int n);
    Cursor genCursor(int n) throws Exception;
    FSM genFSM(int n) throws Exception;
    boolean testCondition(int n) throws Exception;
}
