// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.apib;

/** Type of the per-field enum descriptions of a streamer (always null here). */
public class EnumInfo {
}
