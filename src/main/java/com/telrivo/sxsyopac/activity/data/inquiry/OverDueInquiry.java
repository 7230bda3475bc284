/*
 * Shows the two overdue Loan lists that the app settings cache (getOverdueNow and
 * getOverdueAWeek), reported to the listener as index 0 and 1. Each load clears its list. When no
 * refresh is asked and the settings hold a list, that list is copied at once. Otherwise a fetch
 * starts through Tool.getOverdue, and the list is copied from the settings when the callback
 * reports event 0 or 1. There is no paging, so status is only ever 0 or 1.
 */
package com.telrivo.sxsyopac.activity.data.inquiry;

import android.content.Context;
import android.widget.BaseAdapter;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.adpater.OverdueAdapter;
import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.activity.data.face.InquiryTypeFace;
import com.telrivo.sxsyopac.data.domain.Loan;
import com.telrivo.sxsyopac.service.SetUI;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询超期
 */
public class OverDueInquiry implements InquiryTypeFace {

    private final Context context;

    private final List<Loan> nowlist;
    private final List<Loan> hislist;
    private final OverdueAdapter nowAdapter;
    private final OverdueAdapter hisAdapter;
    private InquiryGetDataListener listener;
    private SetUI nowCallBack;
    private SetUI hisCallBack;

    public OverDueInquiry(Context context) {
        this.context = context;
        this.nowlist = new ArrayList<Loan>();
        this.hislist = new ArrayList<Loan>();
        this.nowAdapter = new OverdueAdapter(context, nowlist);
        this.hisAdapter = new OverdueAdapter(context, hislist);

    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.overdue);
    }

    @Override
    public String getLeft() {
        return context.getResources().getString(R.string.overduenow);
    }

    @Override
    public String getRight() {
        return context.getResources().getString(R.string.overdue4future);
    }

    @Override
    public BaseAdapter getLeftAdapter() {
        return nowAdapter;
    }

    @Override
    public BaseAdapter getRightAdapter() {
        return hisAdapter;
    }

    @Override
    public void getLeftDate(boolean newdate) {
        // The list is cleared on every call, so each load replaces the data rather than appending
        // to it.
        nowlist.clear();
        List<Loan> OverdueList;
        // The cached list is used only when no refresh is requested and the settings hold one; a
        // null cache falls through to a fetch.
        if (!newdate && (OverdueList = AppSetting.getAppsetting().getOverdueNow()) != null) {
            nowlist.addAll(OverdueList);
            InquiryGetData(0);
        } else {
            // The callback is built once and reused for every later fetch.
            if (nowCallBack == null) {
                nowCallBack = new NowCallBack();
            }
            Tool.getOverdue(true, false, nowCallBack);
        }
    }

    @Override
    public void getRightDate(boolean newdate) {
        hislist.clear();
        List<Loan> OverdueList;
        if (!newdate && (OverdueList = AppSetting.getAppsetting().getOverdueAWeek()) != null) {
            hislist.addAll(OverdueList);
            InquiryGetData(1);
        } else {
            if (hisCallBack == null) {
                hisCallBack = new HisCallBack();
            }
            Tool.getOverdue(false, true, hisCallBack);
        }
    }

    @Override
    public int getleftDateStatue() {
        if (nowlist.size() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getRightDateStatue() {
        if (hislist.size() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void setListner(InquiryGetDataListener listener) {
        this.listener = listener;
    }

    private void InquiryGetData(int who) {
        if (listener != null) {
            listener.hasGetDate(who);
        }
    }


    private class NowCallBack implements SetUI {

        /**
         * Events 0 and 1 both copy the freshly cached list from settings; any other event leaves
         * the list empty and sends no notification.
         */
        @Override
        public void updateUI(int event) {
            switch (event) {
                case 0:
                case 1:
                    nowlist.addAll(AppSetting.getAppsetting().getOverdueNow());
                    InquiryGetData(0);
                    break;
            }
        }
    }

    /**
     * Same handling for the second list, which reads getOverdueAWeek and reports index 1.
     */
    private class HisCallBack implements SetUI {

        @Override
        public void updateUI(int event) {
            switch (event) {
                case 0:
                case 1:
                    hislist.addAll(AppSetting.getAppsetting().getOverdueAWeek());
                    InquiryGetData(1);
                    break;
            }
        }

    }

}
