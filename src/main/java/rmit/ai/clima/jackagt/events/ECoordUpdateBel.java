package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;
import aos.util.ToObject;

import rmit.ai.clima.comms.Cell;
import rmit.ai.clima.gui.grid.GridPoint;

public class ECoordUpdateBel extends BDIGoalEvent {
	public GridPoint currentPos;
	public Cell[] cells;

	private static final String[] __eventVariableNames = { "cells",
			"currentPos" };

	private static final String[] __eventVariableTypes = { "Cell[]",
			"GridPoint" };

	public String getDocumentation() {
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
	}

	public ECoordUpdateBel post(GridPoint currentPos, Cell[] cells) {
		ECoordUpdateBel e = new ECoordUpdateBel();
		e.init(this);
		return e.post_body(currentPos, cells);
	}

	private ECoordUpdateBel post_body(GridPoint currentPos, Cell[] cells) {
		this.currentPos = currentPos;
		this.cells = cells;
		return this;
	}

	public String stateInfo() {
		return "rmit/ai/clima/jackagt/events/ECoordUpdateBel" + ".event ["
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
			return ToObject.box(cells);
		case 1:
			return ToObject.box(currentPos);
		default:
			throw new IndexOutOfBoundsException("Event " + this
					+ " does not have variable number " + i);
		}
	}
}
