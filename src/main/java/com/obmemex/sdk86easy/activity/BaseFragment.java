/*
 * Base for fragments that build their view through initView. When the host is CallActivity, it
 * stores a typed reference to it in mActivity before the view is built.
 */
package com.obmemex.sdk86easy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * Stays null when the host activity is not a CallActivity.
     */
    public CallActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() instanceof CallActivity){
            mActivity = (CallActivity) getActivity();
        }
        return initView();
    }

    public abstract View initView();
}
