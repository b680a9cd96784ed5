/*
 * Prefixes each log line with the transaction ID, then the current milliseconds and a space; adds
 * no suffix.
 */
package devon.core.log;

import devon.core.log.trace.LTraceID;
import devon.core.util.LTimeUtils;

public class LLogFileFormatter implements LLogFormatterIF {

    public LLogFileFormatter() {
    }

    public String postfix() {
        return "";
    }

    public String prefix() {
        return LTraceID.getTxID() + LTimeUtils.currentTimeMillis() + ' ';
    }
}
