/*
 * Drives the "my dress" screen, which has two tabs: a message tab whose tiles come from local
 * MyDressShowData tables by position, and an icon tab whose tiles come from server items.
 * loadContent fetches a MyDressRespond through MyDressShowData and passes it to loadMsgTabContent
 * and loadIconTabContent. The icon path runs initIconContentView, then initIconData, then
 * setIconViewValue, which relies on the lists being index-aligned with the items. Each usable
 * button sends the choice through MyDressShowData.uploadEditData, with either the message id or
 * the icon value and the other argument empty. All views are looked up from the passed Activity,
 * so its layout must be set first.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.MyDressRespond;
import com.callenia.baselibrary.bean.MyDressRespondItem;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.utils.AppUtil;

public class MyDressShowManager implements MyDressShowImpl {

    /**
     * Single shared instance created lazily by getInstance; it holds no per-screen state, since
     * every method takes the Activity as an argument.
     */
    private static MyDressShowManager ourInstance;

    private MyDressShowManager() {
    }

    public static MyDressShowManager getInstance() {
        if (ourInstance == null) {
            synchronized (MyDressShowManager.class) {
                ourInstance = new MyDressShowManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void clickBack(Activity activity) {
        // Sets up the title bar with the page title and finishes the activity when the back action
        // fires; any exception from finish is printed, not propagated.
        AppUtil.initBackView(activity, "我的装扮", 0, false, type -> {
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void clickMessageTab(Activity activity) {
        // Only the unchecked view of the message tab gets a listener here; each tab has a checked
        // and an unchecked view that are swapped by visibility, so one of each pair is visible
        // after a click.
        LinearLayout msgUnCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabMsgUnCheck);
        msgUnCheck.setOnClickListener(view -> {
            LinearLayout msgCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabMsgCheck);
            LinearLayout iconCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabIconCheck);
            LinearLayout imgUnCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabIconUnCheck);

            LinearLayout messageContainer = (LinearLayout) activity.findViewById(R.id.dressShowMessageContainer);
            LinearLayout iconContainer = (LinearLayout) activity.findViewById(R.id.dressShowIconContainer);

            // Shows the message tiles and hides the icon tiles, then marks the message tab checked
            // and the icon tab unchecked, the mirror of clickIconTab.
            messageContainer.setVisibility(View.VISIBLE);
            iconContainer.setVisibility(View.GONE);

            msgUnCheck.setVisibility(View.GONE);
            msgCheck.setVisibility(View.VISIBLE);
            iconCheck.setVisibility(View.GONE);
            imgUnCheck.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void clickIconTab(Activity activity) {
        LinearLayout imgUnCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabIconUnCheck);
        // Mirror of clickMessageTab: selecting the icon tab shows the icon container and flips
        // both tab pairs the other way.
        imgUnCheck.setOnClickListener(v -> {
            LinearLayout msgCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabMsgCheck);
            LinearLayout iconCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabIconCheck);
            LinearLayout msgUnCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabMsgUnCheck);

            LinearLayout messageContainer = (LinearLayout) activity.findViewById(R.id.dressShowMessageContainer);
            LinearLayout iconContainer = (LinearLayout) activity.findViewById(R.id.dressShowIconContainer);

            messageContainer.setVisibility(View.GONE);
            iconContainer.setVisibility(View.VISIBLE);

            msgUnCheck.setVisibility(View.VISIBLE);
            msgCheck.setVisibility(View.GONE);
            iconCheck.setVisibility(View.VISIBLE);
            imgUnCheck.setVisibility(View.GONE);

        });
    }

    @Override
    public void loadMsgTabContent(Activity activity, MyDressRespond myDressRespond) {
        LinearLayout messageContainer = (LinearLayout) activity.findViewById(R.id.dressShowMessageContainer);
        // Flattens the container's rows into one list in row order, so a tile's list position is
        // the index used to look up its resources and id in MyDressShowData; the capacity 6 is
        // only an initial size.
        List<LinearLayout> contentTabs = new ArrayList<>(6);
        for (int i = 0; i < messageContainer.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) messageContainer.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                LinearLayout view = (LinearLayout) layout.getChildAt(j);
                contentTabs.add(view);
            }
        }
        for (int index = 0; index < contentTabs.size(); index++) {
            LinearLayout contentTab = contentTabs.get(index);

            ImageView icon = (ImageView) contentTab.findViewById(R.id.dressShowContentIcon);
            icon.setBackgroundResource(MyDressShowData.getInstance().getMsgBg(index));
            TextView title = (TextView) contentTab.findViewById(R.id.dressShowTitle);
            title.setText(MyDressShowData.getInstance().getTagTitle(index));
            title.setBackgroundResource(MyDressShowData.getInstance().getTagBg(index));

            LinearLayout bg = (LinearLayout) contentTab.findViewById(R.id.dressShowBg);
            bg.setBackgroundResource(MyDressShowData.getInstance().getBg(index));

            String msgTabId = MyDressShowData.getInstance().getMsgTabId(index);
            TextView button = (TextView) contentTab.findViewById(R.id.dressShowButton);
            button.setText("立即使用");
            // The id is stored as the view tag so the click listener can read it back at click
            // time instead of capturing the index.
            button.setTag(msgTabId);
            // A tile in use gets no click listener; otherwise availability depends on position:
            // index 0 is always usable, 1 and 2 need getUnlock12() == 1, 3 and 4 need
            // getUnlock34() == 1, 5 needs getUnlock6() == 1, and any later index is greyed out.
            // For example, with getUnlock34() == 0, tiles 3 and 4 get grey text and the
            // unavailable background and no listener.
            if (MyDressShowData.getInstance().isUsingMsgTab(myDressRespond.getUsingMsgId(), index)) {
                button.setText("正在使用");
                button.setTextColor(Color.parseColor("#DFABFF"));
                button.setBackgroundResource(R.drawable.dress_show_message_button_using);
            } else {
                if (index == 0) {
                    button.setTextColor(Color.parseColor("#FFFFFF"));
                    clickMsgTabButton(activity, myDressRespond, button);
                    button.setBackgroundResource(R.drawable.dress_show_message_button_select);
                } else if (index == 1 || index == 2) {
                    if (myDressRespond.getUnlock12() == 1) {
                        button.setTextColor(Color.parseColor("#FFFFFF"));
                        clickMsgTabButton(activity, myDressRespond, button);
                        button.setBackgroundResource(R.drawable.dress_show_message_button_select);
                    } else {
                        button.setTextColor(Color.parseColor("#999999"));
                        button.setBackgroundResource(R.drawable.dress_show_message_button_unavaiable);
                    }
                } else if (index == 3 || index == 4) {
                    if (myDressRespond.getUnlock34() == 1) {
                        button.setTextColor(Color.parseColor("#FFFFFF"));
                        clickMsgTabButton(activity, myDressRespond, button);
                        button.setBackgroundResource(R.drawable.dress_show_message_button_select);
                    } else {
                        button.setTextColor(Color.parseColor("#999999"));
                        button.setBackgroundResource(R.drawable.dress_show_message_button_unavaiable);
                    }
                } else if (index == 5) {
                    if (myDressRespond.getUnlock6() == 1) {
                        button.setTextColor(Color.parseColor("#FFFFFF"));
                        clickMsgTabButton(activity, myDressRespond, button);
                        button.setBackgroundResource(R.drawable.dress_show_message_button_select);
                    } else {
                        button.setTextColor(Color.parseColor("#999999"));
                        button.setBackgroundResource(R.drawable.dress_show_message_button_unavaiable);
                    }
                } else {
                    button.setTextColor(Color.parseColor("#999999"));
                    button.setBackgroundResource(R.drawable.dress_show_message_button_unavaiable);
                }
            }
        }
    }

    @Override
    public void clickMsgTabButton(Activity activity, MyDressRespond myDressRespond, TextView button) {
        // Sends an empty icon value with the message id read from the tag, or null when no tag was
        // set; the tracked event name is the same one the icon buttons use.
        button.setOnClickListener(view1 -> {
            AppUtils.trackEvent(activity, "click_UseImmediatelyBT_InMyDressUpPage");
            Object msgTabId = view1.getTag();
            String msgId = msgTabId != null ? msgTabId.toString() : null;
            MyDressShowData.getInstance().uploadEditData(activity, "", msgId);
        });
    }

    @Override
    public void loadIconTabContent(Activity activity, MyDressRespond myDressRespond) {
        List<MyDressRespondItem> items = myDressRespond.getItems();
        // Nothing is changed when the response has no items, so the icon tiles keep whatever the
        // layout shows.
        if (items != null && items.size() != 0) {
            int itemSize = items.size();
            List<String> tags = new ArrayList<>();
            List<String> icons = new ArrayList<>();
            List<String> bgs = new ArrayList<>();
            List<LinearLayout> contentTabs = new ArrayList<>();
            // Order matters: initIconContentView fills contentTabs with one visible tile per item
            // before setIconViewValue indexes into it, and initIconData builds the three lists in
            // item order.
            initIconContentView(activity, contentTabs, itemSize);
            initIconData(items, tags, icons, bgs);
            setIconViewValue(activity, contentTabs, myDressRespond, items, icons, tags, bgs, itemSize);
        }
    }

    @Override
    public void initIconData(List<MyDressRespondItem> items, List<String> tags, List<String> icons, List<String> bgs) {
        for (MyDressRespondItem item : items) {
            tags.add(item.getTagName());
            bgs.add(item.getBgName());
            String firstText = item.getFirstText();
            // A firstText containing default is stored as an empty string, which later hides the
            // cover and makes the button send default; an empty or null firstText is kept as is
            // and is also treated as empty downstream. For example, default_1 becomes "", while a
            // name without that word is kept.
            if (TextUtils.isEmpty(firstText) || !firstText.contains("default")) {
                icons.add(firstText);
            } else {
                icons.add("");
            }
        }
    }

    @Override
    public void initIconContentView(Activity activity, List<LinearLayout> contentTabs, int itemSize) {
        // Items fill tiles in row order; leftover slots up to the next multiple of three become
        // INVISIBLE so they keep their space, and every slot after that is GONE. With itemSize 4,
        // remain is 1 and notGoneIndex is 5, so slots 0 to 3 are visible, 4 and 5 invisible and 6
        // onward gone; with itemSize 5 only slot 5 is invisible; with itemSize 6, notGoneIndex is
        // 0 and every slot from 6 is gone.
        int remain = itemSize % 3;
        int notGoneIndex;
        if (remain == 0) {
            notGoneIndex = 0;
        } else if (remain == 1) {
            notGoneIndex = itemSize + 1;
        } else {
            notGoneIndex = itemSize;
        }
        // contentIndex counts tiles across all rows, starting at -1 so the first increment gives
        // 0.
        int contentIndex = -1;
        LinearLayout iconContainer = (LinearLayout) activity.findViewById(R.id.dressShowIconContainer);
        for (int i = 0; i < iconContainer.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) iconContainer.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                contentIndex++;
                LogUtil.logLogic("我的装扮余数 加载第" + contentIndex + "个");
                LinearLayout view = (LinearLayout) layout.getChildAt(j);

                if (contentIndex < itemSize) {
                    contentTabs.add(view);
                    view.setVisibility(View.VISIBLE);
                } else if (contentIndex <= notGoneIndex) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setIconViewValue(Activity activity, List<LinearLayout> contentList, MyDressRespond myDressRespond,
                                 List<MyDressRespondItem> items, List<String> icons, List<String> tags, List<String> bgs, int itemSize) {
        // The user's own cached avatar is drawn in every tile, with the item's cover laid over it
        // when one exists.
        String mAvatar = CacheData.INSTANCE.getMAvatar();
        for (int index = 0; index < itemSize; index++) {
            LinearLayout contentTab = contentList.get(index);
            ImageView icon = (ImageView) contentTab.findViewById(R.id.dressShowContentIcon);
            GlideUtil.loadRound(activity, icon, mAvatar);
            String iconCover = icons.get(index);
            ImageView iconImg = (ImageView) contentTab.findViewById(R.id.dressShowContentCover);
            // Empty covers include the default ones blanked by initIconData.
            if (TextUtils.isEmpty(iconCover)) {
                iconImg.setVisibility(View.GONE);
            } else {
                iconImg.setVisibility(View.VISIBLE);
                GlideUtil.loadIv(activity, iconImg, AppUtils.getIconCoverUrl(iconCover));
            }

            String tag = tags.get(index);
            // In icon tiles this id refers to an ImageView, unlike the TextView of message tiles,
            // and the tag is drawn as an image from its URL.
            ImageView title = (ImageView) contentTab.findViewById(R.id.dressShowTitle);
            if (TextUtils.isEmpty(tag)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                GlideUtil.loadIv(activity, title, AppUtils.getDressTagUrl(tag));
            }

            String bg = bgs.get(index);
            ImageView bgImg = (ImageView) contentTab.findViewById(R.id.dressShowBg);
            // An empty background name leaves the image view unchanged rather than clearing it.
            if (!TextUtils.isEmpty(bg)) {
                String dressBgUrl = AppUtils.getDressBgUrl(bg);
                LogUtil.logLogic("当前的装扮信息 加载背景：" + dressBgUrl);
                GlideUtil.loadIv(activity, bgImg, dressBgUrl);
            }

            MyDressRespondItem myDressRespondItem = items.get(index);
            TextView button = (TextView) contentTab.findViewById(R.id.dressShowButton);
            // The in-use check compares the raw firstText with getUsingId(), not the blanked icon
            // value, so a default item can still match.
            if (TextUtils.equals(myDressRespondItem.getFirstText(), myDressRespond.getUsingId())) {
                button.setText("正在使用");
                button.setTextColor(Color.parseColor("#DFABFF"));
                button.setBackgroundResource(R.drawable.dress_show_message_button_using);
            } else {
                // Only items with getCanUse() == 1 get a listener; other buttons look disabled and
                // do nothing when tapped.
                if (myDressRespondItem.getCanUse() == 1) {
                    button.setText("立即使用");
                    setClickIconListener(activity, button, iconCover);
                    button.setTextColor(Color.parseColor("#FFFFFF"));
                    button.setBackgroundResource(R.drawable.dress_show_message_button_select);
                } else {
                    button.setText("立即使用");
                    button.setTextColor(Color.parseColor("#999999"));
                    button.setBackgroundResource(R.drawable.dress_show_message_button_unavaiable);
                }
            }
        }
    }

    @Override
    public void setClickIconListener(Activity activity, TextView button, String iconCover) {
        button.setOnClickListener(view -> {
            AppUtils.trackEvent(activity, "click_UseImmediatelyBT_InMyDressUpPage");
            // An empty cover, including one blanked from a default name, is sent as the literal
            // default, always with an empty message id.
            if (TextUtils.isEmpty(iconCover)) {
                MyDressShowData.getInstance().uploadEditData(activity, "default", "");
            } else {
                MyDressShowData.getInstance().uploadEditData(activity, iconCover, "");
            }
        });
    }

    /**
     * 加载内容
     */
    @Override
    public void loadContent(Activity activity) {
        // The response arrives through a callback; a null result leaves both tabs untouched, and a
        // non-null one is cast to MyDressRespond before both tabs are filled.
        MyDressShowData.getInstance().getDressShowInfo(result -> {
            if (result != null) {
                MyDressShowManager.getInstance().loadMsgTabContent(activity, (MyDressRespond) result);
                MyDressShowManager.getInstance().loadIconTabContent(activity, (MyDressRespond) result);
            }
        });
    }
}
