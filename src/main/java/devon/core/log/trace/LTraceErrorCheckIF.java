package devon.core.log.trace;

/**
 * Error Checker<p>
 */
public interface LTraceErrorCheckIF {
	/**
	 * 발생한 예외를 logging할건지 아닌지 구별한다.
	 *
	 * @param exception
	 */
	public boolean isEnabled(Throwable exception);
}
