/*
 * Wraps the Braze content-card feed for the extension. One stored listener forwards each card
 * update as an UPDATED event, and refresh calls ask Braze for a network or offline-storage reload.
 * showUI launches BrazeContentCardsActivity for a result. The same subscriber instance is used by
 * subscribe, unsubscribe and dispose, so each removal matches what was added. A CLOSED event is
 * dispatched when the launched screen returns under RC_CONTENTCARDS_VIEW.
 */
package com.elsarix.extension.braze.contentcards

import android.content.Intent
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.DebugUtil
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.braze.events.BrazeContentCardsUIEvent
import com.elsarix.extension.braze.events.BrazeContentCardsUpdatedEvent
import com.elsarix.extension.braze.utils.Logger

class BrazeContentCards ( extensionContext: IActivityResultExtensionContext ): ActivityStateListener( )
{
    val TAG: String = "BrazeContentCards"



    /**
     * Request code passed to startActivityForResult in showUI and matched in onActivityResult;
     * results carrying any other request code are ignored here.
     */
    val RC_CONTENTCARDS_VIEW: Int = 134233


    //
    //  Context

    private var _extContext: IActivityResultExtensionContext

    //
    //  Constructor

    init
    {
        _extContext = extensionContext
    }



    //
    // Cleanup

    override fun dispose()
    {
        Braze.getInstance(_extContext.activity).removeSingleSubscription(contentCardsUpdatedSubscriber, ContentCardsUpdatedEvent::class.java)
    }



    //
    //  Content Cards

    private var contentCardsUpdatedSubscriber: IEventSubscriber<ContentCardsUpdatedEvent> = IEventSubscriber<ContentCardsUpdatedEvent> { event ->
        Logger.d(TAG, "contentCardsUpdated")
        _extContext.dispatchEvent(BrazeContentCardsUpdatedEvent.UPDATED, BrazeContentCardsUpdatedEvent.formatForEvent(event))
    }

    fun subscribe ()
    {
        Logger.d(TAG, "subscribe()")
        Braze.getInstance(_extContext.activity).subscribeToContentCardsUpdates(contentCardsUpdatedSubscriber)
    }

    fun unsubscribe()
    {
        Logger.d(TAG, "unsubscribe()")
        Braze.getInstance(_extContext.activity).removeSingleSubscription(contentCardsUpdatedSubscriber, ContentCardsUpdatedEvent::class.java)
    }

    fun refresh()
    {
        Logger.d(TAG, "refresh()")
        // Passing false asks Braze to fetch cards from the server; refreshFromCache passes true to
        // read offline storage instead.
        Braze.getInstance(_extContext.activity).requestContentCardsRefresh(false)
    }

    fun refreshFromCache()
    {
        Logger.d(TAG, "refreshFromCache()")
        Braze.getInstance(_extContext.activity).requestContentCardsRefresh(true)
    }

    fun showUI()
    {
        Logger.d(TAG, "showUI()")
        val intent = Intent(_extContext.activity, BrazeContentCardsActivity::class.java)

        // Registers this object as a listener before launching, so the result of the screen can
        // reach onActivityResult below.
        _extContext.registerActivityStateListener(this)
        _extContext.startActivityForResult(intent, RC_CONTENTCARDS_VIEW)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        Logger.d(TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, DebugUtil.bundleToString(data?.extras))

        //
        //  Content cards

        if (requestCode == RC_CONTENTCARDS_VIEW)
        {
            // Fires for any resultCode, including a cancelled one, because only the request code
            // is checked; the event carries nothing from data.
            _extContext.dispatchEvent(BrazeContentCardsUIEvent.CLOSED, BrazeContentCardsUIEvent.formatForEvent())
        }

    }

}
