/*
 * ArrayAdapter created with a context and row resource, empty at start, adding no behavior of its
 * own.
 */
package com.vellenia.tank.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class TestAdapter extends ArrayAdapter {
    public TestAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }
}
