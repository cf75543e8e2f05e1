/*
 * Supplies the tutorial pager's pages. Positions 0 to 3 each get a new fragment of their own type,
 * which is also kept in a field as the latest instance. The page count is the value passed to the
 * constructor. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen.
 */
package general.callerID;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TutorialFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private int numOfTabs;

    PhoneCallFragment mPhoneCallFragment;
    CallLogAccessFragment mCallLogAccessFragment;
    CallBlockFragment mCallBlockFragment;
    AppearTopScreenFragment mAppearTopScreenFragment;

    public TutorialFragmentPagerAdapter(@NonNull FragmentManager fm, int numOfTabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                mPhoneCallFragment = new PhoneCallFragment();
                return mPhoneCallFragment;
            case 1:
                mCallLogAccessFragment = new CallLogAccessFragment();
                return mCallLogAccessFragment;
            case 2:
                mCallBlockFragment = new CallBlockFragment();
                return mCallBlockFragment;
            case 3:
                mAppearTopScreenFragment = new AppearTopScreenFragment();
                return mAppearTopScreenFragment;
            // A position above 3 creates nothing and returns whatever the first-page field holds,
            // the fragment made by the latest request for position 0.
            default:
                return mPhoneCallFragment;
        }
    }

}
