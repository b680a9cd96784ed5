package devon.core.util;

import devon.core.exception.LExceptionPitcher;
import devon.core.util.locale.LLocale;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 임의의 문자, 숫자, 날짜를 생성하는 유틸 클래스이다.
 */
public class LRandomUtils
{
	/**
	 * yyyyMMdd 포맷의 두 값 사이에 있는 임의의 날자를 생성해 반환한다.
	 *
	 * @param startDate
	 * @param endDate
	 * @return yyyyMMdd 포맷의 두 값 사이에 있는 임의의 날자를 생성한 문자열
	 */
	public static String getRandomDate(String startDate, String endDate)
	{
		String dateStr1 = LDateUtils.toYYYYMMDDDate(startDate);
		String dateStr2 = LDateUtils.toYYYYMMDDDate(endDate);
		int sYear     = Integer.parseInt(dateStr1.substring(0, 4));
		int sMonth    = Integer.parseInt(dateStr1.substring(4, 6));
		int sDay      = Integer.parseInt(dateStr1.substring(6, 8));
		int eYear     = Integer.parseInt(dateStr2.substring(0, 4));
		int eMonth    = Integer.parseInt(dateStr2.substring(4, 6));
		int eDay      = Integer.parseInt(dateStr2.substring(6, 8));

		GregorianCalendar sDate      = new GregorianCalendar(sYear, sMonth - 1, sDay, 0, 0);
		// The end time is 23:59 so that dates on the final day can be picked. The start is 00:00
		// of the first day.
		GregorianCalendar eDate      = new GregorianCalendar(eYear, eMonth - 1, eDay, 23, 59);
		SimpleDateFormat  calformat = new SimpleDateFormat("yyyyMMdd", LLocale.getLocale());

		return getRandomDate(sDate, eDate, calformat);
	}

	/**
	 * Calendar 값의 두 값 사이에 있는 임의의 날자를 생성해 반환한다.
	 *
	 * @param startDate
	 * @param endDate
	 * @return LDateUtils의 기본 날짜 포맷으로 표현된 임의의 날자이다.
	 */
	public static String getRandomDate(Calendar startDate, Calendar endDate)
	{
		return getRandomDate(startDate, endDate, LDateUtils.getDateFormat());
	}

	private static String getRandomDate(Calendar startDate, Calendar endDate, DateFormat format)
	{
		if(endDate.getTimeInMillis() < startDate.getTimeInMillis())
		{
			LExceptionPitcher.throwRuntimeException("COR_UTL_053", new String[]
					{ startDate + "", endDate + "" }, LRandomUtils.class, "getRandomDate(Calendar startDate, Calendar endDate, DateFormat format)");
		}

		SecureRandom r    = new SecureRandom();
		// The unsigned shift clears the sign bit so the modulo is non-negative. The modulo by
		// span+1 keeps the end inclusive. Example: start 1000 ms and end 1999 ms give 0..999 +
		// 1000, so 1000..1999.
		long         rand = ((r.nextLong() >>> 1) % ((endDate.getTimeInMillis() - startDate.getTimeInMillis()) + 1)) + startDate.getTimeInMillis();
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(rand);

		return format.format(cal.getTime());
	}

	/**
	 * 두 문자 사이의 임의의 문자를 반환한다.
	 *
	 * @param startChr "ㄱ"
	 * @param endChr "ㅎ"
	 * @return 임의의 문자열, 두 값을 포함하는 범위이다.
	 * 만약 startChr에 "ㄱ", endChr에 "ㅎ"가 주어진다면 "ㄱ"부터 "ㅎ"사이에 있는 한문자를 가져와 반환한다.
	 */
	public static String getRandomStr(char startChr, char endChr)
	{
		int    startInt = startChr;
		int    endInt  = endChr;

		if(startInt > endInt)
		{
			LExceptionPitcher.throwRuntimeException("COR_UTL_052", new String[]{startChr + "", endChr + ""}, LRandomUtils.class, "getRandomNum(int startNum, int endNum)");
		}

		SecureRandom rnd = new SecureRandom();

		int randomInt;
		// Draws from 0..endInt and retries until the value reaches startInt, so the result is
		// uniform over startInt..endInt inclusive.
		do
		{
			randomInt = rnd.nextInt(endInt + 1);
		}
		while(randomInt < startInt);

		return ((char) randomInt) + "";
	}

	/**
	 * 두 수 사이의 임의의 수를 반환한다.
	 *
	 * @param startNum
	 * @param endNum
	 * @return 두 수 사이의 임의의 수, 두 값을 포함하는 범위이다. 시작값은 0이상이여야 한다.
	 */
	public static int getRandomNum(int startNum, int endNum)
	{
		if(startNum > endNum)
		{
			LExceptionPitcher.throwRuntimeException("COR_UTL_051", new String[]{startNum+"", endNum+""}, LRandomUtils.class, "getRandomNum(int startNum, int endNum)");
		}

		// nextInt only yields 0..endNum, so a negative start could never be returned. This check
		// enforces that rule.
		if(startNum < 0)
		{
			LExceptionPitcher.throwRuntimeException("COR_UTL_054", LRandomUtils.class, "getRandomNum(int startNum, int endNum)");
		}

		SecureRandom rnd      = new SecureRandom();

		int randomNum;
		do
		{
			randomNum = rnd.nextInt(endNum + 1);
		}
		while(randomNum < startNum);

		return randomNum;
	}
}
