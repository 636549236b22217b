// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.plan;

/** An entry of a reasoning method's exception map; generated maps are always null. */
public class ExMap {
}
