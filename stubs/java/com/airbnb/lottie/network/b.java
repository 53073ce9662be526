// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.airbnb.lottie.network;

public enum b { JSON, ZIP, GZIP }
