/*
 * Extends the Braze deep-link handler so that each URI action still gets the default handling and
 * is then reported to the extension as a RECEIVED event built from that action.
 */
package com.elsarix.extension.braze.controller

import android.content.Context
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.braze.events.BrazeDeeplinkEvent

public class BrazeCustomDeeplinkHandler ( extensionContext: IActivityResultExtensionContext): BrazeDeeplinkHandler()
{

    companion object
    {
        private const val    TAG = "BrazeCustomDeeplinkHandler"
    }

    //
    //  Context

    private var _extContext: IActivityResultExtensionContext


    //
    //  Constructor

    init
    {
        _extContext = extensionContext
    }

    override fun gotoUri( context: Context, uriAction: UriAction )
    {
        // super runs first, so the navigation happens before the event is dispatched; if it
        // throws, no event is sent.
        super.gotoUri(context, uriAction)

        _extContext.dispatchEvent( BrazeDeeplinkEvent.RECEIVED, BrazeDeeplinkEvent.formatForEvent( uriAction ) )
    }
}
