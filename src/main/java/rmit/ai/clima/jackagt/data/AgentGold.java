/*
 * Stores pairs of agent name and gold amount as a closed-world belief set, with a cursor that
 * looks them up by name. Queries enter through get, which copies bound arguments into a probe
 * tuple and keeps unbound ones on an inner cursor. The base class then drives that cursor's match
 * over the index tables held in __tables, using hash and isKeyGround to steer the lookup. add and
 * remove build a tuple from plain values and hand it to the base class's assert and retract. Freed
 * slots in the tables are marked with the single static __hole tuple, which match also writes over
 * the freed tuples it finds.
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
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.logic.Variable;

/**
 * JAK generated Facts class.
 * <br>
 * The Facts class provides the capability to store, retrieve and delete dynamic Facts.
 *
 * <table  cellspacing=5 width="90%">
 * <tr><td><em>Dynamic fact name: </em></td><td>AgentGold</td></tr>
 * </table><p>
 */

public  class AgentGold extends ClosedWorld
{
   // Marker for freed slots in the tables
   public static AgentGold__Tuple __hole = new AgentGold__Tuple(true);
   /**
    * Two-level table array that the typed accessors below expose to the base class; match reads
    * table[index] directly and may overwrite freed entries with __hole.
    */
   public  AgentGold__Tuple __tables[][];

   /**
    * Only defers to the base attach; nothing extra is set up on success.
    */
   public  boolean attach(EventRecipient agent)
   {
      if(!super.attach(agent))  return false;
      
      return true;
   }




    /**
     * This method gets a cursor for the AgentGold Facts
     * @return the Cursor to iterate AgentGold Facts
     */
    public BeliefSetCursor get(StringVariable   agentName, IntegerVariable   goldAmount) throws BeliefSetException
    {
        // Probe tuple that holds any ground argument values; match compares against it whenever
        // the matching cursor variable stays null.
        AgentGold__Tuple tuple = new AgentGold__Tuple();
        __Cursor cursor = new __Cursor(tuple);
        // *** Key field
        if(!agentName.check_unifiable(StringType))
          throw new BeliefSetException("AgentGold:get:OO: arg 0 agentName Incorrect Variable type");

        // A ground name is copied into the probe tuple and the cursor field stays null, so match
        // uses string equality instead of unification; an unbound name is kept on the cursor and
        // bound during matching.
        if(agentName.isGround())
        {
          try
          {
             tuple.agentName = agentName.as_string();
          }
          catch(Exception e)
          {
            throw new BeliefSetException("AgentGold:get:OO: got "+e.toString());
          }
        }else cursor.agentName = agentName;

        // The amount must be unifiable with int; a variable of another type fails here, before any
        // lookup starts.
        if(!goldAmount.check_unifiable(int.class))
          throw new BeliefSetException("AgentGold:get:OO: arg 1 goldAmount Incorrect Variable type");

        if(goldAmount.isGround())
        {
          try
          {
             tuple.goldAmount = goldAmount.as_int();
          }
          catch(Exception e)
          {
            throw new BeliefSetException("AgentGold:get:OO: got "+e.toString());
          }
        }else cursor.goldAmount = goldAmount;

        // The cursor comes back initialised but not yet searched; iterating it is what calls
        // match.
        cursor.init(-1, this);
        return cursor;
    }

    /* ------------------------------------------------------------------- */
    public int keyIndex()
    {
        // keyIndex and fullIndex both report table 0, out of the two tables counted by nIndexes.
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
        return (Tuple) new AgentGold__Tuple();
    }

    /* ------------------------------------------------------------------- */
    public Tuple getTuple(int index, int slot)
    {
        return (Tuple) (__tables[index][slot]);
    }

    /* ------------------------------------------------------------------- */
    public Tuple[ ] newTable(int size)
    {
        return new AgentGold__Tuple[size];
    }

    /* ------------------------------------------------------------------- */
    public Tuple[ ][ ] newTables(int size)
    {
        return new AgentGold__Tuple[size][];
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
        __tables = (AgentGold__Tuple[ ][ ]) (tables);
    }

    /* ------------------------------------------------------------------- */
    public BeliefSetCursor newCursor(Tuple t)
    {
        // Tuples of any other class get no cursor, and the caller receives null.
        if(t instanceof AgentGold__Tuple)
          return (BeliefSetCursor) new __Cursor((AgentGold__Tuple) t);
        else return null;
    }
    /* ------------------------------------------------------------------- */
    // Interface methods

    public void add(String   agentName, int   goldAmount) throws BeliefSetException
    {
        // Passes Cursor.TRUE as the belief-state predicate; the short remove overload does the
        // same.
        add(agentName, goldAmount, Cursor.TRUE);
    }

    /* ------------------------------------------------------------------- */
    public void add(String   agentName, int   goldAmount, BeliefState predicate) throws BeliefSetException
    {
        AgentGold__Tuple tuple = new AgentGold__Tuple();
        tuple.agentName = agentName;
        tuple.goldAmount = goldAmount;
        // Duplicate handling and any belief events are left to the base class's assertTuple.
        super.assertTuple(tuple, predicate);
    }

    /* ------------------------------------------------------------------- */
    public void remove(String   agentName, int   goldAmount) throws BeliefSetException
    {
        remove(agentName, goldAmount, Cursor.TRUE);
    }

    /* ------------------------------------------------------------------- */
    public void remove(String   agentName, int   goldAmount, BeliefState predicate) throws BeliefSetException
    {
        AgentGold__Tuple tuple = new AgentGold__Tuple();
        tuple.agentName = agentName;
        tuple.goldAmount = goldAmount;
        super.retractTuple(tuple, predicate);
    }

    /* ------------------------------------------------------------------- */
    // CONSTRUCTORs

    /**
     * Constructor method.
     */
    public AgentGold()
    {
        super();
    }

    /**
     * Constructor method.
     * @param source a string representation of the database to use
     */
    public AgentGold(String source)
    {
        super();
        // read runs only after the base constructor, so the source text is loaded into a fully
        // constructed belief set.
        read(source);
    }

// Private Cursor object for Database matching

    class __Cursor extends ClosedWorldCursor
    {
     // Interface Fields
       public Variable agentName;
       /**
        * Each field stays null when the matching get argument was ground; match and getChoicePoint
        * test for null to choose between comparing with __tuple and unifying.
        */
       public Variable goldAmount;
        // Tuple holding the ground values to match
        public AgentGold__Tuple __tuple = null;

    // Cursor over the hole tuple
       public __Cursor()
       {
          // With no tuple supplied, the cursor probes with the shared __hole tuple.
          __tuple = __hole;
       }


       public __Cursor(AgentGold__Tuple t)
       {
         __tuple = t;
       }




    // match method
       public int match(int index, int start, int max, boolean key_matched, int hole_flag)
       {
          // Walks at most max slots from start and wraps round the table: with length 8, start 6
          // and max 4 it visits slots 6, 7, 0 and 1.
          AgentGold__Tuple table[] = __tables[index];
          int tsize = table.length;
          AgentGold__Tuple t;
          int cnt, i;

         // A bit in Jak.debugging switches on tracing of the call arguments, the probe tuple and
         // each live candidate.
         if((Jak.debugging & 0x40) != 0)
         {
            Jak.log.log("AgentGold__Tuple:match:"+index+":"+start+":"+max+":"+key_matched+":"+hole_flag);
            Jak.log.log("Tuple="+__tuple);
            Jak.log.log("Outputs are");
            Jak.log.log("  agentName:" + agentName);
            Jak.log.log("  goldAmount:" + goldAmount);
         }
          cnt = max;
          i = start;

          while (cnt>0)
          {
             t = table[i];

             // An empty slot ends the scan when hole_flag is non-negative; with a negative flag
             // the slot is skipped and the walk goes on.
             if(t == null) // empty slot
             {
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

                try
                {
                 // Undoes the bindings left by the previous candidate, so unify starts again from
                 // the state at the choice point.
                 if(cp != null) cp.backtrack();
                 if(agentName == null?__tuple.agentName.equals(t.agentName):agentName.unify(t.agentName))
                 {
                    // When the caller has already matched by key, agreement on the name alone is
                    // accepted and the amount is not checked.
                    if(key_matched) return i;
                    // Any exception from equals or unify is swallowed below, so the slot simply
                    // counts as a non-match.
                    if(goldAmount == null?__tuple.goldAmount==t.goldAmount:goldAmount.unify(t.goldAmount))
                      return i;
                 }
                }catch(Exception e) { ; }
             } else // cleanup the hole
             {
                // A freed tuple found during the scan is replaced in place by the __hole marker,
                // so later scans skip it.
                table[i] = __hole;
             }
             cnt--;
             i = (i+1)%tsize;

          }
          // -1 means no match within the max slots scanned.
          return -1;
     }

     public int hash(int which)
     {
        // Without a probe tuple, every hash is 0.
        return __tuple==null?0:__tuple.hash(which);
     }

     public ChoicePoint getChoicePoint()
     {
        // The choice point comes from the environment of the name variable, or else the amount
        // variable; when both were ground there is none.
        if(agentName != null)
          return agentName.getEnv().newChoicePoint();

        if(goldAmount != null)
          return goldAmount.getEnv().newChoicePoint();

        return null;
     }

     public boolean isKeyGround()
     {
        // The key counts as ground exactly when get received a ground name.
        if(agentName != null)
          return false;
        return true;
     }
    }
}
