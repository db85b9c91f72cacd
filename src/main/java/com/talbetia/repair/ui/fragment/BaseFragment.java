package com.talbetia.repair.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * Whether the hosting screen is showing; BaseTabActivity sets it on resume and pause.
     */
    protected boolean readyForLoad;

    public void setReadyForLoad(boolean ready) {
        this.readyForLoad = ready;
    }
}
