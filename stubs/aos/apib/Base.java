// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.apib;

/** Streamable data (tuples, message events): reached through its streamer. */
public interface Base {
    StreamerSupport getStreamer();
}
