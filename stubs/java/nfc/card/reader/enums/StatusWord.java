// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package nfc.card.reader.enums;

public enum StatusWord { SW_61, SW_6C }
