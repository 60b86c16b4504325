/*
 * Plays SVGA gift animations from URLs one after another in a single SVGAImageView.
 * showGiftAnimation() queues the URL and, if nothing is playing, gets an activity through
 * ZyBaseAgent, initialises the shared SVGAParser and decodes the URL. When a one-loop playback
 * finishes, next() drops that URL and plays the new head of the queue. The flags are static, so
 * one chain runs per process, and views passed while it runs are ignored in favour of the view
 * that started it.
 */
package com.callenia.baselibrary.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftAnimation {
    /**
     * Pending URLs; index 0 is the one now decoding or playing.
     */
    private static final CopyOnWriteArrayList<String> giftList = new CopyOnWriteArrayList<>();
    private static boolean isShowIng = false;
    private static boolean isStop = false;


    public static void showGiftAnimation(final SVGAImageView img, final String url) {
        if (TextUtils.isEmpty(url) || img == null) {
            return;
        }

        // A new chain starts from an empty queue, discarding URLs left by a chain that ended
        // through onDestroy() or an error.
        if (!isShowIng) {
            giftList.clear();
        }
        giftList.add(url);

        if (isShowIng) {
            return;
        }

        // The flags are set before the activity is fetched, so calls arriving in the meantime only
        // queue their URL.
        isStop = false;
        isShowIng = true;

        ZyBaseAgent.getActivity(activity -> prepare(activity, img, url));

    }

    private static void prepare(Activity activity, SVGAImageView img, String url) {

        SVGAParser parser = SVGAParser.Companion.shareParser();

        parser.init(activity);

        startShowGiftAnimation(img, url, parser);

    }


    private static void startShowGiftAnimation(final SVGAImageView animationView, final String url, final SVGAParser parser) {
        try {
            final SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {

                    if (animationView == null) {
                        return;
                    }

                    animationView.setVideoItem(videoItem);

                    // One loop per URL makes onFinished fire once per gift, which is what moves
                    // the chain forward.
                    animationView.setLoops(1);
                    animationView.startAnimation();
                    animationView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            // After onDestroy() the view is stopped and the chain ends here; the
                            // rest of the queue waits for the next showGiftAnimation() to clear
                            // it.
                            if (isStop) {
                                animationView.stopAnimation();
                                animationView.clearAnimation();
                            } else {
                                next(animationView, parser);
                            }
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }

                @Override
                public void onError() {
                    // A decode error ends the chain without advancing; the failed URL stays at the
                    // head until the next chain clears the queue.
                    isShowIng = false;
                }
            };

            // Decoding completes asynchronously; the completion callback continues the chain.
            parser.decodeFromURL(new URL(url), completion);


        } catch (MalformedURLException e1) {
            // A malformed URL ends the chain the same way as a decode error, whether it is the
            // first URL or one reached through next().
            e1.printStackTrace();
            isShowIng = false;
        }
    }


    private static void next(SVGAImageView animationView, SVGAParser svgaParser) {
        // Example: with the queue [a, b], finishing a leaves [b] and b starts; finishing b empties
        // the queue and clears isShowIng.
        if (giftList.size() > 0) {
            giftList.remove(0);
        }

        if (giftList.size() == 0) {
            isShowIng = false;
            return;
        }
        startShowGiftAnimation(animationView, giftList.get(0), svgaParser);
    }

    /**
     * Stops chaining and lets the next showGiftAnimation start fresh. The queued URLs are dropped then.
     */
    public static void onDestroy() {
        isStop = true;
        isShowIng = false;
    }
}
