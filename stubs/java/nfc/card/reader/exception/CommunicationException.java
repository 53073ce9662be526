// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package nfc.card.reader.exception;

public class CommunicationException extends Exception {
}
