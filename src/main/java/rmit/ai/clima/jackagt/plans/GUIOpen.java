package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.core.Generator;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.task.Task;

import rmit.ai.clima.jackagt.agents.GUIAgent;
import rmit.ai.clima.jackagt.events.MESimStart;

/**
 * Plan that handles MESimStart by waiting on the shared GUI semaphore, giving the GUI agent the grid size and depot, then signalling the semaphore.
 */
public class GUIOpen extends aos.jack.jak.plan.Plan {
 public GUIOpen() { super();}
 private GUIOpen(aos.jack.jak.task.Task f, GUIOpen rhs)
 { super();
   // Per-task copies share the prototype's agent, namespace and semaphore, so every running
   // instance waits on the same semaphore object.
   __agent     = rhs.__agent; 
   __ns       = rhs.__ns;
   __planTask = f;
   __logic    = f.logic;
   mesimstart_h = rhs.mesimstart_h;
 mutex_accessGUI_dat = rhs.mutex_accessGUI_dat;
 }
 /** Define sentinel */
 public boolean init_sentinel(aos.jack.jak.agent.NameSpace ns)
 { // initialise mesimstart_h
   mesimstart_h = (rmit.ai.clima.jackagt.events.MESimStart) ns.findEvent("rmit.ai.clima.jackagt.events.MESimStart");
   // Returning false on either failed lookup means the plan is not set up when the event or the
   // semaphore is missing.
   if (mesimstart_h == null){ warning("Failed to find MESimStart mesimstart_h"); return false;}
 mutex_accessGUI_dat = (aos.jack.util.thread.Semaphore)lookupNamedObject("mutex_accessGUI_dat","aos.jack.util.thread.Semaphore",0);
 if (mutex_accessGUI_dat == null) { warning("Failed to find Semaphore mutex_accessGUI_dat"); return false;}
   return true;
 }
 /** No state to freeze */
 public aos.jack.jak.plan.Plan freeze()
 {return this;}
 /** no-op
  * @see #freeze
  */
 public aos.jack.jak.plan.Plan unfreeze()
 {return this;}
 /** create an object */
  public  java.lang.Object genObject(int i)
  {aos.jack.jak.core.Jak.error("illegal Object Construction");
   return null;
  }
 /** create a cursor */
 public  aos.jack.jak.cursor.Cursor genCursor(int i) 
        throws java.lang.Exception
  {aos.jack.jak.core.Jak.error("illegal Cursor Construction");
  return null;}
 /** this plan generates no FSMs */
 public  aos.jack.jak.fsm.FSM genFSM(int i) 
          throws java.lang.Exception
  {aos.jack.jak.core.Jak.error("illegal FSM Construction");
   return null;
  }
 /** create a test (boolean) expression */
 public  boolean testCondition(int i)  throws java.lang.Exception
  {aos.jack.jak.core.Jak.error("illegal test Construction");
   return false;
 }
 /** The creation of the FSM itself */
 public aos.jack.jak.plan.PlanFSM body()
   { return new BodyFSM();}
 private GUIOpen(MESimStart eh, Task tt, GUIOpen rhs)
 {this(tt,rhs);
  mesimstart_h = eh;}
 /** Used to find the Signature for a context condition */
 protected aos.jack.jak.logic.Signature eventSignature(int i)
 { return mesimstart_h.getSignature(i);}
 /** introspection method */
 public String handledEvent() { return "rmit.ai.clima.jackagt.events.MESimStart";}
 public boolean __relevant(Event te) 
 { return __ns.isEnabled();}
 /** createPlan works as a factory -- will create an instance as necessary */
 public Plan createPlan(Event t, Task f) {
 // Any event other than MESimStart yields null, so no instance is created for it.
 if (!(t instanceof MESimStart)){ return null;}
 MESimStart eh = (MESimStart) t;
 return new GUIOpen(eh, f, this);
}
 public String[] variableNames()
 {return planVariableNames;}
 public String[] variableTypes()
 {return planVariableTypes;}
 private final static String[] planVariableNames  = {
 "mesimstart_h"
, "mutex_accessGUI_dat"
 };
 private final static String[] planVariableTypes  = {
 "MESimStart"
, "aos.jack.util.thread.Semaphore"
 };
 public  java.lang.Object getVariable(int i)
 { switch (i) {
  case 0: return aos.util.ToObject.box(mesimstart_h);
  case 1: return aos.util.ToObject.box(mutex_accessGUI_dat);
  }
  throw new IndexOutOfBoundsException("Plan " + this + " does not have variable number " + i);
 }
 /** Add any variables to the reasoning method list */
  @Override
  public String[] reasoningMethods()
  { return mergeReasoningMethods(planReasoningMethods,super.reasoningMethods());
  }
 private final static String[] planReasoningMethods = {
 "body"
 };
 public  Cursor context()
 { try {
   // code for BodyCondition
   return Cursor.trueCursor;
 } catch (Exception ec) { ec.printStackTrace(); return Cursor.falseCursor;}
}
//Class to handle body
class BodyFSM extends aos.jack.jak.plan.PlanFSM implements Generator {
 GUIAgent __local__11_0;
 private int breakLevel=0;
 public  int run(int cycles) throws Throwable
 {
   aos.jack.jak.plan.ExMap[] exMap = exceptionMap_body;
   do {
     try {
 if (__tothrow != null) throw __tothrow;
 if ((aos.jack.jak.core.Jak.debugging&0x80) != 0)
            aos.util.logging.LogMsg.log(this,128,__task + "-GUIOpen.body:" + Integer.toString(__state));
 // When the step budget runs down to zero the agent is asked to change focus, and the loop below
 // then ends.
 if (__task.nsteps > 0) { __task.nsteps--;
  if (__task.nsteps == 0) agent.changeFocus();
}
 // states below 10 are handled by the standard plan runner
 if (__state < 10) 
        { cycles = super.stdrun(GUIOpen.this,cycles);
          // A result of 5 from the standard runner loops again unless a focus change is pending.
          if (cycles==5 && !agent.changing_focus) continue;
          return cycles;
        }
  __curstate = __state;
  // 0xa binds the agent, 0xb waits on the semaphore, 0xc sets the grid size and depot, 0xd signals the semaphore.
  switch(__state)
   { case 0xa: {
   breakLevel=0;
 __local__11_0 = (rmit.ai.clima.jackagt.agents.GUIAgent)getAgent();
  __state=0xb;
  continue;
 }  //end case
// Pushes a wait on cursor 0, the semaphore's planWait, and negates the state while the subtask
// runs; success resumes at 0xc, failure goes to 0x4.
case 0xb: {

 __task.push(new aos.jack.jak.fsm.WaitForFSM(getAgent(),__task,this,0));
 __state = -__state;
  __subtask_pass=0xc; __subtask_fail=0x4; return 6;}//end case 0xb --- success
case 0xc: {

  __state=0xd;
  // Runs only after the wait succeeds, so the grid size and depot are set while the semaphore is
  // held.
  __local__11_0.startSimulation(mesimstart_h.gridSize, mesimstart_h.depotPosition);
  continue;
}  //end case
case 0xd: {

  __state=0xe;
  // The signal comes after startSimulation so the next waiting plan cannot touch the GUI agent
  // before setup finishes.
  mutex_accessGUI_dat.signal();
  continue;
}  //end case
case 0xe: {

 // check for uncaught exceptions
 if (__pending == null) {
  __state=0x1;
 }
 // With no pending exception the state becomes 0x1 and the throw is a no-op; otherwise the top of
 // the loop rethrows it.
 __tothrow = __pending; continue; // loop for error checking check next handler
}  //end case
   default:aos.jack.jak.core.Jak.error("GUIOpen.body: Illegal state");
   return 5;} //end switch
 } catch (Throwable T) {handleException(T,exMap);}
 } while (!agent.changing_focus);
   return 5;
 }
  public String methodName() { return "body";}
  public String stateInfo() {
   int ind = __curstate;
   String pname = stateNames_body[0];
   String mname = stateNames_body[1];
   if (ind < 0) ind = -ind;
   // States 0xa to 0xe map to entries 2 to 6, so a waiting state of -11 gives 11 - 8 = 3 and the
   // name "34"; states below 10 show "??".
   ind = ind -8;
   String s = (ind < 2) ? "??" :stateNames_body[ind];
   return (pname + ":" + s + " " + mname + " [" + __curstate + "]"); }
/** create an object */
public  java.lang.Object genObject(int i)
{aos.jack.jak.core.Jak.error("illegal Object Construction");
  return null;
}
/** create the cursor that waits on the GUI mutex */
public   aos.jack.jak.cursor.Cursor genCursor(int i) 
  throws java.lang.Exception
 { switch (i) {
// Index 0 is the only cursor this body requests, from the wait in state 0xb.
case 0: return mutex_accessGUI_dat.planWait();
 }
  aos.jack.jak.core.Jak.error("illegal Cursor Construction");
 return null;}
public  aos.jack.jak.fsm.FSM genFSM(int i) 
  throws java.lang.Exception
 {aos.jack.jak.core.Jak.error("illegal FSM Construction");
 return null;}
public  boolean testCondition(int i)
  throws java.lang.Exception
 {aos.jack.jak.core.Jak.error("illegal test Construction");
  return false;}
 public Plan getPlan()
 { return GUIOpen.this;}
 /** Delegates to the enclosing plan */
 protected aos.jack.jak.fsm.FSM fail() {
  return getPlan().fail();
}
 /** Delegates to the enclosing plan */
 protected aos.jack.jak.fsm.FSM pass() {
   return getPlan().pass();
}
 /** Attach the trace for this reasoning method */
 public void enter() {
  __trace = agent.trace("rmit.ai.clima.jackagt.plans.GUIOpen.body");
}
  public  java.lang.Object getVariable(int i)
  { switch (i) {
     case 0: return aos.util.ToObject.box(__local__11_0);
  }
  throw new IndexOutOfBoundsException("Reasoning Method " + methodName() + " does not have variable number " + i);
 }
 public String[] variableNames()
 {return fsmVariableNames_body;}
 public String[] variableTypes()
 {return fsmVariableTypes_body;}
 public String[] variableLocalNames() { return fsmLocalNames_body;}
} // BodyFSM
  private static  aos.jack.jak.plan.ExMap[] exceptionMap_body;
  private static String [] stateNames_body = {"rmit/ai/clima/jackagt/plans/GUIOpen.plan","body","32","34","36","38","30"};
private final static  String[] fsmVariableNames_body  = {
 "gui"
 };
private final static  String[] fsmVariableTypes_body  = {
"GUIAgent"
 };
private static final String[] fsmLocalNames_body = {"__local__11_0"
 };
public MESimStart mesimstart_h;
public aos.jack.util.thread.Semaphore mutex_accessGUI_dat;
} // Plan
