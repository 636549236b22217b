// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.extension.rule;

/** A rule event (compile-only: no rule is ever started, see RuleMonitor). */
public interface RuleHandler {
    /** Undoes the bindings of the rule's last test. */
    void backtrack();
}
