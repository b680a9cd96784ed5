/*
 * A trace checker that allows only the layer named chi and only the data type input; the
 * comparisons are case-sensitive, and null is refused.
 */
package devon.core.log.trace;

/**
 * A caller's trace checker for the tests: only the chi layer and input data are written.
 */
public class LTestTraceChecker implements LTraceCheckIF {

	public boolean isTraceLayerWritable(String layerName) {
		return "chi".equals(layerName);
	}

	public boolean isDataTypeWritable(String dataType) {
		return "input".equals(dataType);
	}
}
