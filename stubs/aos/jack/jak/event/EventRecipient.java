// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.event;

/** What a beliefset is attached to (an agent or capability). */
public interface EventRecipient {
}
