/*
 * PhoneStateListener that only logs each call state change under the "LTM" tag, including the
 * caller's number when the phone rings.
 */
package ortm.activities;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Telephone extends PhoneStateListener
{

	 @Override
     public void onCallStateChanged(int state, String num)
     {
             if ( TelephonyManager.CALL_STATE_RINGING == state )
                     Log.i("LTM","RINGING, numéro: " + num);

             if ( TelephonyManager.CALL_STATE_OFFHOOK == state )
                     Log.i("LTM","OFFHOOK");

             if ( TelephonyManager.CALL_STATE_IDLE == state )
                     Log.i("LTM","IDLE");

             // The three states are distinct constants, so at most one of the checks above logs
             // for each change.
             super.onCallStateChanged(state, num);
     }

}
