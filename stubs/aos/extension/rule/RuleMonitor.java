// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.extension.rule;

/**
 * Would watch a rule's cursor and post an event per new solution. Compile-only: the runtime never
 * calls Event.addRelevant, where the only rule event (ECurrentPositionChange) makes one.
 */
public class RuleMonitor {
    public RuleMonitor(RuleHandler handler, int cursor) {
    }
}
