/*
 * Lets fragments use the progress and error dialogs of the BaseActivity that hosts them.
 */
package com.ixtara.binfo2018.fragments;

import android.support.v4.app.Fragment;

import com.ixtara.binfo2018.activities.BaseActivity;

/**
 * Base for fragments that load data: the progress and error dialogs are those of the hosting
 * BaseActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * Each helper casts getActivity(): it throws ClassCastException if the host is not a
     * BaseActivity, and NullPointerException once the fragment is detached.
     */
    protected void showProgressDialog() {
        ((BaseActivity) getActivity()).showProgressDialog();
    }

    protected void hideProgressDialog() {
        ((BaseActivity) getActivity()).hideProgressDialog();
    }

    protected void showProgressDialogError(String message, String tag) {
        ((BaseActivity) getActivity()).showProgressDialogError(message, tag);
    }
}
