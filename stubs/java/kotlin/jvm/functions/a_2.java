// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package kotlin.jvm.functions;

public interface a_2 {
}
