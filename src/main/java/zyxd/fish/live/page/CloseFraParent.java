/*
 * Hosts the four relation lists in a ViewPager2 below a tab bar. The child fragments for positions
 * 0 to 3 are created together, wrapped in MyPagerAdapter and set on the pager, and
 * CloseFraParentManager wires the tabs so they switch pages. recycle() runs in onCreate,
 * onViewCreated and onDestroy: it detaches the adapter and drops the pager, the adapter and the
 * children, so each new view gets freshly made children. initView runs from both onViewCreated and
 * onResume, and each of its steps builds only what is missing.
 */
package zyxd.fish.live.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.MyPagerAdapter;

//亲密关系框架
public class CloseFraParent extends Fragment {

    private static final String TAG = "CloseFraParent_";
    private List<Fragment> fragments;
    private CloseFraHoney fraHoney;
    private CloseFraFriend fraFriend;
    private CloseFraMyLike fraMyLike;
    private CloseFraLikeMe fraLikeMe;
    private ViewPager2 viewPager2;
    private MyPagerAdapter myPagerAdapter;

    /**
     * Factory used on a throwaway instance: it returns a new fragment with cid in its arguments.
     */
    public CloseFraParent getFragment(int cid) {
        CloseFraParent closeFraParent = new CloseFraParent();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        closeFraParent.setArguments(bundle);
        return closeFraParent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logLogic(TAG + "onCreate");
        recycle();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.logLogic(TAG + "onViewCreated");
        Constants.showAppPush = true;
        // Clears whatever was kept from an earlier view before binding, because initView skips
        // every step whose field is already set.
        recycle();
        initView(view);

        // Called after initView so the tab listeners receive the bound ViewPager2. Each listener
        // keeps that reference.
        CloseFraParentManager.getInstance().loadTabView(view, viewPager2);
        CloseFraParentManager.getInstance().scrollViewPager(viewPager2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logLogic(TAG + "onCreateView");
        View v = inflater.inflate(R.layout.close_fra_parent_layout, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logLogic(TAG + "onResume");
        Constants.showAppPush = true;
        // On an ordinary resume every field is already set, so nothing is rebuilt.
        initView(getView());
        ChatTabFraManager.getInstance().dismissCloseTipsBg();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logLogic(TAG + "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logLogic(TAG + "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycle();
        LogUtil.logLogic(TAG + "onDestroy");
    }

    private void initView(View view) {
        if (view == null) {
            LogUtil.logLogic(TAG + "initView view null");
            return;
        }
        // Order matters here: the pager adapter is only built from a non-empty fragment list, and
        // the pager only receives an adapter that already exists.
        initFragment();
        initAdapter();
        initViewPage(view);
    }

    private void initFragment() {
        // All four children are rebuilt together if any one of them is missing. This keeps
        // positions 0 CloseFraHoney, 1 CloseFraFriend, 2 CloseFraMyLike and 3 CloseFraLikeMe in
        // step with the tab indices used by CloseFraParentManager.
        if (fragments == null || fragments.size() == 0 ||
                fraHoney == null || fraFriend == null || fraMyLike == null || fraLikeMe == null) {
            resetFragments();
            fraHoney = new CloseFraHoney().getFragment(0);
            fraFriend = new CloseFraFriend().getFragment(1);
            fraMyLike = new CloseFraMyLike().getFragment(2);
            fraLikeMe = new CloseFraLikeMe().getFragment(3);
            fragments = new ArrayList<>();
            fragments.add(fraHoney);
            fragments.add(fraFriend);
            fragments.add(fraMyLike);
            fragments.add(fraLikeMe);
        }
    }

    private void resetFragments() {
        fraHoney = null;
        fraFriend = null;
        fraMyLike = null;
        fraLikeMe = null;
        try {
            if (fragments != null) {
                fragments.clear();
                fragments = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        if (myPagerAdapter == null) {
            FragmentActivity activity = getActivity();
            // Needs a host activity; when there is none, no adapter is made.
            if (activity != null) {
                if (fragments != null && fragments.size() > 0) {
                    myPagerAdapter = new MyPagerAdapter(activity, fragments);
                }
            }
        }
    }

    private void initViewPage(View view) {
        if (viewPager2 == null) {
            viewPager2 = view.findViewById(R.id.closeFraParentViewPager);
            if (myPagerAdapter != null) {
                viewPager2.setAdapter(myPagerAdapter);
                viewPager2.setUserInputEnabled(true);
            }
        }
    }

    private void recycle() {
        if (viewPager2 != null) {
            viewPager2.setAdapter(null);
        }
        viewPager2 = null;
        myPagerAdapter = null;
        resetFragments();
    }

}
