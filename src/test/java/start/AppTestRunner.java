package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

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
		try {
			// the server's TLS classes initialise here, before Robolectric's TLS provider is in place
			SSLContext.getDefault().createSSLEngine();
		} catch (final NoSuchAlgorithmException e) {
			throw new InitializationError(e);
		}
	}

	/** Lets background tasks and the main looper run until done says so, for at most 15 seconds. */
	public static void runUntil(final Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(final FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("server.").build();
	}
}
