// Build step: rewrites the android.support references of the AARs given (in place) to AndroidX with
// Jetifier, as Android's Gradle plugin does for AARs still built on the support library.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        // Builds one processor from Jetifier's bundled default config and reuses it for every AAR
        // named on the command line; with no arguments nothing is rewritten.
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        for (String name : args) {
            // The output goes to a sibling file, e.g. lib.aar becomes lib.aar.jetified.aar, so the
            // input is never its own output.
            File aar = new File(name), out = new File(name + ".jetified.aar");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            // REPLACE_EXISTING overwrites the original AAR, so later build steps keep using the
            // same path.
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
