package tv.zenlemex.core.sense;

import java.io.File;

/** The beauty effects' model, unpacked into its folder. */
public class SenseModelResult {
    public final File dir;

    public SenseModelResult(File dir) {
        this.dir = dir;
    }
}
