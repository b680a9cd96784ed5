package devon.core.util.converter;

/**
 * Constants for devon.core.util.
 *
 */
public class LConverterConstants {

	/* convert related properties key name */
    public static final String DEVON_HEADER_PARAMETER = "devon.header.parameter";
}
