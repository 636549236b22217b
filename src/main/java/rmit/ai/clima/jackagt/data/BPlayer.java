package rmit.ai.clima.jackagt.data;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.beliefset.BeliefSetException;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.Variable;

// THIS CODE WAS AUTOMATICALLY CREATED BY THE JACK COMPILER.
// DO NOT EDIT  - ANY CHANGES THAT YOU MAKE WILL BE LOST.
public class  BPlayer extends aos.jack.jak.beliefset.ClosedWorld
{
public static rmit.ai.clima.jackagt.data.BPlayer__Tuple __hole = new rmit.ai.clima.jackagt.data.BPlayer__Tuple(true);
public rmit.ai.clima.jackagt.data.BPlayer__Tuple[][] __tables;
 public boolean attach(aos.jack.jak.event.EventRecipient r){
if(!super.attach(r)) return false;
return true;
}
 public BeliefSetCursor get(aos.jack.jak.logic.StringVariable  name)

 throws BeliefSetException
{rmit.ai.clima.jackagt.data.BPlayer__Tuple __match = new rmit.ai.clima.jackagt.data.BPlayer__Tuple(); 
__Cursor __cursor= new __Cursor(__match);
if (!name.check_unifiable(StringType))
throw new BeliefSetException("BPlayer:get:O: arg 0 name Incorrect Variable type");
if(name.isGround()) {
    try {
__match.name = name.as_string();
    } catch (Exception e) {
        throw new BeliefSetException("BPlayer:get:O: got "+e.toString());
	}
	}
else {__cursor.name = name;}
__cursor.init(-1, this);
return __cursor; 
}
public int keyIndex(){ return 0;}
public int fullIndex(){ return 0;}
public int nIndexes(){ return 2; }
public aos.jack.jak.beliefset.Tuple newTuple() {return new rmit.ai.clima.jackagt.data.BPlayer__Tuple();}
public aos.jack.jak.beliefset.Tuple getTuple(int i, int j ) {return __tables[i][j];}
public aos.jack.jak.beliefset.Tuple[] newTable(int i) {return new rmit.ai.clima.jackagt.data.BPlayer__Tuple[i];}
public aos.jack.jak.beliefset.Tuple[][] newTables(int i) {return new rmit.ai.clima.jackagt.data.BPlayer__Tuple[i][];}
public aos.jack.jak.beliefset.Tuple[] getTable(int i) {return __tables[i];}
public aos.jack.jak.beliefset.Tuple[][] getTables() { return __tables;};
public void setTables(aos.jack.jak.beliefset.Tuple[][] t) {__tables = (rmit.ai.clima.jackagt.data.BPlayer__Tuple[][]) t;};
public BeliefSetCursor newCursor(aos.jack.jak.beliefset.Tuple t) {
    if (t instanceof rmit.ai.clima.jackagt.data.BPlayer__Tuple)
	     return new __Cursor ((rmit.ai.clima.jackagt.data.BPlayer__Tuple)t);
    return null;
}
 public void add( String name)
throws BeliefSetException{
    add(name, aos.jack.jak.cursor.Cursor.TRUE);
}
 public void add( String name, aos.jack.jak.cursor.BeliefState bs)
throws BeliefSetException{
    rmit.ai.clima.jackagt.data.BPlayer__Tuple t = new rmit.ai.clima.jackagt.data.BPlayer__Tuple();

t.name =  name;
    super.assertTuple(t, bs);
    }
public BPlayer (){
}
 public BPlayer (String file) {
  read(file);
}
class __Cursor extends aos.jack.jak.beliefset.ClosedWorldCursor
{
public rmit.ai.clima.jackagt.data.BPlayer__Tuple __tuple = null;
public Variable  name ;

public __Cursor()
{__tuple = __hole;}

public __Cursor(rmit.ai.clima.jackagt.data.BPlayer__Tuple t)
{__tuple = t; }
public int match(int table, int index, int max, boolean keyOnly, int mode) {
  rmit.ai.clima.jackagt.data.BPlayer__Tuple[] tb =  __tables[table];
  int n = tb.length;
  if ((aos.jack.jak.core.Jak.debugging & 0x40) != 0) { 
    aos.jack.jak.core.Jak.log.log("BPlayer__Tuple:match:"+table + ":" + index + ":"
				   + max + ":" + keyOnly + ":" + mode);
  	aos.jack.jak.core.Jak.log.log("Tuple="+__tuple);
    aos.jack.jak.core.Jak.log.log("Outputs are");
aos.jack.jak.core.Jak.log.log("  name:"+this.name);
  }
  int stopAt = max;
  rmit.ai.clima.jackagt.data.BPlayer__Tuple ot = null;
  int j = index;
  // scan at most max slots, wrapping around the table
  while(stopAt > 0)           { 
    ot  = tb [j];
	  if (ot == null)
	              { if (mode >= 0)
		    return -1;
		      }
	  else if (ot != __hole) {
	    if (!ot.isFree) {
 if ((aos.jack.jak.core.Jak.debugging & 0x40) != 0) 
         aos.jack.jak.core.Jak.log.log("t"+j+":"+ot);
         try{ if (cp!= null) cp.backtrack();
		if(this.name == null?(__tuple.name.equals(ot.name)):(this.name.unify(ot.name ))) {
	    if (!keyOnly) { return j; } else return j;
		}	
         } catch (Exception e) {}
    }
    else tb[j] = rmit.ai.clima.jackagt.data.BPlayer.__hole;
	  }
    j = (j+1) % n;
    stopAt --;
  } // end of while
  return -1; // -1 means really not found
}
public int hash(int table) {
   return __tuple==null? 0 : __tuple.hash(table);
}
public ChoicePoint getChoicePoint() { 
if (name  != null ) return name.getEnv().newChoicePoint();
return null;
}
public boolean isKeyGround(){
if (name != null ) return false;
return true;
}}
}
