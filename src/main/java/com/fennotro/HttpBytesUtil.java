/*
 * Groups independent static helpers with callback stubs whose behavior depends on the int type.
 * The helpers filter hop-by-hop header names, handle protocol lists, and build okio.k byte values
 * from raw bytes, UTF-8, hex and Base64 text. Another helper builds a circular Path. The static
 * helpers share no state. encodeProtocols depends on protocolNames to filter and name the
 * protocols before writing them.
 */
package com.fennotro;

import android.graphics.Path;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import okhttp3.D;
import okhttp3.E;
import okhttp3.Protocol;

public final class HttpBytesUtil implements AbstractDialog.OnClickListener, com.google.android.gms.tasks.OnSuccessListener, com.google.android.gms.tasks.OnFailureListener {
    public final int type;

    public HttpBytesUtil(int type) {
        this.type = type;
    }

    /**
     * Returns false for eight hop-by-hop header names, compared without regard to case. For
     * example, "transfer-encoding" gives false and "Content-Type" gives true. A null name matches
     * none of them, so it yields true.
     */
    public static boolean isEndToEndHeader(String str) {
        return !"Connection".equalsIgnoreCase(str) && !"Keep-Alive".equalsIgnoreCase(str)
                && !"Proxy-Authenticate".equalsIgnoreCase(str) && !"Proxy-Authorization".equalsIgnoreCase(str)
                && !"TE".equalsIgnoreCase(str) && !"Trailers".equalsIgnoreCase(str)
                && !"Transfer-Encoding".equalsIgnoreCase(str) && !"Upgrade".equalsIgnoreCase(str);
    }

    /**
     * A null e, or one whose h_3 is null, is returned unchanged. Otherwise e is rebuilt through
     * its builder with g set to null.
     */
    public static final E stripResponseBody(E e) {
        if ((e != null ? e.h_3 : null) != null) {
            D builder = e.b();
            builder.g = null;
            e = builder.a();
        }
        return e;
    }

    /**
     * For each name from protocolNames, in order, the buffer receives the name's length and then
     * its characters. All accumulated bytes are returned as one array.
     */
    public static byte[] encodeProtocols(List list) throws EOFException {
        okio.h buffer = new okio.h();
        for (String str : (ArrayList<String>) protocolNames(list)) {
            buffer.L(str.length());
            buffer.R(str, 0, str.length());
        }
        return buffer.m(buffer.b_3);
    }

    public static okio.k byteStringOf(byte[] bytes) {
        int length = bytes.length;
        com.google.android.play.core.appupdate.b.c(bytes.length, 0, length);
        // copyOfRange copies the array, so later writes to bytes do not reach the result.
        return new okio.k(kotlin.collections.ArraysKt.copyOfRange(bytes, 0, length));
    }

    public static okio.k fromUtf8(String str) {
        okio.k byteString = new okio.k(str.getBytes(kotlin.text.Charsets.UTF_8));
        // The source string is also stored in the result's b_3 field, next to its UTF-8 bytes.
        byteString.b_3 = str;
        return byteString;
    }

    public static okio.k decodeHex(String str) {
        // Odd-length input throws. An empty string gives an empty result.
        if (!(str.length() % 2 == 0)) {
            throw new IllegalArgumentException("Unexpected hex string: ".concat(str).toString());
        }
        int length = str.length() / 2;
        byte[] bytes = new byte[length];
        for (int index = 0; index < length; index++) {
            int offset = index * 2;
            // Each output byte is the first character's value from okio.internal.b.a shifted left
            // 4, plus the second character's value. For example, "abcd" yields 2 bytes.
            bytes[index] = (byte) (((okio.internal.b.a(str.charAt(offset)) << 4) + okio.internal.b.a(str.charAt(offset + 1))));
        }
        return new okio.k(bytes);
    }

    public static okio.k decodeBase64(String str) {
        int length = str.length();
        // Trailing padding and whitespace are trimmed first, so "TQ==" is decoded as "TQ".
        while (length > 0) {
            char charAt = str.charAt(length - 1);
            if (charAt != '=' && charAt != '\n' && charAt != '\r' && charAt != ' ' && charAt != '\t') {
                break;
            }
            length--;
        }
        // The size uses long arithmetic and allows 6 bits per remaining character. For example, 4
        // characters give 3 bytes. Inner whitespace can make this too large, which the final trim
        // corrects.
        byte[] bytes = new byte[(int) ((length * 6L) / 8L)];
        int word = 0;
        int outPos = 0;
        int inCount = 0;
        for (int pos = 0; pos < length; pos++) {
            char c = str.charAt(pos);
            int bits;
            // The mapping is A-Z to 0-25, a-z to 26-51 (c - 71), 0-9 to 52-61 (c + 4), '+' or '-'
            // to 62, and '/' or '_' to 63. Both the standard and URL-safe alphabets are accepted;
            // any other character returns null.
            if (65 > c || c >= '[') {
                if (97 > c || c >= '{') {
                    if (48 <= c && c < ':') {
                        bits = c + 4;
                    } else if (c == '+' || c == '-') {
                        bits = 62;
                    } else if (c == '/' || c == '_') {
                        bits = 63;
                    } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                        // whitespace inside the input is skipped
                        continue;
                    } else {
                        return null;
                    }
                } else {
                    bits = c - 71;
                }
            } else {
                bits = c - 65;
            }
            word = (word << 6) | bits;
            inCount++;
            // Every fourth character completes 24 bits, which are written as three bytes, highest
            // first.
            if (inCount % 4 == 0) {
                int next = outPos + 1;
                bytes[outPos] = (byte) (word >> 16);
                outPos = next + 1;
                bytes[next] = (byte) (word >> 8);
                bytes[outPos] = (byte) word;
                outPos++;
            }
        }
        int remainder = inCount % 4;
        // A single leftover character holds only 6 bits, too few for a byte, so the input is
        // rejected.
        if (remainder == 1) {
            return null;
        }
        if (remainder == 2) {
            // Two leftover characters hold 12 bits, giving one byte. For "TQ", word is 19<<6|16 =
            // 1232, and (1232<<12)>>16 = 77.
            bytes[outPos] = (byte) ((word << 12) >> 16);
            outPos++;
        } else if (remainder == 3) {
            // Three leftover characters hold 18 bits. Shifting by 6 aligns them to 24 bits so the
            // top two bytes can be taken.
            int shifted = word << 6;
            int next = outPos + 1;
            bytes[outPos] = (byte) (shifted >> 16);
            outPos = next + 1;
            bytes[next] = (byte) (shifted >> 8);
        }
        // The array is copied only when skipped whitespace left unused bytes at its end.
        return outPos == bytes.length ? new okio.k(bytes) : new okio.k(Arrays.copyOf(bytes, outPos));
    }

    public static boolean isDalvik() {
        // Android runtimes report "Dalvik" as java.vm.name. Desktop JVMs give other names, so this
        // returns false there.
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    public static ArrayList protocolNames(List list) {
        Iterable iterable = (Iterable) list;
        ArrayList filtered = new ArrayList();
        for (Object obj : iterable) {
            // HTTP_1_0 is dropped and the remaining order is kept. Each element is cast to
            // Protocol, so any other element type throws.
            if (((Protocol) obj) != Protocol.HTTP_1_0) {
                filtered.add(obj);
            }
        }
        ArrayList names = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (Protocol protocol : (ArrayList<Protocol>) filtered) {
            names.add(protocol.toString());
        }
        return names;
    }

    public Path b(int width, int height) {
        Path path = new Path();
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        // The circle is centered in the box with radius equal to the smaller half side. For
        // example, 100 by 60 gives center (50, 30) and radius 30.
        path.addCircle(centerX, centerY, Math.min(centerX, centerY), Path.Direction.CW);
        return path;
    }

    public void onComplete(com.google.android.gms.tasks.i task) {
        task.h();
    }

    @Override
    public void onSuccess(Object obj) {
        // Every type returns without doing anything.
        switch (this.type) {
            case 9:
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every type takes the same path: the dialog is dismissed.
        switch (this.type) {
            case 8:
                dialog.dismiss();
                return;
            case 11:
                dialog.dismiss();
                return;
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
        // Every type only prints the stack trace.
        switch (this.type) {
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
                return new String(new byte[]{(byte) 2657, (byte) 22896, (byte) 13936, (byte) 19539, (byte) 204911, (byte) 355, (byte) 105, (byte) 9749857, (byte) 143411820, (byte) 157773, (byte) 1052898149, (byte) 1892, (byte) 3689, (byte) 4705, (byte) 13132, (byte) 5737, (byte) 110446, (byte) 53355});
            case 1:
                return new String(new byte[]{(byte) 104137833, (byte) 212846, (byte) 5747, (byte) 101, (byte) 772493426, (byte) 116, (byte) 10913094, (byte) 313047913, (byte) 13682, (byte) 101, (byte) 8827490, (byte) 181708897, (byte) 1449650035, (byte) 1381, (byte) 1818506068, (byte) 18905455, (byte) 17259, (byte) 613, (byte) 5932398});
            case 2:
                return new String(new byte[]{(byte) 1648, (byte) 77938, (byte) 111, (byte) 324136038, (byte) 8785257, (byte) 52331372, (byte) 447333, (byte) 80, (byte) 26018408, (byte) 134942319, (byte) 116, (byte) 29039});
            case 3:
                return new String(new byte[]{(byte) 117, (byte) 350320, (byte) 109653860, (byte) 129840993, (byte) 6260, (byte) 264037, (byte) 80, (byte) 4466, (byte) 99075695, (byte) 321894, (byte) 6505, (byte) 1696108, (byte) 360037});
            case 4:
                return new String(new byte[]{(byte) 17098101, (byte) 33136, (byte) 173390697, (byte) 1087303, (byte) 11873, (byte) 6004, (byte) 257190245, (byte) 3959, (byte) 435809, (byte) 4679289, (byte) 59983, (byte) 7255922, (byte) 868, (byte) 8952933, (byte) 10612850});
            case 5:
                return new String(new byte[]{(byte) 31079, (byte) 510292325, (byte) 8052, (byte) 7903556, (byte) 7356769, (byte) 371, (byte) 1895207016, (byte) 514146, (byte) 40481647, (byte) 4961, (byte) 112754, (byte) 99428, (byte) 391236, (byte) 1215876965, (byte) 121716, (byte) 3681, (byte) 86377, (byte) 104812, (byte) 2572403});
            case 6:
                return new String(new byte[]{(byte) 1655, (byte) 17761, (byte) 24176236, (byte) 4483436, (byte) 40872037, (byte) 628, (byte) 30547, (byte) 373, (byte) 30317, (byte) 202383213, (byte) 3169, (byte) 42831218, (byte) 377});
            case 7:
                return new String(new byte[]{(byte) 375041897, (byte) 84590, (byte) 60011878, (byte) 27237487, (byte) 3910, (byte) 876156261, (byte) 174854004, (byte) 786275, (byte) 28008});
            default:
                return super.toString();
        }
    }
}
