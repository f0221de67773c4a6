package com.belderix.ap25.openaui.widget.topbar;

import android.view.View;

/**
 * Extends the left listener so a single object passed to setTopBarListener receives both left and
 * right clicks.
 */
public interface TopBarClickListener extends TopbarLeftClickListener {

    /**
     * Top bar right icon click listener.
     *
     * @param view the view
     */
    void onTopBarRightClick(View view);
}
