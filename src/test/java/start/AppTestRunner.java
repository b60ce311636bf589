package start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.ContentServer;

/**
 * Robolectric with the content server replacement running: the server starts before Robolectric puts its
 * own TLS provider in, and the server and httpclient (whose classes android-all holds only in part) are
 * shared with the sandbox as they are.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(final Class<?> testClass) throws InitializationError {
		super(testClass);
		ContentServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(final FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("server.").build();
	}
}
