// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.common.api.internal;

public class i {
}
