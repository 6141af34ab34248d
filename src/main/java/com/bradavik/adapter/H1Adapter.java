package com.bradavik.adapter;

import android.content.Context;

import java.util.List;

/**
 * Key phrases of an article in a horizontal list (HListView). Same rows and binding as
 * KeyAdapter, which shows the same "keyPhases" elsewhere.
 */
public class H1Adapter extends KeyAdapter {

    public H1Adapter(Context context, List<String> list) {
        super(context, list);
    }
}
