/*
 * Checks a candidate password against separate policy rules, each a static method that returns
 * true when the password passes: forbidden substrings, total length, runs of one repeated
 * character, runs of consecutive letters or digits, runs of adjacent keyboard keys, and required
 * character classes with a minimum count. The methods share no state and can be called in any
 * order; a caller that wants a full policy combines their results itself. The run checks slide a
 * window over the password and skip ahead past a break, so each character starts at most one full
 * scan. Bad parameter combinations are passed to LExceptionPitcher rather than answered with
 * false.
 */
package devon.core.util.security;

import devon.core.exception.LExceptionPitcher;
import devon.core.util.LNullUtils;

/**
 * 패스워드 정책에 필요한 유틸리티 클래스
 */
public class LPasswordUtils{
	
	/**
	 * 숫자를 판단하기 위한 정규식</br>
	 * 정규식 : [0-9]
	 */
	private static final String NUMBER_REGEX = "[0-9]";
	
	/**
	 * 소문자를 판단하기 위한 정규식</br>
	 * 정규식 : [a-z]
	 */
	private static final String LOWERCASE_REGEX = "[a-z]";
	
	/**
	 * 대문자를 판단하기 위한 정규식</br>
	 * 정규식 : [A-Z]
	 */
	private static final String UPPERCASE_REGEX = "[A-Z]";
	
	/**
	 * 특수문자를 판단하기 위한 정규식</br>
	 * 정규식 : \\p{Punct}
	 */
	private static final String PUNCTUATION_REGEX = "\\p{Punct}";
	
	/**
	 * 거부 문자열의 패스워드 포함 여부를 판단함
	 *
	 * @param password 검사하고자 하는 패스워드
	 * @param denyStrings 거부 문자열을 ';'로 분류하여 패스워드에 포함된 문자열을 검사함
	 * @return  패스워드에 포함된 문자열이 없으면 true, 거부하는 문자열이 하나라도 발견이 되면 false
	 */
	public static boolean validateDenyStrings(String password, String denyStrings){
		// Starts true so that an empty or none denyStrings accepts every password; when
		// denyStrings is present, a null password fails at indexOf.
		boolean ret = true;
		
		//1. deny strings를 체크함
		if(!LNullUtils.isNone(denyStrings)){
			//2. ';' 문자를 기준으로 deny strings를 분리함
			String[] denies = denyStrings.split("\\;");
			//3. password에 deny strings가 포함되었는지 체크 함
			for(int inx = 0; inx < denies.length; inx++){
				// An empty entry, as from ";;", denies nothing.
				if(denies[inx].length() > 0 && password.indexOf(denies[inx]) > -1){
					// The match is case-sensitive: for denyStrings "admin;1234", "myadmin!" gives
					// false but "MyAdmin!" passes.
					ret = false;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 패스워드의 길이가 유효 범위 내에 포함되었는지 검사함</br>
	 * ex) 6 ~ 20사이(포함)의 범위로 설정하고 싶으면 minLength는 6, maxLength는 20 값을 전달 </br>
	 * ex) 20 ~ ∞사이(포함)의 범위로 설정하고 싶으면 minLength는 20, maxLength는 -1 또는 0 값을 전달</br>
	 * ex) 0 ~ 20사이(포함)의 범위로 설정하고 싶으면 minLength는 -1 또는 0, maxLength는 20 값을 전달</br>
	 *
	 * @param password 검사하고자 하는 패스워드
	 * @param minLength 패스워드가 가질 수 있는 최소 길이
	 * @param maxLength 패스워드가 가질 수 있는 최대 길이
	 * @return  길이가 유효범위 내에 포함된 경우 true, 아니면 false
	 */
	public static boolean validateLength(String password, int minLength, int maxLength){
		// A zero or negative bound means that side is unbounded; only a positive max below a
		// positive min is treated as a caller error.
		boolean ret = false;
		
		if(minLength <= 0 && maxLength <= 0){
			ret = true;
		} else if(minLength <= 0){
			if(password.length() <= maxLength){
				ret = true;
			}
		} else if(maxLength <= 0){
			if(password.length() >= minLength){
				ret = true;
			}
		} else if(maxLength >= minLength){
			// Both bounds are inclusive: with min 6 and max 20, lengths 6 and 20 pass and 5 fails.
			if(password.length() >= minLength && password.length() <= maxLength){
				ret = true;
			}
		} else{
			// Reached only when both bounds are positive and maxLength < minLength, for example 10
			// and 8; the error goes to LExceptionPitcher with code COR_UTL_055.
			LExceptionPitcher.throwRuntimeException("COR_UTL_055", LPasswordUtils.class, "validateLength(String password, int minLength, int maxLength)");
		}
		
		return ret;
	}

	/**
	 * 연속된 같은 문자의 길이가 유효 범위 내에 포함되었는지 검사함</br>
	 * ex) aaaa는 연속동일문자열 길이가 4임</br>
	 * ex) a가 아닌 aa는 연속동일문자열 길이가 2임</br>
	 * ex) aaabbc는 연속동일문자열 길이가 3임<</br>
	 *
	 * @param password 검사하고자 하는 패스워드
	 * @param repeatedCharacterLength 유효한 연속동일문자열의 허용 범위 최대값
	 * @return  유효범위 내에 포함된 경우 true, 아니면 false
	 */
	public static boolean validateRepeatedCharacterLength(String password, int repeatedCharacterLength){
		// A run of exactly repeatedCharacterLength equal characters fails, so the longest run that
		// passes is one shorter. A value of 0 or less disables the check, and 1 rejects any
		// non-empty password because the inner loop never runs and count 0 equals 0.
		boolean ret = true;
		
		int passwordLength = password.length();
		
		if(repeatedCharacterLength > 0){
			for(int inx = 0; inx < passwordLength; inx++){
				char cha = password.charAt(inx);
				// A start position too close to the end to hold a full run is skipped, since it
				// cannot reach the limit.
				if((inx + repeatedCharacterLength) <= passwordLength){
					int count = 0;
					for(int jnx = (inx + 1); jnx < (inx + repeatedCharacterLength); jnx++){
						if(cha == password.charAt(jnx)){
							count++;
						} else{
							// Skips to the first differing character, because no start inside the
							// broken run can reach the limit. Trace for "aabaa" with limit 3:
							// start 0 breaks at index 2, start 2 breaks at 3, start 3 no longer
							// fits, so the result is true.
							inx = (jnx - 1);
							break;
						}
					}
					// count holds the matches after the first character; limit - 1 matches means a
					// run of the full limit, as in "aaab" with limit 3.
					if(count == (repeatedCharacterLength - 1)){
						ret = false;
						break;
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * 연속된 영/숫자의 길이가 유효 범위 내에 포함되었는지 검사함</br>
	 * ex) 9876은 연속영숫자열 길이가 4임</br>
	 * ex) abc는 연속영숫자열 길이가 3임</br>
	 * ex) a가 아닌 aa는 연속동일문자열 길이가 2임</br>
	 * ex) aaabbc는 연속동일문자열 길이가 3임</br>
	 * 
	 *
	 * @param password 검사하고자 하는 패스워드
	 * @param sequentialCharacterLength 유효한 연속영숫자열의 허용 범위 최대값
	 * @return  유효범위 내에 포함된 경우 true, 아니면 false
	 */
	public static boolean validateSequentialCharacterLength(String password, int sequentialCharacterLength){
		// order records the direction of the current run: 0 while it is not yet set, 1 when each
		// next character is one code higher, 2 when it is one lower. It is reset after every
		// window.
		boolean ret = true;
		
		int order = 0;
		int passwordLength = password.length();
		
		if(sequentialCharacterLength > 0){
			for(int inx = 0; inx < passwordLength; inx++){
				char cha = password.charAt(inx);
				//입력된 문자가 영문 숫자인지 체크함
				boolean isNumber = String.valueOf(cha).matches(NUMBER_REGEX);
				boolean isLowercase = String.valueOf(cha).matches(LOWERCASE_REGEX);
				boolean isUppercase = String.valueOf(cha).matches(UPPERCASE_REGEX);
				
				// Only an ASCII letter or digit can start a run; later characters are compared by
				// char code alone.
				if((isNumber || isLowercase || isUppercase)){
					if((inx + sequentialCharacterLength) <= passwordLength){
						int count = 0;
						for(int jnx = (inx + 1); jnx < (inx + sequentialCharacterLength); jnx++){
							//연속된 문자를 지정함
							if(order == 0){
								if(cha == (password.charAt(jnx) - 1)){
									order = 1;
								} else if(cha == (password.charAt(jnx) + 1)){
									order = 2;
								} else{
									// With no direction set yet, the next character breaks the run
									// at once, so scanning resumes at that character.
									inx = (jnx - 1);
									break;
								}
							} else if(order == 1){
								if(cha == (password.charAt(jnx) - 1)){}
								else{
									// Once a direction is set, scanning resumes at jnx - 1, the
									// last character of the run, because it can begin a new run.
									// For "abd" with limit 3, 'd' breaks after "ab" and the next
									// start is 'b'.
									inx = (jnx - 2);
									break;
								}
							} else if(order == 2){
								if(cha == (password.charAt(jnx) + 1)){}
								else{
									inx = (jnx - 2);
									break;
								}
							}
							
							count++;
							cha = password.charAt(jnx);
						}
						order = 0;
						// Both directions fail: "cba" with limit 3 sets order 2 at 'b' and reaches
						// count 2 at 'a'.
						if(count == (sequentialCharacterLength - 1)){
							ret = false;
							break;
						}
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * 키보드 상에서 연속된 영/숫자가 사용되었는지 검사함</br>
	 *
	 * @param password 검사하고자 하는 패스워드
	 * @param keyboardSequentialCharacterLength 유효한 연속키보드영숫자열의 허용 범위 최대값
	 * @return  입력된 패스워드에서 키보드상 문자를 통해 만들어낸 연속된 키보드 영숫자열의 길이가 유효 범위 내에 포함된 경우 true, 아니면 false
	 */
	public static boolean validateKeyboardSequentialCharacterLength(String password, int keyboardSequentialCharacterLength){
		// Rows are separated by a space, so the last key of one row is not next to the first key
		// of the following row. Uppercase letters are absent, so they never start or continue a
		// run.
		String keyboardStr = "`1234567890-= qwertyuiop[]\\ asdfghjkl;\' zxcvbnm,./";
		
		boolean ret = true;
		
		int order = 0;
		int passwordLength = password.length();
		
		if(keyboardSequentialCharacterLength > 0){
			for(int inx = 0; inx < passwordLength; inx++){
				char cha = password.charAt(inx);
				boolean isInKeyboard = keyboardStr.indexOf(cha) > -1;
				
				if(isInKeyboard){
					if((inx + keyboardSequentialCharacterLength) <= passwordLength){
						int count = 0;
						for(int jnx = (inx + 1); jnx < (inx + keyboardSequentialCharacterLength); jnx++){
							// The position is looked up again on each step because cha moves to
							// the last matched character.
							int offset = keyboardStr.indexOf(cha);
							
							if(order == 0){
								// Neighbours are taken from positions in keyboardStr, so "qwe"
								// runs forward and "ewq" runs backward; both fail with a limit of
								// 3.
								if((offset + 1) < keyboardStr.length() && keyboardStr.charAt(offset + 1) == password.charAt(jnx)){
									order = 1;
								} else if((offset - 1) > -1 && keyboardStr.charAt(offset - 1) == password.charAt(jnx)){
									order = 2;
								} else{
									inx = jnx - 1;
									break;
								}
							} else if(order == 1){
								if((offset + 1) < keyboardStr.length() && keyboardStr.charAt(offset + 1) == password.charAt(jnx)){}
								else{
									// As in the alphabetic check, resuming at jnx - 1 lets the
									// last key of a broken run start a new one.
									inx = jnx - 2;
									break;
								}
							} else if(order == 2){
								if((offset - 1) > -1 && keyboardStr.charAt(offset - 1) == password.charAt(jnx)){}
								else{
									inx = jnx - 2;
									break;
								}
							}
							
							count++;
							cha = password.charAt(jnx);
						}
						order = 0;
						if(count == (keyboardSequentialCharacterLength - 1)){
							ret = false;
							break;
						}
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * 패스워드가 필수적으로 포함하는 문자 유형이 포함되었는지 검사함</br>
	 * ex) 특수문자 포함이 필수이면 true, 숫자 포함이 필수이면 true 인자를 전달</br>
	 * ex) 대문자와 소문자 포함이 필수이면 includesLowercase true, includeUppercase true 인자를 전달</br>
	 * 필수 포함 문자들이 모두 포함된 경우 true, 아니면 false</br>
	 * ex) www.aA.com 같은 경우 특수문자 포함이 필수일 경우, .는 특수문자를 포함하고 있기 때문에 true를 반환</br>
	 *
	 * @param password 검사하고자 하는 패스워드
	 * @param includesLowercase 소문자를 포함하여야 하는지 여부
	 * @param includeUppercase 대문자를 포함하여야 하는지 여부
	 * @param includeNumber 숫자를 포함하여야 하는지 여부
	 * @param includePunctuation 특수문자를 포함하여야 하는지 여부
	 * @return  검사하고자 하는 모든 필수문자 유형들이 포함된 경우 true, 아니면 false
	 */
	public static boolean validateIncludedCharacter(String password, boolean includesLowercase, boolean includeUppercase, boolean includeNumber, boolean includePunctuation){
		boolean ret = false;
		
		boolean lowercaseChecked = false;
		boolean uppercaseChecked = false;
		boolean numberChecked = false;
		boolean punctuationChecked = false;
		
		for(int inx = 0; inx < password.length(); inx++){
			char character = password.charAt(inx);
			// Each class check drops out once its flag is set, so later characters are tested
			// against the classes still missing. Only ASCII letters, digits and punctuation count,
			// so "한글" satisfies no class.
			if(!lowercaseChecked && includesLowercase && String.valueOf(character).matches(LOWERCASE_REGEX)){
				lowercaseChecked = true;
			} else if(!uppercaseChecked && includeUppercase && String.valueOf(character).matches(UPPERCASE_REGEX)){
				uppercaseChecked = true;
			} else if(!numberChecked && includeNumber && String.valueOf(character).matches(NUMBER_REGEX)){
				numberChecked = true;
			} else if(!punctuationChecked && includePunctuation && String.valueOf(character).matches(PUNCTUATION_REGEX)){
				punctuationChecked = true;
			}
		}
		
		boolean lowercaseResult = true;
		if(includesLowercase && !lowercaseChecked){
			lowercaseResult = false;
		}
		
		boolean uppercaseResult = true;
		if(includeUppercase && !uppercaseChecked){
			uppercaseResult = false;
		}
		
		boolean numberResult = true;
		if(includeNumber && !numberChecked){
			numberResult = false;
		}
		
		boolean punctuationResult = true;
		if(includePunctuation && !punctuationChecked){
			punctuationResult = false;
		}
		
		// A class that is not required always passes, so with all four flags false the result is
		// true even for an empty password.
		if(lowercaseResult && uppercaseResult && numberResult && punctuationResult){
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * 패스워드가 필수적으로 포함하는 문자 유형의 길이가 유효 범위 내에 포함되었는지 검사함</br>
	 *
	 * @param password 검사하고자 하는 패스워드
	 * @param includesLowercase 소문자의 길이가 유효 범위 내에 포함되었는지 검사할 것인지 여부
	 * @param includeUppercase 대문자의 길이가 유효 범위 내에 포함되었는지 검사할 것인지 여부
	 * @param includeNumber 숫자의 길이가 유효 범위 내에 포함되었는지 검사할 것인지 여부
	 * @param includePunctuation 특수문자의 길이가 유효 범위 내에 포함되었는지 검사할 것인지 여부
	 * @param includedCharacterLength 패스워드가 필수적으로 포함하는 문자 유형의 허용범위 최소길이
	 * @return  해당되는 문자유형의 길이들이 모두 유효 범위내에 포함된 경우 true, 아니면 false
	 */
	public static boolean validateIncludedCharacterLength(String password, boolean includesLowercase, boolean includeUppercase, boolean includeNumber, boolean includePunctuation, int includedCharacterLength){
		boolean ret = false;
		
		int totalLength = 0;
		int lowercaseLength = 0;
		int uppercaseLength = 0;
		int numberLength = 0;
		int punctuationLength = 0;
		int minLength = 0;

		// minLength counts the required classes; each needs at least one character, so the total
		// can never be lower than this.
		if(includesLowercase) minLength ++;
		if(includeUppercase) minLength ++;
		if(includeNumber) minLength ++;
		if(includePunctuation) minLength ++;
		
		if(includedCharacterLength < minLength){
			// Rejects an impossible policy: requiring lower, upper and number classes with a total
			// of 2 sends COR_UTL_056 with "3" to LExceptionPitcher.
			LExceptionPitcher.throwRuntimeException("COR_UTL_056", 
					new String[]{String.valueOf(minLength)},
					LPasswordUtils.class, "validateIncludedCharacterLength(String password, boolean includesLowercase, boolean includeUppercase, boolean includeNumber, boolean includePunctuation, int includedCharacterLength)");
		}
		
		for(int inx = 0; inx < password.length(); inx++){
			char character = password.charAt(inx);

			// Characters of classes that are not required are not counted toward totalLength.
			if(includesLowercase && String.valueOf(character).matches(LOWERCASE_REGEX)){
				totalLength ++;
				lowercaseLength ++;
			} else if(includeUppercase && String.valueOf(character).matches(UPPERCASE_REGEX)){
				totalLength ++;
				uppercaseLength ++;
			} else if(includeNumber && String.valueOf(character).matches(NUMBER_REGEX)){
				totalLength ++;
				numberLength ++;
			} else if(includePunctuation && String.valueOf(character).matches(PUNCTUATION_REGEX)){
				totalLength ++;
				punctuationLength ++;
			}
			
			// The method returns as soon as the total is reached and every required class has
			// appeared. With lower and number required and a total of 4, "abcd1" is not accepted
			// at 'd' (no digit yet) but is accepted at '1'.
			if(totalLength >= includedCharacterLength){
				boolean lowercaseResult = true;
				if(includesLowercase && lowercaseLength == 0){
					lowercaseResult = false;
				}
				
				boolean uppercaseResult = true;
				if(includeUppercase && uppercaseLength == 0){
					uppercaseResult = false;
				}
				
				boolean numberResult = true;
				if(includeNumber && numberLength == 0){
					numberResult = false;
				}
				
				boolean punctuationResult = true;
				if(includePunctuation && punctuationLength == 0){
					punctuationResult = false;
				}
				
				if(lowercaseResult && uppercaseResult && numberResult && punctuationResult){
					ret = true;
					break;
				}
			}
		}
		
		// An empty password never enters the loop, so it returns false even when the total is 0.
		return ret;
	}
}
