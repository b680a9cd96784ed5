/*
 * Takes the part of the runtime name before "@" as the process id, so "12345@host" gives "_12345".
 */
package devon.core.log.trace;

import java.lang.management.ManagementFactory;

/**
 * Gives the identifier of this server process for transaction ids.
 */
class LInitLockControl {

	/**
	 * @return "_" and the process id of this JVM, one value per running JVM on a host
	 */
	String getString() {
		return "_" + ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
	}
}
