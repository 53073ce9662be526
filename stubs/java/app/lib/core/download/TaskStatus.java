// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package app.lib.core.download;

public enum TaskStatus { FINISHED }
