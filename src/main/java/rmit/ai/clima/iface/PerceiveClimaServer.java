package rmit.ai.clima.iface;

import aos.jack.jak.event.BDIGoalEvent;
import aos.util.ToObject;

import org.w3c.dom.Element;

/**
 * A message from the game server: type is the message type (sim-start, request-action, sim-end),
 * content the message's child element (simulation, perception, sim-result).
 */
public class PerceiveClimaServer extends BDIGoalEvent {

	public String type;
	public Element content;

	private static final String[] __eventVariableNames = { "type", "content" };

	private static final String[] __eventVariableTypes = { "String", "Element" };

	public String getDocumentation() {
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
	}

	public PerceiveClimaServer post(String type, Element content) {
		PerceiveClimaServer e = new PerceiveClimaServer();
		e.init(this);
		return e.post_body(type, content);
	}

	private PerceiveClimaServer post_body(String type, Element content) {
		this.type = type;
		this.content = content;
		return this;
	}

	public String stateInfo() {
		return "rmit/ai/clima/iface/PerceiveClimaServer" + ".event ["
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
			return ToObject.box(type);
		case 1:
			return ToObject.box(content);
		default:
			throw new IndexOutOfBoundsException("Event " + this
					+ " does not have variable number " + i);
		}
	}
}
