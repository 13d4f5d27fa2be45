// Small working replacement for TastyToast (not served by any registry): a plain Toast with the text; the style type is ignored.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    public static Toast makeText(Context context, String msg, int length, int type) {
        return Toast.makeText(context, msg, length == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
