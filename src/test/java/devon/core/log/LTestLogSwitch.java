/*
 * A log switch that turns logging on when the log context's user attribute equals one of the
 * switch's configured user values and off otherwise; it never returns null.
 */
package devon.core.log;

import java.util.Arrays;
import java.util.Map;

/**
 * A caller's log switch for the tests: logging is on while the context's user is one of the
 * switch's "user" parameters.
 */
public class LTestLogSwitch extends LAbstractLogSwitch {

	public LTestLogSwitch(Map<String, Object[]> params) {
		super(params);
	}

	public Boolean switchLogEnabled() {
		return Arrays.asList(params.get("user")).contains(LLogContext.getAttribute("user"));
	}
}
