/*
 * Holds a closed-world set of integer coordinate pairs that callers add, remove and query. A query
 * through get copies each ground argument into a template tuple and keeps each unbound argument on
 * a cursor. The cursor's match then scans a slot table of the set, comparing fixed fields with ==
 * and unifying unbound ones so that each matching row binds them. The ClosedWorld base reaches the
 * table arrays only through the accessor methods here.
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
import aos.jack.jak.logic.Variable;

@SuppressWarnings("all")
public class BPoint extends ClosedWorld {
	/**
	 * Slot tables, indexed by table number and then entry; a slot may be null, the shared hole, or
	 * a tuple flagged free that is waiting to be replaced by the hole.
	 */
	public BPoint__Tuple __tables[][];

	/**
	 * Single sentinel put in slots whose tuple was freed; match tests for it by reference
	 * identity, so it must stay one shared instance.
	 */
	public static BPoint__Tuple __hole = new BPoint__Tuple(true);

	public BPoint() {
	}

	public BPoint(java.lang.String bsname) {
		read(bsname);
	}

	public boolean attach(EventRecipient c) {
		if (!super.attach(c))
			return false;
		return true;
	}

	/**
	 * Each argument must unify with int, or a BeliefSetException is raised before any search. A
	 * bound argument such as xCoord=3 is stored in the template and must match exactly. An unbound
	 * one is left on the cursor, so each match binds it to that row's value.
	 */
	public BeliefSetCursor get(IntegerVariable xCoord, IntegerVariable yCoord)
			throws BeliefSetException {
		BPoint__Tuple temp = new BPoint__Tuple();
		__Cursor c = new __Cursor(temp);
		if (!xCoord.check_unifiable(Integer.TYPE)) {
			throw new BeliefSetException(
					"BPoint:get:OO: arg 0 xCoord Incorrect Variable type");
		}
		if (xCoord.isGround()) {
			try {
				temp.xCoord = xCoord.as_int();
			} catch (Exception e) {
				throw new BeliefSetException(
						"BPoint:get:OO: got " + e.toString());
			}
		} else {
			c.xCoord = xCoord;
		}
		if (!yCoord.check_unifiable(Integer.TYPE)) {
			throw new BeliefSetException(
					"BPoint:get:OO: arg 1 yCoord Incorrect Variable type");
		}
		if (yCoord.isGround()) {
			try {
				temp.yCoord = yCoord.as_int();
			} catch (Exception e) {
				throw new BeliefSetException(
						"BPoint:get:OO: got " + e.toString());
			}
		} else {
			c.yCoord = yCoord;
		}
		c.init(-1, this);
		return c;
	}

	public int keyIndex() {
		return 0;
	}

	public int fullIndex() {
		return -1;
	}

	public int nIndexes() {
		return 1;
	}

	public Tuple newTuple() {
		return new BPoint__Tuple();
	}

	public Tuple getTuple(int table, int entry) {
		return (Tuple) __tables[table][entry];
	}

	public Tuple[] newTable(int size) {
		return new BPoint__Tuple[size];
	}

	public Tuple[][] newTables(int size) {
		return new BPoint__Tuple[size][];
	}

	public Tuple[] getTable(int table) {
		return __tables[table];
	}

	public Tuple[][] getTables() {
		return __tables;
	}

	public void setTables(Tuple[][] tables) {
		__tables = (BPoint__Tuple[][]) tables;
	}

	public BeliefSetCursor newCursor(Tuple temp) {
		if (temp instanceof BPoint__Tuple) {
			return new __Cursor((BPoint__Tuple) temp);
		} else {
			return null;
		}
	}

	/**
	 * Asserts the pair under Cursor.TRUE; the three-argument form lets the caller pass another
	 * belief state, and remove follows the same pattern.
	 */
	public void add(int xCoord, int yCoord) throws BeliefSetException {
		add(xCoord, yCoord, Cursor.TRUE);
	}

	public void add(int xCoord, int yCoord, BeliefState bs) throws BeliefSetException {
		BPoint__Tuple temp = new BPoint__Tuple();
		temp.xCoord = xCoord;
		temp.yCoord = yCoord;
		super.assertTuple(temp, bs);
	}

	public void remove(int xCoord, int yCoord) throws BeliefSetException {
		remove(xCoord, yCoord, Cursor.TRUE);
	}

	public void remove(int xCoord, int yCoord, BeliefState bs) throws BeliefSetException {
		BPoint__Tuple temp = new BPoint__Tuple();
		temp.xCoord = xCoord;
		temp.yCoord = yCoord;
		super.retractTuple(temp, bs);
	}

	class __Cursor extends ClosedWorldCursor {
		public BPoint__Tuple __tuple = null;

		public __Cursor() {
			__tuple = BPoint.__hole;
		}

		public __Cursor(BPoint__Tuple t) {
			__tuple = t;
		}

		public int match(int table, int start, int limit, boolean keyOnly,
				int end) {
			BPoint__Tuple tables[] = BPoint.this.__tables[table];
			int max = tables.length;
			if ((Jak.debugging & (1 << 6)) != 0) {
				Jak.log
						.log("BPoint__Tuple:match:" + table + ":" + start + ":"
								+ limit + ":" + keyOnly + ":" + end);
				Jak.log.log("Tuple=" + __tuple);
				Jak.log.log("Outputs are");
				Jak.log.log("  xCoord:" + xCoord);
				Jak.log.log("  yCoord:" + yCoord);
			}
			// Visits at most limit slots from start, wrapping at the table end. With max 8, start
			// 6 and limit 4 it checks entries 6, 7, 0 and 1, then returns -1 if none matched.
			for (int entry = start; limit > 0; limit--) {
				BPoint__Tuple t = tables[entry];
				if (t == null) {
					// An empty slot ends the scan only when end is non-negative; otherwise the
					// walk continues past it.
					if (end >= 0) {
						break;
					}
				} else {
					if (t != __hole) {
						if (!t.isFree) {
							if ((Jak.debugging & (1 << 6)) != 0) {
								Jak.log.log("t" + entry + ":" + t);
							}
							// Any exception while backtracking or unifying is swallowed, and the
							// row counts as a non-match.
							try {
								// Undoes bindings left by unifying the previous row before this
								// row is tried.
								if (cp != null) {
									cp.backtrack();
								}
								boolean succ;
								// With no key field, a keys-only match returns the first live tuple
								// and skips the field comparison.
								if (keyOnly) {
									return entry;
								}

								succ = (((xCoord == null) ? (__tuple.xCoord == t.xCoord)
										: (xCoord.unify(t.xCoord)))
										&& ((yCoord == null) ? (__tuple.yCoord == t.yCoord)
												: (yCoord.unify(t.yCoord))));

								if (succ) {
									return entry;
								}

							} catch (Exception e) {
							}
						} else {
							// A freed tuple is replaced by the hole so that later scans skip it
							// without testing isFree again.
							tables[entry] = __hole;
						}
					}
				}
				entry = (entry + 1) % max;
			}

			return -1;
		}

		/**
		 * The hash comes from the template tuple, or is 0 when the cursor holds none.
		 */
		public int hash(int arg) {
			if (__tuple == null) {
				return 0;
			} else {
				return __tuple.hash(arg);
			}
		}

		/**
		 * Takes a choice point from the environment of the first unbound field; when both fields
		 * are ground there is nothing to backtrack, and null is returned.
		 */
		public ChoicePoint getChoicePoint() {
			if (xCoord != null) {
				return xCoord.getEnv().newChoicePoint();
			}
			if (yCoord != null) {
				return yCoord.getEnv().newChoicePoint();
			}

			return null;
		}

		/**
		 * Always true, even when xCoord or yCoord is still an unbound variable.
		 */
		public boolean isKeyGround() {
			return true;
		}

		public Variable xCoord;

		public Variable yCoord;
	}
}
