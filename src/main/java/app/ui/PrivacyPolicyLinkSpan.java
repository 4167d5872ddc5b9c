package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garlarix.main.LoginActivity;
import com.garlarix.main.R;

/**
 * The "privacy" link on the sign-up screen: opens the privacy policy page in the browser.
 */
public final class PrivacyPolicyLinkSpan extends ClickableSpan {
    public final LoginActivity activity;

    public PrivacyPolicyLinkSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(activity.getString(R.string.privacy_policy_url)));
        activity.startActivity(browserIntent);
    }
}
