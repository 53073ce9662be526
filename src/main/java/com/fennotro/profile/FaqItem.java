/*
 * Pairs a question with its answer list, storing the given list reference without copying it.
 */
package com.fennotro.profile;

import java.io.Serializable;
import java.util.ArrayList;

public final class FaqItem implements Serializable {
    public final ArrayList answers;
    public final String question;

    public FaqItem(String question, ArrayList answers) {
        this.question = question;
        this.answers = answers;
    }
}
