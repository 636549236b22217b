package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;
import aos.util.ToObject;

import rmit.ai.clima.gui.grid.GridObject;

public class ECellChange extends BDIGoalEvent {

	public GridObject gridObject;

	private static final String[] __eventVariableNames = { "gridObject" };

	private static final String[] __eventVariableTypes = { "GridObject" };

	public String getDocumentation() {
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
	}

	public ECellChange post(GridObject gridObject) {
		ECellChange e = new ECellChange();
		e.init(this);
		return e.post_body(gridObject);
	}

	private ECellChange post_body(GridObject gridObject) {
		this.gridObject = gridObject;
		return this;
	}

	public String stateInfo() {
		return "rmit/ai/clima/jackagt/events/ECellChange" + ".event ["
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
			return ToObject.box(gridObject);
		default:
			throw new IndexOutOfBoundsException("Event " + this
					+ " does not have variable number " + i);
		}
	}
}
