// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.event;

/** A goal: when the plan handling it fails, its next applicable plan is tried. */
public class BDIGoalEvent extends Event {
}
