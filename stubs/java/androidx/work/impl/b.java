// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.work.impl;

import androidx.work.impl.model.WorkGenerationalId;

public interface b {
    void e(WorkGenerationalId id, boolean needsReschedule);
}
