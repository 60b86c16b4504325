package zyxd.fish.live.callback;

import java.io.File;

/**
 * Hands back a file, e.g. a compressed image (null when it could not be made).
 */
public interface CallbackFile {
    void onBack(File file);
}
