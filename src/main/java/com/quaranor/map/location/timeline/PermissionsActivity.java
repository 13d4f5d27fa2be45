/*
 * Gate screen that asks for the location permission set and moves on to StartActivity once all of
 * it is granted. Allow checks first and requests only what is missing; Deny closes the screen, and
 * Back does nothing. After a refusal for which the system offers no rationale, the settings dialog
 * from PermissionClass is shown instead.
 */
package com.quaranor.map.location.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionsActivity extends AppCompatActivity {
    /**
     * A field initializer runs when the activity object is built, so PermissionClass.activity
     * already points here before onCreate.
     */
    PermissionClass mPermissionClass = new PermissionClass(this);
    RelativeLayout rel_allow;
    RelativeLayout rel_deny;
    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_permissions);

            push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

            rel_allow = findViewById(R.id.permissions_rel_allow);
            rel_deny = findViewById(R.id.permissions_rel_deny);

            rel_allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Already granted skips the system prompt and goes straight on.
                    if (mPermissionClass.HasPermission()) {
                        NextScreen();
                    } else {
                        mPermissionClass.RequestPermissions();
                    }
                }
            });

            rel_deny.setOnClickListener(new View.OnClickListener() {  //exit from the permission asking page.
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Left empty, so Back cannot leave this screen; only Deny or granting does.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks the real grant state instead of grantResults. When permission is still missing
        // and no rationale is offered (typically after "don't ask again"), only the settings
        // dialog can help; when a rationale is offered, the user can press Allow again.
        if (mPermissionClass.HasPermission()) {
            NextScreen();
        } else {
            if (!mPermissionClass.checkRequestPermissionRationale())
                mPermissionClass.openSettingDialog();

        }
    }

    private void NextScreen() {
        Intent mIntent = new Intent(PermissionsActivity.this, StartActivity.class);
        startActivity(mIntent);
        // Finishing removes this screen, so Back from StartActivity does not return here.
        finish();
    }

}
