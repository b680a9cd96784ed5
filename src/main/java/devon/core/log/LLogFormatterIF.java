/*
 * Formatter contract: the text placed before and after a log message.
 */
package devon.core.log;

public interface LLogFormatterIF {

    public String prefix();

    public String postfix();

}
