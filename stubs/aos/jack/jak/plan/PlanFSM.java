// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.plan;

import aos.jack.jak.agent.Agent;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.task.Task;

/**
 * A reasoning method (body or fail) as a state machine. The generated run() handles states >= 10
 * and hands the others to stdrun: 0 not started, 1 passed, 4 failed, 2/3 passed/failed after the
 * pass/fail method ran, negative = waiting for what it pushed on its task.
 */
public abstract class PlanFSM extends FSM {
    /** Set by the runtime before the first run. */
    public Agent agent;
    public Task __task;

    protected int __state;
    protected int __curstate;
    protected Throwable __tothrow;
    protected Throwable __pending;
    protected Object __trace;
    protected int __subtask_pass;
    protected int __subtask_fail;
    protected static final Throwable planfailed = new Throwable("plan failed");

    protected int stdrun(Plan plan, int signal) {
        if (__state < 0) {
            __state = signal == 1 ? __subtask_pass : __subtask_fail;
            return 5;
        }
        switch (__state) {
        case 0:
            enter();
            __state = 10;
            return 5;
        case 1:
            return then(pass(), 2, 1);
        case 2:
            return 1;
        case 4:
            return then(fail(), 3, 4);
        default:
            return 4;
        }
    }

    /** Runs method (if any) on the task, then continues at state next; without one, ends with result. */
    private int then(FSM method, int next, int result) {
        if (method == null) {
            return result;
        }
        if (method instanceof PlanFSM) {
            ((PlanFSM) method).agent = agent;
            ((PlanFSM) method).__task = __task;
        }
        __task.push(method);
        __state = -next;
        __subtask_pass = next;
        __subtask_fail = next;
        return 6;
    }

    /** No exception map is ever generated: the method fails (or, past its end, ends failed). */
    protected void handleException(Throwable e, ExMap[] map) {
        if (e != planfailed) {
            System.err.println(agent.name() + ": " + getClass().getName() + " [" + __state + "]: " + e);
            e.printStackTrace();
        }
        __tothrow = null;
        __pending = null;
        __state = __state >= 10 || __state == 0 ? 4 : 3;
    }

    protected FSM fail() {
        return null;
    }

    protected FSM pass() {
        return null;
    }

    public Agent getAgent() {
        return agent;
    }

    public void enter() {
    }

    public Object getVariable(int i) {
        throw new IndexOutOfBoundsException("Reasoning method " + this + " does not have variable number " + i);
    }

    public String[] variableNames() {
        return new String[0];
    }

    public String[] variableTypes() {
        return new String[0];
    }

    public String[] variableLocalNames() {
        return new String[0];
    }
}
