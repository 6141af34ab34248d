/*
 * Stand-in for the third-party "promoted actions" floating menu (io.github.altarel.promotedactions).
 * The library is not served by any registry, so this class was written from its caller
 * com.finance.activity.TabNewsActivity (com.bradavik.fragment.InsHomeFragment only declares a field of
 * this type) and its R class only: setup, addItem, addMainItem and openPromotedActions, with the layouts
 * R.layout.promoted_action_button and R.layout.main_promoted_action_button (each an ImageButton).
 */
package io.github.altarel.promotedactions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating action menu inside a FrameLayout: a main button in the bottom-right corner and item
 * buttons that slide out from it. Items added with vertical = true (the default) are stacked
 * above the main button; items added with vertical = false are lined up to its left. Tapping an
 * item or the main button calls the listener given for it.
 */
public class PromotedActionsLibrary {

    private static final int ANIMATION_TIME = 200;

    private Context context;
    private FrameLayout frameLayout;
    /** Gap between two buttons, in pixels. */
    private int spacing;
    private ImageButton mainImageButton;
    private boolean isMenuOpened;

    private final List<ImageButton> verticalItems = new ArrayList<ImageButton>();
    private final List<ImageButton> horizontalItems = new ArrayList<ImageButton>();

    /**
     * @param spacingDp gap between neighbouring buttons, in dp
     */
    public void setup(Context activityContext, FrameLayout layout, int spacingDp) {
        context = activityContext;
        frameLayout = layout;
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
        isMenuOpened = false;
    }

    /**
     * Adds the main button. Its listener is called on every tap; the items then slide back.
     */
    public ImageButton addMainItem(Drawable drawable, final View.OnClickListener onClickListener) {
        ImageButton button = (ImageButton) LayoutInflater.from(context)
                .inflate(R.layout.main_promoted_action_button, frameLayout, false);
        button.setImageDrawable(drawable);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (isMenuOpened) {
                    closePromotedActions().start();
                }
            }
        });
        frameLayout.addView(button, bottomEndParams(button));
        mainImageButton = button;
        return button;
    }

    public ImageButton addItem(Drawable drawable, View.OnClickListener onClickListener) {
        return addItem(drawable, onClickListener, true);
    }

    /**
     * Adds an item button, hidden behind the main button until openPromotedActions runs.
     *
     * @param vertical true stacks the item above the main button, false places it to the left
     */
    public ImageButton addItem(Drawable drawable, View.OnClickListener onClickListener, boolean vertical) {
        ImageButton button = (ImageButton) LayoutInflater.from(context)
                .inflate(R.layout.promoted_action_button, frameLayout, false);
        button.setImageDrawable(drawable);
        button.setOnClickListener(onClickListener);
        button.setVisibility(View.GONE);
        // Added at index 0 so the main button, added later, stays drawn on top.
        frameLayout.addView(button, 0, bottomEndParams(button));
        if (vertical) {
            verticalItems.add(button);
        } else {
            horizontalItems.add(button);
        }
        return button;
    }

    /**
     * Shows the items and returns the animation that moves them out from the main button; the
     * caller starts it.
     */
    public Animator openPromotedActions() {
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < verticalItems.size(); i++) {
            ImageButton item = verticalItems.get(i);
            item.setVisibility(View.VISIBLE);
            animators.add(ObjectAnimator.ofFloat(item, View.TRANSLATION_Y, 0f, -offset(i)));
            animators.add(ObjectAnimator.ofFloat(item, View.ALPHA, 0f, 1f));
        }
        for (int i = 0; i < horizontalItems.size(); i++) {
            ImageButton item = horizontalItems.get(i);
            item.setVisibility(View.VISIBLE);
            animators.add(ObjectAnimator.ofFloat(item, View.TRANSLATION_X, 0f, -offset(i)));
            animators.add(ObjectAnimator.ofFloat(item, View.ALPHA, 0f, 1f));
        }
        if (mainImageButton != null) {
            animators.add(ObjectAnimator.ofFloat(mainImageButton, View.ROTATION, 0f, 45f));
        }
        set.playTogether(animators);
        set.setDuration(ANIMATION_TIME);
        isMenuOpened = true;
        return set;
    }

    /**
     * Returns the animation that moves the items back behind the main button and hides them.
     */
    public Animator closePromotedActions() {
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        final List<ImageButton> all = new ArrayList<ImageButton>(verticalItems);
        all.addAll(horizontalItems);
        for (ImageButton item : verticalItems) {
            animators.add(ObjectAnimator.ofFloat(item, View.TRANSLATION_Y, item.getTranslationY(), 0f));
            animators.add(ObjectAnimator.ofFloat(item, View.ALPHA, 1f, 0f));
        }
        for (ImageButton item : horizontalItems) {
            animators.add(ObjectAnimator.ofFloat(item, View.TRANSLATION_X, item.getTranslationX(), 0f));
            animators.add(ObjectAnimator.ofFloat(item, View.ALPHA, 1f, 0f));
        }
        if (mainImageButton != null) {
            animators.add(ObjectAnimator.ofFloat(mainImageButton, View.ROTATION, 45f, 0f));
        }
        set.playTogether(animators);
        set.setDuration(ANIMATION_TIME);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (ImageButton item : all) {
                    item.setVisibility(View.GONE);
                }
            }
        });
        isMenuOpened = false;
        return set;
    }

    /** Distance of the i-th item from the main button: one button size plus a gap per step. */
    private float offset(int index) {
        int size = buttonSize();
        return (index + 1) * (size + spacing);
    }

    private int buttonSize() {
        return context.getResources().getDimensionPixelSize(R.dimen.dim56dp);
    }

    private FrameLayout.LayoutParams bottomEndParams(View button) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(button.getLayoutParams());
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // A smaller item button gets a larger margin, so its centre lines up with the main
        // button's centre.
        int mainSize = buttonSize();
        // A button whose layout gives no fixed width (wrap or match parent) gets the main size.
        int size = params.width > 0 ? params.width : mainSize;
        params.width = size;
        params.height = size;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dim16dp) + (mainSize - size) / 2;
        params.setMargins(margin, margin, margin, margin);
        return params;
    }
}
