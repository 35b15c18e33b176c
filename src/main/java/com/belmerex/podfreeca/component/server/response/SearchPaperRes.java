/*
 * Search result for Paper items. count is an int that defaults to 0 and result is a list that is
 * null until set; the two are stored separately and may disagree.
 */
package com.belmerex.podfreeca.component.server.response;

import java.util.ArrayList;

public class SearchPaperRes extends BaseRes {
    private int count;
    private ArrayList<Paper> result;

    public final int getCount() {
        return this.count;
    }

    public final ArrayList<Paper> getResult() {
        return this.result;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setResult(ArrayList<Paper> result) {
        this.result = result;
    }
}
