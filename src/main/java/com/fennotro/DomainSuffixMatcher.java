/*
 * One class implements several callback interfaces, and the int type chosen at construction
 * selects the behavior. Only the dialog click, failure and toString callbacks look at it; the
 * other callbacks do nothing. The static binarySearch looks up a key built by joining labels from
 * labelIndex onward with '.' inside a newline-separated byte list. It compares the key byte by
 * byte against each probed line and returns the exactly matching line as UTF-8 text, or null.
 */
package com.fennotro;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class DomainSuffixMatcher implements com.google.android.gms.tasks.OnFailureListener, com.google.android.gms.tasks.OnCompleteListener, AbstractDialog.OnClickListener, com.android.volley.Response.ErrorListener {
    public final int type;

    public DomainSuffixMatcher(int type) {
        this.type = type;
    }

    /**
     * Every line in bytes, the last included, must end with byte 10, and lines must be in
     * ascending unsigned byte order for the halving to find matches. For example, labels {"b","c"}
     * with labelIndex 0 form the key "b.c".
     */
    public static final String binarySearch(byte[] bytes, byte[][] labels, int labelIndex) {
        int high = bytes.length;
        int low = 0;
        while (low < high) {
            int mid;
            // move back to the start of the current line
            for (mid = (low + high) / 2; mid > -1 && bytes[mid] != (byte) 10; mid--) {
            }
            // mid stops at -1 when there is no earlier newline, so the first line starts at 0.
            int lineStart = mid + 1;
            // offset starts at 1, so the newline scan assumes each line holds at least one byte.
            int offset = 1;
            int lineEnd;
            while (true) {
                lineEnd = lineStart + offset;
                if (bytes[lineEnd] == (byte) 10) {
                    break;
                }
                offset++;
            }
            // The length excludes the terminating newline.
            int lineLength = lineEnd - lineStart;
            int currentLabel = labelIndex;
            boolean expectDot = false;
            int labelPos = 0;
            int bytePos = 0;
            int compare;
            while (true) {
                int labelByte;
                // When a label runs out, a '.' (46) is compared before the next label, matching
                // the separator inside each line.
                if (expectDot) {
                    labelByte = 46;
                    expectDot = false;
                } else {
                    byte labelValue = labels[currentLabel][labelPos];
                    byte[] emptyBytes = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
                    labelByte = labelValue & 0xff;
                }
                byte lineValue = bytes[lineStart + bytePos];
                byte[] emptyBytes = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
                // Both sides are compared as unsigned values. A negative result means the key
                // sorts before this line.
                compare = labelByte - (lineValue & 0xff);
                if (compare != 0) {
                    break;
                }
                bytePos++;
                labelPos++;
                // The loop stops at the end of the line or after the last label. An equal prefix
                // is then settled by the remaining lengths below.
                if (bytePos == lineLength) {
                    break;
                }
                if (labels[currentLabel].length != labelPos) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                expectDot = true;
                // Setting labelPos to -1 lets the dot step's increment bring it to 0, so the next
                // label is read from its first byte.
                labelPos = -1;
            }
            if (compare >= 0) {
                if (compare > 0) {
                    // The key sorts after this line, so the search continues just past its
                    // newline.
                    low = lineEnd + 1;
                    continue;
                }
                // The prefixes matched, so the remaining byte counts are compared. The key's count
                // adds the rest of the current label and every later label.
                int lineRemaining = lineLength - bytePos;
                int labelsRemaining = labels[currentLabel].length - labelPos;
                int labelCount = labels.length;
                for (int next = currentLabel + 1; next < labelCount; next++) {
                    labelsRemaining += labels[next].length;
                }
                // Equal counts return the line. Tracing key "b.c" against line "b.c": both
                // remaining counts are 0, so "b.c" is returned. Against line "b", the line has 0
                // bytes left and the key has 1, so the key sorts after and low moves past that
                // line.
                if (labelsRemaining >= lineRemaining) {
                    if (labelsRemaining <= lineRemaining) {
                        Charset charset = StandardCharsets.UTF_8;
                        return new String(bytes, lineStart, lineLength, charset);
                    }
                    low = lineEnd + 1;
                    continue;
                }
            }
            // The lower half is searched when compare is negative or when the key is shorter than
            // the matched line.
            high = mid;
        }
        // The range emptied without an exact match.
        return null;
    }

    private final void ignoreTask(com.google.android.gms.tasks.i task) {
    }

    private final void ignoreTaskResult(com.google.android.gms.tasks.i task) {
    }

    public void a(String str) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every type dismisses the dialog.
        switch (this.type) {
            case 13:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // Every type only prints the stack trace; the failure goes no further.
        switch (this.type) {
            case 8:
                exc.printStackTrace();
                return;
            case 10:
                exc.printStackTrace();
                return;
            default:
                exc.printStackTrace();
                return;
        }
    }

    @Override
    public String toString() {
        // Types 0 through 7 each return a fixed string decoded from a byte array with the platform
        // default charset. Any other type uses Object.toString.
        switch (this.type) {
            case 0:
                return new String(new byte[]{(byte) 3944, (byte) 246507380, (byte) 2164, (byte) 54384, (byte) 508019, (byte) 283706, (byte) 5516079, (byte) 861231, (byte) 1904, (byte) 3169, (byte) 889, (byte) 214635, (byte) 97, (byte) 3147890, (byte) 12885615, (byte) 549422, (byte) 236767342, (byte) 543655269, (byte) 423796, (byte) 559919, (byte) 6198900, (byte) 22629, (byte) 279079026, (byte) 3330413, (byte) 1395, (byte) 132397, (byte) 3171, (byte) 195695, (byte) 622, (byte) 356, (byte) 26217, (byte) 229748, (byte) 6505, (byte) 12655, (byte) 110, (byte) 3443});
            case 1:
                return new String(new byte[]{(byte) 3444, (byte) 70803832, (byte) 110, (byte) 11592, (byte) 138584937, (byte) 3955, (byte) 1396, (byte) 420126575, (byte) 1650, (byte) 783737});
            case 2:
                return new String(new byte[]{(byte) 7058037, (byte) 409460592, (byte) 156516, (byte) 97, (byte) 116, (byte) 357, (byte) 848, (byte) 33897, (byte) 25198});
            case 3:
                return new String(new byte[]{(byte) 193494375, (byte) 1185381, (byte) 12916, (byte) 4674, (byte) 7265, (byte) 16162668, (byte) 17761, (byte) 20590, (byte) 29795, (byte) 73829});
            case 4:
                return new String(new byte[]{(byte) 377871733, (byte) 2672, (byte) 22706025, (byte) 54084, (byte) 2409, (byte) 31858, (byte) 2661, (byte) 13155, (byte) 20032116, (byte) 601532242, (byte) 13669, (byte) 4285795, (byte) 3176, (byte) 6241, (byte) 114, (byte) 7182183, (byte) 357});
            case 5:
                return new String(new byte[]{(byte) 3958, (byte) 218725, (byte) 79218, (byte) 1129, (byte) 2662, (byte) 121, (byte) 25075024, (byte) 3268201, (byte) 878});
            case 6:
                return new String(new byte[]{(byte) 130423, (byte) 31841, (byte) 201953900, (byte) 357322348, (byte) 550501, (byte) 628, (byte) 332099, (byte) 879, (byte) 27552373, (byte) 2724206, (byte) 116});
            case 7:
                return new String(new byte[]{(byte) 3190, (byte) 353, (byte) 6774636, (byte) 7090025, (byte) 462436, (byte) 9057, (byte) 49978228, (byte) 257125, (byte) 1869, (byte) 2415, (byte) 302178, (byte) 31938665, (byte) 222753388, (byte) 53861});
            default:
                return super.toString();
        }
    }
}
