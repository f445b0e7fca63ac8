/*
 * Converts a Braze notification payload into a JSON string, gathering its fields through
 * payloadToJSONObject and nesting them under one "payload" key. Bundle extras go through
 * JSONUtils.bundleToJSONObject and the extras field through mapToJSONObject; other values are
 * stored as the getters return them. Because payloadToJSONObject handles its own exceptions, a
 * failure there yields a truncated payload rather than "{}".
 */
package com.elsarix.extension.braze.events;

import com.braze.models.push.BrazeNotificationPayload;
import com.elsarix.extension.braze.utils.Errors;
import com.elsarix.extension.braze.utils.JSONUtils;

import org.json.JSONObject;

public class BrazeNotificationEvent
{

    public static final String TAG = "BrazeNotificationEvent";


    public static final String NOTIFICATION_RECEIVED = "braze_notification_received";
    public static final String NOTIFICATION_OPENED   = "braze_notification_opened";
    public static final String NOTIFICATION_DELETED  = "braze_notification_deleted";

    public static String formatForEvent(
            BrazeNotificationPayload adapter
    )
    {
        try
        {
            JSONObject eventObject                      = new JSONObject();
            // payloadToJSONObject never returns null, so the "payload" key is present even when
            // its object is empty.
            eventObject.putOpt( "payload", payloadToJSONObject( adapter ) );

            return eventObject.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }


    /**
     * Keys are added in the listed order and the first getter that throws ends the sequence, so
     * earlier keys stay and later ones are absent; e.g. a failure at getCampaignId leaves at most
     * bigImageUrl, bigSummaryText, bigTitleText and brazeExtras.
     */
    public static JSONObject payloadToJSONObject( BrazeNotificationPayload adapter )
    {
        JSONObject o                                      = new JSONObject();
        // A null adapter throws on the first getter and the method returns an empty object, giving
        // {"payload":{}}.
        try
        {
            o.putOpt( "bigImageUrl", adapter.getBigImageUrl() );
            o.putOpt( "bigSummaryText", adapter.getBigSummaryText() );
            o.putOpt( "bigTitleText", adapter.getBigTitleText() );
            o.putOpt( "brazeExtras", JSONUtils.bundleToJSONObject( adapter.getBrazeExtras() ) );
            o.putOpt( "campaignId", adapter.getCampaignId() );
            o.putOpt( "contentCardSyncData", adapter.getContentCardSyncData() );
            o.putOpt( "contentText", adapter.getContentText() );
            o.putOpt( "customNotificationId", adapter.getCustomNotificationId() );
            o.putOpt( "deepLink", adapter.getDeeplink() );
            // Converted with JSONUtils.mapToJSONObject, while brazeExtras and notificationExtras
            // use bundleToJSONObject.
            o.putOpt( "extras", JSONUtils.mapToJSONObject( adapter.getExtras() ) );
            o.putOpt( "flushMaxMinutes", adapter.getFlushMaxMinutes() );
            o.putOpt( "flushMinMinutes", adapter.getFlushMinMinutes() );
            o.putOpt( "isConversationalPush", adapter.isConversationalPush() );
            o.putOpt( "isInlineImagePush", adapter.isInlineImagePush() );
            o.putOpt( "isNewlyReceivedPushStory", adapter.isNewlyReceivedPushStory() );
            o.putOpt( "isPushDeliveryEnabled", adapter.isPushDeliveryEnabled() );
            o.putOpt( "isPushStory", adapter.isPushStory() );
            o.putOpt( "isUninstallTrackingPush", adapter.isUninstallTrackingPush() );
            o.putOpt( "largeIcon", adapter.getLargeIcon() );
            // Getters that return null are skipped by putOpt, so an absent value shows up as a
            // missing key, not JSON null.
            o.putOpt( "notificationBadgeNumber", adapter.getNotificationBadgeNumber() );
            o.putOpt( "notificationCategory", adapter.getNotificationCategory() );
            o.putOpt( "notificationChannelId", adapter.getNotificationChannelId() );
            o.putOpt( "notificationExtras", JSONUtils.bundleToJSONObject( adapter.getNotificationExtras() ) );
            o.putOpt( "notificationPriorityInt", adapter.getNotificationPriorityInt() );
            o.putOpt( "notificationReceivedTimestampMillis", adapter.getNotificationReceivedTimestampMillis() );
            o.putOpt( "notificationSound", adapter.getNotificationSound() );
            o.putOpt( "notificationVisibility", adapter.getNotificationVisibility() );
            o.putOpt( "publicNotificationExtras", adapter.getPublicNotificationExtras() );
            o.putOpt( "pushDuration", adapter.getPushDuration() );
            o.putOpt( "pushStoryPageIndex", adapter.getPushStoryPageIndex() );
            o.putOpt( "shouldFetchTestTriggers", adapter.getShouldFetchTestTriggers() );
            o.putOpt( "shouldRefreshFeatureFlags", adapter.getShouldRefreshFeatureFlags() );
            o.putOpt( "shouldSyncGeofences", adapter.getShouldSyncGeofences() );
            o.putOpt( "summaryText", adapter.getSummaryText() );
            o.putOpt( "titleText", adapter.getTitleText() );
        }
        catch (Exception e)
        {
            // Reached after the first throwing getter; the partly filled object is still returned
            // below.
            Errors.handleException( e );
        }
        return o;
    }

}
