/*
 * Adds nothing to BenefitTaskListView; only its type differs, so both lists behave the same.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;

/**
 * The task list shown to newcomers while their newcomer benefit lasts.
 */
public class BenefitNewTaskListView extends BenefitTaskListView {

    public BenefitNewTaskListView(Context context) {
        super(context);
    }
}
