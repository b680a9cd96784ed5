package devon.core.log;

import devon.core.log.appender.LLogAppenderIF;
import devon.core.log.trace.LTraceCtx;
import devon.core.log.trace.LTraceID;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * <p>
 * 비동기(Asynchronization) 로거.
 * </p>
 * <p>
 * 동기 로거가 로깅 메서드를 호출한 쓰레드에서 Appender에게 메시지를 전달하고
 * 로그를 기록하는 것과는 다르게 비동기 로거는 내부에 첨부된 {@link LAsyncLogWriter}가  
 * `BlockingQueue`를 통해서 메시지를 전달 받아 Appender에게 로그 메시지를 전달한다. 다시 말해 동기 로거는
 * 로그 메시지의 	로깅 작업이 메시지를 전달한 쓰레드에서 처리되지만 비동기 로거는 작업이 별도의 쓰레드에서 이루어지기에 로그 Appender의 
 * 로그 기록 성능이 로거를 사용하는 시스템의 전체 성능에 미치는 영향을 최소화할 수 있다. 
 * 동기 로거 & 비동기 로거의 메시지 처리 Flow를 그리면 다음과 같다.
 * </p>
 *
 * <pre>
 *                   |
 *                   |
 *                   |
 *          +--------+--------+
 *          |                 |
 *          |      Logger     |
 *          |                 |
 *          +--------+--------+
 *                   |
 *                   |
 *                   |
 *     +-------------+------------+
 *     |                          |
 *     | Sync Logger              | Aysnc Logger
 *     |                          |
 *     |                          |
 * +---+---------------+          |
 * | for Messages      |          |
 * +---+---------------+          |
 *     |                          |
 *     |                          |
 *     |                 +--------+-------+
 *     |                 |                |
 *     |                 | AsyncLogWriter |
 *     |                 |                |
 *     |                 +--------+-------+
 *     |                          |
 *     | +---+---------------+    |
 *     | | for Messages      | <--+
 *     | +---+---------------+    |
 *     |   +-------------+        |
 *     |   | Log Appneder|        |
 *     |   +---+---------+   +----+-----------+
 *     |       |             | BlockingQueue  |
 *     |       |             +----------------+
 * +---+---+---+---+---+
 * |     Log file     |
 * +------------------+
 * </pre>
 *
 */
public class LAsyncLogger extends LLogger {
	/**
	 * 기본 BlockingCueue 크기
	 */
	public static final int DEFAULT_ASYNC_BUFFER_SIZE = 1000;
	/**
	 * AsyncLogWriter 쓰레드로 로그 메시지를 전달할 BlockingQueue 크기. 기본값 {@value devon.core.log.LAsyncLogger#DEFAULT_ASYNC_BUFFER_SIZE}
	 */
	private int asyncBufferSize = DEFAULT_ASYNC_BUFFER_SIZE;
	/**
	 * AsyncLogWriter에게 로그 메시지를 전달하기 위한 BlockingQueue
	 */
	private BlockingQueue<LLogMessage> blockingQueue;
	/**
	 * 비동기 로그 Writer 쓰레드
	 */
	private LAsyncLogWriter asyncWriterThread;

	/**
	 * 비동기 로거를 생성한다.
	 *
	 * @param spec 로거의 이름으로, devon-config.xml 파일의 /devon/core/log/logger 엘리먼트 `name` 속성 값이다.
	 */
	public LAsyncLogger(String spec) {
		// Uses the default capacity of 1000 queued messages.
		this(spec, DEFAULT_ASYNC_BUFFER_SIZE);
	}

	/**
	 * 비동기 로거를 생성한다.
	 *
	 * @param spec 로거의 이름으로, devon-config.xml 파일의 /devon/core/log/logger 엘리먼트 `name` 속성 값이다.
	 * @param asyncBufferSize 메시지 전달에 사용할 BlockingQueue 크기
	 */
	public LAsyncLogger(String spec, int asyncBufferSize) {
		super(spec);
		this.asyncBufferSize = asyncBufferSize;
		// The queue must exist before the writer starts, because the writer takes from it as soon
		// as it runs. ArrayBlockingQueue rejects a capacity below 1 with IllegalArgumentException.
		blockingQueue = new ArrayBlockingQueue<LLogMessage>(this.asyncBufferSize);
		createWriterThread();
	}

	/**
	 * 문자열 메시지를 기록한다.
	 *
	 * @param msg 로그에 남길 문자열 메시지
	 */
	public void write(String msg) {
		this.writeObject(msg);
	}

	/**
	 * 가변 인수를 가진 문자열 메시지를 기록한다.
	 *
	 * @param msg 로그에 남길 문자열 메시지
	 * @param args msg 문자열 메시지에 포함될 가변 인수
	 */
	public void write(String msg, String... args) {
		this.writeObject(msg, args);
	}

	/**
	 * 정수를 기록한다.
	 *
	 * @param b 로그파일에 남길 정수
	 */
	public void write(int b) {
		this.writeObject(Integer.valueOf(b));
	}

	/**
	 * 로거를 활성화하고 전달 받은 메시지를 BlockingQueue를 통해서 LogWriter 쓰레드에게 전달하여
	 * 기록한다.
	 *
	 * @param msg 로그 메시지
	 * @param args 문자열 메시지에 포함될 가변 인수
	 */
	private void writeObject(Object msg, String... args) {
		// A disabled logger returns before any message object is built or queued.
		if (isEnabled()) {
			// Holding the lock across put keeps messages in call order. It also pairs each message
			// with the printFlag value current at that call.
			synchronized(lock) {
				LLogMessage logMessage = new LLogMessage(msg, args, printFlag);

			                // The trace context is read here, in the calling thread, and carried
			                // with the message to the writer thread.
			                if (LTraceID.isRegisted()) {
					logMessage.setTraceCtx(LTraceID.getTxCtx());
				}

				try {
					// Queue 처리 중 writer 가 장애가 발생할 수 있으므로 그렇다면 새로 스레드를 생성합니다.
					// This runs before put, so a full queue left by a dead writer is drained.
					if (!asyncWriterThread.isAlive()){
						stopWriterThread();
						createWriterThread();
					}
					// Blocks while the queue is full. A slow appender therefore stalls callers
					// once asyncBufferSize messages are waiting.
					blockingQueue.put(logMessage);
				} catch (InterruptedException e) {
					// An interrupt during put or join is only logged, and the message may not have
					// been queued.
					LLog.devon.write(LLogUtils.toDefaultLogForm(getClass().getName(),
					                "writeObject(Object msg, String... args)",
					                "COR_LOG_025",
					                LLogUtils.getBundleMessage("COR_LOG_025") + " : " + e));
				}
				// Set to true only after this message has captured the previous value.
				printFlag = true;
			}
		}
	}

	/**
	 * 로그 Writer 쓰레드를 중단시킨다.
	 *
	 * @throws InterruptedException
	 */
	private void stopWriterThread() throws InterruptedException {
		this.asyncWriterThread.interrupt();
		this.asyncWriterThread.join();
	}

	/**
	 * 로그 Writer 쓰레드를 생성한다.
	 */
	private void createWriterThread() {
		this.asyncWriterThread = new LAsyncLogWriter();
		// A daemon thread does not keep the JVM alive, so messages still queued at exit may not be
		// written.
		this.asyncWriterThread.setDaemon(true);
		this.asyncWriterThread.start();
	}

	/**
	 * One log call captured for the writer thread: the message, its format arguments, the newline
	 * flag and the trace context.
	 */
	class LLogMessage {
		// File 작성시 사용될 메시지
		private Object message;
		// 로그를 기록한 후에 개행을 할지 여부
		private boolean printFlag;
		// 문자열 포맷용 가변 인수
		private String[] args;
		// 분산 환경 추적을 위한 Trace Context.
		private LTraceCtx traceCtx;
		
		public LLogMessage() {
			
		}

		/**
		 * @param message
		 * @param printFlag
		 */
		public LLogMessage(Object message, boolean printFlag) {
			this.message = message;
			this.printFlag = printFlag;
		}
		
		/**
		 * @param message
		 * @param args
		 * @param printFlag
		 */
		public LLogMessage(Object message, String[] args, boolean printFlag) {
			this.message = message;
			this.setArgs(args);
			this.printFlag = printFlag;
		}

		public Object getMessage() {
			return message;
		}

		public void setMessage(Object message) {
			this.message = message;
		}

		public boolean getPrintFlag() {
			return printFlag;
		}

		public void setPrintFlag(boolean printFlag) {
			this.printFlag = printFlag;
		}

		public String[] getArgs() {
			return args;
		}

		public void setArgs(String[] args) {
			this.args = args;
		}

		public LTraceCtx getTraceCtx() {
			return traceCtx;
		}

		public void setTraceCtx(LTraceCtx traceCtx) {
			this.traceCtx = traceCtx;
		}
	}

	/**
	 * 메시지를 처리하는 쓰레드.
	 */
	class LAsyncLogWriter extends Thread {
		/**
		 * Runs until interrupted, writing one queued message per loop.
		 */
		public void run() {
			LAsyncLogger parent = LAsyncLogger.this;
			while (true) {
				// The appender list is read before take blocks, so each message goes to the list
				// seen before the wait.
				List<LLogAppenderIF> appenders = parent.getAppenders();
				try {
					// Queue 에서 대기 중인 LLogMessage 를 가져옵니다. 메시지가 없는 경우 대기합니다.  
					LLogMessage logMessage = parent.blockingQueue.take();
					// Hands the caller's trace context to LTraceID in this thread before the
					// appenders write; a message from outside any transaction unregisters it.
					LTraceID.passing(logMessage.getTraceCtx());
					writeToAppender(appenders, logMessage);
				} catch (InterruptedException e) {
					// On interrupt, every message still in the queue is written to the current
					// appenders, and then the thread ends.
					List<LLogAppenderIF> currentAppenders = parent.getAppenders();

					// 남아있는 메시지를 처리합니다.
					for (LLogMessage logMessage : parent.blockingQueue) {
						writeToAppender(currentAppenders, logMessage);
					}
					break;
					// 메시지 처리 중 예외가 발생할 경우
					// 해당 메시지는 버리고 나머지를 정상 처리하도록 함
				} catch (Exception e) {
					// Any other failure drops only the current message, and the loop goes on with
					// the next one.
					LLog.devon.write(LLogUtils.toDefaultLogForm(getClass().getName(),
					                "run()",
					                "COR_LOG_025",
					//	Async 로깅시 예외발생 : {e}
					                LLogUtils.getBundleMessage("COR_LOG_025") + " : " + e));
				}

			}
		}

		/**
		 * @param appenders
		 * @param logMessage
		 */
		private void writeToAppender(List<LLogAppenderIF> appenders, LLogMessage logMessage) {
			// Every appender gets the message's newline flag, even when the message is null and
			// nothing is written.
			for (int inx = 0; inx < appenders.size(); inx++) {
				LLogAppenderIF appender = appenders.get(inx);
				appender.setNewLineFlag(logMessage.getPrintFlag());

				Object message = logMessage.getMessage();
				if (message != null) {
					// Strings go through parseMessage with the args, Integers use the int
					// overload, and anything else uses its toString.
					if (message instanceof String) {
						appender.write(parseMessage((String) message, logMessage.getArgs()));
					} else if (message instanceof Integer) {
						appender.write(((Integer) message).intValue());
					} else {
						appender.write(message.toString());
					}
				}
			}
		}
	}
}
