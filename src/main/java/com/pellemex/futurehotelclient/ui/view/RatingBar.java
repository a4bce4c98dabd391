package com.pellemex.futurehotelclient.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellemex.futurehotelclient.R;

/**
 * A row of five stars. Tapping a star sets the rating to its position (1 to 5), fills the stars
 * up to it and tells the OnRatingChangeListener. It starts at 3 stars, the rating the comment
 * dialog sends when the bar is not touched.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private float rating = 3;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int starRating = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = starRating;
                    showRating();
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChanged(rating);
                    }
                }
            });
            addView(star);
        }
        showRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void showRating() {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating ? R.drawable.ic_rating_star_full : R.drawable.ic_rating_star_empty);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float RatingCount);
    }
}
