/*
 * Holds cached path beliefs as a closed-world belief set: each tuple keys a source and destination
 * grid coordinate pair to a path object and a reachable flag. Queries put ground arguments into a
 * template tuple and keep unbound logic variables on a PathCacheCursor. The cursor's match then
 * walks a probe chain in one of the tuple tables, comparing template fields or unifying variables.
 * add and remove build complete tuples and pass them to the superclass to assert or retract.
 * Tables live in __tables, and stale slots are replaced by the shared __hole marker so later
 * probes can continue past them.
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
import aos.jack.jak.logic.BooleanVariable;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.ObjectVariable;
import aos.jack.jak.logic.Variable;

/**
 * The class used to model the PathCache beliefset.
 * A PathCache belief is the path known between two points.
 **/public class BPathCache extends ClosedWorld {
    /**
     * Type that the path variable must be unifiable with. Because it is Object, any object type
     * passes the check.
     */
    private static final Class objectType = Object.class;

  /**
   * Single shared marker tuple. match skips it, writes it into slots whose tuple is free, and the
   * no-argument cursor uses it as its template.
   */
  static public BPathCache__Tuple __hole = new BPathCache__Tuple(true);
  /**
   * Tuple tables indexed by table number, as reported by nIndexes. setTables casts into this type,
   * so callers must pass BPathCache__Tuple arrays or the cast throws ClassCastException.
   */
  public BPathCache__Tuple[][] __tables;

  /** * Attach an EventRecipient to this object. **/public boolean attach(EventRecipient r)
   { if (!super.attach(r))
      { return false; }
    return true; }
  /**
   * Lookup with all four coordinates given as plain ints, so the key is always ground and
   * isKeyGround is true. Only path and reachable may be left unbound for the cursor to fill in.
   */
  public BeliefSetCursor  getByEndPoints(int srcX, int srcY, int dstX, int dstY, ObjectVariable path, BooleanVariable reachable) throws BeliefSetException {
    BPathCache__Tuple tuple = new BPathCache__Tuple();
    PathCacheCursor cursor = new PathCacheCursor(tuple);    tuple.srcX = srcX;
    tuple.srcY = srcY;
    tuple.dstX = dstX;
    tuple.dstY = dstY;
    if (!path.check_unifiable(objectType)) {
      throw new BeliefSetException("BPathCache:getByEndPoints:IIIIOO: arg 4 path Incorrect Variable type");
    }
    // A ground variable is copied into the template and its cursor field stays null. match reads
    // that null as "compare against the template" rather than "unify".
    if (path.isGround()) {
      try {
        tuple.path = path.as_object();
      }
      catch (Exception e) {
        throw new BeliefSetException("BPathCache:getByEndPoints:IIIIOO: got "+e.toString());
      }
    }
    else { cursor.path = path; }
    if (!reachable.check_unifiable(boolean.class)) {
      throw new BeliefSetException("BPathCache:getByEndPoints:IIIIOO: arg 5 reachable Incorrect Variable type");
    }
    if (reachable.isGround()) {
      try {
        tuple.reachable = reachable.as_boolean();
      }
      catch (Exception e) {
        throw new BeliefSetException("BPathCache:getByEndPoints:IIIIOO: got "+e.toString());
      }
    }
    else { cursor.reachable = reachable; }
 // Starts the cursor with index 0, the value keyIndex reports, whereas get passes -1.
 cursor.init(0, this); return cursor; }
  /**
   * General query in which any of the six fields may be unbound. Each argument is type-checked
   * first, then goes into the template if ground or onto the cursor if not. The first failing
   * check throws before the cursor is initialised.
   */
  public BeliefSetCursor  get(IntegerVariable srcX, IntegerVariable srcY, IntegerVariable dstX, IntegerVariable dstY, ObjectVariable path, BooleanVariable reachable) throws BeliefSetException {
    BPathCache__Tuple tuple = new BPathCache__Tuple();
    PathCacheCursor cursor = new PathCacheCursor(tuple);    if (!srcX.check_unifiable(int.class)) {
      throw new BeliefSetException("BPathCache:get:OOOOOO: arg 0 srcX Incorrect Variable type");
    }
    if (srcX.isGround()) {
      try {
        tuple.srcX = srcX.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("BPathCache:get:OOOOOO: got "+e.toString());
      }
    }
    else { cursor.srcX = srcX; }
    if (!srcY.check_unifiable(int.class)) {
      throw new BeliefSetException("BPathCache:get:OOOOOO: arg 1 srcY Incorrect Variable type");
    }
    if (srcY.isGround()) {
      try {
        tuple.srcY = srcY.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("BPathCache:get:OOOOOO: got "+e.toString());
      }
    }
    else { cursor.srcY = srcY; }
    if (!dstX.check_unifiable(int.class)) {
      throw new BeliefSetException("BPathCache:get:OOOOOO: arg 2 dstX Incorrect Variable type");
    }
    if (dstX.isGround()) {
      try {
        tuple.dstX = dstX.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("BPathCache:get:OOOOOO: got "+e.toString());
      }
    }
    else { cursor.dstX = dstX; }
    if (!dstY.check_unifiable(int.class)) {
      throw new BeliefSetException("BPathCache:get:OOOOOO: arg 3 dstY Incorrect Variable type");
    }
    if (dstY.isGround()) {
      try {
        tuple.dstY = dstY.as_int();
      }
      catch (Exception e) {
        throw new BeliefSetException("BPathCache:get:OOOOOO: got "+e.toString());
      }
    }
    else { cursor.dstY = dstY; }
    if (!path.check_unifiable(objectType)) {
      throw new BeliefSetException("BPathCache:get:OOOOOO: arg 4 path Incorrect Variable type");
    }
    if (path.isGround()) {
      try {
        tuple.path = path.as_object();
      }
      catch (Exception e) {
        throw new BeliefSetException("BPathCache:get:OOOOOO: got "+e.toString());
      }
    }
    else { cursor.path = path; }
    if (!reachable.check_unifiable(boolean.class)) {
      throw new BeliefSetException("BPathCache:get:OOOOOO: arg 5 reachable Incorrect Variable type");
    }
    if (reachable.isGround()) {
      try {
        tuple.reachable = reachable.as_boolean();
      }
      catch (Exception e) {
        throw new BeliefSetException("BPathCache:get:OOOOOO: got "+e.toString());
      }
    }
    else { cursor.reachable = reachable; }
 cursor.init(-1, this); return cursor; }
  /**
   * keyIndex and fullIndex both report 0, while nIndexes reports two tables.
   */
  public int keyIndex() { return 0; }
  public int fullIndex() { return 0; }
  public int nIndexes() { return 2; }
  public Tuple newTuple() { return new BPathCache__Tuple(); }
  public Tuple getTuple(int tableno, int element) { return __tables[tableno][element] ; }
  public Tuple[] newTable(int n) { return new BPathCache__Tuple[n]; }
  public Tuple[][] newTables(int n) { return new BPathCache__Tuple[n][]; }
  public Tuple[] getTable(int n) { return __tables[n] ; }
  public Tuple[][] getTables() { return __tables; }
  public void setTables(Tuple[][] tabs) { __tables = (BPathCache__Tuple[][]) tabs ; }

  public BeliefSetCursor newCursor(Tuple t) { 
    // Returns null for any tuple that is not a BPathCache__Tuple instead of throwing.
    if (t instanceof BPathCache__Tuple) { return new PathCacheCursor((BPathCache__Tuple)t); } 
    else return null; 
  }

  public void add(int srcX, int srcY, int dstX, int dstY, java.lang.Object path, boolean reachable) throws BeliefSetException {
    // Uses Cursor.TRUE as the belief state when the caller gives none; remove does the same.
    add(srcX, srcY, dstX, dstY, path, reachable, Cursor.TRUE);
  }

  public void add(int srcX, int srcY, int dstX, int dstY, java.lang.Object path, boolean reachable, BeliefState b) throws BeliefSetException {
    BPathCache__Tuple tuple = new BPathCache__Tuple();
    tuple.srcX = srcX;
    tuple.srcY = srcY;
    tuple.dstX = dstX;
    tuple.dstY = dstY;
    tuple.path = path;
    tuple.reachable = reachable;
 // The tuple carries all six values, so the superclass stores exactly the given combination of
 // endpoints, path and reachable.
 super.assertTuple(tuple, b); }

  public void remove(int srcX, int srcY, int dstX, int dstY, java.lang.Object path, boolean reachable) throws BeliefSetException {
    remove(srcX, srcY, dstX, dstY, path, reachable, Cursor.TRUE);
  }

  public void remove(int srcX, int srcY, int dstX, int dstY, java.lang.Object path, boolean reachable, BeliefState b) throws BeliefSetException {
    BPathCache__Tuple tuple = new BPathCache__Tuple();
    tuple.srcX = srcX;
    tuple.srcY = srcY;
    tuple.dstX = dstX;
    tuple.dstY = dstY;
    tuple.path = path;
    tuple.reachable = reachable;
 // The retraction template is fully ground, so every field, path included, is supplied for the
 // superclass to identify the belief.
 super.retractTuple(tuple, b); }

  /** * The default constructor used to create a belief set. **/public BPathCache() {
    super();  }

  /** * Construct a PathCache and read its beliefs from the given source. **/public BPathCache(String fileName) {
    // The belief set is built empty first and then filled by read from the named source.
    super();    read(fileName);
  }

    class PathCacheCursor extends ClosedWorldCursor {
    /**
     * Template of ground values. For each field, the matching Variable below is null exactly when
     * the value came from here.
     */
    public BPathCache__Tuple __tuple = null;

    public PathCacheCursor() {
      super();
      __tuple = __hole;
    }

    public PathCacheCursor(BPathCache__Tuple t) {
      super();
      __tuple = t;
    }

   /**
    * Probes at most length slots of the given table, starting at start and wrapping at the table
    * end. It returns the index of the first matching tuple, or -1 when nothing matches.
    */
   public int match(int table, int start, int length, boolean keyOnly, int mode) {
      int h;
      Tuple[] currentTable = __tables[table];
      int currentSize = currentTable.length;
      if ((Jak.debugging & 0x40) != 0) {
        Jak.log.log("BPathCache__Tuple:match:" + table + ":" + start + ":"+ length + ":" + keyOnly + ":" + mode);
        Jak.log.log("Tuple="+__tuple);
        Jak.log.log("Outputs are");
        Jak.log.log("  srcX:"+srcX);
        Jak.log.log("  srcY:"+srcY);
        Jak.log.log("  dstX:"+dstX);
        Jak.log.log("  dstY:"+dstY);
        Jak.log.log("  path:"+path);
        Jak.log.log("  reachable:"+reachable);
      }
      // Example: with a table size of 8, start 6 and length 3, slots 6, 7 and 0 are tried before
      // returning -1.
      h = start;      while (length > 0) {
        BPathCache__Tuple t = (BPathCache__Tuple) currentTable[h];
        // An empty slot ends the chain only when mode is non-negative; otherwise the scan goes
        // on to the length limit.
        if (t == null) {
          if (mode >= 0)
            return -1; /* found end of chain */
        } else if (t == __hole) {
          // A hole marks a removed entry, so the probe keeps going to reach tuples stored further
          // along the same chain.
          ; /* continue down the chain */
        } else {
          if (!t.isFree) {
            if ((Jak.debugging & 0x40) != 0)
              Jak.log.log("t" + h + ":" + t);
            /* try to unify and return if successful */
            try {
              if (cp != null)
                cp.backtrack();
              // Each key field is compared with == against the template when ground, or unified
              // with the stored value when it is a variable. Any exception thrown here is caught
              // below and treated as a non-match.
              if (
                ((this.srcX == null) ? __tuple.srcX == t.srcX : 
                srcX.unify(t.srcX))
                && 
                ((this.srcY == null) ? __tuple.srcY == t.srcY : 
                srcY.unify(t.srcY))
                && 
                ((this.dstX == null) ? __tuple.dstX == t.dstX : 
                dstX.unify(t.dstX))
                && 
                ((this.dstY == null) ? __tuple.dstY == t.dstY : 
                dstY.unify(t.dstY))
              ) {
                // With keyOnly set, a key match is enough; path and reachable are only compared on a
                // full match.
                if (keyOnly)
                  return h;
                else if (
                  ((this.path == null) ? __tuple.path.equals(t.path) : 
                  path.unify(t.path))
                  && 
                  ((this.reachable == null) ? __tuple.reachable == t.reachable : 
                  reachable.unify(t.reachable))
                ) {
                  // A full match also requires path to be equal, using equals and not identity,
                  // and reachable to agree.
                  return h;
                }
              }
            } catch (Exception e) { /* no match */
            }
          } else {
            // A free tuple is replaced by the hole marker rather than null, so chains that run
            // through this slot are not cut short.
            currentTable[h] = __hole;
            /* just dead */
          }
        }
        // The modulo keeps h inside the table, so the probe wraps from the last slot back to slot
        // 0.
        h = (h + 1) % currentSize;
        length--;
      }
      return -1;
    }

    public int hash(int index) {
      // With no template, the hash is 0.
      return (__tuple == null ? 0 : __tuple.hash(index));
    }


    public ChoicePoint getChoicePoint() {
      // Takes the choice point from the environment of the first unbound variable, checked in
      // field order. It returns null when every field is ground.
      if (srcX != null) {  return srcX.getEnv().newChoicePoint(); }
      if (srcY != null) {  return srcY.getEnv().newChoicePoint(); }
      if (dstX != null) {  return dstX.getEnv().newChoicePoint(); }
      if (dstY != null) {  return dstY.getEnv().newChoicePoint(); }
      if (path != null) {  return path.getEnv().newChoicePoint(); }
      if (reachable != null) {  return reachable.getEnv().newChoicePoint(); }
      return null;
    }


    public boolean isKeyGround() {
      // The key counts as ground only when none of the four coordinate fields is a variable; path
      // and reachable do not affect the result.
      if (srcX != null) { return false; }
      if (srcY != null) { return false; }
      if (dstX != null) { return false; }
      if (dstY != null) { return false; }
      return true;
    }

    /**
     * Unbound query variables, left null for fields that were given as ground values in the
     * template.
     */
    public Variable srcX;
    public Variable srcY;
    public Variable dstX;
    public Variable dstY;
    public Variable path;
    public Variable reachable;  }}
