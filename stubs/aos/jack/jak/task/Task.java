// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.task;

import aos.jack.jak.agent.Agent;
import aos.jack.jak.event.BDIGoalEvent;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.LogicEnv;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One thread of an agent's activity: a stack of FSMs whose top one runs. Every posted or sent event
 * starts a task; a pushed event (subtask) is handled inside the task that pushed it.
 *
 * One scheduler thread runs every task in turn, one step each. Tasks started from other threads
 * are queued to it. When a whole round only re-tested waits that still do not hold, it sleeps
 * until the next task arrives or __wake() is called.
 */
public class Task {
    public LogicEnv logic = new LogicEnv();
    /** Step budget: a positive value counts down and asks for a focus change at 0; 0 = none. */
    public int nsteps;

    private final Agent agent;
    private final Map<String, List<Plan>> plans;
    private final ArrayDeque<FSM> stack = new ArrayDeque<>();
    /** Result of the FSM popped last, handed to the one below it. */
    private int signal;

    private static final ArrayDeque<Task> incoming = new ArrayDeque<>();
    private static Thread scheduler;
    private static boolean woken;

    private Task(Agent agent, Map<String, List<Plan>> plans) {
        this.agent = agent;
        this.plans = plans;
    }

    public void push(FSM f) {
        stack.push(f);
    }

    /** The event is handled in this task, on this very instance, by the plans for its class. */
    public void push(Event e) {
        stack.push(new Choice(e));
    }

    /** Runtime hook for Agent.postEvent: starts a task for e with the agent's plans, from any thread. */
    public static void __post(Agent agent, Map<String, List<Plan>> plans, Event e) {
        Task t = new Task(agent, plans);
        t.push(e);
        synchronized (incoming) {
            incoming.add(t);
            if (scheduler == null) {
                scheduler = new Thread(Task::schedule, "agent-scheduler");
                scheduler.setDaemon(true);
                scheduler.start();
            }
            incoming.notify();
        }
    }

    /** Runtime hook for a change made outside the scheduler thread (Semaphore.signal): re-test the waits. */
    public static void __wake() {
        synchronized (incoming) {
            woken = true;
            incoming.notify();
        }
    }

    private static void schedule() {
        List<Task> tasks = new ArrayList<>();
        boolean ran = true;
        while (true) {
            synchronized (incoming) {
                while (!ran && !woken && incoming.isEmpty()) {
                    try {
                        incoming.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                woken = false;
                tasks.addAll(incoming);
                incoming.clear();
            }
            ran = false;
            for (Iterator<Task> i = tasks.iterator(); i.hasNext();) {
                int s = i.next().step();
                ran |= s != 7;
                if (s == 0) {
                    i.remove();
                }
            }
        }
    }

    /** Runs the top FSM once: 0 = task ended, 5 = runnable, 7 = waiting. */
    private int step() {
        int r;
        try {
            agent.changing_focus = false;
            r = stack.peek().run(signal);
        } catch (Throwable e) {
            System.err.println(agent.name() + ": " + e);
            e.printStackTrace();
            r = 4;
        }
        signal = 0;
        if (r == 7) {
            return 7;
        }
        if (r == 5 || r == 6) {
            return 5;
        }
        stack.pop();
        signal = r == 1 ? 1 : 4;
        return stack.isEmpty() ? 0 : 5;
    }

    /**
     * Handles one event: runs the body of the first plan bound for its class that is relevant and
     * whose context holds. The event passes if that plan passes; a goal event whose plan failed
     * tries the next applicable plan it has not tried yet, and fails when none is left.
     */
    private final class Choice extends FSM {
        private final Event event;
        private final List<Plan> tried = new ArrayList<>();
        private boolean running;

        Choice(Event event) {
            this.event = event;
        }

        public int run(int result) {
            if (running) {
                running = false;
                if (result == 1 || !(event instanceof BDIGoalEvent)) {
                    return result;
                }
            }
            for (Plan p : plans.getOrDefault(event.getClass().getName(), Collections.emptyList())) {
                Plan instance = tried.contains(p) ? null : applicable(p);
                if (instance != null) {
                    tried.add(p);
                    PlanFSM body = instance.body();
                    body.agent = agent;
                    body.__task = Task.this;
                    push(body);
                    running = true;
                    return 6;
                }
            }
            return 4;
        }

        private Plan applicable(Plan p) {
            try {
                Plan instance = p.__relevant(event) ? p.createPlan(event, Task.this) : null;
                return instance != null && instance.context().next() ? instance : null;
            } catch (RuntimeException e) {
                System.err.println(agent.name() + ": " + p.getClass().getName() + " not applicable: " + e);
                return null;
            }
        }
    }
}
