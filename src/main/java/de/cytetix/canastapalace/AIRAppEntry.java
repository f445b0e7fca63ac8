/*
 * Declares an entry class that adds nothing to AppEntry and inherits all its behavior.
 */
package de.cytetix.canastapalace;

import air.com.adobe.appentry.AppEntry;

public class AIRAppEntry extends AppEntry {

}
