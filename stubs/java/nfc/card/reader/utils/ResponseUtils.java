// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package nfc.card.reader.utils;

import nfc.card.reader.enums.StatusWord;

public class ResponseUtils {
    public static boolean hasStatus(byte[] response, StatusWord status) {
        return false;
    }
}
