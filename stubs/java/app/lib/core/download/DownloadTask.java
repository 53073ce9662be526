// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package app.lib.core.download;

import android.os.Handler;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTask {
    public TaskStatus status;
    public FileDownloadListener listener;
    public Object config;
    public AtomicBoolean taskInvoked;
    public AtomicBoolean cancelled;
    public Handler handler;

    public File doInBackground(Object... params) {
        return null;
    }
}
