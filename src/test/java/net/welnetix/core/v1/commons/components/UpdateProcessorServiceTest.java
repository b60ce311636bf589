/*
 * Checks that starting UpdateProcessorService deletes the ".welnetix" folder from Robolectric's
 * external storage. The test mounts storage, creates the folder with one file inside, starts the
 * service and polls until the folder is gone.
 */
package net.welnetix.core.v1.commons.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class UpdateProcessorServiceTest {

	/** Job 3: after an update the service removes the cached images folder from external storage. */
	@Test
	public void removesTheCachedImagesFolder() throws Exception {
		// Storage is marked mounted so that the external storage directory is usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File images = new File(Environment.getExternalStorageDirectory(), ".welnetix");
		// mkdirs returning true proves the folder did not exist beforehand. The three-byte file
		// then makes it non-empty, so the service has to deal with its contents.
		assertTrue(images.mkdirs());
		Files.write(new File(images, "a.png").toPath(), new byte[] { 1, 2, 3 });

		Robolectric.buildService(UpdateProcessorService.class,
				new Intent(RuntimeEnvironment.getApplication(), UpdateProcessorService.class)).create().startCommand(0, 1);
		// The service does its work asynchronously, so the test waits until the folder disappears.
		start.AppTestRunner.runUntil(() -> !images.exists());

		assertFalse(images.exists());
	}
}
