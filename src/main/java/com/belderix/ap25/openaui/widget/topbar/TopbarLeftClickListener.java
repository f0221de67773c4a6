package com.belderix.ap25.openaui.widget.topbar;

import android.view.View;

/**
 * The interface Topbar left click listener, for the top bar left "Return" button.
 */
public interface TopbarLeftClickListener {

    /**
     * Top bar left click.
     *
     * @param v the view
     */
    void onTopBarLeftClick(View v);
}
