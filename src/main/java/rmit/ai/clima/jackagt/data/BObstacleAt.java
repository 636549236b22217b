/*
 * Keeps an open-world belief set of integer (xCoord, yCoord) pairs, each asserted with a belief
 * state that defaults to Cursor.TRUE. Tuples are stored in hashed tables that ObstacleCursor scans
 * by open addressing, comparing ground fields with a key tuple and unifying fields left as logic
 * variables. check and get build cursors for one fixed pair or for a pattern, and add and remove
 * assert or retract a pair. Three inner CleanupCursor queries run over these cursors: two count
 * the solutions of an all-variable get, plain or negated, and one reports a pair for which neither
 * check nor its negation yields a solution.
 */
package rmit.ai.clima.jackagt.data;

import aos.jack.jak.core.Jak;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Variable;
import aos.jack.plugin.view.rt.CleanupCursor;

/**  Belief Set BObstacleAt
 */
public class BObstacleAt  extends aos.jack.jak.beliefset.OpenWorld
{
   /**
    * Shared sentinel for a vacated slot: match skips it and keeps probing, whereas a null slot can
    * end a hashed lookup.
    */
   static public BObstacleAt__Tuple __hole = new BObstacleAt__Tuple(true);

   /**
    * One tuple array per index, addressed as [index][row]; it is replaced wholesale through
    * setTables and read back through getTable and getTuple.
    */
   public BObstacleAt__Tuple __tables[][];

   public BObstacleAt()
   {
    //Create an instance of the class
   }

   /**
    * Loads the initial tuples through the inherited read, so the set is filled before any query.
    */
   public BObstacleAt(String file)
   {
      //Create an instance of the class

      read(file);
   }


   /**
    * Returns false exactly when the superclass refuses the attachment; nothing is added on
    * success.
    */
   public boolean attach(aos.jack.jak.event.EventRecipient attachedRole)
   {
     if(!super.attach(attachedRole)) return false;
     return true;
   }

   /** Check for a tuple in the set.
    */
   public aos.jack.jak.beliefset.BeliefSetCursor check( int xCoord, int yCoord) throws aos.jack.jak.beliefset.BeliefSetException
   {
      // Both coordinates are ground here, so the key tuple alone drives matching and the cursor is
      // started on index 0, the one keyIndex reports.
      BObstacleAt__Tuple tuple = new BObstacleAt__Tuple();
      ObstacleCursor cursor = new ObstacleCursor(tuple);
      //Copy input fields
      tuple.xCoord = xCoord;
      tuple.yCoord = yCoord;

      cursor.init(0,this);
      return cursor;
    }

   /**
    * Each argument must unify with int, otherwise a BeliefSetException names the argument. A
    * ground variable is copied into the key tuple; an unbound one is kept on the cursor and
    * unified with every stored row. For example, xCoord bound to 3 with yCoord unbound yields each
    * tuple whose xCoord is 3, binding yCoord to that tuple's value in turn.
    */
   public aos.jack.jak.beliefset.BeliefSetCursor get(IntegerVariable xCoord, IntegerVariable yCoord) throws aos.jack.jak.beliefset.BeliefSetException
   {
      BObstacleAt__Tuple tuple = new BObstacleAt__Tuple();
      ObstacleCursor cursor = new ObstacleCursor(tuple);
      //Copy input fields
      if(!xCoord.check_unifiable(int.class))
      {
          throw new aos.jack.jak.beliefset.BeliefSetException("BObstacleAt:get:OO: arg 0 xCoord Incorrect Variable type");
      }
        else
        if(xCoord.isGround())
        {
          try{
            // as_int can fail on a variable that passed the type check, so its exception is
            // rewrapped as a BeliefSetException.
            tuple.xCoord = xCoord.as_int();
          }
          catch(java.lang.Exception e) {throw new aos.jack.jak.beliefset.BeliefSetException("BObstacleAt:get:OO: got "+e.toString());}
        }
        else
        {
          cursor.xCoord = xCoord;
        }
      if(!yCoord.check_unifiable(int.class))
      {
          throw new aos.jack.jak.beliefset.BeliefSetException("BObstacleAt:get:OO: arg 1 yCoord Incorrect Variable type");
      }
        else
        if(yCoord.isGround())
        {
          try{
            tuple.yCoord = yCoord.as_int();
          }
          catch(java.lang.Exception e) {throw new aos.jack.jak.beliefset.BeliefSetException("BObstacleAt:get:OO: got "+e.toString());}
        }
        else
        {
          cursor.yCoord = yCoord;
        }

      // Unlike check, the cursor is started with -1 instead of the key index 0.
      cursor.init(-1,this);
      return cursor;
    }

    /**
     * Any failure inside the query, including a BeliefSetException, comes back rewrapped with this
     * method's message.
     */
    public int getEmptyCount() throws aos.jack.jak.beliefset.BeliefSetException
    {
        EmptyCountQuery query = new EmptyCountQuery();
        try
        {
            return query.emptyCount();
        }
        catch(Exception e)
        {
            throw new aos.jack.jak.beliefset.BeliefSetException("getEmptyCount got exception "+e);
        }
    }

    public int getBlockedCount() throws aos.jack.jak.beliefset.BeliefSetException
    {
        BlockedCountQuery query = new BlockedCountQuery();
        try
        {
            return query.blockedCount();
        }
        catch(Exception e)
        {
            throw new aos.jack.jak.beliefset.BeliefSetException("getBlockedCount got exception "+e);
        }
    }
    
    /**
     * Builds a query bound to this one pair; see UnknownCheck.checkUnknown for how the answer is
     * reached.
     */
    public boolean checkUnknown(int x, int y) throws aos.jack.jak.beliefset.BeliefSetException
    { 
        UnknownCheck query = new UnknownCheck(x,y);
        try
        {
            return query.checkUnknown();
        }
        catch(Exception e)
        {
            throw new aos.jack.jak.beliefset.BeliefSetException("checkUnknown got exception "+e);
        }
    }

   /**
    * Key and full lookups share index 0, although two index tables are declared.
    */
   public int keyIndex(){return 0;}
   public int fullIndex(){   return 0;}
   public int nIndexes(){    return 2;}
   public aos.jack.jak.beliefset.Tuple newTuple()
   {
        return new BObstacleAt__Tuple();
   }

   public aos.jack.jak.beliefset.Tuple getTuple(int index,int row)
   {
        return __tables[index][row];
   }

   public aos.jack.jak.beliefset.Tuple[] newTable(int size)
   {
        return new BObstacleAt__Tuple[size];
   }

   public aos.jack.jak.beliefset.Tuple[][] newTables(int nIndex)
   {
        return new BObstacleAt__Tuple[nIndex][];
   }
   public aos.jack.jak.beliefset.Tuple[] getTable(int index)
   {
        return __tables[index];
   }

   public aos.jack.jak.beliefset.Tuple[][] getTables()
   {
        return __tables;
   }

   public void setTables( aos.jack.jak.beliefset.Tuple[][] tb )
   {
        __tables = (BObstacleAt__Tuple[][])tb;
   }

   /**
    * Returns null for any tuple of another class, so callers must check before using the cursor.
    */
   public aos.jack.jak.beliefset.BeliefSetCursor newCursor(aos.jack.jak.beliefset.Tuple match)
   {
        if (match instanceof BObstacleAt__Tuple)
          return new ObstacleCursor((BObstacleAt__Tuple)match);
        else
          return null;
   }

   /**
    * Shorthand that asserts the pair as Cursor.TRUE.
    */
   public void add(int xCoord, int yCoord) throws aos.jack.jak.beliefset.BeliefSetException
   {
      add(xCoord, yCoord,aos.jack.jak.cursor.Cursor.TRUE);
   }
   public void add(int xCoord, int yCoord,aos.jack.jak.cursor.BeliefState cert) throws aos.jack.jak.beliefset.BeliefSetException
   {
      BObstacleAt__Tuple t = new BObstacleAt__Tuple();

      //Copy input fields
      t.xCoord = xCoord;
      t.yCoord = yCoord;

      // The new tuple holds only the two coordinates; the superclass stores it together with the
      // given certainty.
      super.assertTuple(t,cert);

   }

   public void remove(int xCoord, int yCoord) throws aos.jack.jak.beliefset.BeliefSetException
   {
      remove(xCoord, yCoord,aos.jack.jak.cursor.Cursor.TRUE);
   }
   /**
    * Mirrors add: builds a tuple for the pair and hands it to retractTuple with the given
    * certainty.
    */
   public void remove(int xCoord, int yCoord,aos.jack.jak.cursor.BeliefState cert) throws aos.jack.jak.beliefset.BeliefSetException
   {
      BObstacleAt__Tuple t = new BObstacleAt__Tuple();

      //Copy input fields
      t.xCoord = xCoord;
      t.yCoord = yCoord;

      super.retractTuple(t,cert);
   }

   /**
    * Cursor over the tables: the key tuple holds ground values, and a non-null Variable field
    * means that coordinate is matched by unification instead.
    */
   class ObstacleCursor extends aos.jack.jak.beliefset.OpenWorldCursor
   {
      //Key Tuple to match against
      public BObstacleAt__Tuple keyTuple = null;

      public Variable xCoord;
      public Variable yCoord;

      public ObstacleCursor()
      {
        keyTuple =  __hole;
      }

      public ObstacleCursor(BObstacleAt__Tuple match)
      {
        keyTuple = match;
      }

      /**
       * Probes at most size slots starting at from, wrapping at the table length, and returns the
       * first matching row or -1. For example, a table of length 8 with from 6 and size 3 visits
       * rows 6, 7 and 0. Rows whose tuple has isFree set are overwritten with __hole as they are
       * met.
       */
      public int match(int index,int from,int size,boolean keyOnly,int mode)
      {
        BObstacleAt__Tuple[] table = BObstacleAt.this.__tables[index];
        int mod = table.length;

        //0x40 is the cursor debugging flag
        if((Jak.debugging & 0x40) != 0)
        {
          Jak.log.log("BObstacleAt__Tuple:match:"+index+":"+from+":"+size+":"+keyOnly+":"+mode);
          Jak.log.log("Tuple="+keyTuple);
          Jak.log.log("Outputs are");
          Jak.log.log("  xCoord:"+xCoord);
          Jak.log.log("  yCoord:"+yCoord);
        }


        int pos = from;
        while(size-- > 0)
        {
            BObstacleAt__Tuple tuple = table[pos];

            // An empty slot stops the search only when mode is non-negative; otherwise the scan
            // goes on.
            if(tuple == null)
            {
                //An empty slot ends a hashed lookup
                if(mode >= 0)
                    return -1;
            }
            else if(tuple != __hole)
            {
                if(!tuple.isFree)
                {
                  if((Jak.debugging & 0x40) != 0)
                    Jak.log.log("t"+pos+":"+tuple);
                  try{

                      // Undoes bindings left by an earlier attempt before unifying against this
                      // row, so one row's values cannot leak into the next test.
                      if(cp!=null) cp.backtrack();
                      // A null variable means the coordinate is ground and compared with the key
                      // tuple; otherwise the variable is unified with the stored value. An
                      // exception from unification is swallowed and the row is treated as no
                      // match.
                      if(
                          (xCoord==null ? keyTuple.xCoord == tuple.xCoord : xCoord.unify(tuple.xCoord)) &&
                          (yCoord==null ? keyTuple.yCoord == tuple.yCoord : yCoord.unify(tuple.yCoord)) )
                      {
                        return pos;
                      }
                  }
                  catch(java.lang.Exception e){}
                }
                else
                  table[pos]=__hole;
            }
            // Modulo on the table length wraps the probe back to row 0.
            pos = (pos+1)%mod;
        }
        return -1;

      }
      /**
       * A null key tuple hashes to 0, so probing then starts from the first slot.
       */
      public int hash( int index )
      {
            return keyTuple==null ? 0 : keyTuple.hash(index);
      }


      /**
       * Uses the environment of the first unbound variable; with both coordinates ground there is
       * nothing to backtrack, so null is returned.
       */
      public aos.jack.jak.logic.ChoicePoint getChoicePoint()
      {
          if(xCoord!=null)
          {
            return xCoord.getEnv().newChoicePoint();
          }
          else
          if(yCoord!=null)
          {
            return yCoord.getEnv().newChoicePoint();
          }
          else
            return null;
      }

      /** return whether the key is ground */
      public boolean isKeyGround()
      {
        // The key is ground only when no coordinate was left as a variable, as with check or get
        // given two bound values.
        if(xCoord!=null) return false;
        if(yCoord!=null) return false;
        return true;
      }
   };
   
   /**
    * Counts the solutions of the negated get over two fresh variables.
    */
   class EmptyCountQuery extends CleanupCursor
   {
       IntegerVariable xVar, yVar;
       int count;
       aos.jack.jak.cursor.Cursor cursor;
       /**
        * This query only builds cursors; object, FSM and test construction are rejected through
        * Jak.error.
        */
       public Object genObject(int code){Jak.error("illegal Object Construction");return null;}
       public aos.jack.jak.cursor.Cursor genCursor(int code) throws java.lang.Exception
       {
           switch(code)
            {
            case 0:
              return BObstacleAt.this.get(xVar, yVar).negate();

            case 1:
                // Code 1 keeps the cursor built by code 0 in the field so emptyCount can iterate
                // it.
                return cursor = (aos.jack.jak.beliefset.BeliefSetCursor) genCursor(0);
            }
            Jak.error("illegal Cursor Construction");
            return null;
        }
       public aos.jack.jak.fsm.FSM genFSM(int code) throws java.lang.Exception { Jak.error("illegal FSM Construction"); return null;}
       public boolean testCondition(int code) throws java.lang.Exception {Jak.error("illegal test Construction");return false;}
       
       /**
        * Fresh unbound variables give the negated query an all-variable pattern; each next() is
        * one solution, so count ends as the number of solutions.
        */
       public int emptyCount() throws java.lang.Exception
       {
           xVar = (IntegerVariable)new_variable(int.class);
           yVar = (IntegerVariable)new_variable(int.class);
           genCursor(1);
           while (cursor.next())
               count++;
           return count;
       }
   }
   
   /**
    * Counts the solutions of the plain get over two fresh variables.
    */
   class BlockedCountQuery extends CleanupCursor
   {
       IntegerVariable xVar, yVar;
       int count;
       aos.jack.jak.cursor.Cursor cursor;
       public Object genObject(int code){Jak.error("illegal Object Construction");return null;}
       public aos.jack.jak.cursor.Cursor genCursor(int code) throws java.lang.Exception
       {
           switch(code)
            {
            case 0:
              // Same as EmptyCountQuery but over the obstacles asserted true.
              return BObstacleAt.this.get(xVar, yVar) ;

            case 1:
                // Stores the cursor so blockedCount can step through it.
                return cursor = genCursor(0);
            }
            Jak.error("illegal Cursor Construction");
            return null;
        }
       public aos.jack.jak.fsm.FSM genFSM(int code) throws java.lang.Exception { Jak.error("illegal FSM Construction"); return null;}
       public boolean testCondition(int code) throws java.lang.Exception {Jak.error("illegal test Construction");return false;}

       public int blockedCount() throws java.lang.Exception
       {
           // Fresh unbound variables make the query match every obstacle asserted true.
           xVar = (IntegerVariable)new_variable(int.class);
           yVar = (IntegerVariable)new_variable(int.class);
           genCursor(1);
           // Each successful next() binds the variables to one tuple and adds one to the count.
           while (cursor.next())
               count++;
           return count;
       }
   }
   
   /**
    * Tests a single pair against both the plain and the negated check.
    */
   class UnknownCheck extends CleanupCursor
   {
       int x, y;
       public Object genObject(int code){Jak.error("illegal Object Construction");return null;}
       public aos.jack.jak.cursor.Cursor genCursor(int code) throws java.lang.Exception
       {
           switch(code)
            {
            case 0:
              return BObstacleAt.this.check(x, y);
            case 1:
                return BObstacleAt.this.check(x, y).negate();
            }
            Jak.error("illegal Cursor Construction");
            return null;
        }
       public aos.jack.jak.fsm.FSM genFSM(int code) throws java.lang.Exception { Jak.error("illegal FSM Construction"); return null;}
       public boolean testCondition(int code) throws java.lang.Exception {Jak.error("illegal test Construction");return false;}
       
       public UnknownCheck(int p, int q)
       {
           x = p;
           y = q;
       }
       
       /**
        * Returns false as soon as the plain check finds a tuple, or else if the negated check
        * yields a solution, and true only when neither does. For example, a pair added with add(x,
        * y) matches the first cursor, so the result is false.
        */
       public boolean checkUnknown() throws java.lang.Exception
       {
           if (genCursor(0).next())
               return false;
           if (genCursor(1).next())
               return false;
           return true;
       }
   }
};
