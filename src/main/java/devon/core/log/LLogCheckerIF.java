package devon.core.log;

/**
 * 
 * LLogger spec 에 대한 White List 를 반환하는 인터페이스이다.
 * 
 *
 */
public interface LLogCheckerIF {
	
	/**
	 * LLogger에 Spec을 체크한다.
	 * 
	 * @param spec  로거의 이름.
	 * @return spec에 대한 사용 여부. 해당 로거의 사용 여부에 대한  boolean 값
	 */
	public boolean isEnabled(String spec);

}
