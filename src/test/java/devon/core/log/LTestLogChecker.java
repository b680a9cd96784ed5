/*
 * A checker that refuses the logger spec "checked" and allows any other, null included.
 */
package devon.core.log;

/**
 * A caller's logger checker for the tests: every logger but "checked" may write.
 */
public class LTestLogChecker implements LLogCheckerIF {

	public boolean isEnabled(String spec) {
		return !"checked".equals(spec);
	}
}
