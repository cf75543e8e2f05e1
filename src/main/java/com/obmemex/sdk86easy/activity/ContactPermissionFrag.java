/*
 * Shows a screen telling the user that contact access is needed, with two buttons that share this
 * fragment as their click listener. onClick tells them apart by view id: one opens this app's page
 * in the system settings, and the other behaves like the back key.
 */
package com.obmemex.sdk86easy.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmemex.sdk86easy.R;

public class ContactPermissionFrag extends BaseFragment implements View.OnClickListener {

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_contact_permission, null);
        TextView contact_permission_head = view.findViewById(R.id.contact_permission_head);
        TextView contact_permission_body = view.findViewById(R.id.contact_permission_body);
        Button contact_permission_settingBtn = view.findViewById(R.id.contact_permission_settingBtn);
        contact_permission_settingBtn.setOnClickListener(this);
        Button contact_permission_backBtn = view.findViewById(R.id.contact_permission_backBtn);
        contact_permission_backBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.contact_permission_settingBtn) {
            // Open this app's system settings page so the user can grant the permission
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI carrying this app's package name selects whose details page the
            // settings screen opens.
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else if (vId == R.id.contact_permission_backBtn) {
            // Uses the activity's own back handling, so the previous screen returns exactly as
            // with the back key.
            getActivity().onBackPressed();
        }
    }
}
