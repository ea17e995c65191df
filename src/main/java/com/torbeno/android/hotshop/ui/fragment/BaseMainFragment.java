/*
 * Keeps one inflated view per fragment instance and runs the init hooks once. onCreateView reuses
 * the cached view after detaching it from any old parent. The first onActivityCreated calls the
 * pre-data, views, data and listeners hooks in that order.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMainFragment extends BaseFragment {

    protected View view;

    private boolean isInit = false;

    protected abstract View initLayout(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = initLayout(inflater);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isInit) {
            isInit = true;
            initPreDataForActivityCreate();
            initViews();
            initData();
            initListeners();
        }
    }

    protected void initPreDataForActivityCreate() {

    }

    /**
     * Returns null until initLayout has produced the view.
     */
    protected View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }

}
