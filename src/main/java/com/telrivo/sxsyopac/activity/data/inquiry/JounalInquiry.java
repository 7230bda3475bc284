/*
 * Loads current and history Loan lists page by page into two eagerly built adapters, and reports
 * to one listener as index 0 (current) or 1 (history). Each side reuses one paging request built
 * from the RDID and password in the app settings. It also keeps a callback that waits for both the
 * total count and the page before it first notifies. A refresh resets the page and asks for the
 * total again, while later calls just move one page ahead. The status methods compare that total
 * with the list size.
 */
package com.telrivo.sxsyopac.activity.data.inquiry;

import android.content.Context;
import android.widget.BaseAdapter;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.adpater.JournalHisAdapter;
import com.telrivo.sxsyopac.activity.adpater.JournalNowAdapter;
import com.telrivo.sxsyopac.activity.data.face.InquiryTypeFace;
import com.telrivo.sxsyopac.data.domain.Loan;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.service.request.reimpl.RdidPageImpl;
import com.telrivo.sxsyopac.service.request.requestface.RdidPageRe;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询期刊
 */
public class JounalInquiry implements InquiryTypeFace {

    private final Context context;

    private final List<Loan> nowlist;
    private final List<Loan> hislist;
    private final JournalNowAdapter nowAdapter;
    private final JournalHisAdapter hisAdapter;
    private InquiryGetDataListener listener;

    /**
     * Reused across calls so the page number carries over; it is created on the first load from
     * the settings.
     */
    private RdidPageRe nowRe;
    private RdidPageRe hisRe;


    /**
     * Replaced on each refresh so its arrival flags start false again; kept between later pages.
     */
    private ConnSwitch.ConnCallBack<List<Loan>> nowCallBack;
    private ConnSwitch.ConnCallBack<List<Loan>> hisCallBack;
    /**
     * Total the server reported for the current list; it stays 0 until a count arrives.
     */
    private int nowCount = 0;
    private int hisCount = 0;

    public JounalInquiry(Context context) {
        this.context = context;
        this.nowlist = new ArrayList<Loan>();
        this.hislist = new ArrayList<Loan>();
        this.nowAdapter = new JournalNowAdapter(context, nowlist);
        this.hisAdapter = new JournalHisAdapter(context, hislist);

    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.journal);
    }

    @Override
    public String getLeft() {
        return context.getResources().getString(R.string.now, context.getResources().getString(R.string.jou));
    }

    @Override
    public String getRight() {
        return context.getResources().getString(R.string.his, context.getResources().getString(R.string.jou));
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
        if (nowRe == null) {
            nowRe = new RdidPageImpl(AppSetting.getAppsetting().getRDID(), AppSetting.getAppsetting().getRDPassword(), 0, AppSetting.getAppsetting().getList_firstlonditem());
        } else {
            // After the first call the request stops asking for the total, unless the refresh
            // branch below turns that back on.
            nowRe.setGetCount(false);
        }
        // A refresh clears the list, rereads the RDID from settings and sets page 0, so the
        // increment below requests page 1. The old callback is dropped so a fresh one waits for
        // the new count.
        if (newdate) {
            nowlist.clear();
            nowRe.setRdid(AppSetting.getAppsetting().getRDID());
            nowRe.setToPage(0);
            nowRe.setGetCount(true);// 获取总数
            nowCallBack = null;
        }
        // Example: after a refresh the page goes from 0 to 1, and the next call without a refresh
        // asks for page 2.
        nowRe.setToPage(nowRe.getToPage() + 1);// 页码+1
        if (nowCallBack == null) {
            nowCallBack = new NowCallBack();
        }
        ConnEntrance.getCurrentSpecLoanList(0, nowRe, nowCallBack);

    }

    @Override
    public void getRightDate(boolean newdate) {
        if (hisRe == null) {
            hisRe = new RdidPageImpl(AppSetting.getAppsetting().getRDID(), AppSetting.getAppsetting().getRDPassword(), 0, AppSetting.getAppsetting().getList_firstlonditem());
        } else {
            hisRe.setGetCount(false);
        }
        if (newdate) {
            hislist.clear();
            hisRe.setRdid(AppSetting.getAppsetting().getRDID());
            hisRe.setToPage(0);
            hisRe.setGetCount(true);// 获取总数
            hisCallBack = null;
        }
        hisRe.setToPage(hisRe.getToPage() + 1);// 页码+1
        if (hisCallBack == null) {
            hisCallBack = new HisCallBack();
        }
        ConnEntrance.getHistorySpecLoanList(0, hisRe, hisCallBack);
    }

    @Override
    public int getleftDateStatue() {
        if (nowCount > nowlist.size()) {
            return 2;
        } else if (nowlist.size() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getRightDateStatue() {
        if (hisCount > hislist.size()) {
            return 2;
        } else if (hislist.size() == 0) {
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


    /**
     * The listener hears of a load only once both hasrequest and hasgetcount are true. Since the
     * callback survives across pages, after both are set each later page notifies as soon as its
     * list arrives.
     */
    private class NowCallBack implements ConnSwitch.ConnCallBack<List<Loan>> {

        private boolean hasgetcount = false;
        private boolean hasrequest = false;// 标记是否请求到新数据

        @Override
        public void connretrun(List<Loan> request) {
            // The adapter wraps this same list, so notifying it shows the appended loans.
            nowlist.addAll(request);
            nowAdapter.notifyDataSetChanged();
            hasrequest = true;
            hasGet();
        }

        @Override
        public void listcount(int count) {
            nowCount = count;
            hasgetcount = true;
            hasGet();
        }

        @Override
        public void connError(String e) {
            // Steps the page back so the next call re-requests the page that failed.
            nowRe.setToPage(nowRe.getToPage() - 1);
            if (listener != null) {
                listener.getError(0);
            }
        }

        private void hasGet() {
            if (hasgetcount && hasrequest) {
                InquiryGetData(0);
            }
        }
    }

    /**
     * Same count-and-page handshake as the current-loan callback, reporting index 1.
     */
    private class HisCallBack implements ConnSwitch.ConnCallBack<List<Loan>> {

        private boolean hasgetcount = false;
        private boolean hasrequest = false;// 标记是否请求到新数据

        @Override
        public void connretrun(List<Loan> request) {
            hislist.addAll(request);
            hisAdapter.notifyDataSetChanged();
            hasrequest = true;
            hasGet();
        }

        @Override
        public void listcount(int count) {
            hasgetcount = true;
            hisCount = count;
            hasGet();
        }

        @Override
        public void connError(String e) {
            hisRe.setToPage(hisRe.getToPage() - 1);
            if (listener != null) {
                listener.getError(1);
            }
        }

        private void hasGet() {
            if (hasgetcount && hasrequest) {
                InquiryGetData(1);
            }
        }
    }

}
