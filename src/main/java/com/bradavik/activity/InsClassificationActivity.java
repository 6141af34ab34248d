/*
 * Displays the activity_ins_classification layout and nothing else, with no listeners, data
 * loading or result.
 */
package com.bradavik.activity;

import android.os.Bundle;

import com.LBase.activity.LActivity;
import com.aiBidding.R;

public class InsClassificationActivity extends LActivity {

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ins_classification);
    }
}
