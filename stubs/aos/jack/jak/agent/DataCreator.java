// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.agent;

/** Makes a named data object the first time its name is resolved (Capability.setNamedCreator). */
public abstract class DataCreator {
    public DataCreator(boolean flag) {
    }

    public abstract Object create();
}
