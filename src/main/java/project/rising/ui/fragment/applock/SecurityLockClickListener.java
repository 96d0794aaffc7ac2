/*
 * When the attached view is tapped, opens the content screen with FunctionContentType 4, started
 * for a result from the owning fragment with request code 0.
 */
package project.rising.ui.fragment.applock;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionContentActivity;

class SecurityLockClickListener implements View.OnClickListener {
    final SecurityLockFragment fragment;

    SecurityLockClickListener(SecurityLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, FunctionContentActivity.class);
        intent.putExtra("FunctionContentType", 4);
        fragment.startActivityForResult(intent, 0);
    }
}
