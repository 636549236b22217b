/*
 * Turns the coordinator's known unexplored grid locations into weighted explore targets. The grid
 * is split into 10-by-10 blocks laid out row-major, and each block gets a precomputed center. Each
 * location from the unexplored beliefset is filed into its block, which keeps a count and a pivot:
 * the location nearest its center. Every block with a nonzero count then becomes a Target, added
 * to the triggering event's targets collection. The plan fails if the grid size cannot be read or
 * a target add returns false.
 */
package rmit.ai.clima.jackagt.plans;

import aos.jack.jak.agent.NameSpace;
import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.Event;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Signature;
import aos.jack.jak.plan.ExMap;
import aos.jack.jak.plan.Plan;
import aos.jack.jak.plan.PlanFSM;
import aos.jack.jak.task.Task;
import aos.util.ToObject;
import aos.util.logging.LogMsg;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.jackagt.Target;
import rmit.ai.clima.jackagt.UnexploredBlock;
import rmit.ai.clima.jackagt.data.BUnexplored;
import rmit.ai.clima.jackagt.data.SimulationProp;
import rmit.ai.clima.jackagt.events.EIdentifyExploreTargets;

/**
 * One instance is built with no arguments and prepared by init_sentinel; createPlan then copies it
 * into a per-task instance that shares the looked-up event and beliefsets.
 */
public class PCoord_IdentifyExploreTargets extends Plan
{
 /**
  * The handled event; each per-task instance replaces it with the event that triggered the plan,
  * and the body writes its output into that event's targets.
  */
 public EIdentifyExploreTargets eidentifyexploretargets_h;
 /**
  * Beliefset read once, through genCursor(0), to bind the grid width and height.
  */
 public SimulationProp bel_simulationProp_dat;
 /**
  * Beliefset whose get(uX, uY) cursor enumerates the unexplored locations.
  */
 public BUnexplored bel_unexplored_dat;

  private static ExMap[] __exMap_body;
  /**
   * Looked up by stateInfo: entry 0 and entry 1 are printed as-is, and a body state s selects
   * entry s - 8.
   */
  private static String[] __tt__body =
  {
     "rmit/ai/clima/jackagt/plans/PCoord_IdentifyExploreTargets.plan","body","33","34",
     "37","38","39","40","43","43","44","44","46","50","51","44","43","56",
     "57","58","61","62","63","64","65","68","69","71","72","75","79","79",
     "81","84","86","87","88","89","90","79","31"
  };

  /**
   * Parallel to __planVariableTypes and to the case numbers in the plan-level getVariable.
   */
  private static final String[] __planVariableNames = {
     "eidentifyexploretargets_h",
     "bel_simulationProp_dat",
     "bel_unexplored_dat"
  };
  private static final String[] __planVariableTypes = {
     "rmit.ai.clima.jackagt.events.EIdentifyExploreTargets",
     "rmit.ai.clima.jackagt.data.SimulationProp",
     "rmit.ai.clima.jackagt.data.BUnexplored"
  };
  private static final String[] __reasoningMethods = {
    "body"
  };

  /**
   * Parallel to __fsmTypes_body and __fsmLocalNames_body; the position of each entry is the index
   * the body's getVariable answers for it.
   */
  private static final String[] __fsmVariableNames_body = {
    "$gridW",           // logical int -> gridW
    "$gridH",           // logical int -> gridH
    "BLOCK_SIZE",       // int -> blockSize
    "numBlocksX",       // int
    "numBlocksY",       // int
    "blocks",           // UnexploredBlock[] -> blocks
    "x",                // int -> x
    "y",                // int -> y
    "center",           // GridPoint -> center
    "blockI",           // int -> blockI
    "$uX",              // logical int -> uX
    "$uY",              // logical int -> uY
    "c_unexplored",     // Cursor -> unexploredCursor
    "uPos",             // GridPoint -> uPos
    "blockX",           // int -> blockX
    "blockY",           // int -> blockY
    "blockI",           // int -> blockIndex
    "block",            // UnexploredBlock -> block
    "uDist",            // int -> uDist
    "b",                // int -> b
    "target",           // Target -> target
  };
  private static final String[] __fsmTypes_body = {
    "logical int",      // -> gridW
    "logical int",      // -> gridH
    "int",              // -> blockSize
    "int",              // -> numBlocksX
    "int",              // -> numBlocksY
    "UnexploredBlock[]", // -> blocks
    "int",              // -> x
    "int",              // -> y
    "GridPoint",        // -> center
    "int",              // -> blockI
    "logical int",      // -> uX
    "logical int",      // -> uY
    "Cursor",           // -> unexploredCursor
    "GridPoint",        // -> uPos
    "int",              // -> blockX
    "int",              // -> blockY
    "int",              // -> blockIndex
    "UnexploredBlock",  // -> block
    "int",              // -> uDist
    "int",              // -> b
    "Target",           // -> target
  };
  private static final String[] __fsmLocalNames_body = {
    "__local__26_0",
    "__local__26_1",
    "__local__26_2",
    "__local__26_3",
    "__local__26_4",
    "__local__26_5",
    "__local__26_6",
    "__local__26_7",
    "__local__26_8",
    "__local__26_9",
    "__local__26_10",
    "__local__26_11",
    "__local__26_12",
    "__local__26_13",
    "__local__26_14",
    "__local__26_15",
    "__local__26_16",
    "__local__26_17",
    "__local__26_18",
    "__local__26_19",
    "__local__26_20",
  };

public PCoord_IdentifyExploreTargets() {}

/**
 * Copies the agent, namespace and resolved handles from the prepared instance, and takes the logic
 * context from the task so later logical variables belong to that task.
 */
private PCoord_IdentifyExploreTargets ( Task _task, PCoord_IdentifyExploreTargets model )
   {
   __agent = model.__agent; __ns = model.__ns;
   __planTask = _task;
   __logic = _task.logic;
   this.eidentifyexploretargets_h = model.eidentifyexploretargets_h;
   this.bel_simulationProp_dat = model.bel_simulationProp_dat;
   this.bel_unexplored_dat = model.bel_unexplored_dat;
   }

/**
 * Resolves the event and both beliefsets in order and stops at the first one missing, returning
 * false with a warning; true only when all three are found.
 */
public boolean init_sentinel ( NameSpace __ns )
   {
   this.eidentifyexploretargets_h = (EIdentifyExploreTargets)__ns.findEvent(
     "rmit.ai.clima.jackagt.events.EIdentifyExploreTargets" );
   if ( this.eidentifyexploretargets_h == null ) {
     warning( "Failed to find EIdentifyExploreTargets eidentifyexploretargets_h" );
     return false;
     }
   
   this.bel_simulationProp_dat = (SimulationProp)lookupNamedObject(
     "bel_simulationProp_dat", "rmit.ai.clima.jackagt.data.SimulationProp", 0);
   if ( this.bel_simulationProp_dat == null ) {
     warning( "Failed to find SimulationProp bel_simulationProp_dat" );
     return false;
     }
   
   this.bel_unexplored_dat = (BUnexplored)lookupNamedObject(
     "bel_unexplored_dat", "rmit.ai.clima.jackagt.data.BUnexplored", 0);
   if ( this.bel_unexplored_dat == null ) {
     warning( "Failed to find BUnexplored bel_unexplored_dat" );
     return false;
     }
   return true;
   }

public Plan freeze () { return this; }  public Plan unfreeze() { return this; }

/**
 * These plan-level generators raise an error; the body's generators are served by the same-named
 * methods of __bodyFSM.
 */
public Object genObject ( int __gen_no )  { Jak.error("illegal Object Construction"); return null; }
public Cursor genCursor ( int __gen_no ) throws Exception { Jak.error("illegal Cursor Construction"); return null; }
public FSM genFSM    ( int __gen_no ) throws Exception { Jak.error("illegal FSM Construction");    return null; }
public boolean testCondition ( int __gen_no ) throws Exception { Jak.error("illegal test Construction"); return false; }

public PlanFSM body ()
   {
   return new __bodyFSM();
   }

/**
 * Used only by createPlan, so the event handle always points to the event being handled.
 */
private PCoord_IdentifyExploreTargets ( EIdentifyExploreTargets e,
                 Task _task, PCoord_IdentifyExploreTargets model )
   {
   this(_task,model);
   this.eidentifyexploretargets_h = e;
   }
protected Signature eventSignature ( int __l )
   {
   return eidentifyexploretargets_h.getSignature(__l);
   }

public String handledEvent()
   {
   return "rmit.ai.clima.jackagt.events.EIdentifyExploreTargets";
   }

/**
 * Any event is relevant while the namespace is enabled; event filtering happens in createPlan.
 */
public boolean __relevant ( Event e )
   {
   return __ns.isEnabled();
   }

/**
 * Returns null for any event that is not an EIdentifyExploreTargets, so no plan instance is made
 * for it.
 */
public Plan createPlan ( Event __e, Task p )
   {
   if ( !(__e instanceof EIdentifyExploreTargets) ) return null;
   EIdentifyExploreTargets e = (EIdentifyExploreTargets) __e;

   return new PCoord_IdentifyExploreTargets(e,p,this);
   }

public String[] variableNames () { return __planVariableNames; }
public String[] variableTypes () { return __planVariableTypes; }

/**
 * Boxes the plan fields by position; any index outside 0 to 2 throws IndexOutOfBoundsException.
 */
public Object getVariable ( int var )
   {
   switch (var) {
     case 0:
       return ToObject.box(eidentifyexploretargets_h);
     case 1:
       return ToObject.box(bel_simulationProp_dat);
     case 2:
       return ToObject.box(bel_unexplored_dat);
     default:
       throw new IndexOutOfBoundsException("Plan " + this +
           " does not have variable number " + var);
     }
   }

  @Override
  public String[] reasoningMethods() {
    return mergeReasoningMethods(__reasoningMethods,super.reasoningMethods());
    }

/**
 * The plan applies in every context, as the true cursor is always returned.
 */
public Cursor context() 
  {
  try {
  return Cursor.trueCursor;
  }
  catch ( Exception e ) {
    e.printStackTrace();
    return Cursor.falseCursor;
  }
  }

     /**
      * Runs the body as a state machine: every case does one step, sets __state to its successor
      * and continues the loop, so the state number alone records where execution resumes.
      */
     class __bodyFSM extends PlanFSM implements Generator
     {
/**
 * Logical variables, unbound until the grid-size cursor binds them in state 11.
 */
IntegerVariable gridW;      //logical int -> gridW
IntegerVariable gridH;      //logical int -> gridH
int blockSize;      //int
int numBlocksX;      //int
int numBlocksY;      //int
/**
 * Holds numBlocksX * numBlocksY blocks; every slot is filled in states 17 to 24 before any
 * location is filed.
 */
UnexploredBlock[] blocks;      //UnexploredBlock[] -> blocks
int x;      //int -> x
int y;      //int -> y
GridPoint center;      //GridPoint -> center
int blockI;      //int -> blockI
IntegerVariable uX;      //logical int -> uX
IntegerVariable uY;      //logical int -> uY
/**
 * Cursor kept open across states 27 to 37 so the loop can pull one unexplored location per pass.
 */
Cursor unexploredCursor;      //Cursor -> unexploredCursor
GridPoint uPos;      //GridPoint -> uPos
int blockX;      //int -> blockX
int blockY;      //int -> blockY
int blockIndex;      //int -> blockIndex
UnexploredBlock block;      //UnexploredBlock -> block
int uDist;      //int -> uDist
int b;      //int -> b
Target target;      //Target -> target
private int __breakLevel = 0;

     /**
      * States below 10 are passed to stdrun; from 10 onwards the switch runs the body until it
      * returns, throws, or the agent changes focus.
      */
     public int run ( int __rc ) throws Throwable
   {

   do {
 try {
   if ( __tothrow != null ) throw __tothrow;
   if ( (Jak.debugging & 0x80) != 0 )
	LogMsg.log(this,128,__task+"-PCoord_IdentifyExploreTargets.body:"+ Integer.toString(__state));
   // A positive step budget is lowered on each pass; reaching zero asks the agent to change focus.
   if ( __task.nsteps > 0 ) {
     if ( --__task.nsteps == 0 ) {
       agent.changeFocus();
       }
     }
   if ( __state < 10 ) {
     __rc = super.stdrun ( PCoord_IdentifyExploreTargets.this, __rc );
     // Return code 5 means keep running, so the loop goes on unless the agent is changing focus.
     if ( __rc == 5 && !agent.changing_focus ) continue;
     return __rc;
     }
   __curstate = __state;
   switch ( __state ) {
     case 10: { //BASIC ACTION:
__breakLevel = 0;
gridW = (IntegerVariable)PCoord_IdentifyExploreTargets.this.__logic.new_variable(int.class);
gridH = (IntegerVariable)PCoord_IdentifyExploreTargets.this.__logic.new_variable(int.class);
__state = 11; continue;
     }// end case 10 
   // Only the first grid-size result is used; no result fails the plan, and the finally block
   // releases the cursor on both paths.
   case 11: { //BKTK PAIR: 
   {Cursor __csr = null;
     try {
      __csr = genCursor(0);
      if(__csr.next()){
__state = 12; continue; 
}else
throw planfailed;}finally{if ( __csr != null) __csr.finished();}}
     }// end case 11 
   case 12: { //BASIC ACTION:
blockSize = 10;         // Variables for grid blocks
__state = 13; continue;
     }// end case 12 
   case 13: { //BASIC ACTION:
// The float cast makes this a ceiling division, so a partial block at the edge still gets a slot:
// gridW = 35 gives ceil(3.5) = 4 blocks across, and gridH = 20 gives 2 down, so 8 blocks.
numBlocksX = (int)Math.ceil((float)gridW.as_int() / blockSize);
__state = 14; continue;
     }// end case 13 
   case 14: { //BASIC ACTION:
numBlocksY = (int)Math.ceil((float)gridH.as_int() / blockSize);
__state = 15; continue;
     }// end case 14 
   case 15: { //BASIC ACTION:
blocks = new UnexploredBlock[numBlocksX * numBlocksY];
__state = 16; continue;
     }// end case 15 
   case 16: { //BASIC ACTION:
x = 0;         // Pre-calculate block centers
__state = 17; continue;
     }// end case 16 
   // Outer loop over columns x; state 24 increments x and returns here, and on exit control goes
   // to the location pass.
   case 17: { //WHILE LOOP:
          if(x < numBlocksX){
__state = 18; continue; 
}
         else{__state = 25; continue;}}
     case 18: {
__breakLevel = 4; 
y = 0;
       __state = 19; continue; }
     case 19: { //WHILE LOOP:
          if(y < numBlocksY){
__state = 20; continue; 
}
         else{__state = 24; continue;}}
     case 20: { //BASIC ACTION:
__breakLevel = 8; 
// Center of block (x, y) at the middle of its 10-cell span: block (1, 1) is centered at (15, 15),
// and with numBlocksX = 4 it sits at index 5.
center = new GridPoint(x * blockSize + blockSize/2, y * blockSize + blockSize/2);
       __state = 21; continue; }
     case 21: { //BASIC ACTION:
// Row-major index: block (x, y) lives at y * numBlocksX + x. Case 31 must use the same layout so
// each location lands in the block whose center was computed here.
blockI = y * numBlocksX + x;
__state = 22; continue;
     }// end case 21 
   case 22: { //BASIC ACTION:
__state = 23; blocks[blockI] = new UnexploredBlock( center );
continue;
     }// end case 22 
   case 23: { //BASIC ACTION:
__state = 19;     y++;
continue;
     }// end case 23 
   case 24: { //BASIC ACTION:
__state = 17;     x++;
continue;
     }// end case 24 
   case 25: { //BASIC ACTION:
uX = (IntegerVariable)PCoord_IdentifyExploreTargets.this.__logic.new_variable(int.class);     // Process unexplored locations
uY = (IntegerVariable)PCoord_IdentifyExploreTargets.this.__logic.new_variable(int.class);
__state = 26; continue;
     }// end case 25 
   case 26: { //BASIC ACTION:
// Opens the unexplored-location cursor; each successful next() binds uX and uY to one location.
unexploredCursor = genCursor(1);
__state = 27; continue;
     }// end case 26 
   case 27: { //WHILE LOOP:
          if(unexploredCursor.next()){
__state = 28; continue; 
}
         else{__state = 38; continue;}}
     case 28: { //BASIC ACTION:
__breakLevel = 4; 
uPos = new GridPoint(uX.as_int(), uY.as_int());
       __state = 29; continue; }
     case 29: { //BASIC ACTION:
// Integer division finds the block column and row: location (27, 13) is in block (2, 1), index 1 *
// 4 + 2 = 6 when numBlocksX = 4. Locations must lie within 0..gridW-1 and 0..gridH-1 for this
// index to fall inside blocks.
blockX = uPos.x / blockSize;
__state = 30; continue;
     }// end case 29 
   case 30: { //BASIC ACTION:
blockY = uPos.y / blockSize;
__state = 31; continue;
     }// end case 30 
   case 31: { //BASIC ACTION:
blockIndex = blockY * numBlocksX + blockX;
__state = 32; continue;
     }// end case 31 
   case 32: { //BASIC ACTION:
block = blocks[blockIndex];
__state = 33; continue;
     }// end case 32 
   case 33: { //BASIC ACTION:
uDist = block.center.getManhattanDist( uPos );
__state = 34; continue;
     }// end case 33 
   case 34: { //ANDTHEN BLOCK:
          // The first location filed into a block always becomes its pivot; a later one replaces
          // it only if strictly nearer the center, so on a tie the earlier location stays.
          if(block.count == 0 || uDist < block.pivotDist){
__state = 35; continue; 
}
         else{__state = 37; continue;}}
     case 35: { //BASIC ACTION:
__breakLevel = 6; 
       __state = 36; block.pivot = uPos;
continue; }
     case 36: { //BASIC ACTION:
__state = 37;     block.pivotDist = uDist;
continue;
     }// end case 36 
   case 37: { //BASIC ACTION:
// The count grows for every filed location, whether or not it became the pivot, and becomes the
// target's weight later.
__state = 27;     block.count++;
continue;
     }// end case 37 
   case 38: { //BASIC ACTION:
b = 0;                                 // Output targets
__state = 39; continue;
     }// end case 38 
   case 39: { //WHILE LOOP:
          // Visits every block in index order, including blocks that received no locations.
          if(b < numBlocksX * numBlocksY){
__state = 40; continue; 
}
         else{__state = 48; continue;}}
     case 40: { //BASIC ACTION:
__breakLevel = 4; 
// Prints one diagnostic line per block with its center, count and pivot.
__state = 41; System.out.println("BLOCK #" + b + " center:" + blocks[b].center.x + "," + blocks[b].center.y + " count: " + blocks[b].count + " pivot:" + blocks[b].pivot.x + "," + blocks[b].pivot.y);
continue;
     }// end case 40 
   case 41: { //ANDTHEN BLOCK:
          // Only blocks that hold unexplored locations become explore targets
          if(blocks[b].count != 0){
__state = 42; continue; 
}
         else{__state = 47; continue;}}
     case 42: { //BASIC ACTION:
__breakLevel = 6; 
target = new Target();
       __state = 43; continue; }
     case 43: { //BASIC ACTION:
// Type 1 is given to every target made here; the pivot is the position and the location count is
// the weight.
__state = 44; target.type   = 1;
continue;
     }// end case 43 
   case 44: { //BASIC ACTION:
__state = 45; target.pos    = blocks[b].pivot;
continue;
     }// end case 44 
   case 45: { //BASIC ACTION:
__state = 46; target.weight = blocks[b].count;
continue;
     }// end case 45 
   case 46: { //BASIC ACTION:
// A false result from add fails the plan instead of skipping the target.
if ( eidentifyexploretargets_h.targets.add(target) ) { __state = 47; continue; }
    else throw planfailed;
     }// end case 46 
   case 47: { //BASIC ACTION:
__state = 39;     b++;
continue;
     }// end case 47 
   case 48: { //BASIC ACTION:
          // With nothing pending, the body moves to state 1, which is below 10 and handed to
          // stdrun on the next pass; otherwise __tothrow takes the pending throwable and the top
          // of the loop rethrows it.
          if(__pending == null)
__state = 1;          __tothrow = __pending;
continue;
     }// end case 48 
    default: Jak.error("PCoord_IdentifyExploreTargets.body: Illegal state"); 
   break;
    }
   return 5;
 }catch ( Throwable e ){ handleException(e, __exMap_body);}
   } while ( !agent.changing_focus );
   return 5;
        }

public String methodName ()
   {
   return "body";
   }

/**
 * Reports the last state run as source name, selected entry and method name; negative states count
 * by their absolute value, and any state giving an index below 2 shows "??" instead.
 */
public String stateInfo ()
   {
   int __l = __curstate;
   String __m  = PCoord_IdentifyExploreTargets.__tt__body[0];
   String __s1 = PCoord_IdentifyExploreTargets.__tt__body[1];
   if ( __l < 0 ) __l = -(__l);
   __l -= 8;
   String __s0 = (__l < 2)?"??":PCoord_IdentifyExploreTargets.__tt__body[__l];
   return __m + ":" + __s0 + " " + __s1 + " [" + __curstate + "]";
   }

public Object genObject ( int __gen_no )  { Jak.error("illegal Object Construction"); return null; }
/**
 * Serves the body's two cursors: 0 binds gridW and gridH from the grid-size beliefset, 1
 * enumerates unexplored locations into uX and uY; any other number raises an error and returns
 * null.
 */
public Cursor genCursor ( int __gen_no ) throws Exception
  { switch(__gen_no) {
      case 0: return bel_simulationProp_dat.getGridSize(gridW,gridH );
      case 1: return bel_unexplored_dat.get(uX,uY );
    default:
       Jak.error("illegal Cursor Construction"); 
       return null; 
    }
  }
public FSM genFSM    ( int __gen_no ) throws Exception { Jak.error("illegal FSM Construction");    return null; }
public boolean testCondition ( int __gen_no ) throws Exception { Jak.error("illegal test Construction"); return false; }

public Plan getPlan() { return PCoord_IdentifyExploreTargets.this; }
protected FSM fail() { return getPlan().fail(); }
protected FSM pass() { return getPlan().pass(); }
/**
 * Sets up the trace handle for this body on entry.
 */
public void enter()
    {
    __trace = agent.trace("rmit.ai.clima.jackagt.plans.PCoord_IdentifyExploreTargets.body");
    }

       /**
        * Boxes body variables in the order of __fsmVariableNames_body; an index outside 0 to 20
        * throws IndexOutOfBoundsException.
        */
       public Object getVariable ( int fsmVar )
   {
   switch (fsmVar) {
     case 0:
       return ToObject.box(gridW);
     case 1:
       return ToObject.box(gridH);
     case 2:
       return ToObject.box(blockSize);
     case 3:
       return ToObject.box(numBlocksX);
     case 4:
       return ToObject.box(numBlocksY);
     case 5:
       return ToObject.box(blocks);
     case 6:
       return ToObject.box(x);
     case 7:
       return ToObject.box(y);
     case 8:
       return ToObject.box(center);
     case 9:
       return ToObject.box(blockI);
     case 10:
       return ToObject.box(uX);
     case 11:
       return ToObject.box(uY);
     case 12:
       return ToObject.box(unexploredCursor);
     case 13:
       return ToObject.box(uPos);
     case 14:
       return ToObject.box(blockX);
     case 15:
       return ToObject.box(blockY);
     case 16:
       return ToObject.box(blockIndex);
     case 17:
       return ToObject.box(block);
     case 18:
       return ToObject.box(uDist);
     case 19:
       return ToObject.box(b);
     case 20:
       return ToObject.box(target);
     default:
       throw new IndexOutOfBoundsException("Reasoning Method " + methodName() +
           " does not have variable number " + fsmVar);
     }
   }


       public String[] variableNames ()
 {
 return __fsmVariableNames_body;
 }

       public String[] variableTypes ()
 {
 return __fsmTypes_body;
 }



       public String[] variableLocalNames ()
 {
 return __fsmLocalNames_body;
 }



     }


}
