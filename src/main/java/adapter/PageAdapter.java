package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.tutorial.TutorialFragment;

/**
 * Pager adapter for the first-run tutorial: position n shows TutorialFragment page n, for the
 * number of pages given to the constructor.
 */
public class PageAdapter extends FragmentStateAdapter {

    private final int pageCount;

    public PageAdapter(@NonNull FragmentActivity activity, int pageCount) {
        super(activity);
        this.pageCount = pageCount;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return TutorialFragment.Companion.newInstance(position);
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }
}
