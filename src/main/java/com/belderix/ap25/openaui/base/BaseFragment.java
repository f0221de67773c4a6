package com.belderix.ap25.openaui.base;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    /** the fragment's root view, set by the subclass in onCreateView */
    protected View view;

    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
