// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.agent;

import aos.jack.jak.event.Event;
import aos.jack.jak.event.EventRecipient;
import aos.jack.jak.event.MessageEvent;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.task.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An agent, written like a capability. Its constructor ends with __initAgent(). All agents of the
 * process share one portal: name() is the local name + "@" + that portal, and send() finds the
 * receiver by its local name.
 */
public class Agent extends Capability implements EventRecipient {
    private static final String PORTAL = "clima";
    private static final Map<String, Agent> agents = new ConcurrentHashMap<>();
    private static final Set<String> unloadable = ConcurrentHashMap.newKeySet();

    /** Set by changeFocus; the scheduler clears it before each step. */
    public boolean changing_focus;

    /** Event prototypes by class name (Capability.findEvent). */
    final Map<String, Event> events = new HashMap<>();

    private final String local;
    /** Plan class -> namespace it was bound in, in binding order. */
    private final Map<String, Capability> bound = new LinkedHashMap<>();
    /** Plan prototypes by the event class they handle. */
    private final Map<String, List<Plan>> plans = new HashMap<>();

    public Agent(String name) {
        local = name;
    }

    /**
     * Runs init_desc, __bindNames, __init1 and __init2, makes the bound plans' prototypes (a plan
     * whose init_sentinel fails stays disabled), then registers the agent under its local name,
     * replacing an earlier agent of that name.
     */
    protected void __initAgent() {
        init_desc();
        __bindNames();
        __init1();
        __init2();
        for (Map.Entry<String, Capability> b : bound.entrySet()) {
            prototype(b.getKey(), b.getValue());
        }
        agents.put(local, this);
    }

    void bind(String planClass, Capability ns) {
        bound.putIfAbsent(planClass, ns);
    }

    private void prototype(String planClass, Capability ns) {
        Plan p;
        try {
            p = (Plan) Class.forName(planClass).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException | LinkageError e) {
            if (unloadable.add(planClass)) {
                System.err.println("plan " + planClass + " skipped: " + e);
            }
            return;
        } catch (ReflectiveOperationException | ClassCastException e) {
            System.err.println(name() + ": plan " + planClass + " skipped: " + e);
            return;
        }
        p.__agent = this;
        p.__ns = ns;
        try {
            if (!p.init_sentinel(ns)) {
                return;
            }
        } catch (RuntimeException e) {
            System.err.println(name() + ": plan " + planClass + " disabled: " + e);
            return;
        }
        plans.computeIfAbsent(p.handledEvent(), k -> new ArrayList<>()).add(p);
    }

    public String name() {
        return local + "@" + PORTAL;
    }

    public String getName() {
        return name();
    }

    /** Starts a new task for e; safe from any thread. */
    public void postEvent(Event e) {
        Task.__post(this, plans, e);
    }

    /** Delivers msg to the agent with local or full name to; msg.from becomes this agent's name. */
    public void send(String to, MessageEvent msg) {
        int at = to.indexOf('@');
        Agent receiver = agents.get(at < 0 ? to : to.substring(0, at));
        msg.from = name();
        if (receiver == null) {
            System.err.println(name() + ": no agent " + to + ", " + msg.getClass().getName() + " dropped");
            return;
        }
        receiver.postEvent(msg);
    }

    /** Answers request: the sender's request object then answers getReply() and replied(). */
    public void reply(MessageEvent request, MessageEvent reply) {
        reply.from = name();
        request.__setReply(reply);
    }

    /** Names the reasoning method an FSM enters (kept in its __trace). */
    public String trace(String method) {
        return method;
    }

    public void changeFocus() {
        changing_focus = true;
    }
}
