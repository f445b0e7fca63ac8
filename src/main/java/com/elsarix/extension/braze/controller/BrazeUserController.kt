/*
 * Exposes the current Braze user's profile to the extension host as one method per attribute. Each
 * setter logs its input, looks up the Braze instance from the context's activity on every call,
 * converts the input, and returns the Boolean result of the matching setter on the current user.
 * Inputs are converted by turning empty strings into null and mapping names to Braze enums. A
 * missing Braze instance or current user gives false. Any exception is handed to
 * Errors.handleException and also gives false. getUserJSON reads back only the user id.
 */
package com.elsarix.extension.braze.controller

import com.braze.Braze
import com.braze.enums.Gender
import com.braze.enums.Month
import com.braze.enums.NotificationSubscriptionType
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.braze.utils.Errors
import com.elsarix.extension.braze.utils.Logger
import org.json.JSONObject

class BrazeUserController( extensionContext: IActivityResultExtensionContext )
{


    ///////////////////////////////////////////////////////////////////////
    //
    // VARIABLES
    //
    ///////////////////////////////////////////////////////////////////////


    val TAG: String = "BrazeUserController"
    /**
     * Only its activity is used here; it is the argument to Braze.getInstance in every method, and
     * no Braze instance is cached between calls.
     */
    private var _extContext: IActivityResultExtensionContext = extensionContext




    ///////////////////////////////////////////////////////////////////////
    //
    // PUBLIC API
    //
    ///////////////////////////////////////////////////////////////////////


    fun getUserJSON() : JSONObject
    {
        val user = JSONObject()
        val braze: Braze = Braze.getInstance( _extContext.activity )
        val currentUser = braze.currentUser
        // putOpt skips a null value, so with no current user or no user id the result is an empty
        // object rather than one with a null "userId".
        user.putOpt( "userId", currentUser?.userId )
        return user
    }



    ///////////////////////////////////////////////////////////////////////
    //
    // USER ATTRIBUTES
    //
    ///////////////////////////////////////////////////////////////////////


    fun addAlias( alias: String, label: String ) : Boolean
    {
        Logger.d( TAG, "addAlias( %s, %s )", alias, label )
        try {
            // The `?: return false` branch is taken only when the Braze instance or its current
            // user is null. Otherwise the setter's own Boolean is returned, and every setter below
            // follows this pattern.
            return Braze.getInstance(_extContext.activity)?.currentUser?.addAlias( alias, label ) ?: return false

        } catch ( e: Exception ) {
            // Exceptions raised by the Braze call are reported and then fall through to the final
            // `return false`.
            Errors.handleException( e )
        }
        return false
    }


    fun setFirstName( firstName: String ) : Boolean
    {
        Logger.d( TAG, "setFirstName( %s )", firstName )
        try {
            // An empty string is passed on as null rather than as "". The same mapping is used for
            // the last name, email, country, home city, language and phone number.
            val first = if (firstName.isEmpty()) null else firstName
            return Braze.getInstance( _extContext.activity )?.currentUser?.setFirstName( first ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun setLastName( lastName: String ) : Boolean
    {
        Logger.d( TAG, "setLastName( %s )", lastName )
        try {
            val last = if (lastName.isEmpty()) null else lastName
            return Braze.getInstance( _extContext.activity )?.currentUser?.setLastName( last ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun setEmail( email: String ) : Boolean
    {
        Logger.d( TAG, "setEmail( %s )", email )
        try {
            val e = if (email.isEmpty()) null else email
            return Braze.getInstance( _extContext.activity )?.currentUser?.setEmail( e ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun setGender( gender: String ) : Boolean
    {
        Logger.d( TAG, "setGender( %s )", gender )
        try {
            // Matching is exact and case-sensitive, so any other string, such as "male", leaves
            // the default Gender.UNKNOWN.
            var g = Gender.UNKNOWN
            when (gender) {
                "MALE" -> g = Gender.MALE
                "FEMALE" -> g = Gender.FEMALE
                "OTHER" -> g = Gender.OTHER
                "NOT_APPLICABLE" -> g = Gender.NOT_APPLICABLE
                "PREFER_NOT_TO_SAY" -> g = Gender.PREFER_NOT_TO_SAY
                "UNKNOWN" -> g = Gender.UNKNOWN
            }
            return Braze.getInstance( _extContext.activity )?.currentUser?.setGender( g ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun setDateOfBirth( day: Int, month: Int, year: Int ) : Boolean
    {
        Logger.d( TAG, "setDateOfBirth( %d, %d, %d )", day, month, year )
        try {
            // A month number that Month.getMonth does not recognise returns null and falls back to
            // JANUARY, so an invalid month still sets a date instead of returning false.
            val m = Month.getMonth(month) ?: Month.JANUARY
            // The arguments are reordered from (day, month, year) to the (year, month, day) order
            // that Braze expects.
            return Braze.getInstance( _extContext.activity )?.currentUser?.setDateOfBirth( year, m, day ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun setCountry( country: String ) : Boolean
    {
        Logger.d( TAG, "setCountry( %s )", country )
        try {
            val c = if (country.isEmpty()) null else country
            return Braze.getInstance( _extContext.activity )?.currentUser?.setCountry( c ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun setHomeCity( homeCity: String ) : Boolean
    {
        Logger.d( TAG, "setHomeCity( %s )", homeCity )
        try {
            val hc = if (homeCity.isEmpty()) null else homeCity
            return Braze.getInstance( _extContext.activity )?.currentUser?.setHomeCity( hc ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun setLanguage( language: String ) : Boolean
    {
        Logger.d( TAG, "setLanguage( %s )", language )
        try {
            val l = if (language.isEmpty()) null else language
            return Braze.getInstance( _extContext.activity )?.currentUser?.setLanguage( l ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }



    fun setPhoneNumber( phoneNumber: String ) : Boolean
    {
        Logger.d( TAG, "setPhoneNumber( %s )", phoneNumber )
        try {
            val p = if (phoneNumber.isEmpty()) null else phoneNumber
            return Braze.getInstance( _extContext.activity )?.currentUser?.setPhoneNumber( p ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun setCustomUserAttribute( key: String, value: String ) : Boolean
    {
        Logger.d( TAG, "setCustomUserAttribute( %s, %s )", key, value )
        try {
            // The value is always sent as a string, so a number such as "42" is stored as text.
            return Braze.getInstance( _extContext.activity )?.currentUser?.setCustomUserAttribute( key, value ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun unsetCustomUserAttribute( key: String ) : Boolean
    {
        Logger.d( TAG, "unsetCustomUserAttribute( %s )", key )
        try {
            return Braze.getInstance( _extContext.activity )?.currentUser?.unsetCustomUserAttribute( key ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }



    fun setEmailNotificationSubscriptionType( type: String ) : Boolean
    {
        Logger.d( TAG, "setEmailNotificationSubscriptionType( %s )", type )
        try {
            // Unrecognised names, including lowercase ones such as "opted_in", fall back to
            // UNSUBSCRIBED. setPushNotificationSubscriptionType uses the same mapping.
            var t = NotificationSubscriptionType.UNSUBSCRIBED
            when (type) {
                "UNSUBSCRIBED" -> t = NotificationSubscriptionType.UNSUBSCRIBED
                "OPTED_IN" -> t = NotificationSubscriptionType.OPTED_IN
                "SUBSCRIBED" -> t = NotificationSubscriptionType.SUBSCRIBED
            }
            return Braze.getInstance( _extContext.activity )?.currentUser?.setEmailNotificationSubscriptionType( t ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


    fun setPushNotificationSubscriptionType( type: String ) : Boolean
    {
        Logger.d( TAG, "setPushNotificationSubscriptionType( %s )", type )
        try {
            var t = NotificationSubscriptionType.UNSUBSCRIBED
            when (type) {
                "UNSUBSCRIBED" -> t = NotificationSubscriptionType.UNSUBSCRIBED
                "OPTED_IN" -> t = NotificationSubscriptionType.OPTED_IN
                "SUBSCRIBED" -> t = NotificationSubscriptionType.SUBSCRIBED
            }
            return Braze.getInstance( _extContext.activity )?.currentUser?.setPushNotificationSubscriptionType( t ) ?: return false

        } catch ( e: Exception ) {
            Errors.handleException( e )
        }
        return false
    }


}
