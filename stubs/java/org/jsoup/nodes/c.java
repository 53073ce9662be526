// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package org.jsoup.nodes;

public abstract class c extends z {
}
