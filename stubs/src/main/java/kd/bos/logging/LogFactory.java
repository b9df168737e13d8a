// Stand-in for the platform: loggers that write to standard error.
package kd.bos.logging;

public class LogFactory {
	public static Log getLog(Class<?> cls) {
		return getLog(cls.getName());
	}

	public static Log getLog(final String name) {
		return new Log() {
			@Override
			public void info(String msg) {
				System.err.println("INFO  " + name + " - " + msg);
			}

			@Override
			public void error(String msg) {
				System.err.println("ERROR " + name + " - " + msg);
			}
		};
	}
}
