/*
 * Returns the local host's IP address as text, or "unknown" when the local host cannot be
 * resolved.
 */
package devon.core.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LNetworkUtils {
	public static String getLocalIP() {	
		String addrIP = "";
		
		try {
			InetAddress inetA = InetAddress.getLocalHost();
			addrIP = inetA.getHostAddress();
		} catch (UnknownHostException ex) {
			addrIP = "unknown";
		}

		return addrIP;
	}
}
