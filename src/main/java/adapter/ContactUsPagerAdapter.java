package adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import contactus.ContactUsCorporateFragment;
import contactus.ContactUsGeneralFragment;

/**
 * Contact-us pager: position 0 is the mass (general) tab, position 1 the corporate tab. The
 * fragments are kept so the host can reach them, and the launch extras given through the setters
 * become their arguments (they read "openMap" from them).
 */
public class ContactUsPagerAdapter extends FragmentStatePagerAdapter {

    private final int numOfTabs;

    private final ContactUsGeneralFragment mMassFragment = new ContactUsGeneralFragment();
    private final ContactUsCorporateFragment mCorpFragment = new ContactUsCorporateFragment();

    public ContactUsPagerAdapter(@NonNull FragmentManager fm, int numOfTabs) {
        // The tabs react to setUserVisibleHint, which only the default behaviour calls.
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    public ContactUsGeneralFragment massFragment() {
        return mMassFragment;
    }

    public ContactUsCorporateFragment corpFragment() {
        return mCorpFragment;
    }

    /** Arguments of the mass tab. */
    public void setOpenMapExtras(Bundle extras) {
        mMassFragment.setArguments(extras);
    }

    /** Arguments of the corporate tab. */
    public void setOpenMapBundle(Bundle extras) {
        mCorpFragment.setArguments(extras);
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return mCorpFragment;
        }
        return mMassFragment;
    }
}
