/*
 * Loads current and history Prelend lists page by page into two eagerly built adapters, reporting
 * each load to the listener as index 0 (current) or 1 (history). Each side reuses one paging
 * request created from the RDID and password in the app settings. It also reuses one callback,
 * which notifies only after both the list and the total count have arrived. Passing newdate true
 * clears the list and restarts at page 1 with a count request; otherwise the next page is fetched
 * and appended.
 */
package com.telrivo.sxsyopac.activity.data.inquiry;

import android.content.Context;
import android.widget.BaseAdapter;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.adpater.PrelendAdapter;
import com.telrivo.sxsyopac.activity.adpater.PrelendHisAdapter;
import com.telrivo.sxsyopac.activity.data.face.InquiryTypeFace;
import com.telrivo.sxsyopac.data.domain.Prelend;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.service.request.reimpl.RdidPageImpl;
import com.telrivo.sxsyopac.service.request.requestface.RdidPageRe;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询预约
 */
public class PrelendInquiry implements InquiryTypeFace {

    private final Context context;

    private final List<Prelend> nowlist;
    private final List<Prelend> hislist;
    private final PrelendAdapter nowAdapter;
    private final PrelendHisAdapter hisAdapter;
    private InquiryGetDataListener listener;

    /**
     * Kept between calls so its page number advances from one load to the next.
     */
    private RdidPageRe nowRe;
    private RdidPageRe hisRe;


    /**
     * Set to null on refresh so a new instance starts with both arrival flags false.
     */
    private ConnSwitch.ConnCallBack<List<Prelend>> nowCallBack;
    private ConnSwitch.ConnCallBack<List<Prelend>> hisCallBack;
    private int nowCount = 0;
    private int hisCount = 0;

    public PrelendInquiry(Context context) {
        this.context = context;
        this.nowlist = new ArrayList<Prelend>();
        this.hislist = new ArrayList<Prelend>();
        this.nowAdapter = new PrelendAdapter(context, nowlist, true);
        this.hisAdapter = new PrelendHisAdapter(context, hislist, false);

    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.prelend);
    }

    @Override
    public String getLeft() {
        return context.getResources().getString(R.string.now, context.getResources().getString(R.string.pre));
    }

    @Override
    public String getRight() {
        return context.getResources().getString(R.string.his, context.getResources().getString(R.string.pre));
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
            // Later calls request no total unless the refresh branch below turns it back on.
            nowRe.setGetCount(false);
        }
        // A refresh also rereads the RDID, so a changed setting applies here; the page 0 set here
        // becomes page 1 after the increment.
        if (newdate) {
            nowlist.clear();
            nowRe.setRdid(AppSetting.getAppsetting().getRDID());
            nowRe.setToPage(0);
            nowRe.setGetCount(true);// 获取总数
            nowCallBack = null;
        }
        // For example, a refresh requests page 1, the next plain call page 2, then page 3.
        nowRe.setToPage(nowRe.getToPage() + 1);// 页码+1
        if (nowCallBack == null) {
            nowCallBack = new NowCallBack();
        }
        ConnEntrance.getCurrentPrelendList(0, nowRe, nowCallBack);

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
        ConnEntrance.getHistoryPrelendList(0, hisRe, hisCallBack);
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
     * The two flags act as a handshake. The first notification waits for the count and the page in
     * either order, and since the instance is kept until the next refresh, later pages notify on
     * the page alone.
     */
    private class NowCallBack implements ConnSwitch.ConnCallBack<List<Prelend>> {

        private boolean hasgetcount = false;
        private boolean hasrequest = false;// 标记是否请求到新数据

        @Override
        public void connretrun(List<Prelend> request) {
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
            // Undoes the increment made before the request, so a retry asks for the same page.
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
     * Mirrors the current-reservation callback for the history list, reporting index 1.
     */
    private class HisCallBack implements ConnSwitch.ConnCallBack<List<Prelend>> {

        private boolean hasgetcount = false;
        private boolean hasrequest = false;// 标记是否请求到新数据

        @Override
        public void connretrun(List<Prelend> request) {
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
