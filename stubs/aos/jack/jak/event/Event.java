// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.event;

import aos.jack.jak.agent.Agent;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.plan.Plan;

/**
 * Base of every event. An agent keeps one prototype per event class (findEvent); the generated
 * post/send/reply factories make each new event from it with init(prototype).
 */
public class Event {
    /** The agent whose prototype this event was made from. */
    public Agent agent;

    protected void init(Event prototype) {
        agent = prototype.agent;
    }

    public Signature getSignature(int logicals) {
        return new Signature();
    }

    public void addRelevant(Plan p) {
    }

    public String stateInfo() {
        return getClass().getName();
    }

    public String getDocumentation() {
        return "";
    }

    public String[] variableNames() {
        return new String[0];
    }

    public String[] variableTypes() {
        return new String[0];
    }

    public Object getVariable(int i) {
        throw new IndexOutOfBoundsException("Event " + this + " does not have variable number " + i);
    }
}
