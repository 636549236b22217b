// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.agent;

import aos.jack.jak.event.Event;

/** What plans see of the capability (or agent) they were bound in. */
public abstract class NameSpace {
    /** The agent's prototype of the event class, or null if there is no such event class. */
    public abstract Event findEvent(String eventClass);

    public abstract boolean isEnabled();

    /** The agent, if it implements the interface c; else null. */
    public abstract Object getIF(Class c);

    public abstract Object getNamedObject(String name, String className);
}
