// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

public interface d {
    void f(Bundle extras);

    void h(Uri linkUri);

    void n(int flags);
}
