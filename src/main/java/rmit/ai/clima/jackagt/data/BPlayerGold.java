/*
 * Keeps a JACK closed-world belief set of (agentName, goldAmount) tuples in which agentName acts
 * as the key field. Each query builds a probe tuple from its ground arguments and a cursor that
 * holds its unbound variables. The base class then searches the tables through the cursor's match,
 * hash, isKeyGround and getChoicePoint. add and remove wrap their values in a new tuple and hand
 * it to assertTuple or retractTuple along with a belief state. The base class supplies the table
 * arrays through setTables, and the shared __hole sentinel marks freed slots.
 */
package rmit.ai.clima.jackagt.data;

import aos.jack.jak.beliefset.BeliefSetException;
import aos.jack.jak.event.EventRecipient;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.logic.Variable;

public class BPlayerGold extends aos.jack.jak.beliefset.ClosedWorld
{

  /**
   * Shared sentinel that match writes into the slot of a freed tuple and then steps over; a cursor
   * built with no arguments also uses it as its probe.
   */
  public static BPlayerGold__Tuple __hole = new BPlayerGold__Tuple (true);
  /**
   * One array of tuple slots per index, and nIndexes reports two. setTables fills it, and match
   * and getTuple read it.
   */
  public BPlayerGold__Tuple[][] __tables;
  public boolean attach (EventRecipient ag)
  {
    if (! super.attach (ag)) {
      return false;
    }
    return true;
  }


  /**
   * A field left null means its argument was ground, so match compares against the probe __tuple's
   * value instead of unifying the variable.
   */
  class __Cursor extends aos.jack.jak.beliefset.ClosedWorldCursor
  {
    public Variable agentName;
    public Variable goldAmount;

    public BPlayerGold__Tuple __tuple = null;
    public __Cursor ()
    {
      __tuple = __hole;
    }

    public __Cursor (BPlayerGold__Tuple t)
    {
      __tuple = t;
    }

    /**
     * Scans up to n slots from i, returning the first matching slot or -1. A null slot stops the
     * scan only when mode >= 0; otherwise it is stepped over like a tombstone.
     */
    public int match (int table, int i, int n, boolean keys, int mode)
    {
      // The scan may start at any slot and wraps around the end of the array.
      BPlayerGold__Tuple[] a = __tables[table];
      int len = a.length;
      if ((aos.jack.jak.core.Jak.debugging & 0x40) != 0) {
        aos.jack.jak.core.Jak.log.log ("BPlayerGold__Tuple:match:" + table + ":" + i + ":" + n + ":" + keys + ":" + mode);
        aos.jack.jak.core.Jak.log.log ("Tuple=" + __tuple);
        aos.jack.jak.core.Jak.log.log ("Outputs are");
        aos.jack.jak.core.Jak.log.log ("  agentName:" + agentName);
        aos.jack.jak.core.Jak.log.log ("  goldAmount:" + goldAmount);
      }
      while (n-- > 0) {
        BPlayerGold__Tuple t = a[i];
        if (t == null) {
          if (mode >= 0) {
            return -1; // reached end of entries.
          }
        } else if (t != __hole) { // skip tombstones.
          // A freed tuple is replaced in place by the sentinel, so later scans skip it without
          // testing it.
          if (t.isFree) { // free the tombstones
            a[i] = BPlayerGold.__hole;
          } else {
            if ((aos.jack.jak.core.Jak.debugging & 0x40) != 0) {
              aos.jack.jak.core.Jak.log.log ("t" + i + ":" + t);
            }
            try {
              // Undoes any bindings left by the previous slot's unify, so each slot is tried with
              // the cursor variables unbound.
              if (cp != null) {
                cp.backtrack ();
              }
              if (agentName == null ? __tuple.agentName.equals (t.agentName) : agentName.unify (t.agentName)) {
                // A key-only lookup succeeds as soon as agentName matches, whatever the stored
                // goldAmount is.
                if (keys) {
                  return i;
                }
                // A ground goldAmount is compared as an int with ==, and an unbound one is bound
                // by unify.
                if (goldAmount == null ? __tuple.goldAmount == t.goldAmount : goldAmount.unify (t.goldAmount)) {
                  return i;
                }
              }
            } catch (Exception e) {
              // An exception thrown by equals or unify counts as a non-match, and the scan moves
              // on to the next slot.
              ;// do nothing, failed match
            }
          }
        }
        // With len 8 and i 7, the next slot is 0.
        i = (i + 1) % len;
      }
      return -1;
    }
    public int hash (int field)
    {
      // A cursor without a probe tuple hashes every field to 0.
      return __tuple == null ? 0 : __tuple.hash (field);
    }
    /**
     * The choice point comes from the environment of the first unbound variable, trying agentName
     * before goldAmount. When both fields are ground it returns null.
     */
    public aos.jack.jak.logic.ChoicePoint getChoicePoint ()
    {
      if (agentName != null) {
        return agentName.getEnv ().newChoicePoint ();
      }
      if (goldAmount != null) {
        return goldAmount.getEnv ().newChoicePoint ();
      }
      return null;
    }
    /**
     * The key counts as ground only when agentName was copied into the probe instead of being kept
     * as a variable.
     */
    public boolean isKeyGround ()
    {
      if (agentName != null) {
        return false;
      }
      return true;
    }
  }


  public aos.jack.jak.beliefset.BeliefSetCursor get (StringVariable agentName, IntegerVariable goldAmount) throws aos.jack.jak.beliefset.BeliefSetException
  {
    BPlayerGold__Tuple tuple = new BPlayerGold__Tuple ();
    __Cursor cursor = new __Cursor (tuple);

    // A ground name is copied into the probe, while an unbound one stays on the cursor to be bound
    // during matching. A variable of the wrong type is rejected before any search starts.
    if (agentName.check_unifiable (StringType)) {
      if (agentName.isGround ()) {
        try {
          tuple.agentName = agentName.as_string ();
        } catch (Exception e) {
          throw new BeliefSetException ("BPlayerGold:get:OO: got " + e.toString ());
        }
      } else {
        cursor.agentName = agentName;
      }
    } else {
      throw new BeliefSetException ("BPlayerGold:get:OO: arg 0 agentName Incorrect Variable type");
    }
    if (goldAmount.check_unifiable (int.class)) {
      if (goldAmount.isGround ()) {
        try {
          tuple.goldAmount = goldAmount.as_int ();
        } catch (Exception e) {
          throw new BeliefSetException ("BPlayerGold:get:OO: got " + e.toString ());
        }
      } else {
        cursor.goldAmount = goldAmount;
      }
    } else {
      throw new BeliefSetException ("BPlayerGold:get:OO: arg 1 goldAmount Incorrect Variable type");
    }
    // getByName calls init with 0 here, while this variant passes -1.
    cursor.init (-1, this);
    return cursor;
  }


  /**
   * The name is a plain String, so it always goes into the probe and cursor.agentName stays null,
   * which makes isKeyGround true.
   */
  public aos.jack.jak.beliefset.BeliefSetCursor getByName (String agentName, IntegerVariable goldAmount) throws aos.jack.jak.beliefset.BeliefSetException
  {
    BPlayerGold__Tuple tuple = new BPlayerGold__Tuple ();
    __Cursor cursor = new __Cursor (tuple);

    tuple.agentName = agentName;
    if (goldAmount.check_unifiable (int.class)) {
      if (goldAmount.isGround ()) {
        try {
          tuple.goldAmount = goldAmount.as_int ();
        } catch (Exception e) {
          throw new BeliefSetException ("BPlayerGold:getByName:IO: got " + e.toString ());
        }
      } else {
        cursor.goldAmount = goldAmount;
      }
    } else {
      throw new BeliefSetException ("BPlayerGold:getByName:IO: arg 1 goldAmount Incorrect Variable type");
    }
    cursor.init (0, this);
    return cursor;
  }


  /**
   * The key lookup and the full lookup both use table 0.
   */
  public int keyIndex ()
  {
    return 0;
  }

  public int fullIndex ()
  {
    return 0;
  }


  public int nIndexes ()
  {
    return 2;
  }

  public aos.jack.jak.beliefset.Tuple newTuple ()
  {
    return new BPlayerGold__Tuple ();
  }

  public aos.jack.jak.beliefset.Tuple getTuple (int table, int index)
  {
    return __tables[table][index];
  }

  public aos.jack.jak.beliefset.Tuple[] newTable (int i)
  {
    return new BPlayerGold__Tuple[i];
  }

  public aos.jack.jak.beliefset.Tuple[][] newTables (int i)
  {
    return new BPlayerGold__Tuple[i][];
  }

  public aos.jack.jak.beliefset.Tuple[] getTable (int i)
  {
    return __tables[i];
  }

  public aos.jack.jak.beliefset.Tuple[][] getTables ()
  {
    return __tables;
  }

  public void setTables (aos.jack.jak.beliefset.Tuple[][] tables)
  {
    __tables = (BPlayerGold__Tuple[][]) tables;
  }

  /**
   * Returns null for a tuple of any other type.
   */
  public aos.jack.jak.beliefset.BeliefSetCursor newCursor (aos.jack.jak.beliefset.Tuple tuple)
  {
    if (tuple instanceof BPlayerGold__Tuple) {
      return new __Cursor ((BPlayerGold__Tuple) tuple);
    }
    return null;
  }

  public void add (String agentName, int goldAmount) throws aos.jack.jak.beliefset.BeliefSetException
  {
    add (agentName, goldAmount, aos.jack.jak.cursor.Cursor.TRUE);
  }

  /**
   * bs is handed unchanged to assertTuple; the two-argument form passes Cursor.TRUE.
   */
  public void add (String agentName, int goldAmount, aos.jack.jak.cursor.BeliefState bs)
      throws aos.jack.jak.beliefset.BeliefSetException
  {
    BPlayerGold__Tuple tuple = new BPlayerGold__Tuple ();
    tuple.agentName = agentName;
    tuple.goldAmount = goldAmount;
    // bs is handed unchanged to retractTuple's counterpart, assertTuple; the two-argument add
    // passes Cursor.TRUE.
    super.assertTuple (tuple, bs);
  }


  public void remove (String agentName, int goldAmount) throws aos.jack.jak.beliefset.BeliefSetException
  {
    remove (agentName, goldAmount, aos.jack.jak.cursor.Cursor.TRUE);
  }

  public void remove (String agentName, int goldAmount, aos.jack.jak.cursor.BeliefState bs)
      throws aos.jack.jak.beliefset.BeliefSetException
  {
    BPlayerGold__Tuple tuple = new BPlayerGold__Tuple ();
    tuple.agentName = agentName;
    tuple.goldAmount = goldAmount;
    super.retractTuple (tuple, bs);
  }

  public BPlayerGold ()
  {
  }
  /**
   * The base class is constructed first, and then the contents are read from the named file.
   */
  public BPlayerGold (java.lang.String filename)
  {
    super ();
    read (filename);
  }

}
