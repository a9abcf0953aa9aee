/*
 * Runs a fixed setup order for each screen: onCreateView inflates the subclass's layout, creates
 * its presenter, then calls baseInit and openNetUpdateData, and only then returns the view.
 * Subclasses supply the four abstract pieces and override only the clicks and server callbacks
 * they need, since the defaults here do nothing.
 */
package com.springgame.sdk.common.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.springgame.sdk.model.CommonPresenter;

/** Base of the user center's screens: inflates the layout, creates the presenter and receives its replies. */
public abstract class CommonFragment<P> extends Fragment implements View.OnClickListener, CommonPresenter.CallBack {
    protected View rootView;
    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutViewId(), container, false);
        presenter = createPresenter();
        // rootView and presenter are already set here, so baseInit can find views and wire
        // listeners that use the presenter.
        baseInit();
        openNetUpdateData();
        return rootView;
    }

    protected abstract P createPresenter();

    protected abstract void baseInit();

    protected abstract void openNetUpdateData();

    protected abstract int getLayoutViewId();

    protected void setListener(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }

    public void dismissDialog() {
    }

    @Override
    public void failData(int code, String msg, String typeData) {
    }

    @Override
    public void onSuccueesData(int code, String msg, Object data, String typeData) {
    }
}
