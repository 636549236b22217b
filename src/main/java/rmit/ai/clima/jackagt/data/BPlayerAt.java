/*
 * Keeps (posX, posY) pairs in a JACK ClosedWorld tuple table, where a set may hold many pairs at
 * once. get puts ground coordinates into a pattern tuple and keeps unbound ones on the cursor as
 * output variables. The cursor's match then probes table slots, comparing or unifying both
 * coordinates and reclaiming freed slots with the shared __hole. add asserts a new pair under a
 * belief context; both coordinates take part in the key, as isKeyGround shows.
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

/**
 * Closed-world belief set of cells where a player was seen this step, indexed by (posX, posY).
 */
@SuppressWarnings("all")
public class BPlayerAt extends ClosedWorld {
	public BPlayerAt__Tuple __tables[][];

	/**
	 * Static sentinel for a deleted slot; probes step over it, while a null slot can end the
	 * probe.
	 */
	public static BPlayerAt__Tuple __hole = new BPlayerAt__Tuple(true);

	public BPlayerAt() {
	}

	public BPlayerAt(java.lang.String bsname) {
		read(bsname);
	}

	public boolean attach(EventRecipient c) {
		if (!super.attach(c))
			return false;
		return true;
	}

	/**
	 * Each coordinate is checked for int type, then either copied into the pattern when ground or
	 * left on the cursor when unbound; get(2, Y) against stored pairs (2, 4) and (5, 4) matches
	 * only the first and binds Y to 4.
	 */
	public BeliefSetCursor get(IntegerVariable posX, IntegerVariable posY)
			throws BeliefSetException {
		BPlayerAt__Tuple temp = new BPlayerAt__Tuple();
		__Cursor c = new __Cursor(temp);
		if (!posX.check_unifiable(Integer.TYPE)) {
			throw new BeliefSetException(
					"BPlayerAt:get:OO: arg 0 posX Incorrect Variable type");
		}
		if (posX.isGround()) {
			try {
				temp.posX = posX.as_int();
			} catch (Exception e) {
				throw new BeliefSetException(
						"BPlayerAt:get:OO: got " + e.toString());
			}
		} else {
			c.posX = posX;
		}
		if (!posY.check_unifiable(Integer.TYPE)) {
			throw new BeliefSetException(
					"BPlayerAt:get:OO: arg 1 posY Incorrect Variable type");
		}
		if (posY.isGround()) {
			try {
				temp.posY = posY.as_int();
			} catch (Exception e) {
				throw new BeliefSetException(
						"BPlayerAt:get:OO: got " + e.toString());
			}
		} else {
			c.posY = posY;
		}
		c.init(-1, this);
		return c;
	}

	/**
	 * keyIndex and fullIndex both return 0 while nIndexes reports 2, unlike the single-index sets
	 * with fullIndex -1.
	 */
	public int keyIndex() {
		return 0;
	}

	public int fullIndex() {
		return 0;
	}

	public int nIndexes() {
		return 2;
	}

	public Tuple newTuple() {
		return new BPlayerAt__Tuple();
	}

	public Tuple getTuple(int table, int entry) {
		return (Tuple) __tables[table][entry];
	}

	public Tuple[] newTable(int size) {
		return new BPlayerAt__Tuple[size];
	}

	public Tuple[][] newTables(int size) {
		return new BPlayerAt__Tuple[size][];
	}

	public Tuple[] getTable(int table) {
		return __tables[table];
	}

	public Tuple[][] getTables() {
		return __tables;
	}

	public void setTables(Tuple[][] tables) {
		__tables = (BPlayerAt__Tuple[][]) tables;
	}

	public BeliefSetCursor newCursor(Tuple temp) {
		if (temp instanceof BPlayerAt__Tuple) {
			return new __Cursor((BPlayerAt__Tuple) temp);
		} else {
			return null;
		}
	}

	public void add(int posX, int posY) throws BeliefSetException {
		add(posX, posY, Cursor.TRUE);
	}

	/**
	 * Builds a tuple from both coordinates and asserts it under bs; the two-argument form passes
	 * Cursor.TRUE.
	 */
	public void add(int posX, int posY, BeliefState bs) throws BeliefSetException {
		BPlayerAt__Tuple temp = new BPlayerAt__Tuple();
		temp.posX = posX;
		temp.posY = posY;
		super.assertTuple(temp, bs);
	}

	class __Cursor extends ClosedWorldCursor {
		public BPlayerAt__Tuple __tuple = null;

		public __Cursor() {
			__tuple = BPlayerAt.__hole;
		}

		public __Cursor(BPlayerAt__Tuple t) {
			__tuple = t;
		}

		/**
		 * Scans at most limit slots from start, wrapping at the table length; a 6-slot table with
		 * start 5 and limit 2 checks slots 5 and 0. A null slot breaks out with -1 when end is
		 * zero or more. keyOnly does not change the test: both coordinates are compared in every
		 * case.
		 */
		public int match(int table, int start, int limit, boolean keyOnly,
				int end) {
			BPlayerAt__Tuple tables[] = BPlayerAt.this.__tables[table];
			int max = tables.length;
			if ((Jak.debugging & (1 << 6)) != 0) {
				Jak.log.log("BPlayerAt__Tuple:match:" + table + ":" + start
						+ ":" + limit + ":" + keyOnly + ":" + end);
				Jak.log.log("Tuple=" + __tuple);
				Jak.log.log("Outputs are");
				Jak.log.log("  posX:" + posX);
				Jak.log.log("  posY:" + posY);
			}
			for (int entry = start; limit > 0; limit--) {
				BPlayerAt__Tuple t = tables[entry];
				if (t == null) {
					if (end >= 0) {
						break;
					}
				} else {
					if (t != __hole) {
						if (!t.isFree) {
							if ((Jak.debugging & (1 << 6)) != 0) {
								Jak.log.log("t" + entry + ":" + t);
							}
							try {
								// Rolling back the choice point first clears bindings left by the
								// previous candidate.
								if (cp != null) {
									cp.backtrack();
								}
								boolean succ;

								// The && stops after a failed posX, so posY is only unified once
								// posX has matched; a ground coordinate is compared with the
								// pattern's int.
								succ = (((posX == null) ? (__tuple.posX == t.posX)
										: (posX.unify(t.posX)))
										&& ((posY == null) ? (__tuple.posY == t.posY)
												: (posY.unify(t.posY))));

								if (succ) {
									return entry;
								}
							} catch (Exception e) {
							}
						} else {
							// A freed tuple is overwritten with the hole so later probes skip it.
							tables[entry] = __hole;
						}
					}
				}
				entry = (entry + 1) % max;
			}

			return -1;
		}

		/**
		 * A cursor without a pattern hashes to 0; otherwise the pattern tuple's hash for that
		 * index is used.
		 */
		public int hash(int arg) {
			if (__tuple == null) {
				return 0;
			} else {
				return __tuple.hash(arg);
			}
		}

		/**
		 * Takes the choice point from posX's environment, or posY's when posX is ground; with both
		 * ground it returns null.
		 */
		public ChoicePoint getChoicePoint() {
			if (posX != null) {
				return posX.getEnv().newChoicePoint();
			}
			if (posY != null) {
				return posY.getEnv().newChoicePoint();
			}

			return null;
		}

		/**
		 * The key counts as ground only when neither coordinate is an unbound variable, as in a
		 * get with both values bound.
		 */
		public boolean isKeyGround() {
			if (posX != null) {
				return false;
			}
			if (posY != null) {
				return false;
			}

			return true;
		}

		/**
		 * Output variable for posX; null means the coordinate was ground and sits in __tuple
		 * instead.
		 */
		public Variable posX;

		/**
		 * Output variable for posY, null when posY was given as a ground value.
		 */
		public Variable posY;
	}
}
