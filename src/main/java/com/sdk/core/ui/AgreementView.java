/*
 * The user agreement notice laid over the activity: a text whose privacy, sdk and services words
 * are links (PrivacyLinkSpan, SdkLinkSpan, ServicesLinkSpan), and an accept button that takes the
 * notice away and runs the caller's accept action. Link n opens the URL stored for
 * ServerApi.agreementKeys[n - 1].
 */
package com.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.bcore.base.BCoreLog;
import com.sdk.api.ServerApi;
import com.sdk.common.prefs.PrefsUtil;

public class AgreementView extends LinearLayout {
    /**
     * Each of PRIVACY, SDK and SERVICES occurs once in NOTICE, and link finds each span with
     * indexOf, so any change to the notice text has to keep these words inside it.
     */
    static final String NOTICE = "请阅读并同意《隐私政策》《SDK说明》《服务协议》后开始游戏";
    static final String PRIVACY = "《隐私政策》";
    static final String SDK = "《SDK说明》";
    static final String SERVICES = "《服务协议》";

    public AgreementView(Context context, final Runnable onAccept) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        SpannableString notice = new SpannableString(NOTICE);
        link(notice, PRIVACY, new PrivacyLinkSpan(this));
        link(notice, SDK, new SdkLinkSpan(this));
        link(notice, SERVICES, new ServicesLinkSpan(this));
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText(notice);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, so
        // the three links would show but do nothing.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        addView(text);
        Button accept = new Button(context);
        accept.setText("同意");
        accept.setOnClickListener(view -> {
            // The view is removed only while it still has a parent, so a tap after the view is
            // already detached skips the removal but still runs onAccept.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            onAccept.run();
        });
        addView(accept);
    }

    private static void link(SpannableString notice, String word, Object span) {
        // A word missing from NOTICE gives -1 here, and setSpan would then throw for the negative
        // start.
        int start = NOTICE.indexOf(word);
        notice.setSpan(span, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static AgreementView show(Activity activity, Runnable onAccept) {
        AgreementView view = new AgreementView(activity, onAccept);
        // addContentView lays the notice over the activity's existing content at full width and
        // height rather than replacing that content.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Opens the URL stored for link n (3: privacy, 4: sdk, 5: services). */
    void onLinkClick(Context context, int n) {
        // The key is the agreement key at index n - 1 followed by "PAUrl"; link 3, for example,
        // reads agreementKeys[2] + "PAUrl".
        String url = PrefsUtil.getString(context, ServerApi.agreementKeys[n - 1] + "PAUrl");
        if (TextUtils.isEmpty(url)) {
            BCoreLog.w("no url stored for agreement link " + n);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
