package com.callenia.baselibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An ImageView for blurred ("Gaussian", gaosi) backgrounds, such as the voice call's background
 * made from the other user's photo. getBitmap loads a picture and blurs it; the caller sets the
 * result on the view.
 */
public class GaoSiImageView extends AppCompatImageView {

    /** Pictures are shrunk by this factor before blurring: faster, and softer. */
    private static final int SCALE = 4;

    public GaoSiImageView(Context context) {
        super(context);
    }

    public GaoSiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GaoSiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the picture at url (through Glide) and returns it blurred with the given radius in
     * pixels of the original. Blocks: call it off the main thread. Throws when the picture can't
     * be loaded.
     */
    public Bitmap getBitmap(String url, float radius) throws Exception {
        Bitmap source = Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(url)
                .submit()
                .get();
        return blur(source, radius);
    }

    /** A blurred copy of the bitmap (three box blur passes, close to a Gaussian blur). */
    public static Bitmap blur(Bitmap source, float radius) {
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.round(radius / SCALE));
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, tmp, w, h, r);
            boxBlurVertical(tmp, pixels, w, h, r);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
        for (int y = 0; y < h; y++) {
            int row = y * w;
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int n = 2 * r + 1;
            for (int x = 0; x < w; x++) {
                out[row + x] = (int) ((a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n));
                int pOut = in[row + clamp(x - r, w)];
                int pIn = in[row + clamp(x + r + 1, w)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
        for (int x = 0; x < w; x++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, h) * w + x];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int n = 2 * r + 1;
            for (int y = 0; y < h; y++) {
                out[y * w + x] = (int) ((a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n));
                int pOut = in[clamp(y - r, h) * w + x];
                int pIn = in[clamp(y + r + 1, h) * w + x];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
