/*
 * Stores agent names, one string per tuple, in a closed-world belief set whose only field,
 * agentName, is also its key. add wraps a name in a fresh tuple and hands it to assertTuple. get
 * turns a query variable into a cursor: a ground name goes into the cursor's template tuple, and
 * an unbound variable stays on the cursor to be bound. The cursor's match then walks one table
 * slot by slot, comparing or unifying agentName, skipping holes and turning freed tuples into
 * holes as it passes.
 */
package rmit.ai.clima.jackagt.data;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.beliefset.BeliefSetException;
import aos.jack.jak.beliefset.ClosedWorld;
import aos.jack.jak.beliefset.ClosedWorldCursor;
import aos.jack.jak.beliefset.Tuple;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.BeliefState;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.EventRecipient;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.logic.Variable;

/**
 * JAK generated Facts class.
 * <br>
 * The Facts class provides the capability to store, retrieve and delete dynamic Facts.
 *
 * <table  cellspacing=5 width="90%">
 * <tr><td><em>Dynamic fact name: </em></td><td>BPlayerPerceptReceived</td></tr>
 * </table><p>
 */

public  class BPlayerPerceptReceived extends ClosedWorld
{
   // Marker for freed slots in the tables
   public static BPlayerPerceptReceived__Tuple __hole = new BPlayerPerceptReceived__Tuple(true);
   /**
    * Slot arrays indexed by table number, then slot; the cursor reads them directly, and setTables
    * replaces them wholesale.
    */
   public  BPlayerPerceptReceived__Tuple __tables[][];

   public  boolean attach(EventRecipient agent)
   {
      if(!super.attach(agent))  return false;
      
      return true;
   }




    /**
     * This method gets a cursor for the BPlayerPerceptReceived Facts
     * @return the Cursor to iterate BPlayerPerceptReceived Facts
     */
    public BeliefSetCursor get(StringVariable   agentName) throws BeliefSetException
    {
        BPlayerPerceptReceived__Tuple tuple = new BPlayerPerceptReceived__Tuple();
        __Cursor cursor = new __Cursor(tuple);
        // *** Key field
        if(!agentName.check_unifiable(StringType))
          throw new BeliefSetException("BPlayerPerceptReceived:get:O: arg 0 agentName Incorrect Variable type");

        // A ground name goes into the template so match compares it with equals; an unbound one is
        // kept on the cursor so match binds it to each stored name in turn.
        if(agentName.isGround())
        {
          try
          {
             tuple.agentName = agentName.as_string();
          }
          catch(Exception e)
          {
            // A conversion failure surfaces as BeliefSetException carrying the original
            // exception's text, so callers see one exception type.
            throw new BeliefSetException("BPlayerPerceptReceived:get:O: got "+e.toString());
          }
        }else cursor.agentName = agentName;

        cursor.init(-1, this);
        return cursor;
    }

    /* ------------------------------------------------------------------- */
    public int keyIndex()
    {
        return 0;
    }

    /* ------------------------------------------------------------------- */
    public int fullIndex()
    {
        return 0;
    }

    /* ------------------------------------------------------------------- */
    public int nIndexes()
    {
        return 2;
    }

    /* ------------------------------------------------------------------- */
    public Tuple newTuple()
    {
        return (Tuple) new BPlayerPerceptReceived__Tuple();
    }

    /* ------------------------------------------------------------------- */
    public Tuple getTuple(int index, int slot)
    {
        return (Tuple) (__tables[index][slot]);
    }

    /* ------------------------------------------------------------------- */
    public Tuple[ ] newTable(int size)
    {
        return new BPlayerPerceptReceived__Tuple[size];
    }

    /* ------------------------------------------------------------------- */
    public Tuple[ ][ ] newTables(int size)
    {
        return new BPlayerPerceptReceived__Tuple[size][];
    }

    /* ------------------------------------------------------------------- */
    public Tuple[ ] getTable(int index)
    {
        return (Tuple[ ]) (__tables[index]);
    }

    /* ------------------------------------------------------------------- */
    public Tuple[ ][ ] getTables()
    {
        return (Tuple[ ][ ])(__tables);
    }

    /* ------------------------------------------------------------------- */
    public void setTables(Tuple[ ][ ] tables)
    {
        // The cast throws ClassCastException unless the array's runtime type is
        // BPlayerPerceptReceived__Tuple[][], the type newTables creates.
        __tables = (BPlayerPerceptReceived__Tuple[ ][ ]) (tables);
    }

    /* ------------------------------------------------------------------- */
    public BeliefSetCursor newCursor(Tuple t)
    {
        // Tuples of any other belief set yield no cursor, so callers must handle null.
        if(t instanceof BPlayerPerceptReceived__Tuple)
          return (BeliefSetCursor) new __Cursor((BPlayerPerceptReceived__Tuple) t);
        else return null;
    }
    /* ------------------------------------------------------------------- */
    // Interface methods

    public void add(String   agentName) throws BeliefSetException
    {
        add(agentName, Cursor.TRUE);
    }

    /* ------------------------------------------------------------------- */
    public void add(String   agentName, BeliefState predicate) throws BeliefSetException
    {
        BPlayerPerceptReceived__Tuple tuple = new BPlayerPerceptReceived__Tuple();
        // Only the name is set; what happens to a duplicate name is left to assertTuple.
        tuple.agentName = agentName;
        super.assertTuple(tuple, predicate);
    }

    /* ------------------------------------------------------------------- */
    // CONSTRUCTORs

    /**
     * Constructor method.
     */
    public BPlayerPerceptReceived()
    {
        super();
    }

    /**
     * Constructor method.
     * @param source a string representation of the database to use
     */
    public BPlayerPerceptReceived(String source)
    {
        super();
        read(source);
    }

// Private Cursor object for Database matching

    class __Cursor extends ClosedWorldCursor
    {
     // Interface Fields
       public Variable agentName;
        // Tuple holding the ground values to match
        public BPlayerPerceptReceived__Tuple __tuple = null;

    // Cursor over the hole tuple
       public __Cursor()
       {
          __tuple = __hole;
       }


       public __Cursor(BPlayerPerceptReceived__Tuple t)
       {
         __tuple = t;
       }




    // match method
       public int match(int index, int start, int max, boolean key_matched, int hole_flag)
       {
          // Scans at most max slots of the table from start, wrapping at the end: with tsize 8,
          // start 6 and max 4 it visits slots 6, 7, 0, 1. It returns the slot of the first live
          // tuple whose name matches, or -1.
          BPlayerPerceptReceived__Tuple table[] = __tables[index];
          int tsize = table.length;
          BPlayerPerceptReceived__Tuple t;
          int cnt, i;

         if((Jak.debugging & 0x40) != 0)
         {
            Jak.log.log("BPlayerPerceptReceived__Tuple:match:"+index+":"+start+":"+max+":"+key_matched+":"+hole_flag);
            Jak.log.log("Tuple="+__tuple);
            Jak.log.log("Outputs are");
            Jak.log.log("  agentName:" + agentName);
         }
          cnt = max;
          i = start;

          while (cnt>0)
          {
             t = table[i];

             if(t == null) // empty slot
             {
                // A negative hole_flag lets the scan run past empty slots instead of stopping
                // there.
                if(hole_flag >= 0) return -1 ; //  end of table
             }else if(t == __hole) // hole
             {
                ;
             }else if(!t.isFree)
             {
                if((Jak.debugging & 0x40) != 0)
                {
                   Jak.log.log("t"+i+":"+t);
                }

                // Any exception from backtracking or unifying counts as no match for this slot,
                // and the scan moves on.
                try
                {
                 // getChoicePoint yields a choice point only when agentName is an unbound
                 // variable; backtracking it first undoes a binding made against an earlier tuple
                 // before the next unify.
                 if(cp != null) cp.backtrack();
                 if(agentName == null?__tuple.agentName.equals(t.agentName):agentName.unify(t.agentName))
                 {
                    // agentName is the only field, so a key match is already a full match and both
                    // flags return the same slot.
                    if(key_matched) return i;
                    return i;
                 }
                }catch(Exception e) { ; }
             } else // cleanup the hole
             {
                // A freed tuple is swapped for the shared __hole marker, so later scans skip it
                // but do not stop there as they would at null.
                table[i] = __hole;
             }
             cnt--;
             i = (i+1)%tsize;

          }
          return -1;
     }

     public int hash(int which)
     {
        // Hashing uses the template tuple, so a ground name picks the starting slot; with no
        // template the hash is 0.
        return __tuple==null?0:__tuple.hash(which);
     }

     public ChoicePoint getChoicePoint()
     {
        // A choice point is needed only when there is a variable to bind; a fully ground query
        // gets null.
        if(agentName != null)
          return agentName.getEnv().newChoicePoint();

        return null;
     }

     public boolean isKeyGround()
     {
        // The key is ground exactly when get copied a known name into the template rather than
        // keeping a variable.
        if(agentName != null)
          return false;
        return true;
     }
    }
}
