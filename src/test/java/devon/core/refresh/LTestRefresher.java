/*
 * Minimal subclass of LAbstractRefresher that copies a source map into a code map. Each step
 * brackets its work between the base class's Start and End calls, which check and move the status.
 * Data passes from prepare to confirm through the inherited tempDataMap, under "all" for the whole
 * table or under the key for a single entry.
 */
package devon.core.refresh;

import devon.core.collection.LMultiData;
import devon.core.exception.DevonException;

import java.util.HashMap;
import java.util.Map;

/**
 * A caller's refresher for the tests: it refreshes a code table from its source table.
 */
public class LTestRefresher extends LAbstractRefresher {

	final Map<String, String> source = new HashMap<String, String>();
	final Map<String, String> codes = new HashMap<String, String>();
	/**
	 * When set, both confirm methods throw after their Start call and before their End call.
	 */
	boolean failConfirm;

	public int prepareAll() throws DevonException {
		prepareAllStart();
		// Stores a copy, so later changes to source do not alter what confirmAll publishes.
		tempDataMap.put("all", new HashMap<String, String>(source));
		prepareAllEnd();
		return source.size();
	}

	@SuppressWarnings("unchecked")
	public int prepare(String spec, Object[] values) throws DevonException {
		prepareStart(spec);
		tempDataMap.put(spec, values.length == 0 ? source.get(spec) : source.get(spec) + values[0]);
		prepareEnd(spec);
		return 1;
	}

	@SuppressWarnings("unchecked")
	public int confirmAll() throws DevonException {
		confirmAllStart();
		if (failConfirm) throw new DevonException("TEST_001", "confirm failed");
		codes.putAll((Map<String, String>) tempDataMap.get("all"));
		confirmAllEnd();
		// Counts every entry in the code table, not only the ones just confirmed.
		return codes.size();
	}

	public int confirm(String spec) throws DevonException {
		confirmStart(spec);
		if (failConfirm) throw new DevonException("TEST_001", "confirm failed");
		codes.put(spec, (String) tempDataMap.get(spec));
		confirmEnd(spec);
		return 1;
	}

	public LMultiData displayAll() {
		LMultiData data = new LMultiData();
		for (Map.Entry<String, String> entry : codes.entrySet()) {
			data.addString("code", entry.getKey());
			data.addString("name", entry.getValue());
		}
		return data;
	}

	public LMultiData display(String spec, Object[] values) {
		LMultiData data = new LMultiData();
		data.addString("code", spec);
		data.addString("name", codes.get(spec));
		return data;
	}
}
