// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.fsm;

/**
 * A state machine a task runs one step at a time. run(signal) answers 5 (call again), 6 (it pushed
 * something on its task: run that first), 7 (waiting: test again after something else ran),
 * 1 (passed) or 4 (failed). signal is 1 or 4 when the FSM pushed above this one has just passed or
 * failed, else 0.
 */
public abstract class FSM {
    public abstract int run(int signal) throws Throwable;
}
