// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package kotlin.text;

import java.nio.charset.Charset;

public class a_2 {
    public static Charset a;
}
