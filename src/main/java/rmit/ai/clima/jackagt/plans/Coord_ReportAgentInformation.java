/*
 * Handles MEInformAgentStatus events by writing the reporting agent's name and x/y location into
 * the shared AgentPositions belief. The instance built with no arguments acts as a model:
 * init_sentinel binds its event and belief fields through the name space, and createPlan then
 * builds one plan per event by copying agent, name space and belief from that model and taking the
 * triggering event. body hands back a BodyFSM whose run method is a state loop: states below 10 go
 * to stdrun, state 10 records the position, and state 11 either finishes or rethrows a pending
 * throwable.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import rmit.ai.clima.interfaces.DebugInterface;
import rmit.ai.clima.jackagt.data.AgentPositions;
import rmit.ai.clima.jackagt.events.MEInformAgentStatus;

public class Coord_ReportAgentInformation extends Plan {
    /**
     * On the model this is the event found by init_sentinel; on per-event plans the three-argument
     * constructor replaces it with the event being handled.
     */
    public MEInformAgentStatus meinformagentstatus_h ;
    /**
     * Copied by reference from the model, so every plan built from the same model writes into the
     * one belief store.
     */
    public AgentPositions bel_agentPositions_dat ;

    public DebugInterface consoleIface ;

    static private ExMap[] exMapBody;
    /**
     * stateInfo reads entries 2 and up as state minus 8, so state 10 maps to "33" and state 11 to
     * "31"; entries 0 and 1 give the file and method name.
     */
    static private String[] ttBody = {
            "rmit/ai/clima/jackagt/plans/Coord_ReportAgentInformation.plan",
            "body","33","31"
    };

    public Coord_ReportAgentInformation() {}

    /**
     * Agent and name space come from the model, but logic comes from the task, so each plan
     * instance reasons under its own task.
     */
    private Coord_ReportAgentInformation(Task ptask, Coord_ReportAgentInformation model) {
        this.__agent = model.__agent;
        this.__ns = model.__ns ;
        this.__planTask = ptask;
        this.__logic = ptask.logic ;

        this.meinformagentstatus_h=model.meinformagentstatus_h;
        this.bel_agentPositions_dat=model.bel_agentPositions_dat;

        this.consoleIface = (DebugInterface)this.__ns.getIF(DebugInterface.class) ;
    }

    /**
     * Either failed lookup logs a warning and returns false at once, so the belief is not looked
     * up when the event is missing; both must succeed before createPlan has fields to copy.
     */
    public boolean init_sentinel(NameSpace __ns0) {
        __ns0:
        {
            meinformagentstatus_h = (MEInformAgentStatus)__ns0.findEvent("rmit.ai.clima.jackagt.events.MEInformAgentStatus") ;
            if (this.meinformagentstatus_h == null) {
                this.warning("Failed to find MEInformAgentStatus meinformagentstatus_h");
                return false;
            }

            this.bel_agentPositions_dat=(rmit.ai.clima.jackagt.data.AgentPositions)lookupNamedObject("bel_agentPositions_dat","rmit.ai.clima.jackagt.data.AgentPositions",16) ;
            if (this.bel_agentPositions_dat==null) {
                this.warning("Failed to find AgentPositions bel_agentPositions_dat");
                return false;
            }
        }

        return true;
    }

    public Plan freeze() {
        return this ;
    }

    public Plan unfreeze() {
        return this ;
    }

    public Object genObject(int __obj_no) {
        Jak.error("illegal Object Construction");
        return null;
    }

    public Cursor genCursor(int __cursor_no) throws Exception {
        Jak.error("illegal Cursor Construction");
        return null;
    }

    public FSM genFSM(int __fsm_no) throws Exception {
        Jak.error("illegal FSM Construction");
        return null;
    }

    public boolean testCondition(int __test_no) throws Exception {
        Jak.error("illegal test Construction");
        return false;
    }

    public PlanFSM body() {
        return new BodyFSM();
    }

    /**
     * The shared constructor runs first and copies the model's event, which this line then
     * overwrites with the triggering one.
     */
    private Coord_ReportAgentInformation(MEInformAgentStatus meinformagentstatus_h, Task __plan_task, Coord_ReportAgentInformation model) {
        this(__plan_task, model);

        this.meinformagentstatus_h = meinformagentstatus_h ;
    }

    protected Signature eventSignature(int __event_no) {
        return meinformagentstatus_h.getSignature(__event_no);
    }

    public String handledEvent() {
        return "rmit.ai.clima.jackagt.events.MEInformAgentStatus" ;
    }

    /**
     * Relevance depends only on whether the name space is enabled, never on the event's content.
     */
    public boolean __relevant(Event __ev) {
        return this.__ns.isEnabled() ;
    }

    public Plan createPlan(Event __ev, Task __plan_task) {
        Plan plan;

        // Any other event type yields null and no plan.
        if (!( __ev instanceof MEInformAgentStatus)) return null;
        MEInformAgentStatus meinformagentstatus_h = (MEInformAgentStatus)__ev;


        plan = new Coord_ReportAgentInformation(meinformagentstatus_h,__plan_task,this);

        return plan;
    }

    static private final String planVariableNames[] = { "meinformagentstatus_h","bel_agentPositions_dat","consoleIface",};
    static private final String planVariableTypes[] = { "rmit.ai.clima.jackagt.events.MEInformAgentStatus","rmit.ai.clima.jackagt.data.AgentPositions","DebugInterface",};

    public String[] variableNames() { return planVariableNames; }

    public String[] variableTypes() { return planVariableTypes; }

    /**
     * Case numbers follow the order of planVariableNames; any other index throws.
     */
    public Object getVariable(int no) {
        switch(no) {
            case 0: return ToObject.box(meinformagentstatus_h);
            case 1: return ToObject.box(bel_agentPositions_dat);
            case 2: return ToObject.box(consoleIface);
            default:
                throw new IndexOutOfBoundsException("Plan " + this + " does not have variable number " + no);
        }
    }

    static private final String ownReasoningMethods[] = { "body",};

    public String[] reasoningMethods() {
        return mergeReasoningMethods(ownReasoningMethods, super.reasoningMethods()) ;
    }

    /**
     * The context is always trueCursor, so every relevant event is also applicable.
     */
    public Cursor context() {
        try                                 { return Cursor.trueCursor;
        } catch(Exception ___ex___) {       ___ex___.printStackTrace() ;
            return Cursor.falseCursor; }
    }

    class BodyFSM extends PlanFSM implements Generator {
        private int breakLevel ;

        public int run(int s) throws Throwable {
            do try {
                if (__tothrow!=null) throw __tothrow ;

                if (Jak.debugging != 0) {
                    if ((Jak.debugging & 0x80) != 0) {
                        LogMsg.log(this,128,__task+"-"+"Coord_ReportAgentInformation"+".body:"+Integer.toString(__state));
                    }
                }

                // Each pass spends one step of the task's budget; when it reaches zero the agent
                // changes focus, which ends the loop after this pass.
                if (__task.nsteps>0) {
                    __task.nsteps-- ;
                    if (__task.nsteps==0) {
                        agent.changeFocus();
                    }
                }

                // Only states 10 and up belong to this body; for lower ones, a result of 5 keeps
                // looping unless the agent is changing focus.
                if (__state<10) {
                    s=super.stdrun(Coord_ReportAgentInformation.this,s);
                    if (s==5 && !agent.changing_focus) continue; else return(s);
                }
                else __curstate=__state;

                switch(__state) {
                    case 10 :
                        breakLevel=0;

                        // The state moves to 11 before the add, so the next pass after the add
                        // goes straight to the finishing check.
                        __state=11;
                        bel_agentPositions_dat.add(meinformagentstatus_h.agentName, meinformagentstatus_h.agentLocation.x, meinformagentstatus_h.agentLocation.y);
                        continue ;
                    case 11 :
                        // With nothing pending, state 1 is handed to stdrun on the next pass;
                        // otherwise the pending throwable is thrown at the top of that pass and
                        // reaches handleException.
                        if (__pending== null) __state = 1;
                        __tothrow = __pending;
                        continue ;
                    default:
                        Jak.error(
                                "Coord_ReportAgentInformation.body: Illegal state"); break;
                }
                return(5);

            } catch(Throwable __ex) {
                handleException(__ex,exMapBody);
            } while(!agent.changing_focus);

            return(5);
        }

        public String methodName() { return "body"; }

        public String stateInfo() {
            // Negative states are traced by their absolute value; for example state 10 gives index
            // 2 and "33", while any state below 10 gives an index under 2 and prints "??".
            int s = __curstate ; if (s<0) s=-s ;
            String info;
            int __ttstate = s - 8 ;
            if (__ttstate < 2) info = "??"; else info = ttBody[__ttstate];
            return (ttBody[0] + ":" + info + " " + ttBody[1] + " [" + __curstate + "]");
        }

        public Object genObject(int __obj_no) {
            Jak.error("illegal Object Construction");
            return null;
        }

        public Cursor genCursor(int __cursor_no) throws Exception {
            Jak.error("illegal Cursor Construction");
            return null;
        }

        public FSM genFSM(int __fsm_no) throws Exception {
            Jak.error("illegal FSM Construction");
            return null;
        }

        public boolean testCondition(int __test_no) throws Exception {
            Jak.error("illegal test Construction");
            return false;
        }

        public Plan getPlan() {
            return Coord_ReportAgentInformation.this;
        }

        /**
         * Failure and success both go to the enclosing plan instance.
         */
        protected FSM fail() {
            return getPlan().fail();
        }

        protected FSM pass() {
            return getPlan().pass();
        }

        /**
         * Each entry into the body takes a fresh trace handle from the agent under the plan's body
         * name.
         */
        public void enter() {
            __trace = agent.trace("rmit.ai.clima.jackagt.plans.Coord_ReportAgentInformation.body");
        }
    }

}
