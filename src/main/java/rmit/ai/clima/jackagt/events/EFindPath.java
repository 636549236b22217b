package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;
import aos.util.ToObject;

import java.util.Vector;

public class EFindPath extends BDIGoalEvent {

	public String requester;
	public int srcX;
	public int srcY;
	public int dstX;
	public int dstY;
	public Vector path;
	public boolean reachable;

	private static final String[] __eventVariableNames = { "requester",
			"srcX", "srcY", "dstX", "dstY", "path", "reachable" };

	private static final String[] __eventVariableTypes = { "String", "int",
			"int", "int", "int", "Vector", "boolean" };

	public String getDocumentation() {
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
	}

	public EFindPath post(String requester, int srcX, int srcY, int dstX,
			int dstY) {
		EFindPath e = new EFindPath();
		e.init(this);
		return e.post_body(requester, srcX, srcY, dstX, dstY);
	}

	private EFindPath post_body(String requester, int srcX, int srcY,
			int dstX, int dstY) {
		this.requester = requester;
		this.srcX = srcX;
		this.srcY = srcY;
		this.dstX = dstX;
		this.dstY = dstY;
		this.path = new Vector();
		this.reachable = false;
		return this;
	}

	public String stateInfo() {
		return "rmit/ai/clima/jackagt/events/EFindPath" + ".event ["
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
			return ToObject.box(requester);
		case 1:
			return ToObject.box(srcX);
		case 2:
			return ToObject.box(srcY);
		case 3:
			return ToObject.box(dstX);
		case 4:
			return ToObject.box(dstY);
		case 5:
			return ToObject.box(path);
		case 6:
			return ToObject.box(reachable);
		default:
			throw new IndexOutOfBoundsException("Event " + this
					+ " does not have variable number " + i);
		}
	}
}
