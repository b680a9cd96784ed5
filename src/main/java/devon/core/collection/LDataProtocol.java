package devon.core.collection;

import java.util.Map;

/**
 * The common type of the framework's data collections, LData and LMultiData: maps in insertion
 * order that carry a name.
 */
public interface LDataProtocol extends Map<Object, Object> {
}
