/*
 * Fills a profile-page Activity from a PersonaRespond: the name and remark, status icons, levels,
 * age, constellation and location, a photo banner, moment and album thumbnails, a key-value detail
 * grid, character and hobby tags, and follow and unfollow buttons. The loaders look up their views
 * by id on the Activity they are given, so the caller must already have set a layout that contains
 * those ids. One shared instance, reached through getInstance, keeps the last follow state and an
 * album list between calls. Follow, unfollow, greeting and blacklist actions go through
 * RequestManager with RequestBack callbacks. These show the returned message on failure, and
 * follow changes redraw the buttons on success.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.DynamicInfo;
import com.callenia.baselibrary.bean.EditUserBaseInfo;
import com.callenia.baselibrary.bean.Follow;
import com.callenia.baselibrary.bean.ModifyUserInfoRes;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.to.aboomy.pager2banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.PersonaBannerAdapter;
import zyxd.fish.live.callback.CallBackObj;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.view.MyIndicatorView;
import zyxd.fish.live.ui.view.MyRoundImageView;
import zyxd.fish.live.ui.view.RewardBagDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.SystemUtil;

/**
 * No field holds a view: every call looks its views up again on the Activity it is given, and only
 * the follow state, the album list and remarkname persist between calls.
 */
public class PersonaHomeManager {

    /**
     * Holds the follow state most recently drawn by updateLike or set by a successful request. The
     * button listeners read it at click time, where 1 or 2 takes the unfollow path and 0 the
     * follow path.
     */
    private int likeStatues = 0;
    private static PersonaHomeManager ourInstance;

    /**
     * Creates the instance lazily on first use and returns that same object afterwards, so every
     * profile page that uses it shares the fields below.
     */
    public static PersonaHomeManager getInstance() {

        if (ourInstance == null) {
            synchronized (PersonaHomeManager.class) {
                ourInstance = new PersonaHomeManager();
            }
        }
        return ourInstance;
    }

    /**
     * id is the profile owner and myId the viewer. They are passed on to showUserInfo, which uses
     * them for the VIP branch and the location rule.
     */
    public void loadBaseInfoView(Activity context, PersonaRespond personaRespond, long id, long myId) {
        LogUtil.d("个人主页信息用户ID：" + id + "--myid--" + myId + "--用户信息--" + personaRespond);

        TextView nickNameTv = context.findViewById(R.id.personaNickName);
        TextView nickVipNameTv = context.findViewById(R.id.personaNickVipName);
        TextView remarkNameTv = context.findViewById(R.id.personaNickName_remark);

        // A null remark shows getA() as the main name and hides the remark view. Otherwise the
        // remark becomes the main name and getA() appears in parentheses in the remark view, e.g.
        // remark Amy with getA() amy01 gives main text Amy and remark text (amy01).
        AppUtil.getRemarkName(id, personaRespond.getA(), remarkname -> {
            if (remarkname == null) {
                LogUtil.d("个人主页无备注昵称--昵称= ", personaRespond.getA());
                AppUtil.setVipNickName(personaRespond.isVip(), personaRespond.getA(), nickNameTv, nickVipNameTv, personaRespond.isSvip());
                remarkNameTv.setVisibility(View.GONE);
            } else {
                remarkNameTv.setVisibility(View.VISIBLE);
                remarkNameTv.setText("(" + personaRespond.getA() + ")");
                LogUtil.d("个人主页有备注昵称--昵称= ", personaRespond.getA() + "--备注昵称= " + remarkname.toString());
                AppUtil.setVipNickName(personaRespond.isVip(), remarkname.toString(), nickNameTv, nickVipNameTv, personaRespond.isSvip());
            }
        });

        // This call sits outside the remark callback, so filling the rest of the header does not
        // wait on the remark lookup.
        showUserInfo(personaRespond, context, id, myId);
    }

    /**
     * Toggles the header's tags, icons and text from the response's fields. tagUserId is the
     * profile owner and myUserId the viewer.
     */
    private void showUserInfo(final PersonaRespond baseEntity, Activity context, long tagUserId, long myUserId) {
        int gender, age;
        //在线动态
        String onlineDt = baseEntity.getF();
        View onlineBgLayout = context.findViewById(R.id.personaOnlineBg);
        TextView onlineDtTv = context.findViewById(R.id.personaOnlineDesc);
        // Any non-empty getF() shows the text, but the background appears only when the text
        // equals 在线 exactly. An empty value hides both.
        if (!TextUtils.isEmpty(onlineDt)) {
            onlineDtTv.setVisibility(View.VISIBLE);
            onlineDtTv.setText(onlineDt);
            if ("在线".equals(onlineDt)) {
                onlineBgLayout.setVisibility(View.VISIBLE);
            } else {
                onlineBgLayout.setVisibility(View.GONE);
            }
        } else {
            onlineDtTv.setVisibility(View.GONE);
            onlineBgLayout.setVisibility(View.GONE);
        }

        //新人
        int newPerson = baseEntity.getNewTag();
        ImageView newPersonTv = context.findViewById(R.id.personaNewPersonIcon);
        // Only a getNewTag() of exactly 1 shows the icon; 0 or any other value hides it.
        if (newPerson == 1) {
            newPersonTv.setVisibility(View.VISIBLE);
        } else {
            newPersonTv.setVisibility(View.GONE);
        }

        //VIP
        ImageView vipIcon = context.findViewById(R.id.personaVipIcon);
        ImageView svipIcon = context.findViewById(R.id.personaSVipIcon);

        // The last argument only reaches updateVipAndSVipTag's log line, so owner and visitor get
        // the same icons, chosen by isSvip first and then isVip.
        if (myUserId == tagUserId) {
            updateVipAndSVipTag(baseEntity, vipIcon, svipIcon, 0);
        } else {
            updateVipAndSVipTag(baseEntity, vipIcon, svipIcon, 1);
        }

        if (baseEntity.isSuperUser()) {
            //优质女生
            ImageView excellentIcon = context.findViewById(R.id.personaExcellentIcon);
            excellentIcon.setVisibility(View.VISIBLE);

        }

        //头像认证
        int isAvatarAuth = baseEntity.getR();
        ImageView verifyTag = context.findViewById(R.id.personaVerifyIcon);
        if (isAvatarAuth == 1) {
            verifyTag.setVisibility(View.VISIBLE);
        } else {
            verifyTag.setVisibility(View.GONE);
        }

        //魅力财富
        loadMeiLiCaiFu(context, baseEntity);

        //性别
        gender = baseEntity.getB();
        TextView sexTv = context.findViewById(R.id.personaGender);
        // A getB() of 0 writes 女, and every other value, including unexpected codes, writes 男.
        if (gender == 0) {
            sexTv.setText("女");
        } else {
            sexTv.setText("男");
        }

        //星座/年龄
        age = baseEntity.getC();
        TextView ageTv = context.findViewById(R.id.personaAge);
        ageTv.setText(age + "岁");

        // getBase() must be non-null here. An empty getH() hides the whole constellation block
        // rather than showing an empty label.
        String constellationName = baseEntity.getBase().getH();
        LinearLayout starBg = context.findViewById(R.id.personaStarBg);
        if (TextUtils.isEmpty(constellationName)) {
            starBg.setVisibility(View.GONE);
        } else {
            starBg.setVisibility(View.VISIBLE);
            TextView starTv = context.findViewById(R.id.personaStar);
            starTv.setText(constellationName);
        }
        //地址
        String location = baseEntity.getI();
        LogUtil.d("用户的地理位置：" + location);
        LinearLayout locationBg = context.findViewById(R.id.personaLocationBg);
        // An empty location, or a getShowLocation() of 1, hides the block before the city rule
        // below is checked.
        if (TextUtils.isEmpty(location) || baseEntity.getShowLocation() == 1) { //地理位置为空　或　隐藏地理位置
            locationBg.setVisibility(View.GONE);
        }else {  //地理位置不为空  显示地理位置
            // A non-empty, unhidden location still stays hidden unless
            // DataUtil.userInCity(tagUserId) is true or getB() is 1. For example, getB() 1 shows
            // it even when userInCity is false, while getB() 0 needs userInCity to be true.
            if (!DataUtil.userInCity(tagUserId) && baseEntity.getB()!=1) {
                locationBg.setVisibility(View.GONE);
            } else {
                locationBg.setVisibility(View.VISIBLE);
                TextView locationTv = context.findViewById(R.id.personaLocation);
                locationTv.setText(location);
            }
        }
    }

    /**
     * isSvip wins over isVip, so a response with both shows only the SVIP icon. With neither, no
     * visibility is changed and both icons keep whatever state the layout or an earlier call left.
     */
    private void updateVipAndSVipTag(PersonaRespond baseEntity, ImageView vipIcon, ImageView svipIcon, int i) {
        LogUtil.d("主页我是-" + i);
        if (baseEntity.isSvip()) {
            LogUtil.d("主页我是-isSvip--" + baseEntity.isSvip());
            svipIcon.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.GONE);
        } else if (baseEntity.isVip()) {
            LogUtil.d("主页我是--isVip--" + baseEntity.isVip());
            svipIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            LogUtil.d("主页我是-普通用户");
        }
    }

    /**
     * A getHideLev() of 0 shows both level blocks, with getV() in the first and getCharmLev() in
     * the second. Any other value hides both.
     */
    private void loadMeiLiCaiFu(Activity context, PersonaRespond baseEntity) {
        int hideLevel = baseEntity.getHideLev();

        LinearLayout caiLayout = context.findViewById(R.id.personaCaiFuBg);
        LinearLayout meiLayout = context.findViewById(R.id.personaMeiLiBg);
        if (hideLevel == 0) {
            caiLayout.setVisibility(View.VISIBLE);
            meiLayout.setVisibility(View.VISIBLE);
            int caifuLv = baseEntity.getV();
            TextView caifuLvTv = context.findViewById(R.id.personaCaiFuLv);
            caifuLvTv.setText(String.valueOf(caifuLv));
            int meiliLv = baseEntity.getCharmLev();
            TextView meiliLvTv = context.findViewById(R.id.personaMeiLiLv);
            meiliLvTv.setText(String.valueOf(meiliLv));
        } else {
            caiLayout.setVisibility(View.GONE);
            meiLayout.setVisibility(View.GONE);
        }
    }

    //动态
    public void loadDynamicOwn(Activity context, List<DynamicInfo> information) {
        // Unlike loadDynamic, this leaves the section's visibility as it is and rebuilds the row
        // from whatever list it gets, so an empty list just clears the row.
        LinearLayout ll_dynamic = context.findViewById(R.id.personaDynamicContainer);
        LinearLayout layoutList = context.findViewById(R.id.dynamicPicContainer);
        // The click only records an analytics event. Setting it on each call replaces the earlier
        // listener, so repeated loads do not stack listeners.
        ll_dynamic.setOnClickListener(v -> {
               AppUtil.trackEvent( context, "click_Moments_InPersonalHomepage");
        });

        // The dp sizes are converted to pixels once per load and passed down, so every cell in the
        // row shares them.
        int size30 = AppUtils.dip2px(30f);
        int size6 = AppUtils.dip2px(6f);
        int size76 = AppUtils.dip2px(76f);
        // Clearing first keeps a reload from appending a second copy of every thumbnail.
        layoutList.removeAllViews();
        for (DynamicInfo info : information) {
            // Null entries are skipped, so the row can hold fewer cells than the list has entries.
            if (info == null) {
                continue;
            }

            loadDynamicView(context, layoutList, info, size6, size76, size30);
        }

    }

    /**
     * A null or empty list hides the moments section and returns before the container is cleared.
     */
    public void loadDynamic(Activity context, List<DynamicInfo> information) {
        LinearLayout ll_dynamic = context.findViewById(R.id.personaDynamicContainer);
        if (information == null || information.size() <= 0) {
            //无动态
            ll_dynamic.setVisibility(View.GONE);
            return;
        }
        LinearLayout layoutList = context.findViewById(R.id.dynamicPicContainer);
        // Visibility is set back to VISIBLE because an earlier empty load may have hidden the
        // section.
        ll_dynamic.setVisibility(View.VISIBLE);
        ll_dynamic.setOnClickListener(v -> {
            AppUtil.trackEvent( context, "click_Moments_InPersonalHomepage");
        });

        int size30 = AppUtils.dip2px(30f);
        int size6 = AppUtils.dip2px(6f);
        int size76 = AppUtils.dip2px(76f);

        layoutList.removeAllViews();
        for (DynamicInfo info : information) {
            if (info == null) {
                continue;
            }

            loadDynamicView(context, layoutList, info, size6, size76, size30);
        }

    }

    /**
     * Builds one 76dp square cell: a FrameLayout with a 6dp right margin that holds the inflated
     * round image, which is loaded from getUrlPath(info.getB()).
     */
    private void loadDynamicView(Activity context, LinearLayout layoutList, DynamicInfo info, int size6, int size76, int size30) {
        FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size76, size76);
        params.rightMargin = size6;
        frameLayout.setLayoutParams(params);
        layoutList.addView(frameLayout);

        // The image's params are cast to LinearLayout.LayoutParams, so its parent inside
        // round_image_view must be a LinearLayout. They are then resized to 76dp to fill the cell.
        View view = context.getLayoutInflater().inflate(R.layout.round_image_view, null, false);
        MyRoundImageView ivPic = view.findViewById(R.id.roundImageView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
        layoutParams.width = size76;
        layoutParams.height = size76;
        ivPic.setLayoutParams(layoutParams);
        frameLayout.addView(view);
        GlideUtil.loadIvDefaultBg(context, ivPic, AppUtil.getUrlPath(context, info.getB()));

        // When getA() is 3, a 30dp icon is added after the image; FrameLayout draws later children
        // on top, and Gravity.CENTER centres the icon in the cell.
        if (info.getA() == 3) {
            ImageView play = new ImageView(context);
            play.setImageResource(R.mipmap.video_pause_icon);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(size30, size30);
            params2.gravity = Gravity.CENTER;
            play.setLayoutParams(params2);
            frameLayout.addView(play);
        }
    }

    /**
     * The list must be non-null because size() is read before any check. An empty list hides the
     * album section; otherwise the row is cleared and one 76dp thumbnail with a 6dp right margin
     * is added per non-empty path.
     */
    public void loadAlbumView(Activity context, List<String> albumList) {
        LinearLayout ll_album = context.findViewById(R.id.personaAlbumContainer);
        if (albumList.size() <= 0) {
            ll_album.setVisibility(View.GONE);
            return;
        }
        ll_album.setVisibility(View.VISIBLE);
        LinearLayout layoutList = context.findViewById(R.id.dynamicAlbumContainer);
        layoutList.removeAllViews();
        int size6 = AppUtils.dip2px(6f);
        int size76 = AppUtils.dip2px(76f);

        for (String path : albumList) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            View view = context.getLayoutInflater().inflate(R.layout.round_image_view, null, false);
            MyRoundImageView ivPic = view.findViewById(R.id.roundImageView);
            // Each stored path is turned into a loadable URL by AppUtil.getUrlPath before Glide
            // receives it.
            String url = AppUtil.getUrlPath(context, path);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
            params.rightMargin = size6;
            params.width = size76;
            params.height = size76;
            ivPic.setLayoutParams(params);
            layoutList.addView(view);
            LogUtil.d("相册的url：" + url);
            GlideUtil.loadIvDefaultBg(context, ivPic, url);

        }
    }

    /**
     * Builds the banner list in display order: the video cover first, then getL(), then at most
     * the first five entries of getP(). Both single values are inserted at index 0, so the later
     * insert lands in front. For example, getL() a, cover v and seven album paths give [v, a,
     * p1..p5], which is seven pages.
     */
    public void loadBannerList(Activity context, PersonaRespond baseEntity, int flag) {
        String smallImg = baseEntity.getL();
        boolean hasVideo = false;
        String videoPath = baseEntity.getVideoCover();
        List<String> bannerList = new ArrayList<>();
        List<String> alList = baseEntity.getP();

        if (!AppUtils.isEmpty(smallImg)) {
            bannerList.add(0, smallImg);
        }

        if (!AppUtils.isEmpty(videoPath)) {
            bannerList.add(0, videoPath);
            hasVideo = true;
        }

        // getP() is read with size() directly, so the response must carry a list, even an empty
        // one.
        if (alList.size() > 0) {
            if (alList.size() > 5) {
                List<String> list = alList.subList(0, 5);
                bannerList.addAll(list);
            } else {
                bannerList.addAll(alList);
            }
        }

        // Every entry except one equal to the cover string goes through getUrlPath, and the cover
        // keeps its raw form. With no cover, equals(null) is false and every entry is converted.
        List<String> newBannerList = new ArrayList<>();
        for (String url : bannerList) {
            if (!url.equals(videoPath)) {
                url = AppUtil.getUrlPath(context, url);
            }
            newBannerList.add(url);
        }

        // Passes CacheData's getMSex() value, not a field of the response, together with the raw
        // getL() string.
        loadBanner(context, newBannerList, hasVideo, CacheData.INSTANCE.getMSex(), smallImg, flag);
    }

    /**
     * flag 2 picks the counters and layout for another user's page, and any other flag picks the
     * own-page set. Both share the single personaBanner view. The total is written once, and the
     * callback writes position + 1, so the first page reads 1.
     */
    private void loadBanner(Activity context, List<String> picList, boolean hasVideo, int sex, String smallImg, int flag) {
        LinearLayout bannerLayout;
        TextView countTv, positionTv;
        if (flag == 2) {
            bannerLayout = context.findViewById(R.id.personBannerLayout);
            countTv = context.findViewById(R.id.personaBannerCount);
            positionTv = context.findViewById(R.id.personaBannerPosition);
        } else {//自己的
            bannerLayout = context.findViewById(R.id.personOwnBannerLayout);
            countTv = context.findViewById(R.id.personaBannerCountOwn);
            positionTv = context.findViewById(R.id.personaBannerPositionOwn);
        }

        bannerLayout.setVisibility(View.VISIBLE);

        countTv.setText(String.valueOf(picList.size()));
        MsgCallback callBack = position -> positionTv.setText(String.valueOf(position + 1));
        // Both indicator colours are 0, which is fully transparent as an Android colour int, so
        // the visible position comes only from the text counter that the callback updates.
        MyIndicatorView myIndicatorView = (MyIndicatorView) new MyIndicatorView(context, callBack)
                .setIndicatorColor(0)
                .setIndicatorSelectorColor(0);
        Banner banner = context.findViewById(R.id.personaBanner);
        // Auto-turning is off whenever a video page exists; otherwise the banner turns pages every
        // 3000 ms.
        if (hasVideo) {
            banner.setAutoPlay(false);
        } else {
            banner.setAutoPlay(true);
            banner.setAutoTurningTime(3000);
        }
        banner.setIndicator(myIndicatorView);
        // A new adapter is set on every call, so reloading replaces the pages instead of adding to
        // them.
        banner.setAdapter(new PersonaBannerAdapter(R.layout.persona_home_banner_view, picList, hasVideo, sex, smallImg));

    }

    /**
     * The same ids and flag feed both steps: the map builder uses them to decide the contact
     * entry, and the renderer passes them to that entry's click.
     */
    public void loadDetailInfo(Activity context, PersonaRespond personaRespond, long myUserId, long tagUserId, int flag) {
        LinkedHashMap<String, String> map = getDetailList(personaRespond, myUserId, tagUserId, flag);
        loadDetailInfo(context, personaRespond, map, myUserId, tagUserId, flag);
    }

    //获取对应需要的资料信息
    public LinkedHashMap<String, String> getDetailList(PersonaRespond personaRespond, long myUserId, long tagUserId, int flag) {
        // A LinkedHashMap keeps insertion order, which sets the order within each group the
        // renderer draws. The first sixteen keys are always present, with empty values replaced by
        // 未填写. Height and weight are numbers turned into strings, so 0 also reads 未填写.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        EditUserBaseInfo baseInfo = personaRespond.getBase();

        map.put("情感状况", getDetailValue(baseInfo.getA()));
        map.put("身高", getDetailValue(String.valueOf(baseInfo.getB())));
        map.put("学历", getDetailValue(baseInfo.getE()));
        map.put("体重", getDetailValue(String.valueOf(baseInfo.getC())));
        map.put("月收入", getDetailValue(baseInfo.getD()));
        map.put("家乡", getDetailValue(baseInfo.getI()));
        map.put("职业", getDetailValue(baseInfo.getJ()));
        map.put("接受约会", hasAppointment(baseInfo));
        map.put("体型", getDetailValue(baseInfo.getK()));
        map.put("交友目的", getDetailValue(baseInfo.getV()));
        map.put("有无子女", hasChild(baseInfo));
        map.put("饮酒情况", getDetailValue(baseInfo.getR()));
        map.put("抽烟情况", getDetailValue(baseInfo.getS()));
        map.put("是否购房", getDetailValue(baseInfo.getP()));
        map.put("居住情况", getDetailValue(baseInfo.getN()));
        map.put("厨艺水平", getDetailValue(baseInfo.getT()));


        LogUtil.logLogic("联系方式开关：" + personaRespond.getShowTag());
        // The contact entry is added only when getShowTag() is 1. With flag 1 it is always added;
        // with any other flag, only when the viewer and profile ids differ. Its text is 可交换 when
        // InitConfig.isRemoveExchangeContactOnVip() is true, otherwise 可查看.
        if (personaRespond.getShowTag() == 1) {
            LogUtil.d("个人主页--是否展示联系方式可查看字段："
                    + personaRespond.getShowTag() + "--myId= " + myUserId + "--userId= " + tagUserId);
            LogUtil.d("个人主页--性别：" + personaRespond.getB() + "--是否优质女= "
                    + personaRespond.isSuperUser());
            if (flag == 1) {//查看自己信息
                // 开关开了是自己,也是显示 联系方式可交换
                if (InitConfig.isRemoveExchangeContactOnVip()) {
                    map.put("联系方式", "可交换");
                } else {
                    map.put("联系方式", "可查看");
                }
            } else {
                if (myUserId != tagUserId) {//查看别人主页
                    if (InitConfig.isRemoveExchangeContactOnVip()) {
                        map.put("联系方式", "可交换");
                    } else {
                        map.put("联系方式", "可查看");

                    }
                }

            }
        }
        // These four entries are added only when non-empty. Only 真爱宣言 goes through getDetailValue,
        // so a value of "0" there becomes 未填写 while the other three keep it.
        if (!AppUtils.isEmpty(baseInfo.getQ())) {
            map.put("是否购车", baseInfo.getQ());
        }
        if (!AppUtils.isEmpty(baseInfo.getL())) {
            LogUtil.d("添加魅力部位:" + baseInfo.getL());
            map.put("魅力部位", baseInfo.getL());
        }
        if (!AppUtils.isEmpty(baseInfo.getU())) {
            map.put("对另一半的要求", baseInfo.getU());
        }
        if (!AppUtils.isEmpty(personaRespond.getE())) {
            map.put("真爱宣言", getDetailValue(personaRespond.getE()));
        }
        return map;
    }

    //获取1
    public LinkedHashMap<String, String> getDetailListOne(PersonaRespond personaRespond) {
        // Returns eight fixed keys in a fixed order, each value normalised by getDetailValue so
        // that none is left empty.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        EditUserBaseInfo baseInfo = personaRespond.getBase();

        map.put("情感状况", getDetailValue(baseInfo.getA()));
        map.put("身高", getDetailValue(String.valueOf(baseInfo.getB())));
        map.put("体重", getDetailValue(String.valueOf(baseInfo.getC())));
        map.put("月收入", getDetailValue(baseInfo.getD()));
        map.put("学历", getDetailValue(baseInfo.getE()));
        map.put("家乡", getDetailValue(baseInfo.getI()));
        map.put("职业", getDetailValue(baseInfo.getJ()));
        map.put("体型", getDetailValue(baseInfo.getK()));

        return map;
    }

    //获取2
    public LinkedHashMap<String, String> getDetailListTwo(PersonaRespond personaRespond) {
        // A second fixed set of eleven keys. Unlike getDetailList, it always includes 魅力部位, 是否购车
        // and 对另一半的要求, showing 未填写 when they are empty.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        EditUserBaseInfo baseInfo = personaRespond.getBase();


        map.put("魅力部位", getDetailValue(baseInfo.getL()));
        map.put("接受约会", hasAppointment(baseInfo));
        map.put("居住情况", getDetailValue(baseInfo.getN()));
        map.put("有无子女", hasChild(baseInfo));
        map.put("是否购房", getDetailValue(baseInfo.getP()));
        map.put("是否购车", getDetailValue(baseInfo.getQ()));
        map.put("饮酒情况", getDetailValue(baseInfo.getR()));
        map.put("抽烟情况", getDetailValue(baseInfo.getS()));
        map.put("厨艺水平", getDetailValue(baseInfo.getT()));
        map.put("对另一半的要求", getDetailValue(baseInfo.getU()));
        map.put("交友目的", getDetailValue(baseInfo.getV()));

        return map;
    }

    /**
     * Maps getO(): 0 to 没有, 1 to 有, and any other code, such as -1, to 未填写.
     */
    private String hasChild(EditUserBaseInfo baseInfo) {
        int hasChild = baseInfo.getO();
        switch (hasChild) {
            case 0:
                return "没有";
            case 1:
                return "有";
            default:
                return "未填写";
        }
    }


    /**
     * Maps getM(): 0 to 是, 1 to 否, and anything else to 未填写. The 0/1 order is the reverse of
     * hasChild's.
     */
    private String hasAppointment(EditUserBaseInfo baseInfo) {
        int appointment = baseInfo.getM();
        switch (appointment) {
            case 0:
                return "是";
            case 1:
                return "否";
            default:
                return "未填写";
        }
    }

    /**
     * Treats values that AppUtils.isEmpty accepts, and the literal "0", as unfilled; this is how
     * an unset numeric height or weight becomes 未填写. Any other string is returned unchanged.
     */
    private String getDetailValue(String baseInfo) {
        if (AppUtils.isEmpty(baseInfo) || "0".equals(baseInfo)) {
            return "未填写";
        } else {
            return baseInfo;
        }
    }


    ///个人资料 start
    //map：key 和 对应的value值
    private void loadDetailInfo(Activity context, PersonaRespond personaRespond, LinkedHashMap<String, String> map, long myUserId, long tagUserId, int flag) {
        // Renders the map in two groups. The five keys in tagList each get a full-width row after
        // all the pair rows, and the rest are laid out two per row in map order. Keys or values
        // rejected by AppUtils.isEmpty are skipped before grouping.
        LinearLayout layoutList = context.findViewById(R.id.personaDetailContainer);
        layoutList.removeAllViews();

        List<String> keyList = new ArrayList<>();
        List<String> keyListThree = new ArrayList<>();
        List<String> tagList = Arrays.asList("联系方式", "是否购车", "魅力部位", "对另一半的要求", "真爱宣言");
        for (String key : map.keySet()) {
            if (AppUtils.isEmpty(key) || key == null) {
                continue;
            }
            String value = map.get(key);
            LogUtil.d("用户基础信息：" + key + " " + value);
            if (AppUtils.isEmpty(value) || value == null) {
                continue;//跳过值为空
            }

            //有的特殊字段需要按照特定样式单独一行显示
            if (tagList.contains(key)) {
                // Grouping by key means any producer of the map marks a field as full-width simply
                // by using one of these five names.
                keyListThree.add(key);
            } else {
                keyList.add(key);
            }
        }

        // n counts rows, and start = n * 2 is the first key of the current row. With four keys,
        // row 0 takes keys 0 and 1 and row 1 takes keys 2 and 3; on the third pass start is 4,
        // which equals maxSize and ends the loop.
        int n = -1;
        int maxSize = keyList.size();
        for (int i = 0; i < keyList.size(); i++) {
            n++;
            int start = n * 2;
            if (start >= maxSize)
                break;

            String keyOne = keyList.get(start);
            String valOne = map.get(keyOne);

            View view = context.getLayoutInflater().inflate(R.layout.persona_home_detail_view, null, false);
            TextView tv_title_one = view.findViewById(R.id.personaDetailTitleOne);
            TextView tv_val_one = view.findViewById(R.id.personaDetailValueOne);
            tv_title_one.setText(keyOne);
            tv_val_one.setText(valOne);
            // The unit is appended only to filled values, so 170 shows 170cm while 未填写 gets no
            // unit. The second column follows the same rule.
            if ("身高".equals(keyOne) && !"未填写".equals(valOne)) {
                tv_val_one.append("cm");
            }
            if ("体重".equals(keyOne) && !"未填写".equals(valOne)) {
                tv_val_one.append("kg");
            }
            if (++start >= maxSize)
                break;

            String keyTwo = keyList.get(start);
            String valTwo = map.get(keyTwo);
            TextView tv_title_two = view.findViewById(R.id.personaDetailTitleTwo);
            TextView tv_val_two = view.findViewById(R.id.personaDetailValueTwo);
            tv_title_two.setText(keyTwo);
            tv_val_two.setText(valTwo);
            if ("身高".equals(keyTwo) && !"未填写".equals(valTwo)) {
                tv_val_two.append("cm");
            }
            if ("体重".equals(keyTwo) && !"未填写".equals(valTwo)) {
                tv_val_two.append("kg");
            }
            layoutList.addView(view);
        }

        // Full-width rows follow all the pair rows, in the order their keys entered the map.
        for (String key : keyListThree) {
            String value = map.get(key);
            View view = context.getLayoutInflater().inflate(R.layout.persona_home_detail_view_three, null, false);
            TextView tv_title_two = view.findViewById(R.id.personaDetailTitleThree);
            TextView tv_val_two = view.findViewById(R.id.personaDetailValueThree);
            tv_title_two.setText(key);
            tv_val_two.setText(value);

            // Only the contact row is narrowed to half the screen width, recoloured and made
            // clickable. Its click runs PersonaVipManager.doVipLogic with the same ids and flag
            // that built the map, then logs an analytics event.
            if ("联系方式".equals(key)) {
                LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(SystemUtil.getWidthPx(context) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(rl);
                tv_val_two.setTextColor(Color.parseColor("#B857F4"));
                view.setOnClickListener(v -> {
                    PersonaVipManager.getInstance().doVipLogic(context, personaRespond, myUserId, tagUserId, flag);
                    AppUtil.trackEvent(context, "click_ViewContactDetails_InHP");
                });
            }
            layoutList.addView(view);
        }

    }
    ///个人资料 end


    ///性格爱好 ================================
    public void loadCharacterHobby(Activity context, PersonaRespond personaRespond) {
        // getBase().getF() feeds the character tags and getG() the hobby tags. Each container is
        // cleared before its loader runs, so a reload replaces the tags instead of appending to
        // them.
        EditUserBaseInfo baseInfo = personaRespond.getBase();
        String yl1 = baseInfo.getF();
        LinearLayout layoutList = context.findViewById(R.id.personaCharacterContainer);
        layoutList.removeAllViews();

        loadCharacterView(context, yl1, layoutList);

        String yl2 = baseInfo.getG();

        LinearLayout layoutList1 = context.findViewById(R.id.personaHobbyContainer);
        layoutList1.removeAllViews();
        loadHobbyView(context, yl2, layoutList1);

    }

    /**
     * An empty string hides the whole character block. Otherwise the value is split on #, or used
     * whole when it has no #, and one rounded tag view is added per piece.
     */
    private void loadCharacterView(Activity context, String yl1, LinearLayout layoutList) {
        if (TextUtils.isEmpty(yl1)) {
            context.findViewById(R.id.personaCharacterParent).setVisibility(View.GONE);
            return;
        }

        context.findViewById(R.id.personaCharacterParent).setVisibility(View.VISIBLE);

        int n = 0;
        String bgColor = "";
        String textColor = "";
        List<String> tagList = new ArrayList<>();
        // A value without # becomes a single tag. With #, AppUtils.split decides how empty pieces
        // are handled, and an empty result returns with the block already shown.
        if (!yl1.contains("#")) {
            tagList.add(yl1);
        } else {
            //字符串中包含多个 #，也代表有多个值
            String[] addTagArray = AppUtils.split(yl1, "#");
            if (addTagArray.length > 0) {
                tagList.addAll(Arrays.asList(addTagArray));
            }
        }

        if (tagList.size() <= 0) {
            return;
        }

        // Colour follows position. n is incremented before the test, so the first tag gets the
        // else colours, the second #C9EEFF on #5CA9CC, the third #FFD0E3 on #D5719A, and the
        // fourth and later fall back to the first tag's colours; for [a, b, c, d], a and d match.
        for (String tag : tagList) {
            n++;
            if (n == 2) {//按序号取三种颜色
                bgColor = "#C9EEFF";
                textColor = "#5CA9CC";
            } else if (n == 3) {
                bgColor = "#FFD0E3";
                textColor = "#D5719A";
            } else {
                bgColor = "#FFE1FC";
                textColor = "#ED7DE3";
            }
            View view = View.inflate(context, R.layout.tag_view, null);
            TextView textView = view.findViewById(R.id.tagTv);
            textView.setText(tag);
            textView.setTextColor(Color.parseColor(textColor));
            AppUtils.setCornerBg(textView, bgColor, bgColor, AppUtil.dip2px(context, 56f));
            layoutList.addView(view);
        }

    }

    /**
     * Parses the string the same way as loadCharacterView, but every hobby tag gets a single
     * colour pair: #EEEEEE background with #666666 text.
     */
    private void loadHobbyView(Activity context, String yl2, LinearLayout layoutList1) {
        if (TextUtils.isEmpty(yl2)) {
            context.findViewById(R.id.personaHobbyParent).setVisibility(View.GONE);
            return;
        } else {
            context.findViewById(R.id.personaHobbyParent).setVisibility(View.VISIBLE);
        }

        String bgColor = "", textColor = "";
        List<String> tagHobbyList = new ArrayList<>();
        if (!yl2.contains("#")) {
            tagHobbyList.add(yl2);
        } else {
            //字符串中包含多个 #，也代表有多个值
            String[] addTagArray = AppUtils.split(yl2, "#");
            if (addTagArray.length > 0) {
                tagHobbyList.addAll(Arrays.asList(addTagArray));
            }
        }

        if (tagHobbyList.size() <= 0) {
            return;
        }

        bgColor = "#EEEEEE";
        textColor = "#666666";
        for (String tag : tagHobbyList) {
            View view = View.inflate(context, R.layout.tag_view, null);
            TextView textView = view.findViewById(R.id.tagTv);
            textView.setText(tag);
            textView.setTextColor(Color.parseColor(textColor));
            AppUtils.setCornerBg(textView, bgColor, bgColor, AppUtil.dip2px(context, 56f));
            layoutList1.addView(view);
        }

    }

    /**
     * Stores followState for the click listeners, then shows one of the two buttons: 1 or 2 shows
     * the unfollow button, and any other value the follow button. On the viewer's own page both
     * buttons are hidden and the method returns before any listener is set.
     */
    public void updateLike(Activity context, long myId, long tagId, int followState, MsgCallback callback) {
        this.likeStatues = followState;
        LinearLayout likeLayout = context.findViewById(R.id.personaLike);//关注
        LinearLayout cancelLike = context.findViewById(R.id.personaCancelLike);//取关
        if (myId == tagId) {
            likeLayout.setVisibility(View.GONE);
            cancelLike.setVisibility(View.GONE);
            return;
        } else {
            if (followState == 1 || followState == 2) {
                likeLayout.setVisibility(View.GONE);
                cancelLike.setVisibility(View.VISIBLE);
                AppUtils.setCornerBg(cancelLike, "#E2E2E2", "#E2E2E2", AppUtil.dip2px(context, 56f));

            } else {
                likeLayout.setVisibility(View.VISIBLE);
                cancelLike.setVisibility(View.GONE);
                AppUtils.setCornerBg(likeLayout, "#FFA5E1", "#FFA5E1", AppUtil.dip2px(context, 56f));
            }
        }

        // Both listeners read the likeStatues field when clicked, not the followState argument.
        // After a successful request redraws the buttons, the next click therefore acts on the new
        // state.
        likeLayout.setOnClickListener(v -> updateFollow(context, myId, tagId, likeStatues, callback));

        cancelLike.setOnClickListener(v -> updateFollow(context, myId, tagId, likeStatues, callback));
    }


    /**
     * The likeStatues parameter shadows the field; it chooses the request, while the callbacks
     * write the field through PersonaHomeManager.this. A state of 1 or 2 sends an unfollow, 0
     * sends a follow, and any other value, such as 3, sends nothing. The parameter does not change
     * inside the method, so at most one block runs.
     */
    private void updateFollow(Activity context, long myId, long tagId, int likeStatues, MsgCallback callback) {
        if (context == null) {
            return;
        }

        LogUtil.d("关注状态,之前:" + likeStatues);
        if (likeStatues == 1 || likeStatues == 2) {
            CancelFollow followBean = new CancelFollow(myId, tagId);
            RequestManager.cancelFollow(context, followBean, null, new RequestBack() {
                @Override
                public void onFail(String msg, int errCode, int requestCode) {
                    super.onFail(msg, errCode, requestCode);
                    LogUtil.d("关注状态,之前 onFail:" + msg + errCode + requestCode);
                    AppUtil.showToast(context, msg);
                }

                @Override
                public void onSuccess(Object object, String msg, int successCode, int requestCode) {
                    super.onSuccess(object, msg, successCode, requestCode);
                    LogUtil.d("关注状态,之前 onSuccess:" + msg + successCode + requestCode + object);
                    // On success the state becomes 0, is copied into Constants.personFollowState,
                    // and the buttons are redrawn. On failure only the toast shows and the state
                    // stays as it was.
                    PersonaHomeManager.this.likeStatues = 0;
                    Constants.personFollowState = PersonaHomeManager.this.likeStatues;
                    updateLike(context, myId, tagId, PersonaHomeManager.this.likeStatues, callback);
                }
            });
        }

        if (likeStatues == 0) {
            // The follow request takes a list of target ids; here it always holds just the profile
            // id.
            List<Long> list = new ArrayList<>();
            list.add(tagId);
            Follow followBean = new Follow(myId, list);
            RequestManager.follow(context, followBean, null, new RequestBack() {
                @Override
                public void onFail(String msg, int errCode, int requestCode) {
                    super.onFail(msg, errCode, requestCode);
                    LogUtil.d("关注状态,之前 onFail1:" + msg + errCode + requestCode);
                    AppUtil.showToast(context, msg);
                }

                @Override
                public void onSuccess(Object object, String msg, int successCode, int requestCode) {
                    super.onSuccess(object, msg, successCode, requestCode);
                    LogUtil.d("关注状态,之前 onSuccess1:" + msg + successCode + requestCode + object);
                    // A successful follow sets state 1, which the next click reads as a request to
                    // unfollow.
                    PersonaHomeManager.this.likeStatues = 1;
                    Constants.personFollowState = PersonaHomeManager.this.likeStatues;
                    updateLike(context, myId, tagId, PersonaHomeManager.this.likeStatues, callback);
                }

            });
        }

    }


    /**
     * Album paths kept on the shared instance. setAlbumList stores the given reference, so later
     * changes to the caller's list show here, and the reverse is also true.
     */
    private List<String> albumList;//相册数据
    public List<String> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<String> data) {
        albumList = data;
    }

    /**
     * clear() empties the list object itself before the field is nulled, so any other holder of
     * that same list sees it emptied too. Nothing happens when no list is stored.
     */
    public void clearAlbumList() {
        if (albumList != null) {
            albumList.clear();
            albumList = null;
        }
    }


    /**
     * 搭讪或拍一拍
     *
     * @param userId 拍拍用户id
     */
    public static void sendMsgDaSanBack(Activity activity, long userId, int isChat, MsgCallback callback) {

        // The callback gets 0 for any early exit or request failure and 1 on success. A null
        // activity with a non-null callback still reports 0; a null callback returns without
        // sending.
        if (activity == null || callback == null) {
            if (callback != null) {
                callback.onUpdate(0);
            }
            return;
        }

        // A non-positive target id stops here with a toast whose wording depends on getMSex()
        // being 0.
        if (userId <= 0) {
            AppUtil.showToast(activity, CacheData.INSTANCE.getMSex() == 0 ? "请选择拍一拍对象" : "请选择搭讪对象");
            callback.onUpdate(0);
            return;
        }

        LogUtil.logWendy("男女用户搭讪或拍一拍请求用户id：" + userId);
        // The flags record which flow started the request. isChat 1 sets isPaiIng or isDaSanIng
        // for getMSex() 0 or 1, isChat 0 sets isDaSanIngHome, and isChat 2 sets one of the Dynamic
        // flags by getMSex(). Other values set none, and none of the flags is cleared in this
        // method.
        if (isChat == 1 && CacheData.INSTANCE.getMSex() == 0) {
            Constants.isPaiIng = true;
        }
        if (isChat == 1 && CacheData.INSTANCE.getMSex() == 1) {
            Constants.isDaSanIng = true;
        }
        if (isChat == 0) {
            Constants.isDaSanIngHome = true;
        }
        if (isChat == 2) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                Constants.isPaiIngDynamic = true;
            } else {
                Constants.isDaSanIngDynamic = true;
            }

        }
        //设置拍拍的id
        Constants.paiPaiUserId = userId;


        // paiPaiUserId is set before the request and reset to 0 on failure, so it holds the target
        // only while a request is pending or after one succeeds. The request bean is built from
        // the cached own user id and the target id.
        CancelFollow followBean = new CancelFollow(CacheData.INSTANCE.getMUserId(), userId);
        RequestManager.sendMsgDaSan(activity, followBean, new RequestBack() {
            @Override
            public void onFail(String msg, int errCode, int requestCode) {
                LogUtil.d("搭讪或拍一拍结果_失败_" + msg + errCode + requestCode);
                Constants.paiPaiUserId = 0L;
                AppUtil.showToast(activity, msg);
                callback.onUpdate(0);
            }

            @Override
            public void onSuccess(Object object, String msg, int successCode, int requestCode) {
                Constants.paiPaiUserId = userId;
                LogUtil.logLogic("搭讪或拍一拍结果成功2222");
                LogUtil.d("搭讪或拍一拍结果结果_成功_" + msg + successCode + requestCode + "_object_" + object);
                AppUtil.showToast(activity, msg);
                callback.onUpdate(1);
                // A reward dialog opens only when the result is non-null, getA() is above 0 and
                // getB() is non-empty. The cast assumes the success object is a ModifyUserInfoRes.
                if (object != null) {
                    ModifyUserInfoRes res = (ModifyUserInfoRes) object;
                    LogUtil.d("搭讪或拍一拍奖励= " + object);
                    if (res != null && res.getA() > 0 && !TextUtils.isEmpty(res.getB()) && activity != null) {
                        LogUtil.d("搭讪或拍一拍--开始展示红包= " + object);
                        RewardBagDialog rewardBagDialog = new RewardBagDialog();
                        rewardBagDialog.showRewardBagDialog(activity, res.getA(), res.getB(), null);
                    }
                }
            }
        });
    }


    //备注名
    private String remarkname = "";

    //添加/移除黑名单
    public void addBlackList(Activity context, long myId, long tagUserId, PersonaRespond personaRespond) {
        // The analytics event depends on Constants.addBlackState: 0 logs the add event and any
        // other value the remove event. The event is sent even when the time gate below blocks the
        // dialog.
        if (Constants.addBlackState == 0) {
            AppUtil.trackEvent(context, "click_AddToBlacklist_InMsgPage");
        } else {
            AppUtil.trackEvent(context, "click_RemoveBlacklist_InPersonalHomepage");
        }
        // Continues only when AppUtils.updateViewTime(3000) returns true; otherwise the call ends
        // after the analytics event.
        if (AppUtils.updateViewTime(1000 * 3)) {
            CallBackObj callBack;
            // The request is only wrapped here and runs when DialogHelper's report dialog invokes
            // the callback. The returned message is shown as a toast on both success and failure.
            // The remarkname passed to the dialog starts as an empty string.
            callBack = obj -> RequestManager.addBlackList(context, myId, tagUserId, null, new RequestBack() {
                @Override
                public void onSuccess(Object object, String msg, int successCode, int requestCode) {
                    super.onSuccess(object, msg, successCode, requestCode);
                    AppUtil.showToast(context, msg);
                }

                @Override
                public void onFail(String msg, int errCode, int requestCode) {
                    super.onFail(msg, errCode, requestCode);
                    AppUtil.showToast(context, msg);
                }
            });
            new DialogHelper().showReportDialog(context, myId, callBack, Constants.addBlackState, tagUserId, remarkname, personaRespond);
        }

    }
}
