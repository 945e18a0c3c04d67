/*
 * Covers the user agreement: the fetch that init sends to the info path, what it stores in
 * preferences, the view checkPAStatus shows, and the answers to Unity. A fetch stores per-section
 * versions such as privacyPAV2 and personalPAV2, the hasNewPA flag and the date_timeStamp. A fetch
 * within a day of that stamp sends no request, which is why tests move the stamp back before
 * fetching. checkPAStatus shows AgreementView while hasNewPA is set and answers at once otherwise.
 * The @After hook restores the server's info reply and agreement version.
 */
package com.yz.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.api.ServerApi;
import com.sdk.common.prefs.PrefsUtil;
import com.sdk.core.ui.AgreementView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.advert.AdvertModule;

/** The agreement is fetched at init, stored, shown on checkPAStatus and its links open. */
public class AgreementTest extends HostTestBase {
    static final String INFO = "/api/info";

    @Before
    public void awaitTheFetch() throws Exception {
        // Init fetches in the background; the stamp leaving -1 shows the fetch completed, so each
        // test starts from stored agreement data.
        await("the agreement fetch at init", () -> PrefsUtil.getLong(activity, "date_timeStamp") != -1);
    }

    @After
    public void restoreServer() {
        server.override(INFO, null);
        server.agreementVersion = 1;
    }

    /**
     * Searches only the content view's direct children for an AgreementView, returning null when
     * none is shown.
     */
    private AgreementView shownAgreement() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AgreementView) {
                return (AgreementView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** Fetches again as a day later. */
    private void fetchADayLater() throws Exception {
        // Moving the stamp back exactly one day makes the next fetch go to the server instead of
        // being skipped.
        PrefsUtil.putLong(activity, "date_timeStamp", System.currentTimeMillis() - 86400000L);
        // Read back so that the wait below can tell a new stamp from this one.
        long before = PrefsUtil.getLong(activity, "date_timeStamp");
        ServerApi.fetchUserAgreement(activity);
        await("the new stamp", () -> PrefsUtil.getLong(activity, "date_timeStamp") > before);
    }

    @Test
    public void aNewAgreementIsShownItsLinksOpenAndAcceptingAnswersUnity() throws Exception {
        assertEquals("1001", server.requestsTo(INFO).get(0).params.get("game_id"));
        ServerApi.fetchUserAgreement(activity);
        // The second fetch right after init sends no request, because the stamp is less than a day
        // old.
        assertEquals(1, server.requestsTo(INFO).size());
        // hasNewPA is still set from the init fetch, so the view is shown instead of an immediate
        // answer.
        YzSDK.invoke("platform", "checkPAStatus", "");
        AgreementView agreement = shownAgreement();
        TextView notice = (TextView) agreement.getChildAt(0);
        // The notice holds three clickable spans, in the order privacy, sdk, services; each opens
        // a VIEW intent for its own section's URL.
        ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.getText().length(), ClickableSpan.class);
        assertEquals(3, links.length);
        String[] sections = {"privacy", "sdk", "services"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(notice);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://127.0.0.1:18443/agreement/" + sections[i], opened.getDataString());
        }
        ((Button) agreement.getChildAt(1)).performClick();
        assertNull(shownAgreement());
        assertFalse(PrefsUtil.getBoolean(activity, "hasNewPA"));
        assertEquals(1, awaitResult("checkPAStatus").getInt("code"));
        await("ad_checkpa_open", () -> AdvertModule.TRACKED.stream().anyMatch(event -> "ad_checkpa_open".equals(event.get("event_id"))));
    }

    @Test
    public void nothingNewAnswersAtOnceAndOnlyTheFirstSuccessIsTracked() throws Exception {
        PrefsUtil.putBoolean(activity, "hasNewPA", false);
        // With nothing new, checkPAStatus answers code 1 at once and shows no view.
        YzSDK.invoke("platform", "checkPAStatus", "");
        assertEquals(1, awaitResult("checkPAStatus").getInt("code"));
        YzSDK.invoke("platform", "checkPAStatus", "");
        assertEquals(1, awaitResult("checkPAStatus").getInt("code"));
        assertNull(shownAgreement());
        // The pause gives any late tracking time to arrive, so the count proves that only the
        // first success tracked ad_checkpa_open.
        Thread.sleep(200);
        assertEquals(1, AdvertModule.TRACKED.stream().filter(event -> "ad_checkpa_open".equals(event.get("event_id"))).count());
    }

    @Test
    public void onlyANewerVersionIsStored() throws Exception {
        PrefsUtil.putBoolean(activity, "hasNewPA", false);
        fetchADayLater();
        // The server still offers version 1, which is not newer than the stored one, so hasNewPA
        // stays false.
        assertFalse(PrefsUtil.getBoolean(activity, "hasNewPA"));
        server.agreementVersion = 2;
        fetchADayLater();
        assertTrue(PrefsUtil.getBoolean(activity, "hasNewPA"));
        // Version 2 is newer, so it is stored as privacyPAV2 and hasNewPA is set.
        assertEquals(2, PrefsUtil.getInt(activity, "privacyPAV2"));
    }

    @Test
    public void aMalformedSectionStopsTheUpdateWithoutAStamp() throws Exception {
        // The version is a string here; the reply has child and personal sections but no privacy
        // section.
        JSONObject section = new JSONObject().put("url", "https://127.0.0.1/agreement/new").put("version", "3");
        JSONObject withoutPrivacy = new JSONObject().put("code", 0).put("data", new JSONObject().put("child", section).put("personal", section));
        server.override(INFO, request -> withoutPrivacy);
        // Setting the stamp to -1 makes the fetch go to the server, and shows whether the fetch
        // writes a new stamp.
        PrefsUtil.putLong(activity, "date_timeStamp", -1);
        ServerApi.fetchUserAgreement(activity);
        // Personal's version 3 is stored, so the fetch got that far before the missing section
        // stopped it.
        await("the partial update", () -> PrefsUtil.getInt(activity, "personalPAV2") == 3);
        // The pause lets any later writes land before the checks.
        Thread.sleep(200);
        assertEquals(1, PrefsUtil.getInt(activity, "privacyPAV2"));
        // privacyPAV2 keeps 1 and the stamp stays -1, so the stopped update was not marked as
        // done.
        assertEquals(-1, PrefsUtil.getLong(activity, "date_timeStamp"));
    }
}
