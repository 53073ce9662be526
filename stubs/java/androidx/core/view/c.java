// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public class c {
    public static Object h(ClipData clip, int source) {
        return null;
    }

    public static void n(ContentInfo.Builder builder, int flags) {
    }

    public static void o(ContentInfo.Builder builder, Uri linkUri) {
    }

    public static void p(ContentInfo.Builder builder, Bundle extras) {
    }
}
