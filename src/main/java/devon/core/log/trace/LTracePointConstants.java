/*
 * Holds string constants that name trace points across the channel, interface, business and
 * persistence stages. Each value starts with ▶, then a bracketed layer tag ([CHI], [BIZ] or
 * [PER]), then an upper-case label, so text carrying them can be filtered by tag or by label. The
 * class has no state or behaviour, and every member is a public static final String. The compiler
 * therefore inlines each value into the classes that use it, so changing a value means recompiling
 * those classes.
 */
package devon.core.log.trace;

/**
 * Values are matched as plain text, so each must stay distinct; two constants sharing a value
 * could not be told apart in the output.
 */
public class LTracePointConstants {
	
	// Channel Layer ///////////////////////////////////////////////////////////////
	
	public static final String CHANNEL_START = "▶[CHI]LAYER_START";
	/**
	 * The SVC and SVC_PARAM labels share a prefix, so a filter on ▶[CHI]SVC also matches the
	 * parameter entry.
	 */
	public static final String CHANNEL_SERVICE = "▶[CHI]SVC"; 
	public static final String CHANNEL_SERVICE_PARAMETER = "▶[CHI]SVC_PARAM";
	
	/**
	 * The TR_LOG labels come in START/END pairs, so the span of each step can be marked on both
	 * sides.
	 */
	public static final String CHANNEL_TR_LOG_START = "▶[CHI]TR_LOG_START"; 
	public static final String CHANNEL_TR_LOG_END = "▶[CHI]TR_LOG_END"; 
	public static final String CHANNEL_TR_LOG_DATA_CREATE_START = "▶[CHI]TR_LOG_DATA_CREATE_START"; 
	public static final String CHANNEL_TR_LOG_DATA_CREATE_END = "▶[CHI]TR_LOG_DATA_CREATE_END"; 
	/**
	 * The emitted label spells DB_DATA with an underscore while the constant name reads DBDATA, so
	 * searching output for the constant name will not find it.
	 */
	public static final String CHANNEL_TR_LOG_DBDATA_CREATE_START = "▶[CHI]TR_LOG_DB_DATA_CREATE_START";
	public static final String CHANNEL_TR_LOG_DBDATA_CREATE_END = "▶[CHI]TR_LOG_DB_DATA_CREATE_END";
	/**
	 * The label text says DATA_INSERT, not INSERT as the constant name does; search output by the
	 * value, not the name.
	 */
	public static final String CHANNEL_TR_LOG_INSERT_START = "▶[CHI]TR_LOG_DATA_INSERT_START"; 
	public static final String CHANNEL_TR_LOG_INSERT_END = "▶[CHI]TR_LOG_DATA_INSERT_END";
	
	/**
	 * Request entries split into a whole-message TMSG label and separate header and body labels;
	 * the response group below mirrors them with RES in place of REQ.
	 */
	public static final String CHANNEL_REQUEST_TOTAL_TMSG = "▶[CHI]REQ_TMSG";
	public static final String CHANNEL_REQUEST_HEADER_LDATA = "▶[CHI]REQ_HDR";
	public static final String CHANNEL_REQUEST_BODY_LDATA = "▶[CHI]REQ_BODY";
	
	public static final String CHANNEL_RESPONSE_BODY_LDATA = "▶[CHI]RES_BODY";
	public static final String CHANNEL_RESPONSE_HEADER_LDATA = "▶[CHI]RES_HDR";
	public static final String CHANNEL_RESPONSE_TOTAL_TMSG = "▶[CHI]RES_TMSG";
	
	/**
	 * EXCEPTION here and LAYER_ERROR further down are different labels under the same [CHI] tag,
	 * so a filter for one misses the other.
	 */
	public static final String CHANNEL_EXCEPTION = "▶[CHI]EXCEPTION";
	public static final String CHANNEL_END = "▶[CHI]LAYER_END";
	
	// Interface Handling /////////////////////////////////////////////
	
	public static final String INTERFACE_IN_HEADER_LDATA = "▶[CHI]INTF_IN_HDR";
	/**
	 * Interface entries carry the [CHI] tag rather than a tag of their own, so they show up under
	 * any channel-layer filter.
	 */
	public static final String INTERFACE_IN_TOTAL_TMSG = "▶[CHI]INTF_IN_TMSG";
	
	public static final String INTERFACE_OUT_HEADER_LDATA = "▶[CHI]INTF_OUT_HDR";
	public static final String INTERFACE_OUT_TOTAL_TMSG = "▶[CHI]INTF_OUT_TMSG";
	
	// Business Layer /////////////////////////////////////////////////
	
	public static final String BUSINESS_START = "▶[BIZ]LAYER_START";
	public static final String BUSINESS_END = "▶[BIZ]LAYER_END";
	
	/**
	 * The three MARKED labels have no START/END pair; each names a single point.
	 */
	public static final String BUSINESS_ROLLBACK_MARKED = "▶[BIZ]ROLLBACK_MARKED";
	public static final String BUSINESS_LINK_MARKED = "▶[BIZ]LINK_MARKED";
	public static final String BUSINESS_APPROVAL_MARKED = "▶[BIZ]APPROVAL_MARKED";

	/**
	 * System and business pre- and post-processing labels differ only in SYS versus BIZ, and both
	 * sit under the [BIZ] tag.
	 */
	public static final String BUSINESS_SYSTEM_PREPROCESS_START = "▶[BIZ]SYS_PRE_START";
	public static final String BUSINESS_SYSTEM_PREPROCESS_END = "▶[BIZ]SYS_PRE_END";

	public static final String BUSINESS_SYSTEM_POSTPROCESS_START = "▶[BIZ]SYS_POST_START";
	public static final String BUSINESS_SYSTEM_POSTPROCESS_END = "▶[BIZ]SYS_POST_END";

	public static final String BUSINESS_BIZ_PREPROCESS_START = "▶[BIZ]BIZ_PRE_START";
	public static final String BUSINESS_BIZ_PREPROCESS_END = "▶[BIZ]BIZ_PRE_END";
	
	public static final String BUSINESS_BIZ_POSTPROCESS_START = "▶[BIZ]BIZ_POST_START";
	public static final String BUSINESS_BIZ_POSTPROCESS_END = "▶[BIZ]BIZ_POST_END";
	
	public static final String BUSINESS_SERVICE_START = "▶[BIZ]SVC_START";
	public static final String BUSINESS_SERVICE_END = "▶[BIZ]SVC_END";
	
	public static final String BUSINESS_LINK_SERVICE_START = "▶[BIZ]LINK_SVC_START";
	public static final String BUSINESS_LINK_SERVICE_END = "▶[BIZ]LINK_SVC_END";
	
	/**
	 * Plain, NESTED, MAIN and NEW transaction-manager labels end in the same words, so a substring
	 * filter on TRANSACTION_MANAGER_COMMIT also matches NESTED_TRANSACTION_MANAGER_COMMIT.
	 */
	public static final String BUSINESS_TRANSACTION_MANAGER_CREATE = "▶[BIZ]TRANSACTION_MANAGER_CREATE";
	public static final String BUSINESS_TRANSACTION_MANAGER_BEGIN = "▶[BIZ]TRANSACTION_MANAGER_BEGIN";
	public static final String BUSINESS_TRANSACTION_MANAGER_COMMIT = "▶[BIZ]TRANSACTION_MANAGER_COMMIT";
	public static final String BUSINESS_TRANSACTION_MANAGER_ROLLBACK = "▶[BIZ]TRANSACTION_MANAGER_ROLLBACK";
	public static final String BUSINESS_TRANSACTION_MANAGER_RELEASE = "▶[BIZ]TRANSACTION_MANAGER_RELEASE";
	/**
	 * RESUME and SUSPEND exist for the plain manager only; the nested group has no matching
	 * labels.
	 */
	public static final String BUSINESS_TRANSACTION_MANAGER_RESUME = "▶[BIZ]TRANSACTION_MANAGER_RESUME";
	public static final String BUSINESS_TRANSACTION_MANAGER_SUSPEND = "▶[BIZ]TRANSACTION_MANAGER_SUSPEND";
	
	public static final String BUSINESS_NESTED_TRANSACTION_MANAGER_CREATE = "▶[BIZ]NESTED_TRANSACTION_MANAGER_CREATE";
	public static final String BUSINESS_NESTED_TRANSACTION_MANAGER_BEGIN = "▶[BIZ]NESTED_TRANSACTION_MANAGER_BEGIN";
	public static final String BUSINESS_NESTED_TRANSACTION_MANAGER_COMMIT = "▶[BIZ]NESTED_TRANSACTION_MANAGER_COMMIT";
	public static final String BUSINESS_NESTED_TRANSACTION_MANAGER_ROLLBACK = "▶[BIZ]NESTED_TRANSACTION_MANAGER_ROLLBACK";
	public static final String BUSINESS_NESTED_TRANSACTION_MANAGER_RELEASE = "▶[BIZ]NESTED_TRANSACTION_MANAGER_RELEASE";
	
	/**
	 * MAIN has a CONTINUE label and NEW has an ERROR label, so the two groups are not symmetric.
	 */
	public static final String BUSINESS_MAIN_TRANSACTION_MANAGER_START = "▶[BIZ]MAIN_TRANSACTION_MANAGER_START";
	public static final String BUSINESS_MAIN_TRANSACTION_MANAGER_CONTINUE = "▶[BIZ]MAIN_TRANSACTION_MANAGER_CONTINUE";
	public static final String BUSINESS_MAIN_TRANSACTION_MANAGER_END = "▶[BIZ]MAIN_TRANSACTION_MANAGER_END";
	
	public static final String BUSINESS_NEW_TRANSACTION_MANAGER_START = "▶[BIZ]NEW_TRANSACTION_MANAGER_START";
	public static final String BUSINESS_NEW_TRANSACTION_MANAGER_END = "▶[BIZ]NEW_TRANSACTION_MANAGER_END";
	public static final String BUSINESS_NEW_TRANSACTION_MANAGER_ERROR = "▶[BIZ]NEW_TRANSACTION_MANAGER_ERROR";
	
	// 영속성 계층
	public static final String PERSISTENT_CONNECTION_OPEN = "▶[PER]DB_CONNECTION_OPEN";
	/**
	 * Every [PER] label begins with DB_, which can serve as a second filter key.
	 */
	public static final String PERSISTENT_CONNECTION_CLOSE = "▶[PER]DB_CONNECTION_CLOSE";
	public static final String PERSISTENT_QUERY_EXECUTE = "▶[PER]DB_QUERY_EXECUTE";
	public static final String PERSISTENT_TRANSACTION_COMMIT = "▶[PER]DB_TRANSACTION_COMMIT";
	public static final String PERSISTENT_TRANSACTION_ROLLBACK = "▶[PER]DB_TRANSACTION_ROLLBACK";
	
	/**
	 * These two error labels follow the persistence group but carry the [CHI] tag, so they group
	 * with channel entries in output.
	 */
	public static final String SERVLET_ERROR="▶[CHI]SERVLET_ERROR";
	public static final String CHANNEL_ERROR = "▶[CHI]LAYER_ERROR";
	
	public static final String BUSINESS_ERROR ="▶[BIZ]LAYER_ERROR";
	
	/**
	 * This is the only error label under the [PER] tag.
	 */
	public static final String PERSISTENT_QUERY_ERROR="▶[PER]DB_QUERY_ERROR";

}
