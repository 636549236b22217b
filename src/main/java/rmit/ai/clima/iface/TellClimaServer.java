package rmit.ai.clima.iface;

import aos.jack.jak.event.BDIGoalEvent;
import aos.util.ToObject;

/**
 * An action for the game server: action is its type (up, down, left, right, skip, pick, drop),
 * id the id of the request-action it answers.
 */
public class TellClimaServer extends BDIGoalEvent {

	public String action;
	public int id;

	private static final String[] __eventVariableNames = { "action", "id" };

	private static final String[] __eventVariableTypes = { "String", "int" };

	public String getDocumentation() {
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
	}

	public TellClimaServer post(String action, int id) {
		TellClimaServer e = new TellClimaServer();
		e.init(this);
		return e.post_body(action, id);
	}

	private TellClimaServer post_body(String action, int id) {
		this.action = action;
		this.id = id;
		return this;
	}

	public String stateInfo() {
		return "rmit/ai/clima/iface/TellClimaServer" + ".event ["
				+ super.stateInfo() + "]";
	}

	public String[] variableNames() {
		return __eventVariableNames;
	}

	public String[] variableTypes() {
		return __eventVariableTypes;
	}

	public Object getVariable(int i) {
		switch (i) {
		case 0:
			return ToObject.box(action);
		case 1:
			return ToObject.box(id);
		default:
			throw new IndexOutOfBoundsException("Event " + this
					+ " does not have variable number " + i);
		}
	}
}
