/*
 * Shows a screen about the voice permission with two buttons, and this fragment is the click
 * listener for both. The settings button opens this app's system details page, where the
 * permission can be granted. The back button passes the press to the host activity's
 * onBackPressed. onClick tells the buttons apart by view id.
 */
package com.obmemex.sdk86easy.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmemex.sdk86easy.R;

public class VoicePermissionFrag extends BaseFragment implements View.OnClickListener{

    @Override
    public View initView() {

        // The layout is inflated without a parent, and the two text views are looked up but not
        // changed.
        View view = View.inflate(getActivity(), R.layout.fragment_voice_permission, null);

        TextView headerPermission = (TextView) view.findViewById(R.id.voice_permission_head);
        TextView bodyPermission = (TextView) view.findViewById(R.id.voice_permission_body);
        Button voiceSettingBtn = (Button) view.findViewById(R.id.voice_permission_settingBtn);
        Button voiceBackBtn = (Button) view.findViewById(R.id.voice_permission_backBtn);

        voiceSettingBtn.setOnClickListener(this);
        voiceBackBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_permission_settingBtn) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI makes the settings screen open on this app's own details page.
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivity(intent);
        } else if (id == R.id.voice_permission_backBtn) {
            getActivity().onBackPressed();
        }
    }
}
