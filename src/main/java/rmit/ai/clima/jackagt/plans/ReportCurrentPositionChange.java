/*
 * Reacts to this agent's own position change by printing the new coordinates to the debug console
 * and sending the agent's name and coordinates to the agent named "boss". The message uses the
 * event type that Coord_UpdatePlayerPositions handles. The prototype's init_sentinel binds two
 * event templates: the handled change event and the outgoing message event, which is used only to
 * post. createPlan clones the prototype for each change event. __bodyFSM's run then steps through
 * states 10 to 14: copy posX, copy posY, log, send, finish.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.core.Generator;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.util.ToObject;

import rmit.ai.clima.interfaces.DebugInterface;
import rmit.ai.clima.jackagt.events.ECurrentPositionChange;
import rmit.ai.clima.jackagt.events.MEInformCurrentPositionChange;

public class ReportCurrentPositionChange extends Plan
{
	/**
	 * Outgoing message template bound in init_sentinel. It is never the handled event; its post
	 * call builds each message sent to the boss.
	 */
	public MEInformCurrentPositionChange meinformcurrentpositionchange_p;
	public ECurrentPositionChange ecurrentpositionchange_h;
	public DebugInterface consoleIface;
	private static aos.jack.jak.plan.ExMap[] __exMap_body;

	private static String[] __tt__body = {
		"rmit/ai/clima/jackagt/plans/ReportCurrentPositionChange.plan", 
		"body", "28", "29", "30", "32", "27"
	};

	public ReportCurrentPositionChange()
	{ }

	/**
	 * Copies agent, namespace and both event bindings from the prototype, takes __logic from the
	 * task, and looks up the debug interface anew for each instance.
	 */
	private ReportCurrentPositionChange(aos.jack.jak.task.Task __t, ReportCurrentPositionChange __prev)
	{
		__agent = __prev.__agent;
		__ns = __prev.__ns;
		__planTask = __t;
		__logic = __t.logic;
		meinformcurrentpositionchange_p = __prev.meinformcurrentpositionchange_p;
		ecurrentpositionchange_h = __prev.ecurrentpositionchange_h;
		consoleIface = (DebugInterface)__ns.getIF(DebugInterface.class);
	}

	/**
	 * Both events must resolve, or the method warns and returns false. The message event is
	 * checked first, so if it is missing the change event is never looked up.
	 */
	public boolean init_sentinel(aos.jack.jak.agent.NameSpace __ns)
	{
		this.meinformcurrentpositionchange_p = (MEInformCurrentPositionChange)__ns.findEvent("rmit.ai.clima.jackagt.events.MEInformCurrentPositionChange");
		if(meinformcurrentpositionchange_p == null)
		{
			warning((new StringBuilder()).append("Failed to find MEInformCurrentPositionChange ").append("meinformcurrentpositionchange_p").toString());
			return false;
		}
		this.ecurrentpositionchange_h = (ECurrentPositionChange)__ns.findEvent("rmit.ai.clima.jackagt.events.ECurrentPositionChange");
		if(ecurrentpositionchange_h == null)
		{
			warning((new StringBuilder()).append("Failed to find ECurrentPositionChange ").append("ecurrentpositionchange_h").toString());
			return false;
		} else
		{
			return true;
		}
	}

	public aos.jack.jak.plan.Plan freeze()
	{
		return this;
	}

	public aos.jack.jak.plan.Plan unfreeze()
	{
		return this;
	}

	public Object genObject(int index)
	{
		aos.jack.jak.core.Jak.error("illegal Object Construction");
		return null;
	}

	public Cursor genCursor(int index) throws Exception
	{
		aos.jack.jak.core.Jak.error("illegal Cursor Construction");
		return null;
	}

	public aos.jack.jak.fsm.FSM genFSM(int index) throws Exception
	{
		aos.jack.jak.core.Jak.error("illegal FSM Construction");
		return null;
	}

	public boolean testCondition(int index) throws Exception
	{
		aos.jack.jak.core.Jak.error("illegal test Construction");
		return false;
	}

	public aos.jack.jak.plan.PlanFSM body()
	{
		return new __bodyFSM();
	}

	/**
	 * Replaces the template change event with the incoming instance, so body reads its actual posX
	 * and posY.
	 */
	private ReportCurrentPositionChange(ECurrentPositionChange __evt, aos.jack.jak.task.Task __t, ReportCurrentPositionChange __prev)
	{
		this(__t, __prev);
		ecurrentpositionchange_h = __evt;
	}

	protected aos.jack.jak.logic.Signature eventSignature(int index)
	{
		return ecurrentpositionchange_h.getSignature(index);
	}

	public String handledEvent()
	{
		return "rmit.ai.clima.jackagt.events.ECurrentPositionChange";
	}

	/**
	 * Relevance depends only on the namespace being enabled; the event's coordinates are not
	 * examined.
	 */
	public boolean __relevant(aos.jack.jak.event.Event __e)
	{
		return __ns.isEnabled();
	}

	/**
	 * Only change events produce a plan instance; anything else returns null.
	 */
	public aos.jack.jak.plan.Plan createPlan(aos.jack.jak.event.Event __evt, aos.jack.jak.task.Task __t)
	{
		if(__evt instanceof ECurrentPositionChange)
			return new ReportCurrentPositionChange((ECurrentPositionChange)__evt, __t, this);
		else
			return null;
	}

	public String[] variableNames()
	{
		return __planVariableNames;
	}

	public String[] variableTypes()
	{
		return __planVariableTypes;
	}

	public Object getVariable(int index)
	{
		switch(index)
		{
			case 0:
				return ToObject.box(meinformcurrentpositionchange_p);

			case 1:
				return ToObject.box(ecurrentpositionchange_h);

			case 2:
				return ToObject.box(consoleIface);
		}
		throw new IndexOutOfBoundsException((new StringBuilder("Plan ")).append(this).append(" does not have variable number ").append(index).toString());
	}

	public String[] reasoningMethods()
	{
		return mergeReasoningMethods(__reasoningMethods, super.reasoningMethods());
	}

	/**
	 * The context is the true cursor, so every relevant change event makes this plan applicable.
	 */
	public Cursor context()
	{
		try
		{
			return Cursor.trueCursor;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return Cursor.falseCursor;
	}

	private static final String __planVariableNames[] = {
		"meinformcurrentpositionchange_p", "ecurrentpositionchange_h", "consoleIface"
	};
	private static final String __planVariableTypes[] = {
		"MEInformCurrentPositionChange", "rmit.ai.clima.jackagt.events.ECurrentPositionChange", "rmit.ai.clima.interfaces.DebugInterface"
	};
	private static final String __reasoningMethods[] = {
		"body"
	};
	private static final String __fsmVariableNames_body[] = {
		"posX", "posY"
	};
	private static final String __fsmTypes_body[] = {
		"int", "int"
	};
	private static final String __fsmLocalNames_body[] = {
		"__local__20_0", "__local__20_1"
	};

		class __bodyFSM extends PlanFSM implements Generator
		{

			/**
			 * Each pass rethrows any queued throwable, spends one task step, and asks the agent to
			 * change focus when the step budget hits zero. States below 10 are delegated to
			 * stdrun.
			 */
			public int run(int __status) throws Throwable
			{
				do
					try
					{
						if(__tothrow != null)
							throw __tothrow;
						if((aos.jack.jak.core.Jak.debugging & 0x80) != 0)
							aos.util.logging.LogMsg.log(this, 128, (new StringBuilder()).append(__task).append("-ReportCurrentPositionChange.body:").append(Integer.toString(__state)).toString());
						if(__task.nsteps > 0)
						{
							__task.nsteps--;
							if(__task.nsteps == 0)
							{
								agent.changeFocus();
							}
						}
						if(__state < 10)
						{
							__status = super.stdrun(ReportCurrentPositionChange.this, __status);
							if(__status == 5 && !agent.changing_focus)
								continue;
							return __status;
						}
						switch(__curstate = __state)
						{
						// Coordinates are copied into locals first, so the console line and the
						// outgoing message use the same values.
						case 10:
							__breakLevel = 0;
							posX = ecurrentpositionchange_h.posX;
							__state = 11;
							continue;

						case 11:
							posY = ecurrentpositionchange_h.posY;
							__state = 12;
							continue;

						// For agent a1 moving to (3,4), this prints "Agent a1 has just moved to
						// location 3,4.".
						case 12:
							__state = 13;
							consoleIface.showConsoleDebug((new StringBuilder()).append("Agent ").append(getAgent().getName()).append(" has just moved to location ").append(posX).append(",").append(posY).append(".").toString());
							continue;

						// Posts a fresh message carrying this agent's name and the copied
						// coordinates, and sends it to the agent named "boss". The receiver reads
						// agentName, posX and posY from it.
						case 13:
							__state = 14;
							agent.send("boss", meinformcurrentpositionchange_p.post(getAgent().getName(), posX, posY));
							continue;

						// Ends in state 1 when nothing is pending; otherwise the pending throwable
						// is queued for the next pass to rethrow.
						case 14:
							if(__pending == null)
								__state = 1;
							__tothrow = __pending;
							continue;

						default:
							aos.jack.jak.core.Jak.error("ReportCurrentPositionChange.body: Illegal state");
							break;
						}
						return 5;
					}
					catch(Throwable __ex)
					{
						handleException(__ex, __exMap_body);
					}
				while(!agent.changing_focus);
				return 5;
			}

			public String methodName()
			{
				return "body";
			}

			/**
			 * The table holds two names and five entries, so states 10 to 14 map to indexes 2 to
			 * 6. For example, __curstate 13 reads __tt__body[5].
			 */
			public String stateInfo()
			{
				int s = __curstate;
				String f = __tt__body[0];
				String m = __tt__body[1];
				if(s < 0)
					s = -s;
				s -= __firstParseState;
				String x = s >= 2 ? __tt__body[s] : "??";
				return f + ":" + x + " " + m + " [" + __curstate + "]";
			}

			public Object genObject(int index)
			{
				aos.jack.jak.core.Jak.error("illegal Object Construction");
				return null;
			}

			public Cursor genCursor(int index) throws Exception
			{
				aos.jack.jak.core.Jak.error("illegal Cursor Construction");
				return null;
			}

			public FSM genFSM(int index) throws Exception
			{
				aos.jack.jak.core.Jak.error("illegal FSM Construction");
				return null;
			}

			public boolean testCondition(int index) throws Exception
			{
				aos.jack.jak.core.Jak.error("illegal test Construction");
				return false;
			}

			public Plan getPlan()
			{
				return ReportCurrentPositionChange.this;
			}

			protected FSM fail()
			{
				return getPlan().fail();
			}

			protected FSM pass()
			{
				return getPlan().pass();
			}

			public void enter()
			{
				__trace = agent.trace("rmit.ai.clima.jackagt.plans.ReportCurrentPositionChange.body");
			}

			public Object getVariable(int index)
			{
				switch(index)
				{
				case 0:
					return ToObject.box(posX);

				case 1:
					return ToObject.box(posY);
				}
				throw new IndexOutOfBoundsException((new StringBuilder()).append("Reasoning Method ").append(methodName()).append(" does not have variable number ").append(index).toString());
			}

			public String[] variableNames()
			{
				return __fsmVariableNames_body;
			}

			public String[] variableTypes()
			{
				return __fsmTypes_body;
			}

			public String[] variableLocalNames()
			{
				return __fsmLocalNames_body;
			}

			/**
			 * Offset used by stateInfo so that state 10 reads table index 2.
			 */
			static final int __firstParseState = 8;
			int __breakLevel;
			/**
			 * Copies of the event's coordinates made in states 10 and 11, used for both the
			 * console line and the message.
			 */
			int posX;
			int posY;

			__bodyFSM()
			{
			__breakLevel = 0;
		}
	}

}
