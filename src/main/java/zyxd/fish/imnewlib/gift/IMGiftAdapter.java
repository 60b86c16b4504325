/*
 * Shows a paged gift picker. Each RecyclerView item is one page, and its grid of slots is filled
 * from IMGiftDataManager's list for that page index. The page count comes from the list passed to
 * the constructor. Tapping a slot highlights it with a background and a scale animation and hands
 * its gift to the callback; binding a slot that holds the selected gift does the same. The
 * selection is kept in two fields, the highlighted slot view and the gift it held, and getSendGift
 * reads them together. Callers can set clickTabPosition before a rebind so that page's first slot
 * gets selected.
 */
package zyxd.fish.imnewlib.gift;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.Gift;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMGiftAdapter extends RecyclerView.Adapter<IMGiftAdapter.VH> implements View.OnClickListener {
    private Activity mContext;
    private List<Gift> giftList;
    private LayoutInflater inflater;
    private int mPosition = 0;
    /**
     * Slots per page. It is a divisor in getItemCount, so it must be above zero.
     */
    private int mPageCount = 8;
    private CallBackObj mCallBackObj;
    /**
     * One-shot request: binding the page with this index selects its first slot, then resets the
     * value to -1.
     */
    public int clickTabPosition = -1;
    /**
     * Highlighted slot view. RecyclerView reuses views, so its tag may later hold another gift;
     * binding drops the highlight when that happens.
     */
    private LinearLayout lastCheckBg;
    /**
     * Gift taken when the slot was selected. getSendGift falls back to it when lastCheckBg is null
     * or carries no Gift tag.
     */
    private Gift checkGift;

    public IMGiftAdapter(Activity context, List<Gift> dataT, int pageCount, CallBackObj callBackObj) {
        this.mContext = context;
        this.mPageCount = pageCount;
        this.mCallBackObj = callBackObj;
        this.giftList = dataT;
        inflater = LayoutInflater.from(mContext);
    }

    public void setClickTabPosition(int position) {
        clickTabPosition = position;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.chat_page_gift_banner_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        List<Gift> listT = getCurrentPageGiftList(position);

        IMNLog.e("当前选中的位置目标a " + "当前选中的位置onBindViewHolder：" + position + "_" + listT.size() + "_" + clickTabPosition);

        // A slot is made invisible, but keeps its space, if it lies beyond the page's gift count,
        // holds a null gift, or holds a gift whose getA() is 0.
        int realSize = listT.size();
        for (int i = 0; i < holder.giftBgList.size(); i++) {
            LinearLayout item = holder.giftBgList.get(i);
            if (i >= realSize) {
                item.setVisibility(View.INVISIBLE);
                continue;
            }
            Gift gift = listT.get(i);
            if (gift == null) {
                item.setVisibility(View.INVISIBLE);
                continue;
            }
            if (gift.getA() == 0) {
                item.setVisibility(View.INVISIBLE);
                continue;
            }
            // This check must run before setTag below. getSendGift reads lastCheckBg's tag, so
            // once the new gift is stored there the ids would always match. When a reused
            // highlighted slot now shows another gift, the highlight is dropped and the selection
            // falls back to checkGift.
            if (item == lastCheckBg && getSendGift().getA() != gift.getA()) {
                ImageView lastIcon = item.findViewById(R.id.giftIcon);
                lastIcon.clearAnimation();
                item.setBackground(null);
                lastCheckBg = null;
            }
            item.setTag(gift);
            item.setVisibility(View.VISIBLE);
            // Every slot shares the adapter as its click listener, and the tag set above tells
            // updateCheck which gift was tapped.
            item.setOnClickListener(this);
            holder.giftNameList.get(i).setText(gift.getC());
            TextView textView = holder.giftPriceList.get(i);
            // price is given as two numbers separated by ':', shown as their product
            int giftPrice = 0;
            String price = gift.getB();
            if (!TextUtils.isEmpty(price) && price.contains(":")) {
                String[] arr = price.split(":");
                if (arr != null && arr.length == 2) {
                    giftPrice = AppUtils.getInt(arr[0]) * AppUtils.getInt(arr[1]);
                }
            }
            textView.setText(String.valueOf(giftPrice));
            ImageView icon = holder.giftIconList.get(i);
            String baseImageDir = gift.getF();
            // The icon URL is the base directory plus the gift id plus ".png", with getG()
            // appended as a query string.
            String mImageServerUrl = baseImageDir + gift.getA() + ".png?" + gift.getG();
            GlideUtil.loadIv(mContext, icon, mImageServerUrl);
            item.setVisibility(View.VISIBLE);

            ImageView tag = holder.giftTagList.get(i);
            String tagImg = gift.getH();
            if (!TextUtils.isEmpty(tagImg)) {
                tag.setVisibility(View.VISIBLE);
                String tagUrl = baseImageDir + tagImg + ".png";
                GlideUtil.loadIv(mContext, tag, tagUrl);
            } else {
                tag.setVisibility(View.GONE);
            }


            // When nothing is selected yet, the first visible slot of page 0 is selected.
            // updateCheck sets the selected gift, so later slots skip this branch.
            if (position == 0 && getSendGift() == null) {
                IMNLog.e("当前选中的位置 初始化");
                updateCheck(item);
            }

            // Re-highlights the slot holding the selected gift each time its page is bound. Each
            // such call also runs the callback again.
            Gift sendGift = getSendGift();
            if (sendGift != null && sendGift.getA() == gift.getA()) {
                updateCheck(item);
            }
            // Only slot 0 is chosen, and only once, because the field is reset before updateCheck
            // runs.
            if (clickTabPosition != -1 && clickTabPosition == position && i == 0) {
                clickTabPosition = -1;
                updateCheck(item);
            }

        }
    }

    private List<Gift> getCurrentPageGiftList(int position) {
        return IMGiftDataManager.getPageGiftList(position);
    }


    @Override
    public int getItemCount() {
        // A null list gives no pages. An empty list gives one page, because tag becomes
        // mPageCount.
        if (giftList == null) {
            return 0;
        }
        int total = giftList.size();
        // tag is nonzero when a partial page is left over, which adds one page. With mPageCount 8:
        // 20 gifts give 20/8=2, plus 1 for remainder 4, so 3 pages. 16 gifts give 2 pages. 5 gifts
        // give 0 plus 1, so 1 page.
        int tag = total > mPageCount ? total % mPageCount : mPageCount - total;
        int size = total / mPageCount;
        if (tag > 0) {
            size = size + 1;
        }

        return size;
    }

    @Override
    public void onClick(View v) {
        updateCheck(v);
    }


    /**
     * Moves the highlight. It clears the animation and background of the previous slot, marks v,
     * and stores v and its Gift tag as the selection. It then starts the scale animation and
     * reports the new gift. v must be a LinearLayout slot, since it is cast.
     */
    private void updateCheck(View v) {
        if (lastCheckBg != null) {
            ImageView icon = lastCheckBg.findViewById(R.id.giftIcon);
            icon.clearAnimation();
            icon.setAnimation(null);
            lastCheckBg.setBackground(null);
        }

        v.setBackgroundResource(R.drawable.gift_select_bg);

        LinearLayout item = (LinearLayout) v;
        lastCheckBg = item;
        checkGift = item.getTag() instanceof Gift ? (Gift) item.getTag() : null;

        ImageView icon = item.findViewById(R.id.giftIcon);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.im_gift_image_scale);
        icon.startAnimation(animation);

        if (mCallBackObj != null) {
            mCallBackObj.onBack(getSendGift());
        }
    }

    /**
     * Re-applies the highlight to the stored slot, but only if the selected gift, matched by
     * getA(), is in the page list for position. It does nothing without a selection, doesn't
     * change which slot is stored, and doesn't run the callback.
     */
    public void updateCheck(int position) {
        if (lastCheckBg == null) {
            IMNLog.e("当前选中的位置a：");

            return;
        }

        Gift sendGift = getSendGift();
        if (sendGift == null) {
            IMNLog.e("当前选中的位置b：");
            return;
        }

        List<Gift> listData = getCurrentPageGiftList(position);

        for (Gift gift : listData) {
            if (gift.getA() != sendGift.getA()) {
                continue;
            }
            IMNLog.e("当前选中的位置c：" + gift.getC());


            ImageView icon = lastCheckBg.findViewById(R.id.giftIcon);
            icon.clearAnimation();
            icon.setAnimation(null);
            lastCheckBg.setBackground(null);
            // Clearing the background and animation first, then setting them again, resets the
            // highlight and restarts the scale animation.
            lastCheckBg.setBackgroundResource(R.drawable.gift_select_bg);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.im_gift_image_scale);
            icon.startAnimation(animation);
            break;
        }
    }


    /**
     * Prefers the Gift tag now on the highlighted slot over checkGift, so the result follows what
     * that view shows. It returns null when nothing has been selected.
     */
    public Gift getSendGift() {
        Gift gift = checkGift;
        if (lastCheckBg != null) {
            Object tag = lastCheckBg.getTag();
            if (tag != null && tag instanceof Gift) {
                gift = (Gift) tag;
            }
        }
        return gift;
    }


    /**
     * Flattens the page layout into parallel lists in row order. The layout has rows under
     * giftPageParent, each holding slots under giftPageLineParent. Index i in every list belongs
     * to the same slot and matches index i of the page's gift list.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public List<ImageView> giftIconList;
        public List<ImageView> giftTagList;
        public List<LinearLayout> giftBgList;
        public List<TextView> giftNameList;
        public List<TextView> giftPriceList;

        public VH(View itemView) {
            super(itemView);
            giftIconList = new ArrayList<>();
            giftTagList = new ArrayList<>();
            giftBgList = new ArrayList<>();
            giftNameList = new ArrayList<>();
            giftPriceList = new ArrayList<>();
            LinearLayout total = itemView.findViewById(R.id.giftPageParent);
            int itemCount = total.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                LinearLayout view = (LinearLayout) total.getChildAt(i);
                LinearLayout parent = (LinearLayout) view.findViewById(R.id.giftPageLineParent);
                int childCount = parent.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View item = parent.getChildAt(j);
                    ImageView giftIcon = item.findViewById(R.id.giftIcon);
                    giftIconList.add(giftIcon);

                    ImageView giftTag = item.findViewById(R.id.giftTag);
                    giftTagList.add(giftTag);

                    LinearLayout giftBg = item.findViewById(R.id.giftBg);
                    giftBgList.add(giftBg);

                    TextView giftName = item.findViewById(R.id.giftName);
                    giftNameList.add(giftName);

                    TextView price = item.findViewById(R.id.giftPrice);
                    giftPriceList.add(price);

                }
            }
        }
    }
}
