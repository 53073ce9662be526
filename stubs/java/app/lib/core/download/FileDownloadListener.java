// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package app.lib.core.download;

import java.io.File;

public interface FileDownloadListener {
    void onDownloadComplete(File file);

    void onDownloadFailed(String message);
}
