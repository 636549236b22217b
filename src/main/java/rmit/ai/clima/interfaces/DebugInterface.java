package rmit.ai.clima.interfaces;

/**
 * Debug output of the agent that runs the plans.
 */
public interface DebugInterface {

  /**
   * Takes one finished message; each implementation decides where it is shown.
   */
  void showConsoleDebug(String msg);
}
