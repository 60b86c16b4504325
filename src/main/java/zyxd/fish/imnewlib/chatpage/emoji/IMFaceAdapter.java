/*
 * Feeds the emoji picker, where each RecyclerView item is one page: the item count is
 * IMChatPageFaceManager's page count, and binding fills that page's slots with its names and asset
 * bitmaps. The adapter itself is the shared click listener. Each slot's tag carries either an
 * emoji name, which is passed to addEmotion, or "delete", which is passed to deleteEmotion; both
 * act on the activity's chat input.
 */
package zyxd.fish.imnewlib.chatpage.emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMFaceAdapter extends RecyclerView.Adapter<IMFaceAdapter.VH> implements View.OnClickListener {
    /**
     * Must be the activity that holds R.id.chatPageInput, since the manager looks up the input
     * through it on click.
     */
    private Activity mContext;
    private LayoutInflater inflater;

    public IMFaceAdapter(Activity context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.chat_page_bottom_view_emo_face, parent, false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Slots past the page's names are hidden, except the last slot, which becomes the delete
        // button; so the delete button shows only when the page leaves that last slot empty.
        List<String> currentPageEmotionList = IMChatPageFaceManager.getCurrentPageEmotionList(mContext, position);
        int size = currentPageEmotionList.size();
        for (int i = 0; i < holder.faceIconList.size(); i++) {
            ImageView iv = holder.faceIconList.get(i);
            if (i < size) {
                String faceName = currentPageEmotionList.get(i);
                iv.setTag(faceName);
                // A missing asset gives a null bitmap here, which clears the slot's image while
                // the slot stays visible and clickable.
                Bitmap bitmap = IMChatPageFaceManager.getEmotionBitmap(mContext, faceName);
                iv.setVisibility(View.VISIBLE);
                iv.setImageBitmap(bitmap);
                iv.setOnClickListener(this);
            } else {
                //设置最后一个为删除按钮
                if (i == (holder.faceIconList.size() - 1)) {
                    iv.setTag("delete");
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.face_delete);
                    iv.setOnClickListener(this);
                } else {
                    iv.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return IMChatPageFaceManager.getPageCount(mContext);
    }

    @Override
    public void onClick(View v) {
        // The tag set during binding decides the action, and the listener is set only on slots
        // that also got a tag.
        IMNLog.e("选中的表情名字：" + v.getTag().toString());
        String name = v.getTag().toString();
        if ("delete".equals(name)) {
            IMNLog.e("选中的表情名字：删除");
            IMChatPageFaceManager.deleteEmotion(mContext);
        } else {
            IMChatPageFaceManager.addEmotion(mContext, name);
        }
    }

    public static class VH extends RecyclerView.ViewHolder {

        public List<ImageView> faceIconList = new ArrayList<>();

        /**
         * Collects icons row by row, then left to right within a row, so faceIconList index i
         * lines up with index i of the page's name list.
         */
        public VH(View itemView) {
            super(itemView);

            LinearLayout layoutLineParent = itemView.findViewById(R.id.chatPageFaceEmoParent);
            int childCount = layoutLineParent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childLine = layoutLineParent.getChildAt(i);
                LinearLayout layoutLine = childLine.findViewById(R.id.chatPageFaceLineParent);
                int viewCount = layoutLine.getChildCount();
                for (int j = 0; j < viewCount; j++) {
                    View childView = layoutLine.getChildAt(j);
                    ImageView iv = childView.findViewById(R.id.chatPageFaceIcon);
                    faceIconList.add(iv);
                }
            }

        }
    }
}
