package rmit.ai.clima.jackagt.events;

import aos.extension.rule.RuleHandler;
import aos.extension.rule.RuleMonitor;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.BDIGoalEvent;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.LogicEnv;
import aos.jack.jak.logic.LogicException;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.plan.Plan;
import aos.util.ToObject;

import rmit.ai.clima.iface.LastActionSentBel;
import rmit.ai.clima.jackagt.data.BCurrentPosition;

/**
 * ECurrentPositionChange.java
 *
 * A Generated JACK RuleEvent.
 *
 */

public class ECurrentPositionChange extends BDIGoalEvent implements RuleHandler
{
	/** The event's instance variables */
	public int posX; public int posY;
	/** The event's logical (intermediate) instance variables */
	IntegerVariable $posX;	IntegerVariable $posY;
	/** The Rule's Database Belief Variables */ 
	public BCurrentPosition bel_currentPosition_dat;
	public LastActionSentBel bel_lastActionSent_dat;

	public LogicEnv __logic= null;

	private static final String[] __eventVariableNames = {"posX","posY","$posX","$posY","bel_currentPosition_dat","bel_lastActionSent_dat" };
	private static final String[] __eventVariableTypes = {"int","int","logical int","logical int","BCurrentPosition","LastActionSentBel" };

        public String getDocumentation() {
	return( 
"/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n"+
	"");
}

	public Object genObject(int idx) {	Jak.error("illegal Object Construction");		return(null); } 
	public Cursor genCursor(int idx) throws Exception {
		switch(idx) {
			case 0: return bel_currentPosition_dat.get($posX,$posY);
		}
		Jak.error("illegal Cursor Construction"); return(null);
	}

	public FSM genFSM(int idx) throws Exception {	Jak.error("illegal FSM Construction");		return(null); }
	public boolean testCondition(int idx) throws Exception { Jak.error("illegal test Construction"); return false; }

	/** Emit message to the RuleSystem - just for use internal use */
	public Event __auto_post(int idx) throws LogicException {
		ECurrentPositionChange evt=new ECurrentPositionChange();  evt.__automatic(this,idx);
		agent.postEvent(evt);
		return evt;
	}

	/**
	 * standard method for handling an RTE backtrack. - just for use internal use
	 *

	 * @see RuleHandler#backtrack()
	 */
	public void backtrack() { __logic.clear(); }

         public Signature getSignature(int mode)
         	{
 	    		Signature res=super.getSignature(mode+2);

	    		res.addLogical($posX);	    		res.addLogical($posY);
	    		return(res);
	    	}

	public String stateInfo() { return "rmit/ai/clima/jackagt/events/ECurrentPositionChange.event ["+super.stateInfo()+"]"; } //$NON-NLS-1$

    public String[] variableNames() { return __eventVariableNames; }
    public String[] variableTypes() { return __eventVariableTypes; }
    public Object getVariable(int idx) {
    	switch(idx) {
			case 0: return ToObject.box(posX);
			case 1: return ToObject.box(posY);
			case 2: return ToObject.box($posX);
			case 3: return ToObject.box($posY);
			case 4: return ToObject.box(bel_currentPosition_dat);
			case 5: return ToObject.box(bel_lastActionSent_dat);
    	}
		throw new IndexOutOfBoundsException("Event "+this+" does not have variable number "+idx);
	}

	/*************************************************************************
	 * Automatically inserted giving this RuleEvent visibility
	 * to the Data of this Agent
	 *************************************************************************/
	private boolean __rule_init=false;
	public void addRelevant(Plan p) { 
		super.addRelevant(p);

		if(__rule_init) return;			// only be called once.
		__rule_init=true;
		try { __automatic(null,-1); } catch(LogicException e) {}

		// connect the automatic variables of this rule to database beliefsets in the agent.
		bel_currentPosition_dat =(BCurrentPosition)(agent.getNamedObject("bel_currentPosition_dat","rmit.ai.clima.jackagt.data.BCurrentPosition"));
		bel_lastActionSent_dat =(LastActionSentBel)(agent.getNamedObject("bel_lastActionSent_dat","rmit.ai.clima.iface.LastActionSentBel"));
		new RuleMonitor(this,0);
	}

	public void __automatic(ECurrentPositionChange evt,int idx) throws LogicException {
	
		// anything not an event variable is translated to an empty Logical Variable
		__logic = new LogicEnv();
		$posX = (IntegerVariable) __logic.new_variable(int.class);
		$posY = (IntegerVariable) __logic.new_variable(int.class);
 
		if (evt==null) return; // no initialization required. Starting up.

		init(evt);

		// event variables translated to logical variables [based on binding invariance]
		if(evt.$posX!=null && evt.$posX.isBound()) $posX.unify(evt.$posX.deref());		if(evt.$posY!=null && evt.$posY.isBound()) $posY.unify(evt.$posY.deref());

		// when its an automatic posted event from the rule:
		// automatic posting initialization defined by the parts
		// i.e. it depends on the executed head of the rule (idx)
		switch( idx ) {
			case 0:
				posX = $posX.as_int();	posY = $posY.as_int();

			break;
		}

	}

}
