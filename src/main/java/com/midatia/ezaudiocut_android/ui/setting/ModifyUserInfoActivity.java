/*
 * Shows the user-info screen, where tapping the name row opens ModifyUserNameActivity through
 * UserInfoClickListener with action 2, and a text view shows the current name. The name is read
 * from the UserSession singleton in onStart rather than onCreate, so it is shown again each time
 * the screen returns to the foreground, for example after the rename screen closes.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.user.UserSession;

public class ModifyUserInfoActivity extends BaseActivity {

    public TextView userNameText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        this.setTitle("修改用户信息");

        setContentView(R.layout.activity_modify_user_info);

        findViewById(R.id.userNameGroupID).setOnClickListener(new UserInfoClickListener(this, 2));
        userNameText = (TextView) findViewById(R.id.userNameID);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Skips the update when the lookup in onCreate left the field null.
        if (userNameText != null) {
            UserSession user = UserSession.getInstance();
            String userName = user.userName;
            this.userNameText.setText(userName);
        }
    }
}
