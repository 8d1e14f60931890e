/*
 * GradientDrawable built through a nested Builder that collects fill, stroke and corner settings
 * and applies them in create(). Stroke width and the uniform corner radius are given in dp and
 * converted with the application context. Per-corner radii are used as raw pixel values.
 */
package com.nortetro.library.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

import com.nortetro.library.base.BApplication;
import com.nortetro.library.utils.DimensUtils;

public class ShapeDrawable extends GradientDrawable {

    /**
     * Colors left at 0 count as unset, so a fully transparent 0 color cannot be applied through
     * this builder.
     */
    public static class Builder {
        private int mStrokeColor;
        private int mSolidColor;
        private float mCornerRadius = 0f;
        private int mStrokeWidth = 0;
        private float[] radius = new float[8];

        public ShapeDrawable create() {
            ShapeDrawable drawable = new ShapeDrawable();
            if (mSolidColor != 0) {
                drawable.setColor(mSolidColor);
            }
            if (mStrokeColor != 0) {
                drawable.setStroke(mStrokeWidth, mStrokeColor);
            }
            // The per-corner array is always applied and is all zeros by default. A non-zero
            // uniform radius set after it takes precedence.
            drawable.setCornerRadii(radius);

            if (mCornerRadius != 0f) {
                drawable.setCornerRadius(mCornerRadius);
            }
            return drawable;
        }

        /**
         * Color.parseColor throws IllegalArgumentException for strings it cannot parse. The
         * converted width is truncated to whole pixels.
         */
        public Builder setStroke(int width, String color) {
            mStrokeWidth = (int) DimensUtils.dp2px(BApplication.getApplication(), width);
            mStrokeColor = Color.parseColor(color);
            return this;
        }

        public Builder setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            // Each corner fills an x and a y slot with the same value, in the order top-left,
            // top-right, bottom-right, bottom-left, as GradientDrawable expects.
            this.radius[0] = this.radius[1] = topLeft;
            this.radius[2] = this.radius[3] = topRight;
            this.radius[4] = this.radius[5] = bottomRight;
            this.radius[6] = this.radius[7] = bottomLeft;
            return this;
        }

        public Builder setStroke(int width, @ColorInt int color) {
            mStrokeWidth = (int) DimensUtils.dp2px(BApplication.getApplication(), width);
            mStrokeColor = color;
            return this;
        }

        public Builder setSolid(String color) {
            mSolidColor = Color.parseColor(color);
            return this;
        }

        public Builder setSolid(@ColorInt int color) {
            mSolidColor = color;
            return this;
        }

        /**
         * Converted from dp to pixels; when non-zero, it replaces the per-corner radii in
         * create().
         */
        public Builder setCornerRadius(int cornerRadius) {
            mCornerRadius = DimensUtils.dp2px(BApplication.getApplication(), cornerRadius);
            return this;
        }
    }
}
