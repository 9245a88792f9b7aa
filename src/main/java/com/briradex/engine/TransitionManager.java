package com.briradex.engine;

import com.briradex.engine.orm.UserCG;
import com.drarora.ui.fragments.ReportFragment;

/**
 * Carries what the next screen is about from the screen that opens it.
 */
public class TransitionManager {

    UserCG focusUserNext;
    /**
     * Defaults to USER and is not reset after being read, so the last target set carries to the
     * next report.
     */
    ReportFragment.ReportTarget reportTarget = ReportFragment.ReportTarget.USER;

    public void setFocusUserNext(UserCG user) {
        this.focusUserNext = user;
    }

    public ReportFragment.ReportTarget getReportTarget() {
        return reportTarget;
    }

    public void setReportTarget(ReportFragment.ReportTarget reportTarget) {
        this.reportTarget = reportTarget;
    }
}
