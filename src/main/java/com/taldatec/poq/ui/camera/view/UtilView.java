/*
 * A bare View subclass, inflatable from layout XML, that adds no drawing or behaviour.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UtilView extends View {

    public UtilView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
