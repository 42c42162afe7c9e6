/*
 * Interface fields are implicitly public static final, so each collection is one instance shared
 * across the app.
 */
package vstc.TOSG.able;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ConstantDividerDao {
	List<String> playCount = new ArrayList<String>();
	List<String> playFourCount = new ArrayList<String>();
	HashMap<String, Integer> statusLists = new HashMap<String, Integer>();
}
