/*
 * Holds back each Braze in-app message before it is shown, stores it under a new random
 * identifier, dispatches a BEFORE_DISPLAYED event carrying that identifier, and tells Braze to
 * discard it. The host decides when to show the message by calling displayInAppMessage with the
 * identifier, optionally replacing its body text first. register must run before messages arrive
 * so the listener is in place, and unregister detaches it and drops every held message. The other
 * lifecycle callbacks forward an event through the extension context and then fall back to the
 * interface defaults.
 */
package com.elsarix.extension.braze.controller

import android.view.View
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.braze.events.BrazeInAppMessageEvent
import com.elsarix.extension.braze.utils.Logger
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID

class BrazeInAppMessaging( extensionContext: IActivityResultExtensionContext )
    : IInAppMessageManagerListener
{
    ///////////////////////////////////////////////////////////////////////////
    //
    //  VARIABLES
    //
    ///////////////////////////////////////////////////////////////////////////


    val TAG: String = "BrazeInAppMessaging"
    // Supplies the activity used to register with Braze, and the dispatchEvent channel for every
    // event this listener sends.
    private var _extContext: IActivityResultExtensionContext = extensionContext

    // Messages held back from display, keyed by the identifier sent with the event
    private var _messages: HashMap<String, IInAppMessage> = HashMap()



    ///////////////////////////////////////////////////////////////////////////
    //
    //  Setup
    //
    ///////////////////////////////////////////////////////////////////////////

    fun register()
    {
        Logger.d( TAG, "register()" )
        // The order is subscribe, then attach to the activity, then install this listener, so
        // beforeInAppMessageDisplayed is routed here once messages start arriving.
        BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents( _extContext.activity )
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager( _extContext.activity )
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener( this )
    }


    fun unregister()
    {
        Logger.d( TAG, "unregister()" )
        // The listener is detached first so no further messages are captured. The map is then
        // cleared, so identifiers handed out earlier make displayInAppMessage return false.
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener( null )
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager( _extContext.activity )
        this._messages.clear()
    }



    ///////////////////////////////////////////////////////////////////////////
    //
    //  PUBLIC API
    //
    ///////////////////////////////////////////////////////////////////////////

    fun displayInAppMessage( message: JSONObject ): Boolean
    {
        Logger.d( TAG, "displayInAppMessage()")
        val identifier = message.optString( "identifier" )
        val m = this._messages[identifier]
        // An identifier that is absent or no longer held gives a null lookup, so the call returns
        // false and nothing is shown or changed.
        if (m == null) return false

        // getJSONArray throws if "modified" is missing, and nothing here catches it, so callers
        // must always send the array, even when it is empty. For example,
        // {"identifier":id,"modified":["message"],"message":"Hi"} sets the body to "Hi", and any
        // other name in the array is ignored.
        val modified = message.getJSONArray( "modified" )
        for ( i in 0 until modified.length() )
        {
            when ( modified.getString( i ) )
            {
                "message" -> m.message = message.getString( "message" )
            }
        }

        // The entry is not removed from _messages here; only unregister clears the map.
        BrazeInAppMessageManager.getInstance().displayInAppMessage( m, false )
        return true
    }



    ///////////////////////////////////////////////////////////////////////////
    //
    //  IInAppMessageManagerListener
    //
    ///////////////////////////////////////////////////////////////////////////


    override fun beforeInAppMessageDisplayed( inAppMessage: IInAppMessage ): InAppMessageOperation
    {
        Logger.d( TAG, "beforeInAppMessageDisplayed()" )
        // A fresh UUID is made for every callback, so the same message offered twice gets two
        // distinct keys.
        val identifier = UUID.randomUUID().toString()
        this._messages[identifier] = inAppMessage
        _extContext.dispatchEvent(
                BrazeInAppMessageEvent.BEFORE_DISPLAYED,
                BrazeInAppMessageEvent.formatForEvent( inAppMessage, identifier ))
        // DISCARD stops Braze from showing the message now; it is shown only if the host later
        // passes its identifier back.
        return InAppMessageOperation.DISCARD
    }


    override fun afterInAppMessageViewClosed( inAppMessage: IInAppMessage )
    {
        Logger.d( TAG, "afterInAppMessageViewClosed()" )
        _extContext.dispatchEvent(
                BrazeInAppMessageEvent.CLOSED,
                BrazeInAppMessageEvent.formatForEvent( inAppMessage ))
        // Each of these callbacks dispatches its event first and then runs the interface default.
        super.afterInAppMessageViewClosed( inAppMessage )
    }


    override fun afterInAppMessageViewOpened( inAppMessageView: View, inAppMessage: IInAppMessage )
    {
        Logger.d( TAG, "afterInAppMessageViewOpened()" )
        _extContext.dispatchEvent(
                BrazeInAppMessageEvent.OPENED,
                BrazeInAppMessageEvent.formatForEvent( inAppMessage ))
        super.afterInAppMessageViewOpened( inAppMessageView, inAppMessage )
    }


    // Only logs and delegates; no event is dispatched for this stage or for
    // beforeInAppMessageViewOpened.
    override fun beforeInAppMessageViewClosed( inAppMessageView: View, inAppMessage: IInAppMessage )
    {
        Logger.d( TAG, "beforeInAppMessageViewClosed()" )
        super.beforeInAppMessageViewClosed( inAppMessageView, inAppMessage )
    }


    override fun beforeInAppMessageViewOpened( inAppMessageView: View, inAppMessage: IInAppMessage )
    {
        Logger.d( TAG, "beforeInAppMessageViewOpened()" )
        super.beforeInAppMessageViewOpened( inAppMessageView, inAppMessage )
    }


    override fun onInAppMessageButtonClicked( inAppMessage: IInAppMessage, button: MessageButton ): Boolean
    {
        Logger.d( TAG, "onInAppMessageButtonClicked()" )
        _extContext.dispatchEvent(
                BrazeInAppMessageEvent.BUTTON_CLICKED,
                BrazeInAppMessageEvent.formatForEvent( inAppMessage, button ))
        // The value returned to Braze is whatever the default implementation returns; dispatching
        // the event does not affect it.
        return super.onInAppMessageButtonClicked( inAppMessage, button )
    }


    override fun onInAppMessageClicked( inAppMessage: IInAppMessage ): Boolean
    {
        Logger.d( TAG, "onInAppMessageClicked()" )
        _extContext.dispatchEvent(
                BrazeInAppMessageEvent.CLICKED,
                BrazeInAppMessageEvent.formatForEvent( inAppMessage ))
        return super.onInAppMessageClicked( inAppMessage )
    }


    override fun onInAppMessageDismissed( inAppMessage: IInAppMessage )
    {
        Logger.d( TAG, "onInAppMessageDismissed()" )
        _extContext.dispatchEvent(
                BrazeInAppMessageEvent.DISMISSED,
                BrazeInAppMessageEvent.formatForEvent( inAppMessage ))
        super.onInAppMessageDismissed( inAppMessage )
    }

}
