package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;
import aos.util.ToObject;

public class EExecuteCLIMAaction extends BDIGoalEvent {

	public String message;

	private static final String[] __eventVariableNames = { "message" };

	private static final String[] __eventVariableTypes = { "String" };

	public String getDocumentation() {
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
	}

	public EExecuteCLIMAaction post(String message) {
		EExecuteCLIMAaction e = new EExecuteCLIMAaction();
		e.init(this);
		return e.post_body(message);
	}

	private EExecuteCLIMAaction post_body(String message) {
		this.message = message;
		return this;
	}

	public String stateInfo() {
		return "rmit/ai/clima/jackagt/events/EExecuteCLIMAaction" + ".event ["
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
			return ToObject.box(message);
		default:
			throw new IndexOutOfBoundsException("Event " + this
					+ " does not have variable number " + i);
		}
	}
}
