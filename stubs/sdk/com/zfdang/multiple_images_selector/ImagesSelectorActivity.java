/*
 * Stand-in for multiple-images-selector's ImagesSelectorActivity (com.zfdang.multiple_images_selector;
 * the artifact is not served), written from the app's caller PublishActivity: it reads the extras
 * "selector_max_image_number", "selector_min_image_size" (bytes) and "selector_show_camera" and returns
 * the chosen file paths as an ArrayList<String> under "selector_results".
 * The listing and choosing are those of the MultiImageSelectorActivity stand-in; only the extras differ.
 */
package com.zfdang.multiple_images_selector;

import android.content.Intent;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImagesSelectorActivity extends MultiImageSelectorActivity {

    @Override
    protected int readMaxCount(Intent intent) {
        return intent.getIntExtra("selector_max_image_number", 9);
    }

    @Override
    protected boolean readShowCamera(Intent intent) {
        return intent.getBooleanExtra("selector_show_camera", true);
    }

    @Override
    protected boolean readSingleMode(Intent intent) {
        return false;
    }

    @Override
    protected long readMinSize(Intent intent) {
        return intent.getIntExtra("selector_min_image_size", 100000);
    }

    @Override
    protected String resultKey() {
        return "selector_results";
    }
}
