package zyxd.fish.live.ui.view;

import android.content.Context;

import com.to.aboomy.pager2banner.IndicatorView;

import zyxd.fish.live.callback.MsgCallback;

/**
 * A banner's page dots that also tell their owner which page (0-based) the banner now shows, as
 * the personal page's "n / count" label and the accost aide's current item need.
 */
public class MyIndicatorView extends IndicatorView {
    private final MsgCallback callback;

    public MyIndicatorView(Context context, MsgCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (callback != null) {
            callback.onUpdate(position);
        }
    }
}
