package devon.core.util;

import devon.core.collection.LData;
import devon.core.collection.LDataProtocol;
import devon.core.collection.LMultiData;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;
import devon.core.log.LLogger;
import devon.core.util.converter.LStringConverter;

import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * LData 관련된 Utility 제공 클래스<br>
 * 
 * <ul>
 * <li>LData의 모든 데이터를 깨끗이 비우는 API</li>
 * <li>LData의 모든 데이터를 디버깅 로그에 Pattern 형식으로 출력하는 API</li>
 * </ul>
 * 
 */
public class LDataUtils{
	
	// 변하지 않는 값 및 구성값
	private static final String VERTICAL = "|";
	/**
	 * The default cell width. With 30, an LData table is 61 characters wide: key cell, bar, value
	 * cell.
	 */
	private static final int COL_SIZE = 30;
	private static final String KEY = "KEY";
	private static final String VALUE = "VALUE";
	private static final String SPACE = " ";
	/**
	 * This is the header of the row-number column. Its length of 7 is also that column's width in
	 * every width calculation below.
	 */
	private static final String INDEX = "{index}";
	private static final String HORIZONTAL = "-";
	private static final String NEWLINE = "\n";
	/**
	 * A nested table is drawn inside a cell only if each of its cells would be at least this wide.
	 * Otherwise it becomes a reference.
	 */
	private static final int MIN_CELL_SIZE = 25;
	
	// 변하는 값
	private int colSize;
	/**
	 * This state is shared by every call on this instance. getFormatString empties the stack but
	 * never resets cellDataCount.
	 */
	private Stack dataStack;
	private int cellDataCount;
	private boolean mode;
	private boolean limited = false;
	
	/**
	 * 너무 긴 MultiData 출력을 제한 하기 위해 limit을 설정함. 
	 * limited 값이 true일때만 10개를 넘는 MultiData row를 출력하지 않음.
	 * 
	 * @param limited MultiData 출력을 제한 여부
	 */
	protected void setLimited(boolean limited){
		this.limited = limited;
	}
	
	/**
	 * LDataUtils 디폴트 생성자
	 * 
	 */
	public LDataUtils(){
		dataStack = new Stack();
		cellDataCount = 0;
		mode = true;
		colSize = COL_SIZE;
	}
	
	/**
	 * 
	 * LDataUtils 생성자
	 * colSize(COL_SIZE)의 기본값을 설정할수있는 생성자
	 * @param pColSize colSize(COL_SIZE)의 기본값을 설정
	 */
	public LDataUtils(int pColSize){
		this();
		colSize = pColSize;
	}
	
	/**
	 * LDataUtils(boolean pMode)
	 * 내포된 데이터의 출력 방식을 지정하는 생성자.
	 *
	 * @param pMode true이면 내포된 데이터를 참조로 분리하여 출력, false이면 셀 크기가 충분할 때 셀 안에 출력
	 */
	public LDataUtils(boolean pMode){
		this();
		mode = pMode;
	}
	
	/**
	 * LDataUtils(int pColSize, boolean pMode)
	 * CellSize와 내포된 데이터의 출력 방식을 지정하는 생성자.
	 * @param pColSize 셀의 기본 사이즈
	 * @param pMode true이면 내포된 데이터를 참조로 분리하여 출력, false이면 셀 크기가 충분할 때 셀 안에 출력
	 */
	public LDataUtils(int pColSize, boolean pMode){
		this();
		mode = pMode;
		colSize = pColSize;
	}
	
	/**
	 * LDataUtils getFormatString(LDataProtocol data)
	 * 문자열로 표현하는 기본 설정의 사이즈를 적용하는 메소드.
	 * 
	 * @param data LData or LMultiData or otherObject
	 * @return 문자열화된 객체
	 */
	protected String getFormatString(LDataProtocol data){
		return getFormatString(data, colSize);
	}
	
	/**
	 * getFormatString(LDataProtocol data, int cellSize)
	 * 문자열로 표현하는 메소드.
	 * 
	 * 예)[LData Result:Root]
	 *		--------------------------------------------------------------------------------------------------------
	 *		        KEY                       |                                VALUE
     *		--------------------------------------------------------------------------------------------------------
	 *     abc                       |[abc]
	 *		--------------------------------------------------------------------------------------------------------
	 * 
	 * @param data LData or LMultiData or otherObject
	 * @param cellSize 셀의 사이즈
	 * @return 문자열화된 객체
	 */ 
	protected String getFormatString(LDataProtocol data, int cellSize){
		
		StringBuffer result = new StringBuffer();
		
		if(data != null){
			if(data instanceof LData){
				result.append(toFormatString("", (LData) data, cellSize));
			}
			else if(data instanceof LMultiData){
				result.append(toFormatString("", (LMultiData) data, cellSize));
			}
			else{
				result.append(data.toString());
			}
		}
		
		// dataStack에 저장된 참조 데이터들을 이어서 출력함
		result.append(NEWLINE);
		// Popping prints the most recently pushed reference first. A nested reference is pushed
		// before the table holding it, so it prints after that table. Emptying the stack also
		// keeps a later call from repeating these tables.
		while(!dataStack.empty()) {
		    result.append((String)dataStack.pop()).append(NEWLINE);
		}
		
		// result 반환
		return result.toString();
	}
	
	/**
	 * toFormatString(String preTab, LData data, int cellSize)
	 * preTab, data, size 값을 이용해서 String 값으로 만들고 반환
	 * 
	 * @param preTab 내포 수준의 문자열
	 * @param data data oject data
	 * @param cellSize cell size
	 * @return String
	 */
	private String toFormatString(String preTab, LData data, int cellSize){
		
		StringBuffer sb = new StringBuffer();
		// Key cell, bar and value cell; for example, 30 gives 61.
		String sbMinusLine = LStringConverter.makeRepeatString(HORIZONTAL, cellSize * 2 + 1);
		
		//1. Title 출력
		String dataName = (data.getName()==null)?"":":"+data.getName();
		String title = "[LData Result]"+dataName;
		sb.append(allocateCenter(sbMinusLine, title)).append(NEWLINE);
		
		//2. Key, Value 타이틀 출력
		sb.append(preTab).append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), KEY))
		  .append(VERTICAL)
		  .append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), VALUE))
		  .append(NEWLINE);
		sb.append(preTab).append(sbMinusLine).append(NEWLINE);
		
		//3. 각 요소별 값을 출력
		Set keySet = data.keySet();
		for(Iterator i = keySet.iterator(); i.hasNext();){
			StringBuffer sbLine = new StringBuffer();
			sbLine.append(preTab);
			
			Object key = i.next();
			// Entries with a null key are left out of the table.
			if( key==null){
				continue;
			}// key값이 null이면 출력하지 않음
			
			sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), key.toString())).append(VERTICAL);
			
			Object value = data.get(key);
			if(value instanceof LData){ //Data안에 data인 경우
				// Nested data is inlined only when mode is false and cellSize/2-1 is at least 25,
				// that is, cellSize 52 or more. The inlined table is 2*(cellSize/2-1)+1 wide, so
				// 60 gives 59 and fits. With the default 30 a reference is always used.
				if(mode || (cellSize/2-1) < MIN_CELL_SIZE){
					String refValue = putCellData((LData)value);
					sbLine.append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), refValue));
				}
				else{
					String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, cellSize) + VERTICAL; 
					int childColSize = cellSize/2-1;
					sbLine.append(toFormatString(nextPreTab, (LData)value, childColSize));
				}
			}
			else if(value instanceof LMultiData){ //Data안에 MultiData인 경우
				// The cell, minus the 9 characters of index column and two bars, is split among
				// the nested keys. For example, 100 wide with 2 keys gives (100-9)/2-1 = 44, a
				// table 9+45*2 = 99 wide.
				if(mode || ((LMultiData)value).getKeyCount() == 0 || (((cellSize-2-INDEX.length()) / ((LMultiData)value).getKeyCount()) -1 < MIN_CELL_SIZE)){
					String refValue = putCellData((LMultiData)value);
					sbLine.append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), refValue));
				}
				else{
					String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, cellSize) + VERTICAL;
					int childColSize = ((cellSize-2-INDEX.length()) / ((LMultiData)value).getKeyCount())-1;
					sbLine.append(toFormatString(nextPreTab, (LMultiData)value, childColSize));
				}				
			}
			else{ //일반데이터(String)
				// A null value leaves the cell blank. Other values are bracketed so empty or blank
				// strings stay visible.
				if(value == null){
					sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), ""));
				}
				else{
					sbLine.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), "["+value.toString()+"]"));
				}
			}
			
			sb.append(sbLine).append(NEWLINE);
		}
		
		//4. 마지막 라인 Close
		sb.append(preTab).append(sbMinusLine);
		
		return sb.toString();
	}
	
	/**
	 * toFormatString(String preTab, LMultiData mData, int cellSize)
	 * preTab, data, size 값을 이용해서 String 값으로 만들고 반환
	 * 
	 * @param preTab 내포 수준의 문자열
	 * @param mData multi data 데이터
	 * @param cellSize cell size
	 * @return String
	 */
	protected String toFormatString(String preTab, LMultiData mData, int cellSize){
		
		StringBuffer sb = new StringBuffer();
		
		Set keySet = mData.keySet();
		int keyCount = keySet.size();
		Object[] keyStr = new Object[keyCount];
		keySet.toArray(keyStr);
		
		// Two bars and the 7-wide index column, plus one cell and bar per key. For example, 3 keys
		// at 30 give 9+31*3 = 102.
		String sbMinusLine = LStringConverter.makeRepeatString(HORIZONTAL, 2+INDEX.length()+(cellSize+1)*keyCount);
		
		//1. Title 출력
		String mDataName = (mData.getName()==null)?"":":"+mData.getName();
		String title = "[LMultiData Result]"+mDataName;
		sb.append(allocateLeft(sbMinusLine, title)).append(NEWLINE);
		
		//2. index, key 값 타이틀 출력
		StringBuffer line = new StringBuffer();
		line.append(VERTICAL).append(INDEX).append(VERTICAL);
		for(Iterator i = keySet.iterator(); i.hasNext();){
			line.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), i.next().toString())).append(VERTICAL);
		}
		
		sb.append(preTab).append(line).append(NEWLINE);
		sb.append(preTab).append(sbMinusLine).append(NEWLINE);
		
		//3. 각 데이터 값 출력
		int maxCount = mData.getMaxDataCount();//전체 row 수
		int[] rowSizeList = new int[keyCount];
		
		//각 row 수 구함
		for(int inx=0; inx<keyCount; inx++){
			// Columns may hold different numbers of rows. Past its own count, a column prints
			// [empty] up to getMaxDataCount.
			rowSizeList[inx] = mData.getDataCount(keyStr[inx]);
		}
		
		//각 row 단위로 출력
		for(int i=0; i<maxCount; i++){
			line = new StringBuffer();
			//index 값 출력
			line.append(VERTICAL).append(allocateCenter(LStringConverter.makeRepeatString(SPACE, INDEX.length()), i+"")).append(VERTICAL);
			
			//각 데이터 값들 출력
			for(int jnx=0; jnx<keyCount; jnx++){
				Object value;
				if(i < rowSizeList[jnx]){
					value = mData.get(keyStr[jnx], i);
				}
				else{
					value = "[empty]";
				}
				
				if(value instanceof LData){ //data인 경우
					if(mode || ((cellSize/2-1)< MIN_CELL_SIZE)){
						String refValue = putCellData((LData)value);
						line.append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), refValue)).append(VERTICAL);
					}
					else{
						// The nested table is indented by the row text drawn so far, so that it
						// starts under the current cell.
						String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, line.length()-1) + VERTICAL;
						int childColSize = cellSize/2-1;
						// The trailing spaces fill what the child table leaves of the cell, so the
						// closing bar lines up.
						line.append(toFormatString(nextPreTab, (LData)value, childColSize)).append(LStringConverter.makeRepeatString(SPACE, cellSize-(childColSize*2+1))).append(VERTICAL);
					}					
				}
				else if(value instanceof LMultiData){ //multidata 인 경우
					if(mode || ((LMultiData)value).getKeyCount() == 0 || (((cellSize-2-INDEX.length()) / ((LMultiData)value).getKeyCount()) -1 < MIN_CELL_SIZE)){
						String refValue = putCellData((LMultiData)value);
						line.append(allocateCenter(LStringConverter.makeRepeatString(SPACE, cellSize), refValue)).append(VERTICAL);
					}
					else{
						String nextPreTab = preTab + LStringConverter.makeRepeatString(SPACE, line.length()-1) + VERTICAL;
						int childColSize = ((cellSize-2-INDEX.length()) / ((LMultiData)value).getKeyCount())-1;
						line.append(toFormatString(nextPreTab, (LMultiData)value, childColSize)).append(LStringConverter.makeRepeatString(SPACE, cellSize-((childColSize+1)*((LMultiData)value).getKeyCount()+2+INDEX.length()))).append(VERTICAL);
					}
				}
				else{//일반 데이터(String)인 경우
					if(value == null){
						line.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), "")).append(VERTICAL);
					}
					else{
						line.append(allocateLeft(LStringConverter.makeRepeatString(SPACE, cellSize), "["+value.toString()+"]")).append(VERTICAL);
					}
				}
			}
			
			sb.append(preTab).append(line).append(NEWLINE);
			
			// With limited set, at most 10 rows print (i from 0 to 9). Nothing is cut when the
			// tenth row is also the last. The total below still shows the full maxCount.
			if(limited && (i >=9) && (i !=maxCount-1)){
				sb.append(preTab).append(sbMinusLine).append(NEWLINE);
				sb.append("(LMultiData has more rows. Use LDataUtils.toDebugString() method to see all row!!)").append(NEWLINE);
				break;
			}
		}
		
		//4. row 수 출력
		sb.append(preTab).append(sbMinusLine).append(NEWLINE);
		sb.append(preTab).append("[Total Row Size ] = ").append(maxCount);
		
		return sb.toString();
	}
	
	/**
	 * putCellData(LDataProtocol data)
	 * data를 문자열화하여 참조 이름과 함께 dataStack에 저장하고 참조 이름을 반환.
	 *  
	 * @param data LDataProtocol data
	 * @return 참조 이름 (예: *000*)
	 */
	protected String putCellData(LDataProtocol data){
		
		// Reference names keep only the last three digits: 5 gives *005*, 12 gives *012*, 1234
		// gives *234*. The counter moves before nested data is formatted, so a containing table
		// gets a lower number than the tables inside it.
		String key = "00"+(cellDataCount++);
		key = key.substring(key.length()-3);
		key = "*"+key+"*";
		
		StringBuffer tempData = new StringBuffer();
		tempData.append("Reference Name : ").append(key).append(NEWLINE);
		if(data instanceof LData){
			// Reference tables use this instance's colSize, not the cell width that caused the
			// reference.
			tempData.append(toFormatString("", (LData) data, colSize));
		}
		else if(data instanceof LMultiData){
			tempData.append(toFormatString("", (LMultiData) data, colSize));
		}
		
		dataStack.push(tempData.toString());
		
		return key;
	}
	
	/**
	 * allocateCenter(String line, String text)
	 * 문자열화 할 때 text가 중앙에 위치하게 할때 사용
	 * @param line 한 라인의 문자열
	 * @param text 문자열 안에 가운데 위치할 text
	 * @return StringBuffer
	 */
	private StringBuffer allocateCenter(String line, String text){
		
		StringBuffer sb = new StringBuffer();
		if((line == null) || (line.length() == 0)){
			return sb;
		}
		
		sb.append(line);//1. 한 라인 그림
		
		if((text == null) || (text.length() == 0)){
			return sb;
		}
		
		// Text longer than the line is cut to the line length minus 2, plus "..", so it fills the
		// line exactly. For example, 12 characters in a 10-wide line keep 8.
		if(text.length() > line.length()){
			text = text.substring(0, line.length()-2)+"..";
		}
		
		// replace overwrites characters rather than inserting, so the width stays the line's
		// length. For example, "KEY" in 30 spaces starts at 15-1 = 14.
		int start = line.length()/2 - (text.length()/2);
		int end = start + text.length();
		
		sb.replace(start, end, text);
		
		return sb;
	}

	/**
	 * allocateLeft(String line, String text)
	 * 문자열화 할 때 text가 왼쪽에 위치하게 할때 사용
	 * 
	 * @param line 한 라인의 문자열
	 * @param text 문자열 안에 왼쪽 위치할 text
	 * @return StringBuffer
	 */
	private StringBuffer allocateLeft(String line, String text){
		
		StringBuffer sb = new StringBuffer();
		if((line == null) || (line.length() == 0)){
			return sb;
		}
		
		sb.append(line);//1. 한 라인을 그림
		
		if((text == null) || (text.length() == 0)){
			return sb;
		}
		
		if(text.length() > line.length()){
			text = text.substring(0, line.length()-2)+"..";
		}
		
		int start = 0;
		int end = start + text.length();
		sb.replace(start, end, text);
		
		return sb;
	}
	
	/**
	 * clearAllValue(LData lData)
	 * LData의 모든 값을 빈 문자열로 설정한다.
	 * @param lData LData 객체
	 */
	public static void clearAllValue(LData lData) {
		Set keySet = lData.keySet();
		for(Iterator i = keySet.iterator(); i.hasNext();) {
			// Keys must be Strings. Values become empty strings, and the keys themselves are kept.
			String key = (String)i.next();
			lData.set(key, "");	// 값을 전부 Clear
		}
	}
	
	/**
	 * toDebugString(LDataProtocol data)
	 * debug 로그에 데이터를 표 형식으로 출력
	 * 
	 * @param data LDataProtocol
	 */
	public static void toDebugString(LDataProtocol data) {
		if(LLog.debug.isEnabled()) {
			// A new instance is made for each call, so reference numbering starts at *000* and no
			// earlier references remain.
			LLog.debug.write(new LDataUtils().getFormatString(data));
		}
		else{
			// When the logger is disabled, only this note goes to devon, not the data.
			LLog.devon.write(
				LLogUtils.toDefaultLogForm(
					LDataUtils.class.getName(), 
					"toDebugString(LDataProtocol data)", 
					"LLog debug logger is not Enabled. Check the logger's isEnable in devon-core configuration file"
				)
			);
		}
	}
	
	/**
	 * toDebugString(LLogger log, LDataProtocol data)
	 * 지정한 logger에 데이터를 표 형식으로 출력
	 * 
	 * @param log LLogger 객체
	 * @param data LDataProtocol
	 */
	public static void toDebugString(LLogger log, LDataProtocol data) {
		if(log.isEnabled()) {
			log.write(new LDataUtils().getFormatString(data));
		}
		else{
			LLog.devon.write(
				LLogUtils.toDefaultLogForm(
					LDataUtils.class.getName(), 
					"toDebugString(LLogger log, LDataProtocol data)", 
					"LLog mode which you selected is not Enabled. Check the logger's isEnable in devon-core configuration file"
				)
			);
		}
	}
}
