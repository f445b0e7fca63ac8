/*
 * Fronts the Braze SDK for the extension. configure builds and applies the SDK configuration from
 * an options object, then subscribes to session and push events and installs a deep-link handler,
 * turning each into an event dispatched through the extension context. The controller also owns
 * the user, in-app messaging and content-card helpers, which are created once in init and handed
 * out through accessor methods. Most other methods forward one call to Braze on the context
 * activity and route any exception to Errors.handleException instead of throwing. dispose tears
 * down only the content-card subscription.
 */
package com.elsarix.extension.braze.controller

import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.braze.enums.BrazePushEventType
import com.braze.events.SessionStateChangedEvent
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.BrazeLogger
import com.braze.ui.BrazeDeeplinkHandler
import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.braze.contentcards.BrazeContentCards
import com.elsarix.extension.braze.events.BrazeNotificationEvent
import com.elsarix.extension.braze.events.BrazeSessionEvent
import com.elsarix.extension.braze.utils.Errors
import com.elsarix.extension.braze.utils.Logger
import org.json.JSONObject
import java.math.BigDecimal

class BrazeController( extensionContext: IActivityResultExtensionContext ): ActivityStateListener()
{
    companion object
    {
        private const val    TAG = "BrazeController"
    }


    //
    //  Context

    private var _extContext: IActivityResultExtensionContext


    //
    //  User

    private var _user: BrazeUserController


    //
    //  Deeplink Handler

    private var _deepLinkHandler: BrazeCustomDeeplinkHandler


    //
    //  Braze

    val _inAppMessaging: BrazeInAppMessaging
    val _contentCards: BrazeContentCards

    //
    //  Constructor

    init
    {
        _extContext = extensionContext
        // All four helpers share the one extension context passed to this controller.
        _user = BrazeUserController( extensionContext )
        _deepLinkHandler = BrazeCustomDeeplinkHandler( extensionContext )

        _inAppMessaging = BrazeInAppMessaging( extensionContext )
        _contentCards = BrazeContentCards( extensionContext )
    }



    //
    //  Configuration

    fun configure ( options: BrazeOptions ): Boolean
    {
        Logger.d(TAG, "configure( %s )", options.toString())
        // Stays false if anything throws before Braze.configure returns. If a later step throws,
        // the value already returned by configure is kept: a failure while subscribing to session
        // updates still yields true when configure succeeded.
        var r = false
        try
        {
            // The builder starts with the push back-stack activity disabled; a
            // pushDeepLinkBackStackActivityEnabled key met later in the loop calls the same setter
            // again and so takes its place.
            val c = BrazeConfig.Builder()
                                .setPushDeepLinkBackStackActivityEnabled( false ) // disables back stack functionality on push notification deeplink click
            // Only the listed keys are applied and unknown keys are skipped silently. A value the
            // typed getter cannot read makes it throw, which jumps to the catch before configure
            // runs, so the method returns false.
            for (key in options.config.keys())
            {
                when (key)
                {
                    "apiKey" -> {
                        c.setApiKey(options.config.getString(key))
                    }
                    "endpoint" -> {
                        c.setCustomEndpoint(options.config.getString(key))
                    }
                    "sessionTimeoutSeconds" -> {
                        c.setSessionTimeout(options.config.getInt(key))
                    }
                    "largeNotificationIcon" -> {
                        c.setLargeNotificationIcon(options.config.getString(key))
                    }
                    "smallNotificationIcon" -> {
                        c.setSmallNotificationIcon(options.config.getString(key))
                    }
                    "defaultNotificationAccentColor" -> {
                        // The accent colour is read with getInt, so it has to arrive as a single
                        // packed colour number rather than as text.
                        c.setDefaultNotificationAccentColor(options.config.getInt(key))
                    }
                    "defaultNotificationChannelName" -> {
                        c.setDefaultNotificationChannelName(options.config.getString(key))
                    }
                    "defaultNotificationChannelDescription" -> {
                        c.setDefaultNotificationChannelDescription(options.config.getString(key))
                    }
                    "isInAppMessageAccessibilityExclusiveModeEnabled" -> {
                        c.setIsInAppMessageAccessibilityExclusiveModeEnabled(options.config.getBoolean(key))
                    }
                    "handlePushDeepLinksAutomatically" -> {
                        c.setHandlePushDeepLinksAutomatically(options.config.getBoolean(key))
                    }
                    "pushDeepLinkBackStackActivityEnabled" -> {
                        c.setPushDeepLinkBackStackActivityEnabled(options.config.getBoolean(key))
                    }
                }
            }
            // The result of Braze.configure becomes the return value; the subscriptions below are
            // attached whether it returned true or false.
            r = Braze.configure( _extContext.activity, c.build() )

            //
            //  Session Handling

            if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q )
            {
                _extContext.activity.registerActivityLifecycleCallbacks(
                        BrazeActivityLifecycleCallbackListener(
                                sessionHandlingEnabled = options.config.optBoolean( "sessionHandlingEnabled", true),
                                registerInAppMessageManager = options.config.optBoolean( "inAppMessagingRegistrationEnabled", true)
                        )
                )
            }


            //
            //  Session

            Braze.getInstance( _extContext.activity ).subscribeToSessionUpdates()
            {
                // Only SESSION_STARTED and SESSION_ENDED are forwarded, each with its session id;
                // any other change type is logged and dropped.
                Logger.d( TAG, "sessionUpdate")
                if (it.eventType == SessionStateChangedEvent.ChangeType.SESSION_STARTED )
                {
                    _extContext.dispatchEvent( BrazeSessionEvent.SESSION_STARTED, BrazeSessionEvent.formatForEvent( it.sessionId ) )
                }
                else if (it.eventType == SessionStateChangedEvent.ChangeType.SESSION_ENDED )
                {
                    _extContext.dispatchEvent( BrazeSessionEvent.SESSION_ENDED, BrazeSessionEvent.formatForEvent( it.sessionId ) )
                }
            }


            //
            //  Push Notifications

            Braze.getInstance( _extContext.activity )
                .subscribeToPushNotificationEvents()
                {
                    // Maps the Braze push event type to the extension's event name before the
                    // notification payload is dispatched.
                    var event = ""
                    when( it.eventType )
                    {
                        BrazePushEventType.NOTIFICATION_RECEIVED ->
                        {
                            event = BrazeNotificationEvent.NOTIFICATION_RECEIVED
                        }
                        BrazePushEventType.NOTIFICATION_OPENED ->
                        {
                            event = BrazeNotificationEvent.NOTIFICATION_OPENED
                        }
                        BrazePushEventType.NOTIFICATION_DELETED ->
                        {
                            event = BrazeNotificationEvent.NOTIFICATION_DELETED
                        }
                        else -> {}
                    }
                    _extContext.dispatchEvent( event, BrazeNotificationEvent.formatForEvent( it.notificationPayload ) )
                }


            //
            //  DeepLinks

            BrazeDeeplinkHandler.setBrazeDeeplinkHandler( _deepLinkHandler )
        }
        catch (e: Exception)
        {
            Errors.handleException( e )
        }
        return r
    }

    fun setLogLevel( level: Int )
    {
        Logger.d(TAG, "setLogLevel( %d )", level)
        try
        {
            // The level is assigned as given, with no range check here.
            BrazeLogger.logLevel = level
        }
        catch ( e: Exception)
        {
            Errors.handleException( e )
        }
    }

    fun setAdvertisingId( advertisingId: String, isLimitAdTrackingEnabled: Boolean )
    {
        Logger.d(TAG, "setAdvertisingId( %s, %b )", advertisingId, isLimitAdTrackingEnabled)
        try
        {
            Braze.getInstance( _extContext.activity ).setGoogleAdvertisingId( advertisingId, isLimitAdTrackingEnabled )
        }
        catch ( e: Exception)
        {
            Errors.handleException( e )
        }
    }

    fun openSession()
    {
        Logger.d( TAG, "openSession()" )
        try
        {
            Braze.getInstance( _extContext.activity ).openSession( _extContext.activity )
        }
        catch (e:Exception)
        {
            Errors.handleException( e )
        }
    }

    fun closeSession()
    {
        Logger.d( TAG, "closeSession()" )
        try {
            Braze.getInstance( _extContext.activity ).closeSession( _extContext.activity )
        }
        catch (e:Exception)
        {
            Errors.handleException( e )
        }
    }

    fun changeUser( userId: String )
    {
        Logger.d( TAG, "changeUser( %s )", userId )
        try
        {
            // An empty id is passed to Braze as null rather than as an empty string; any other
            // value, including whitespace, is passed unchanged.
            if (userId.isEmpty())
            {
                Braze.getInstance( _extContext.activity ).changeUser( null )
            }
            else
            {
                Braze.getInstance( _extContext.activity ).changeUser( userId )
            }
        }
        catch (e:Exception)
        {
            Errors.handleException( e )
        }
    }


    //
    //  Events

    fun logCustomEvent( eventName: String, props: JSONObject )
    {
        Logger.d( TAG, "logCustomEvent( %s, %s )", eventName, props.toString() )
        try
        {
            // props is wrapped in BrazeProperties as received; the event name is not checked here.
            Braze.getInstance(_extContext.activity).logCustomEvent( eventName, BrazeProperties( props ) )
        }
        catch (e:Exception)
        {
            Errors.handleException( e )
        }
    }

    fun logPurchase( productId:String, currencyCode:String, price:BigDecimal, quantity:Int, props: JSONObject )
    {
        Logger.d( TAG, "logPurchase( %s, %s, %s, %d, %s )", productId, currencyCode, price.toString(), quantity, props.toString() )
        try
        {
            // price keeps its BigDecimal precision and quantity is passed as given, with no range
            // check here.
            Braze.getInstance( _extContext.activity ).logPurchase(productId, currencyCode, price, quantity, BrazeProperties( props ) )
        } catch (e:Exception)
        {
            Errors.handleException( e )
        }
    }


    //
    //  User

    fun setRegisteredPushToken( token: String? ): Boolean
    {
        Logger.d(TAG, "setRegisteredPushToken()")
        try
        {
            // A null token is assigned as is; a true result only means that the assignment did not
            // throw.
            Braze.getInstance( _extContext.activity ).registeredPushToken = token
            return true
        } catch (e:java.lang.Exception)
        {
            Errors.handleException( e )
            return false
        }
    }

    /**
     * Returns the instance built in init, so each call yields the same object.
     */
    fun user (): BrazeUserController   { return _user }


    //
    //  In App Messaging

    fun inAppMessaging (): BrazeInAppMessaging   { return _inAppMessaging }


    //
    //  Content Cards

    fun contentCards (): BrazeContentCards   { return _contentCards }



    //
    //  Enable / Disable

    fun enableSDK()
    {
        Logger.d( TAG, "enableSDK()")
        try
        {
            // enableSdk, disableSdk and wipeData are static Braze calls that take the activity as
            // context, not calls made through getInstance.
            Braze.enableSdk( _extContext.activity )
        }
        catch (e:Exception)
        {
            Errors.handleException( e )
        }
    }

    fun disableSDK()
    {
        Logger.d( TAG, "disableSDK()")
        try
        {
            Braze.disableSdk( _extContext.activity )
        }
        catch (e:Exception)
        {
            Errors.handleException( e )
        }
    }

    fun wipeData()
    {
        Logger.d( TAG, "wipeData()")
        try
        {
            Braze.wipeData(_extContext.activity )
        }
        catch (e:Exception)
        {
            Errors.handleException( e )
        }
    }



    //
    //  Utility functions

    fun isSupported (): Boolean
    {
        // Returns true unconditionally; no device or API-level check is made.
        return true
    }


    override fun dispose()
    {
        // Only the content-card subscription is removed here; the session and push subscriptions
        // and the deep-link handler set in configure stay in place.
        _contentCards.dispose()
    }

}
