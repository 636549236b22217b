// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.plan;

import aos.jack.jak.agent.Agent;
import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.LogicEnv;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.task.Task;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of every plan. The agent makes one prototype per bound plan (no-arg constructor), sets
 * __agent and __ns and calls init_sentinel; for each event, createPlan makes the instance of one
 * task, whose context() must yield a solution before body() runs.
 */
public abstract class Plan implements Generator {
    public Agent __agent;
    /** The capability (or agent) the plan was bound in. */
    public NameSpace __ns;
    protected Task __planTask;
    protected LogicEnv __logic;

    public abstract boolean init_sentinel(NameSpace ns);

    public abstract String handledEvent();

    public abstract boolean __relevant(Event e);

    public abstract Plan createPlan(Event e, Task t);

    public abstract Cursor context();

    public abstract PlanFSM body();

    /** The fail reasoning method; null means none. */
    public FSM fail() {
        return null;
    }

    /** The pass reasoning method; null means none. */
    public FSM pass() {
        return null;
    }

    protected abstract Signature eventSignature(int logicals);

    protected Signature initSignature(int logicals) {
        return eventSignature(logicals);
    }

    protected void setFromSignature(Signature s) {
    }

    public String[] reasoningMethods() {
        return new String[0];
    }

    protected static String[] mergeReasoningMethods(String[] own, String[] inherited) {
        Set<String> all = new LinkedHashSet<>();
        for (String m : own) {
            all.add(m);
        }
        for (String m : inherited) {
            all.add(m);
        }
        return all.toArray(new String[0]);
    }

    public PlanInstanceInfo getInstanceInfo() {
        return null;
    }

    protected void warning(String msg) {
        System.err.println(__agent.name() + ": " + getClass().getName() + ": " + msg);
    }

    /** The named data object, resolved in the plan's namespace; flags (#reads/#modifies) are not checked. */
    protected Object lookupNamedObject(String name, String className, int flags) {
        return __ns.getNamedObject(name, className);
    }
}
