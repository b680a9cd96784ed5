/*
 * Renders trace data (LDataProtocol objects, Collections, Maps and HttpSession attributes) as
 * fixed-width text tables for a log. getFormatString walks its arguments. A lone structured
 * argument is drawn inline as a table. When there are several arguments, each structured one is
 * replaced by a "+NNN+" reference name, and putCellData builds its full table and pushes it onto
 * dataStack. After the argument line, getFormatString pops the stack and appends every pending
 * table, so dataStack and cellDataCount are per-instance state that getFormatString must drain.
 * The toFormatString overloads draw the tables with allocateCenter and allocateLeft, and either
 * nest child tables or turn them into further references.
 */
package devon.core.util;

import devon.core.collection.LData;
import devon.core.collection.LDataProtocol;
import devon.core.collection.LMultiData;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;
import devon.core.log.LLogger;
import devon.core.util.converter.LStringConverter;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.servlet.http.HttpSession;

/**
 * convert data objects (LData, Collection, Map, HttpSession) into a displayable table format for tracing
 * 
 * @devon.class-level.stereotype name="Utility"
 */
public class LTraceDataUtils {

    private static final String VERTICAL = "|";
    
    /**
     * Default width in characters of one table cell; a two-column table at this width is 30 + 1 +
     * 30 = 61 characters wide.
     */
    private static final int COL_SIZE = 30;
    
    private static final String KEY = "KEY";
    private static final String VALUE = "VALUE";
    private static final String SPACE = " ";
    /**
     * Only its length, 7, is used: it is the width reserved for the row index when sizing the
     * nested cells of an LMultiData.
     */
    private static final String INDEX = "{index}";
    private static final String HORIZONTAL = "-";
    private static final String NEWLINE = "\n";
    
    /**
     * Smallest child cell width at which a nested LData or LMultiData is drawn as an indented
     * sub-table instead of a reference name.
     */
    private static final int MIN_CELL_SIZE = 25;
    
    /**
     * PREFIX and POSTFIX wrap the whole argument line, and only when more than one argument is
     * given.
     */
    private static final String PREFIX = "[";
    private static final String POSTFIX = "]";
    
    /**
     * Cell width used by the varargs getFormatString; it is set only by the constructors.
     */
    private int colSize;
    
    /**
     * Pending reference tables pushed by putCellData and drained, last in first out, at the end of
     * getFormatString.
     */
    private Stack dataStack;
    
    /**
     * Counter behind the reference names; it only grows for the life of the instance, and only its
     * last three digits appear in a name.
     */
    private int cellDataCount;
    /**
     * Key Size를 나눌것이냐를 결정한다.
     */
    private boolean mode;
    
    /**
     * When true, a Collection table stops after ten rows and LDataProtocol output is formatted by
     * LDataUtils in its limited form; the static toDebugString methods never set it, so they print
     * everything.
     */
    private boolean limited = false;
    
    protected void setLimited(boolean limited) {
        this.limited = limited;
    }

    /**
     * constructor
     * key와 value를 나눈다.
     * LData* 는 새번호의 테이블로 이동
     */
    public LTraceDataUtils() {
        // With mode true the toFormatString overloads never nest, so every LData or LMultiData
        // value becomes a reference name whose table is printed after the main line.
        dataStack = new Stack();
        cellDataCount = 0;
        mode = true; //Key Size를 나누지 않는다.
        colSize = COL_SIZE;
    }
    
    /**
     * constructor
     * @param pColSize default column size
     */
    public LTraceDataUtils(final int pColSize) {
        // Calling this() first initialises the stack, counter and mode before the width is
        // overridden.
        this();
        colSize = pColSize;
    }
    
    /**
     * constructor
     * @param pMode whether nested data is kept in the same cell (true) or laid out inline (false)
     */
    public LTraceDataUtils(final boolean pMode) {
        this();
        // With false, a nested value is drawn as an indented sub-table when the child width allows
        // it; otherwise it still falls back to a reference name.
        mode = pMode;
    }
    
    /**
     * constructor
     * @param pMode whether nested data is kept in the same cell (true) or laid out inline (false)
     * @param pColSize default column size
     */
    public LTraceDataUtils(final int pColSize, final boolean pMode) {
        this();
        mode = pMode;
        colSize = pColSize;
    }

    
    /**
     * Uses the instance's colSize, which is 30 unless a width constructor was used.
     */
    protected String getFormatString(final Object... data) {
        return getFormatString(colSize, data);
    }
    
    /**
     * convert string of data into formatted version.
     * @param data the object(LData(LCollection), Collection, Map) to be converted into string
     * @return converted string
     */
    protected String getFormatString(final int cellSize, final Object... data) {
        // Arguments are written in order, separated by ", "; "[" goes before the first argument
        // only when there are several, and the last iteration closes with "]" and a newline.
        final StringBuffer result = new StringBuffer();
        boolean attachedPostfix = false;
        if (data != null) {
            for (int inx = 0; inx < data.length; inx++) {
                // A null argument prints nothing itself but still takes its place among the
                // separators, so (null, "a") renders as "[, a]".
                if (data[inx] == null) {
                    if (data.length != 1 && inx == 0) {
                        result.append(PREFIX);
                        attachedPostfix = true;
                    }
                } else {
                    // LDataProtocol is tested before Collection and Map, so an object of several
                    // of these types is formatted by LDataUtils.
                    if (data[inx] instanceof LDataProtocol) {
                        if (data.length != 1 && inx == 0) {
                            result.append(PREFIX);
                            attachedPostfix = true;
                            
                            result.append(putCellData(cellSize, data[inx]));
                        } else {
                            // A lone structured argument is printed inline as its full table; in
                            // any other position it gets a reference name and its table is
                            // deferred to the stack.
                            if (data.length == 1 && inx == 0) {
                                result.append(new ToStringUtil().getFormatString((LDataProtocol) data[inx], limited));
                            } else {
                                result.append(putCellData(cellSize, data[inx]));
                            }
                        }
                    } else if (data[inx] instanceof Collection) {
                        if (data.length != 1 && inx == 0) {
                            result.append(PREFIX);
                            attachedPostfix = true;
                            
                            result.append(putCellData(cellSize, data[inx]));
                        } else {
                            if (data.length == 1 && inx == 0) {
                                // An empty preTab makes a top-level table start at column 0.
                                result.append(toFormatString("", (Collection) data[inx], cellSize));
                            } else {
                                result.append(putCellData(cellSize, data[inx]));
                            }
                        }
                    } else if (data[inx] instanceof Map) {
                        if (data.length != 1 && inx == 0) {
                            result.append(PREFIX);
                            attachedPostfix = true;
                            
                            result.append(putCellData(cellSize, data[inx]));
                        } else {
                            if (data.length == 1 && inx == 0) {
                                result.append(toFormatString("", (Map) data[inx], cellSize));
                            } else {
                                result.append(putCellData(cellSize, data[inx]));
                            }
                        }
                    } else if (data[inx] instanceof HttpSession){
                        if (data.length != 1 && inx == 0) {
                            result.append(PREFIX);
                            attachedPostfix = true;
                            
                            result.append(putCellData(cellSize, data[inx]));
                        } else {
                            if (data.length == 1 && inx == 0) {
                                result.append(toFormatString("", (HttpSession) data[inx], cellSize));
                            } else {
                                result.append(putCellData(cellSize, data[inx]));
                            }
                        }
                    } else {
                        // Any other object is written with toString() and is never moved to the
                        // stack.
                        if (data.length != 1 && inx == 0) {
                            result.append(PREFIX);
                            attachedPostfix = true;
                        }
                        result.append(data[inx].toString());
                    }
                }
                if (inx == data.length - 1) {
                    if (attachedPostfix) {
                        result.append(POSTFIX).append(NEWLINE);
                    } else {
                        result.append(NEWLINE);
                    }
                } else {
                    result.append(",").append(SPACE);
                }
            }
            // Popping reverses push order: for (listA, listB) the line reads "[+000+, +001+]" and
            // listB's table is printed before listA's. A reference table that itself holds
            // references is pushed after its children, so it appears before them.
            while (!dataStack.empty()) {
                result.append((String) dataStack.pop()).append(NEWLINE);
            }
        }
        return result.toString();
    }

    /** 
     * convert the attributes of an HttpSession into formatted String
     * @param session HttpSession object
     * @return string which is the formatted result
     */
    private String toFormatString(final String preTab, final HttpSession session, final int cellSize) {
        // Draws a two-column KEY|VALUE table: a centred title rule, the header row, a rule, one
        // row per attribute and a closing rule. Every row after the title starts with preTab,
        // which lines a nested table up under its parent's value column.
        final StringBuffer sb = new StringBuffer();
        // The rule covers both cells and the separator; with cellSize 30 it is 61 dashes.
        String sbMinusLine = LStringConverter.makeRepeatString(HORIZONTAL, cellSize * 2 + VERTICAL.length());
        String title = "[Session Result]";
        // The title line gets no preTab because a nested table is appended right after its parent
        // row's separator, so this line continues that row. "[Session Result]" (16 chars) in 61
        // dashes starts at 30 - 8 = 22.
        sb.append(allocateCenter(sbMinusLine, title)).append(NEWLINE);//맨 윗줄
        sb.append(preTab).append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), KEY)).append(VERTICAL).append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), VALUE)).append(NEWLINE);
        sb.append(preTab).append(sbMinusLine).append(NEWLINE);//Key Line
        Enumeration enumeration = session.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            final StringBuffer sbLine = new StringBuffer();
            sbLine.append(preTab);
            Object key = enumeration.nextElement().toString();
            if (key == null) {
                continue;
            }
            // Keys longer than the cell are cut to cellSize - 2 characters plus "..".
            sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), key.toString())).append(VERTICAL);
            Object value = session.getAttribute((String)key);
            if (value instanceof LData) {
                // Nesting an LData needs mode false and a child width of at least 25, which means
                // a cellSize of 52 or more. A cellSize of 60 gives a child width of 29, while the
                // default 30 always yields a reference.
                if (!mode && (cellSize/2 - VERTICAL.length()) >= MIN_CELL_SIZE) {
                    // The child's rows are indented by the key cell and its separator, so they
                    // start under this row's value column.
                    String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, cellSize) + VERTICAL;
                    int childColSize = cellSize/2 - VERTICAL.length();
                    sbLine.append(toFormatString(nextPreTab, (LData) value, childColSize));
                } else {
                    String refValue = putCellData(cellSize, (LData) value);
                    sbLine.append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), refValue));
                }
            } else if (value instanceof LMultiData) {
                // The key-count test comes first, so the division never runs with zero. The width,
                // minus the separator and the 7-character index slot, is split across the keys:
                // cellSize 60 with 2 keys gives 52/2 - 1 = 25 and nests, while 3 keys gives 16 and
                // falls back to a reference.
                if (!mode && ((LMultiData) value).getKeyCount() > 0 && (((cellSize - VERTICAL.length() - INDEX.length())/((LMultiData) value).getKeyCount()) - VERTICAL.length()) >= MIN_CELL_SIZE) {
                    String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, cellSize) + VERTICAL;
                    int childColSize = ((cellSize - VERTICAL.length() - INDEX.length())/((LMultiData) value).getKeyCount()) - VERTICAL.length();
                    sbLine.append(toFormatString(nextPreTab, (LMultiData) value, childColSize));
                } else {
                    String refValue = putCellData(cellSize, (LMultiData) value);
                    sbLine.append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), refValue));
                }
            } else {
                // A null attribute value leaves a blank cell rather than the text "null".
                if (value == null) {
                    sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), ""));
                } else {
                    sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), value.toString()));
                }
            }
            sb.append(sbLine).append(NEWLINE);
        }
        // The closing rule has no trailing newline; whoever appends this table adds its own.
        sb.append(preTab).append(sbMinusLine);
        return sb.toString();
    }
    
    /** 
     * convert a Map into formatted String
     * @param map Map object
     * @return string which is the formatted result
     */
    private String toFormatString(final String preTab, final Map map, final int cellSize) {
        // Same layout as the session table, but the rows come from the map's key set and each
        // value is read with map.get.
        final StringBuffer sb = new StringBuffer();
        String sbMinusLine = LStringConverter.makeRepeatString(HORIZONTAL, cellSize * 2 + VERTICAL.length());
        String title = "[Map Result]";
        sb.append(allocateCenter(sbMinusLine, title)).append(NEWLINE);//맨 윗줄
        sb.append(preTab).append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), KEY)).append(VERTICAL).append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), VALUE)).append(NEWLINE);
        sb.append(preTab).append(sbMinusLine).append(NEWLINE);//Key Line
        Set keySet = map.keySet();
        Iterator keys = keySet.iterator();
        while (keys.hasNext()) {
            final StringBuffer sbLine = new StringBuffer();
            sbLine.append(preTab);
            Object key = keys.next();
            // A null key is skipped, so that entry does not appear in the table.
            if (key == null) {
                continue;
            }
            sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), key.toString())).append(VERTICAL);
            Object value = map.get(key);
            if (value instanceof LData) {
                if (!mode && (cellSize/2 - VERTICAL.length()) >= MIN_CELL_SIZE) {
                    String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, cellSize) + VERTICAL;
                    int childColSize = cellSize/2 - VERTICAL.length();
                    sbLine.append(toFormatString(nextPreTab, (LData) value, childColSize));
                } else {
                    String refValue = putCellData(cellSize, (LData) value);
                    sbLine.append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), refValue));
                }
            } else if (value instanceof LMultiData) {
                if (!mode && ((LMultiData) value).getKeyCount() > 0 && (((cellSize - VERTICAL.length() - INDEX.length())/((LMultiData) value).getKeyCount()) - VERTICAL.length()) >= MIN_CELL_SIZE) {
                    String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, cellSize) + VERTICAL;
                    int childColSize = ((cellSize - VERTICAL.length() - INDEX.length())/((LMultiData) value).getKeyCount()) - VERTICAL.length();
                    sbLine.append(toFormatString(nextPreTab, (LMultiData) value, childColSize));
                } else {
                    String refValue = putCellData(cellSize, (LMultiData) value);
                    sbLine.append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), refValue));
                }
            } else {
                if (value == null) {
                    sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), ""));
                } else {
                    sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), value.toString()));
                }
            }
            sb.append(sbLine).append(NEWLINE);
        }
        sb.append(preTab).append(sbMinusLine);
        return sb.toString();
    }

    /** 
     * convert LCollection(or Collection) into formatted String
     * @param collection Collection object
     * @return string which is the formatted result
     */
    private String toFormatString(final String preTab, final Collection collection, final int cellSize) {
        // Single-column VALUE table: the rule is cellSize + 1 dashes, 31 at the default width, and
        // rows follow the collection's iteration order.
        final StringBuffer sb = new StringBuffer();
        String sbMinusLine = LStringConverter.makeRepeatString(HORIZONTAL, cellSize + VERTICAL.length());
        String title = "[Result]";
        int i = 0;
        sb.append(allocateCenter(sbMinusLine, title)).append(NEWLINE);
        sb.append(preTab).append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), VALUE)).append(NEWLINE);
        sb.append(preTab).append(sbMinusLine).append(NEWLINE);//Key Line
        // The size is taken before iterating; the closing total reports it even when the rows are
        // cut short.
        final int maxCount = collection.size();
        Iterator iter = collection.iterator();
        while (iter.hasNext()) {
            final StringBuffer sbLine = new StringBuffer();
            sbLine.append(preTab);
            Object value = iter.next();
            if (value instanceof LData) {
                if (!mode && (cellSize/2 - VERTICAL.length()) >= MIN_CELL_SIZE) {
                    String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, cellSize) + VERTICAL;
                    int childColSize = cellSize/2 - VERTICAL.length();
                    sbLine.append(toFormatString(nextPreTab, (LData) value, childColSize));
                } else {
                    String refValue = putCellData(cellSize, (LData) value);
                    sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), refValue));
                }
            } else if (value instanceof LMultiData) {
                if (!mode && ((LMultiData) value).getKeyCount() > 0 && (((cellSize - VERTICAL.length() - INDEX.length())/((LMultiData) value).getKeyCount()) - VERTICAL.length()) >= MIN_CELL_SIZE) {
                    String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, cellSize) + VERTICAL;
                    int childColSize = ((cellSize - VERTICAL.length() - INDEX.length())/((LMultiData) value).getKeyCount()) - VERTICAL.length();
                    sbLine.append(toFormatString(nextPreTab, (LMultiData) value, childColSize));
                } else {
                    String refValue = putCellData(cellSize, (LMultiData) value);
                    sbLine.append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), refValue));
                }
            } else {
                if (value == null) {
                    sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), ""));
                } else {
                    sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), value.toString()));
                }
            }
            sb.append(sbLine).append(NEWLINE);
            // in limited mode only the first rows are printed
            final int limitCount = 10; //0~9
            // In limited mode i counts printed rows. After the row with index 9 the loop stops
            // unless that row is the last one, so 15 elements show 10 rows and the notice, while
            // exactly 10 show all rows without it.
            if (limited) {
                if (i >= (limitCount - 1) && i != (maxCount - 1)) {
                    sb.append(preTab).append(sbMinusLine).append(NEWLINE);
                    sb.append("(Result has more rows. Use LTraceDataUtils.toDebugString() method to see all row!!)").append(NEWLINE);
                    break;
                }
                i++;
            }
        }
        sb.append(preTab).append(sbMinusLine).append(NEWLINE);//Key Line
        // The total always reports collection.size(), not the number of rows printed.
        sb.append(preTab).append("[Total Row Size ] = ").append(maxCount);
        return sb.toString();
    }

    /**
     * Builds the table for data under a "TraceData Reference Name" header, pushes it and returns
     * only the name, which the caller places in its cell.
     */
    protected String putCellData(final int cellSize, final Object data) {
        // The name is the counter padded with zeros to three digits: count 7 gives "+007+" and
        // count 12 gives "+012+".
        String key = "00" + cellDataCount++;
        key = key.substring(key.length() - 3);
        key = "+" + key + "+";
        StringBuffer tempData = new StringBuffer();
        tempData.append("TraceData Reference Name : ").append(key).append(NEWLINE);
        // An object of none of the four types puts only the header line on the stack.
        if (data instanceof LDataProtocol) {
            tempData.append(new ToStringUtil().getFormatString((LDataProtocol) data, limited));
        } else if (data instanceof Collection) {
            tempData.append(toFormatString("", (Collection) data, cellSize));
        } else if (data instanceof Map) {
            tempData.append(toFormatString("", (Map) data, cellSize));
        } else if (data instanceof HttpSession) {
            tempData.append(toFormatString("", (HttpSession) data, cellSize));
        }
        // The table waits in dataStack until getFormatString drains it; if this is called outside
        // getFormatString, the entry is printed by the next getFormatString call on this instance.
        dataStack.push(tempData.toString());
        return key;
    }
    
    /**
     * Sends LDataProtocol formatting to the inherited LDataUtils logic, applying this instance's
     * limited flag on a new helper each time.
     */
    private class ToStringUtil extends LDataUtils {
        public String getFormatString(final LDataProtocol data, final boolean limited) {
            super.setLimited(limited);
            return super.getFormatString(data);
        }
    }
    
    /**
     * put value in center of line
     * @param line the string to be display arranged
     * @param text the string to be arranged
     * @return new string which has text in line arranged
     * 
     */
    private StringBuffer allocateCenter(final String line, String text) {
        // Overwrites the middle of line with text, so the result keeps the line's length; "KEY" in
        // 30 spaces starts at 15 - 1 = 14. An empty line returns an empty buffer, and null or
        // empty text returns the line unchanged.
        final StringBuffer sb = new StringBuffer();
        if (line == null || line.length() == 0) {
            return sb;
        }
        sb.append(line);
        if (text == null || text.length() == 0) {
            return sb;
        }
        // A 40-character text in a 30-character line becomes its first 28 characters plus "..",
        // which then fills the line from column 0.
        if (text.length() > line.length()) { // text가 해당 line보다 클때 .. 추가
            text = text.substring(0, line.length() - 2) + "..";
        }
        final int start = line.length()/2 - text.length()/2;
        final int end = start + text.length();
        sb.replace(start, end, text);
        return sb;
    }
    
    /**
     * put text in left of line
     * @param line the string to display arranged
     * @param text the string to arrange
     * @return new string which has text in line arranged
     */
    private StringBuffer allocateLeft(final String line, String text) {
        // Same overwrite and truncation as allocateCenter but starting at column 0, so the text is
        // left-aligned and padded on the right by the line's own characters.
        final StringBuffer sb = new StringBuffer();
        if (line == null || line.length() == 0) {
            return sb;
        }
        sb.append(line);
        if (text == null || text.length() == 0) {
            return sb;
        }
        if (text.length() > line.length()) { // text가 해당 line보다 클때 .. 추가
            text = text.substring(0, line.length() - 2) + "..";
        }
        final int start = 0;
        final int end = start + text.length();
        sb.replace(start, end, text);
        return sb;
    }
    
    /**
     * display formatted version of input data to the 'debug' log if it is enabled.<br>
     * @param data the data object to be formated and displayed.
     * @devon.operation-level.stereotype name="Utility"
     * @devon.code-level.sample
     * <pre><code>
     * LData data = new LCollection();
     * data.set("key1", "value1");             data.next();
     * data.set("key2", "value2");             data.next();
     * LTraceDataUtils.toDebugString(data);
     * </code></pre>
     */
    public static void toDebugString(final Object... data) {
        // Each call makes a new instance, so reference names start at "+000+", the stack starts
        // empty and limited stays false.
        if (LLog.debug.isEnabled()) {
            LLog.debug.write(new LTraceDataUtils().getFormatString(data));
        } else {
            // When debug is off, a notice goes to devon instead of the data.
            LLog.devon.write(LLogUtils.toDefaultLogForm(LDataUtils.class.getName(), "toDebugString(LDataProtocol data)",
                    "LLog debug logger is not Enabled. Check the logger's isEnable in devon-core configuration file"));
        }
    }
    
    /**
     * The debug string of input data is written to the given logger.
     * @param log the mode of the log to be recorded.
     * @param data the data object to be formated and displayed.
     * @devon.operation-level.stereotype name="Utility"
     * @devon.code-level.sample
     * <pre><code>
     * LData[] datas = new LData[3];
     * for (int inx = 0; inx < 3; inx++) {
     *     datas[inx] = new LCollection();
     *     datas[inx].set("Name", "sample " + inx);       datas[inx].next();
     *     datas[inx].set("Age", 100 + inx);              datas[inx].next();
     *     datas[inx].set("email", "user" + inx + "@mail.example"); datas[inx].next();
     *     datas[inx].set("company", "sample_co");        datas[inx].next();
     * }
     * LTraceDataUtils.toDebugString(LLog.devon, datas);
     * </code></pre>
     */
    public static void toDebugString(final LLogger log, final Object... data) {
        // Same as the debug variant, but the caller chooses the logger; if that logger is
        // disabled, a notice goes to LLog.devon instead of the data.
        if (log.isEnabled()) {
            log.write(new LTraceDataUtils().getFormatString(data));
        } else {
            LLog.devon.write(LLogUtils.toDefaultLogForm(LDataUtils.class.getName(), "toDebugString(LLogger log, LDataProtocol data)",
                    "LLog mode which you selected is not Enabled. Check the logger's isEnable in devon-core configuration file"));
        }
    }
}
