package devon.core.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LMathUtils{
     
	/**
	 * roundUp(Float value, int scale)
	 *
	 * @param value 올림할 값
	 * @param scale 소수점 자리수
	 * @return 올림된 값, value가 null이면 null
	 */
	public static Float roundUp(Float value, int scale){
		if(value == null ) return null;
		BigDecimal b = new BigDecimal(toString(value));
		return new Float(b.setScale(scale, BigDecimal.ROUND_UP).toString());
	}
	
	/**
	 * roundDown(Float value, int scale)
	 * 
	 * @param value 내림할 값
	 * @param scale 소수점 자리수
	 * @return 내림된 값, value가 null이면 null
	 */
	public static Float roundDown(Float value, int scale){
		if(value == null ) return null;
		BigDecimal b = new BigDecimal(toString(value));
		return new Float(b.setScale(scale, BigDecimal.ROUND_DOWN).toString());
	}
	
	/**
	 * roundHalfUp(Float value, int scale)
	 * 
	 * @param value 반올림할 값
	 * @param scale 소수점 자리수
	 * @return 반올림된 값, value가 null이면 null
	 */
	public static Float roundHalfUp(Float value, int scale){
		if(value == null ) return null;
		BigDecimal b = new BigDecimal(toString(value));
		return new Float(b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
	}
    
	/**
	 * roundUp(Double value, int scale)
	 * 
	 * @param value 올림할 값
	 * @param scale 소수점 자리수
	 * @return 올림된 값, value가 null이면 null
	 */
	public static Double roundUp(Double value, int scale){
		if(value == null ) return null;
		// Going through the decimal text instead of new BigDecimal(double) keeps 0.1 as 0.1 rather
		// than its full binary expansion.
		BigDecimal b = new BigDecimal(toString(value));
		// ROUND_UP moves away from zero: 1.21 at scale 1 gives 1.3, and -1.21 gives -1.3. A
		// negative scale rounds left of the decimal point.
		return new Double(b.setScale(scale, BigDecimal.ROUND_UP).toString());
	}
	
	/**
	 * roundDown(Double value, int scale)
	 * 
	 * @param value 내림할 값
	 * @param scale 소수점 자리수
	 * @return 내림된 값, value가 null이면 null
	 */
	public static Double roundDown(Double value, int scale){
		if(value == null ) return null;
		BigDecimal b = new BigDecimal(toString(value));
		// ROUND_DOWN truncates toward zero: -1.29 at scale 1 gives -1.2.
		return new Double(b.setScale(scale, BigDecimal.ROUND_DOWN).toString());
	}
	
	/**
	 * roundHalfUp(Double value, int scale)
	 * 
	 * @param value 반올림할 값
	 * @param scale 소수점 자리수
	 * @return 반올림된 값, value가 null이면 null
	 */
	public static Double roundHalfUp(Double value, int scale){
		if(value == null ) return null;
		BigDecimal b = new BigDecimal(toString(value));
		// Halves round away from zero: 1.25 at scale 1 gives 1.3, and -1.25 gives -1.3.
		return new Double(b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
	}
    
	/**
	 * toString(Float f)
	 * 
	 * 특정 input 값을 특정한 형식으로 맞춰서 반환.
	 *
	 * @param f 기준으로 형식변경될 값
	 * @return 변경된 포맷
	 */
	protected static String toString(Float f) {
		DecimalFormat df = new DecimalFormat("#0.0#################", DecimalFormatSymbols.getInstance(Locale.ROOT));
		// The float's own decimal text is formatted, not its widened double, so 0.1f stays 0.1.
		return df.format(new BigDecimal(f.toString()));
	}

	/**
	 * toString(Double d)
	 * 
	 * 특정 input 값을 특정한 형식으로 맞춰서 반환.
	 *
	 * @param d 기준으로 형식변경될 값
	 * @return 변경된 포맷
	 */
	protected static String toString(Double d) {
		// At least one integer digit and one fraction digit, at most 18 fraction digits, and no
		// grouping. For example, 2 gives "2.0". The root locale's '.' keeps BigDecimal able to read it.
		DecimalFormat df = new DecimalFormat("#0.0#################", DecimalFormatSymbols.getInstance(Locale.ROOT));
		return df.format(d.doubleValue());
	}
    
	/**
	 * isNone(Number value)
	 * 
	 * 값이 null일때 true
	 *
	 * @param value 숫자형 데이터
	 * @return value가 null이면 true, 그렇지 않으면 false
	 */
	public static boolean isNone(Number value) {
		if(value == null)
			return true;
		
		return false;
	}
}
