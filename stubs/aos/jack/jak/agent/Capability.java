// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.agent;

import aos.jack.jak.beliefset.BeliefSet;
import aos.jack.jak.event.Event;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A capability: events, plans, named data and child capabilities. The agent runs the generated
 * init_desc -> __bindNames -> __init1 -> __init2 of itself, which run those of the children.
 *
 * Named data: a name listed in externals is resolved by the parent. Otherwise the object made for
 * the name is kept here: the registered creator makes it, once (a creator that resolves its own
 * name gets the object made from the class name); with no creator it is made from its class name
 * by reflection and attached to the agent. bel_goldAt_dat, bel_obstacleAt_dat and
 * bel_simulationProp_dat are made once per process and shared by every agent.
 */
public class Capability extends NameSpace {
    private static final Set<String> SHARED = Set.of("bel_goldAt_dat", "bel_obstacleAt_dat", "bel_simulationProp_dat");
    private static final Map<String, Object> shared = new HashMap<>();

    protected final Map<String, String> externals = new HashMap<>();

    private NameSpace parent;
    private boolean enabled = true;
    private final Map<String, Object> named = new HashMap<>();
    private final Map<String, DataCreator> creators = new HashMap<>();

    public Capability() {
    }

    public Capability(NameSpace parent) {
        this.parent = parent;
    }

    public void __initCapability(NameSpace parent, String field) {
        this.parent = parent;
    }

    public void init_desc() {
        __init_desc();
    }

    public synchronized void __init_desc() {
    }

    public synchronized void __bindNames() {
    }

    public void __init1() {
    }

    public void __init2() {
    }

    /** Declares an event the capability handles (1), posts (2) or sends (4); findEvent needs no declaration. */
    protected void addEvent(String eventClass, int role) {
    }

    /** Declares a plan; only plans bound with __bindToPlan are used. */
    protected void addPlan(String planClass, int flags) {
    }

    protected void __bindToPlan(String planClass) {
        getAgent().bind(planClass, this);
    }

    /** Nothing starts by itself in this runtime. */
    protected void autorun() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Agent getAgent() {
        return parent == null ? (Agent) this : ((Capability) parent).getAgent();
    }

    public Object getIF(Class c) {
        Agent a = getAgent();
        return c.isInstance(a) ? a : null;
    }

    public Event findEvent(String eventClass) {
        Agent a = getAgent();
        synchronized (a.events) {
            Event e = a.events.get(eventClass);
            if (e == null) {
                try {
                    e = (Event) Class.forName(eventClass).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException | LinkageError | ClassCastException x) {
                    return null;
                }
                e.agent = a;
                a.events.put(eventClass, e);
            }
            return e;
        }
    }

    protected void setNamedCreator(String name, String className, DataCreator creator, boolean flag) {
        creators.put(name, creator);
    }

    public synchronized Object getNamedObject(String name, String className) {
        if (parent != null && externals.containsKey(name)) {
            return parent.getNamedObject(name, className);
        }
        Object o = named.get(name);
        if (o == null) {
            DataCreator c = creators.remove(name);
            o = c != null ? c.create() : make(name, className);
            if (o != null) {
                named.putIfAbsent(name, o);
            }
        }
        return named.get(name);
    }

    private Object make(String name, String className) {
        if (!SHARED.contains(name)) {
            return create(className);
        }
        synchronized (shared) {
            return shared.computeIfAbsent(name, n -> create(className));
        }
    }

    private Object create(String className) {
        try {
            Object o = Class.forName(className).getDeclaredConstructor().newInstance();
            if (o instanceof BeliefSet) {
                ((BeliefSet) o).attach(getAgent());
            }
            return o;
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            System.err.println(getAgent().name() + ": cannot make " + className + ": " + e);
            return null;
        }
    }
}
