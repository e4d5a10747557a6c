/*
 * Builds real APK files by writing a minimal manifest and running the external aapt tool against
 * the framework resources. The package, label, version code and version name land in the APK.
 */
package us.renmeto.installer;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

/** Real APK files for the scans, made by aapt from a one-line manifest. */
final class Apks {
	static File make(File dir, String pkg, String label, int code, String version) throws Exception {
		dir.mkdirs();
		// A fresh temp directory gives each call its own manifest, so packages built in a row
		// never share one.
		File manifest = new File(Files.createTempDirectory("apk").toFile(), "AndroidManifest.xml");
		try (FileWriter out = new FileWriter(manifest)) {
			out.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
					+ "\" android:versionCode=\"" + code + "\" android:versionName=\"" + version
					+ "\"><application android:label=\"" + label + "\"/></manifest>");
		}
		// Spaces in the label become underscores, so "First App" becomes First_App.apk inside dir.
		File apk = new File(dir, label.replace(' ', '_') + ".apk");
		// -I links against the installed framework resources so the android: attributes resolve.
		// inheritIO sends aapt's messages to the test output.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
		// A non-zero exit means no usable APK was made, so the test fails here instead of at a
		// later scan.
		if (aapt.waitFor() != 0)
			throw new IllegalStateException("aapt failed for " + apk);
		return apk;
	}
}
