/*
 * Pairs a selection string with its argument array so they travel as one value.
 */
package vstc.TOSG.bean.results;

import java.util.Arrays;

/**
 * A WHERE clause with '?' marks and its arguments, for SQLiteDatabase.query.
 */
public class SelectCondition {
	private String condition;
	private String[] array;

	/**
	 * The array reference is kept as given, so caller changes to it show through getArray.
	 */
	public SelectCondition(String condition, String[] array) {
		this.condition = condition;
		this.array = array;
	}

	public String getCondition() {
		return condition;
	}

	public String[] getArray() {
		return array;
	}

	@Override
	public String toString() {
		return "SelectCondition{condition='" + condition + "', array=" + Arrays.toString(array) + '}';
	}
}
