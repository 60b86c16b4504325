package zyxd.fish.live.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Rounded corners: an image loaded with them, and a rounded solid background for a view.
 */
public class CornerViewUtil {

    /**
     * Loads url into the image view, centre-cropped, with corners of radiusDp.
     */
    public static void loadCustomCorner(ImageView imageView, String url, int radiusDp) {
        if (imageView == null) {
            return;
        }
        int radiusPx = Math.max(1, Math.round(radiusDp * imageView.getResources().getDisplayMetrics().density));
        Glide.with(imageView.getContext())
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(radiusPx))
                .into(imageView);
    }

    /**
     * Gives the view a background filled with fillColor, a strokeWidth px border of strokeColor
     * and corners of radius px.
     */
    public static void setRadius(View view, String fillColor, String strokeColor, int strokeWidth, float radius) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(fillColor));
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}
