/*
 * Search result for StationUser items. count is an int that defaults to 0 and result a list that
 * is null until set; the count is not derived from the list's size.
 */
package com.belmerex.podfreeca.component.server.response;

import java.util.ArrayList;

public class SearchStationUserRes extends BaseRes {
    private int count;
    private ArrayList<StationUser> result;

    public final int getCount() {
        return this.count;
    }

    public final ArrayList<StationUser> getResult() {
        return this.result;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setResult(ArrayList<StationUser> result) {
        this.result = result;
    }
}
