// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.fsm;

import aos.jack.jak.agent.Agent;
import aos.jack.jak.core.Generator;
import aos.jack.jak.task.Task;

/**
 * @wait_for: passes as soon as gen.genCursor(cursor) yields a solution. Each test makes a fresh
 * cursor; the scheduler tests again only after something else ran or an event arrived.
 */
public class WaitForFSM extends FSM {
    private final Generator gen;
    private final int cursor;

    public WaitForFSM(Agent agent, Task task, Generator gen, int cursor) {
        this.gen = gen;
        this.cursor = cursor;
    }

    public int run(int signal) {
        try {
            return gen.genCursor(cursor).next() ? 1 : 7;
        } catch (Exception e) {
            e.printStackTrace();
            return 4;
        }
    }
}
