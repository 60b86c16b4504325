/*
 * Declares the operations a dress-up page controller implements. Each method takes the Activity.
 * The icon methods also pass parallel string lists, LinearLayout rows and a showType int, and the
 * content methods take a MyDressRespond.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.MyDressRespond;
import com.callenia.baselibrary.bean.MyDressRespondItem;

import java.util.List;

public interface MyDressShowImpl {
    void clickBack(Activity context);

    void loadMsgTabContent(Activity context,MyDressRespond mData);

    void clickMessageTab(Activity context);
    void loadIconTabContent(Activity context,MyDressRespond mData);
    void clickIconTab(Activity context);
    void initIconData(List<MyDressRespondItem> list,List<String> iconList,List<String> iconNameList,List<String> iconVipList);
    void initIconContentView(Activity context,List<LinearLayout> showLayoutList,int showType);

    void setIconViewValue(Activity context,List<LinearLayout> showLayoutList,MyDressRespond mData,List<MyDressRespondItem> list,List<String> iconList,List<String> iconNameList,List<String> iconVipList,int showType);
    void setClickIconListener(Activity context, TextView iconText, String iconTag);
    void clickMsgTabButton(Activity context, MyDressRespond mData, TextView iconText);
    void loadContent(Activity context);
}
