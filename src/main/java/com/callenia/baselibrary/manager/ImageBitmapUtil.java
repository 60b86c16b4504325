/*
 * Decodes an image stream into a Bitmap scaled down relative to half the screen size. The whole
 * stream is read into memory, decoded once for bounds only, then decoded again with a power-of-two
 * sample size from calculateInSampleSize(). getBitmap() is the entry point that does not throw and
 * returns null on any failure.
 */
package com.callenia.baselibrary.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageBitmapUtil {
    public static Bitmap getBitmap(InputStream inputStream) {

        Bitmap bitmap = null;
        try {
            bitmap = getFitSampleBitmap(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * 对图片压缩的方法
     *
     * @param inputStream
     * @return
     * @throws Exception
     */
    public static Bitmap getFitSampleBitmap(InputStream inputStream) throws Exception {

        // 1.获取图片的宽高，并不是将整个图片的内容读到内存当中
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // A stream can be read only once, so its bytes are buffered for the two decodes;
        // readStream() also closes the stream.
        byte[] bytes = readStream(inputStream);
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);


        // 2.根据屏幕宽高获取期望的宽和高
        int desiredWidth = AppUtils.getWidthPx(KBaseAgent.Companion.getContext());
        // Half of the screen width and height in pixels become the target size passed below.
        int desiredHeight = AppUtils.getHeightPx(KBaseAgent.Companion.getContext());

        // 3.根据期望的宽高获取我们想要的缩放比例
        options.inSampleSize = calculateInSampleSize(options, desiredWidth/2, desiredHeight/2);

        // 4.解析图片
        options.inJustDecodeBounds = false;

        // With inJustDecodeBounds cleared, the same options now decode pixels at the chosen sample
        // size; bytes BitmapFactory cannot decode give null.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length,options);
        return bitmap;


    }

    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        // Closes the caller's stream as well as the buffer once the stream is exhausted.
        bout.close();
        inStream.close();

        return bout.toByteArray();
    }

    /**
     * 根据需求的宽和高以及图片实际的宽和高计算inSampleSize
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return 缩放比例
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int width = options.outWidth;
        int height = options.outHeight;
        LogUtil.logLogic("calculateInSampleSize: out width and height is " + width + " height " + height);
        int inSampleSize = 1;

        // Example: a 4000x3000 image on a 1080x2340 screen gives targets 540x1170 and halves
        // 2000x1500. The first loop check passes (1500 >= 1170, 2000 >= 540), so the size doubles
        // to 2; then 750 < 1170 stops it, and the bitmap decodes at 2000x1500. An image within the
        // target on both axes keeps size 1.
        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        LogUtil.logLogic("calculateInSampleSize: inSampleWidth is " + inSampleSize);
        return inSampleSize;
    }


}
