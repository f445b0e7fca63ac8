/*
 * Activity that fills its layout's content_cards container with Braze's ContentCardsFragment.
 */
package com.elsarix.extension.braze.contentcards

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.braze.ui.contentcards.ContentCardsFragment
import com.elsarix.extension.braze.R

/**
 * Screen opened by BrazeContentCards.showUI(): Braze's content cards list, and nothing else.
 */
class BrazeContentCardsActivity : FragmentActivity()
{
    override fun onCreate( savedInstanceState: Bundle? )
    {
        super.onCreate( savedInstanceState )
        setContentView( R.layout.activity_braze_content_card )
        // On recreation, for example after a rotation, the fragment manager restores the fragment
        // itself, so adding one only on first creation keeps a single list.
        if (savedInstanceState == null)
        {
            supportFragmentManager.beginTransaction()
                .replace( R.id.content_cards, ContentCardsFragment() )
                .commit()
        }
    }
}
