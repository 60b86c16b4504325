/*
 * Builds the recharge item grid inside a dialog view. loadRechargeView clears the
 * rechargeDialogContentParent container, makes it white and the given height, then inflates one
 * three-slot row view for each group of three goods, up to nine goods. setHeight writes a height
 * into a child's LinearLayout parameters.
 */
package zyxd.fish.live.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.callenia.baselibrary.bean.GoodsInfo;
import com.callenia.baselibrary.bean.RechargeInfo;

import java.util.List;

import zyxd.fish.live.R;

public class RechargeDialogManager {

    /**
     * The child's layout parameters must be LinearLayout.LayoutParams, or the cast throws.
     */
    public static void setHeight(View v, int id, int height) {
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) v.findViewById(id).getLayoutParams();
        p1.height = height;
    }

    //装载充值条目
    public static void loadRechargeView(Context act, View rechargeContentView, RechargeInfo rechargeData, int contentHeight) {

        // A null or empty list returns early, so the container keeps whatever rows it already had.
        List<GoodsInfo> dataList = rechargeData.getA();
        if (null == dataList) {
            return;
        }
        int totalSize = dataList.size();
        if (totalSize == 0) {
            return;
        }

        LinearLayout contentView = rechargeContentView.findViewById(R.id.rechargeDialogContentParent);

        contentView.removeAllViews();
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight));

        // Integer division: a contentHeight of 900 gives 900 / 3 / 5 = 60, and itemHeight is 60 /
        // 3 = 20.
        int sortLineHeight = (int) (contentHeight / 3 / 5);
        int itemHeight = sortLineHeight / 3;

        //装载3行，每行3个，总共9个

        for (int i = 0; i < totalSize; i++) {
            // At most nine goods are used, which gives at most three rows.
            if (i >= 9) {// 最多九个
                break;
            }

            // A row starts at i = 0, 3 and 6; with 7 goods that makes three rows, and the last row
            // has only one item.
            if (i % 3 == 0) {
                View twoItemView;
                twoItemView = View.inflate(act, R.layout.recharge_view_two_item, null);

                twoItemView.findViewById(R.id.rechargeItemOne);

                // The second and third slots are looked up only when matching goods exist; for 5
                // goods, the row starting at i = 3 has two.
                if (i + 1 < totalSize) {
                    twoItemView.findViewById(R.id.rechargeItemTwo);
                }
                if (i + 2 < totalSize) {
                    twoItemView.findViewById(R.id.rechargeItemThree);
                }
                contentView.addView(twoItemView);
            }
        }
    }
}
