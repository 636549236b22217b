package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;
import aos.util.ToObject;

import java.util.Vector;

public class EFindClosestGold extends BDIGoalEvent {

	public Vector relevantPlayers;
	public Vector relevantTargets;
	public Vector playerGold;

	private static final String[] __eventVariableNames = { "relevantPlayers",
			"relevantTargets", "playerGold" };

	private static final String[] __eventVariableTypes = { "Vector", "Vector",
			"Vector" };

	public String getDocumentation() {
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
	}

	public EFindClosestGold post(Vector relevantPlayers,
			Vector relevantTargets) {
		EFindClosestGold e = new EFindClosestGold();
		e.init(this);
		return e.post_body(relevantPlayers, relevantTargets);
	}

	private EFindClosestGold post_body(Vector relevantPlayers,
			Vector relevantTargets) {
		this.relevantPlayers = relevantPlayers;
		this.relevantTargets = relevantTargets;
		this.playerGold = new Vector();
		return this;
	}

	public String stateInfo() {
		return "rmit/ai/clima/jackagt/events/EFindClosestGold" + ".event ["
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
			return ToObject.box(relevantPlayers);
		case 1:
			return ToObject.box(relevantTargets);
		case 2:
			return ToObject.box(playerGold);
		default:
			throw new IndexOutOfBoundsException("Event " + this
					+ " does not have variable number " + i);
		}
	}
}
