/*
 * Compiles wildcard text into a Pattern by quoting the literal runs and mapping each * to .* and
 * each ? to a dot.
 */
package devon.core.util.file;

import java.util.regex.Pattern;

/**
 * Turns wildcard text into regular expressions.
 */
public class LWildcardAnalyzer {

	/**
	 * "*" stands for any characters and "?" for one; everything else is literal.
	 * @param wildcard wildcard text such as "com.acme.*"
	 * @return the pattern matching the whole of a name
	 */
	public static Pattern compileWildcardPattern(String wildcard) {
		StringBuilder regex = new StringBuilder();
		// The zero-width split keeps each * and ? as its own part: "a*b?" gives "a", "*", "b",
		// "?", hence \Qa\E.*\Qb\E. The Pattern is unanchored, so whole-name matching needs
		// matches().
		for (String part : wildcard.split("((?<=[*?])|(?=[*?]))")) {
			regex.append("*".equals(part) ? ".*" : "?".equals(part) ? "." : Pattern.quote(part));
		}
		return Pattern.compile(regex.toString());
	}
}
