/*
 * Shows the custom city layout and nothing else; it keeps no state and handles no input.
 */
package com.bradavik.activity;

import android.os.Bundle;

import com.LBase.activity.LActivity;
import com.aiBidding.R;

public class CustomCityActivity extends LActivity {

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_city);
    }
}
