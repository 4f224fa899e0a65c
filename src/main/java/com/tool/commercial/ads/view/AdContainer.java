/*
 * Deprecated view that adds nothing to BBaseMaterialViewCompat. It only forwards the three
 * standard view constructors, including the AttributeSet ones Android uses when inflating a view
 * from XML.
 */
package com.tool.commercial.ads.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;

@Deprecated
public class AdContainer extends BBaseMaterialViewCompat {
    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
