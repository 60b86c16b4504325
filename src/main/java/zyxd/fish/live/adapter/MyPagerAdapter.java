package zyxd.fish.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * The pages of a ViewPager2: the given fragments, in the list's order (the list is read as it is
 * at each call, so pages added later show after notifyDataSetChanged).
 */
public class MyPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public MyPagerAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
