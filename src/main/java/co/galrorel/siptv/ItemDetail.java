/*
 * Activity subclass that declares no members, so all of its behaviour is Activity's defaults.
 */
package co.galrorel.siptv;

import android.app.Activity;

public class ItemDetail extends Activity {

}
