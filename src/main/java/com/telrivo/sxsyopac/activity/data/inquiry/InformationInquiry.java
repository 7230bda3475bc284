/*
 * Supplies three separately paged lists of ContentItem for a three-tab inquiry screen, and reports
 * each load to one listener by index: left 0, right 1, center 2. Each tab has its own item list, a
 * lazily built adapter over that list, the last Pager the server returned and an in-flight flag. A
 * getXDate call asks for the next page of 20, unless a request for that tab is already running or
 * every item is loaded. The matching callback appends the page, stores the pager, notifies the
 * listener and adapter, then clears the flag.
 */
package com.telrivo.sxsyopac.activity.data.inquiry;

import android.content.Context;
import android.widget.BaseAdapter;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.adpater.InformationListAdapter;
import com.telrivo.sxsyopac.activity.data.face.InquiryTypeFace;
import com.telrivo.sxsyopac.data.domain.ContentItem;
import com.telrivo.sxsyopac.data.domain.Pager;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.service.request.reimpl.CultureForPagerImpl;
import com.telrivo.sxsyopac.setting.AppSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询文化信息
 */
public class InformationInquiry implements InquiryTypeFace {

    /**
     * Extends the shared listener contract with the index for the third tab; the left and right
     * callbacks use the literal indexes 0 and 1.
     */
    public interface InformationInquiryGetDataListener extends InquiryTypeFace.InquiryGetDataListener {
        int Center = 2;
    }

    private final Context context;

    private InformationListAdapter leftAdapter;
    private InformationListAdapter centerAdapter;
    private InformationListAdapter rightAdapter;
    /**
     * Null until the tab's first successful response; after that it holds the latest Pager, whose
     * total count decides whether more pages exist.
     */
    private Pager leftPager;
    private Pager centerPager;
    private Pager rightPager;
    private InquiryGetDataListener listener;
    /**
     * Category ids sent as the one-element id array in each tab's request.
     */
    private int leftId = 187;
    private int centerId = 668;
    private int rightId = 150;
    private final List<ContentItem> leftItems = new ArrayList<ContentItem>();
    private final List<ContentItem> centerItems = new ArrayList<ContentItem>();
    private final List<ContentItem> rightItems = new ArrayList<ContentItem>();
    /**
     * True while a request for the tab is outstanding, so repeated calls do not start duplicate
     * requests; both the success and the error callbacks reset it.
     */
    private boolean onLoadLeft = false;
    private boolean onLoadCenter = false;
    private boolean onLoadRight = false;

    public InformationInquiry(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.libNew);
    }

    @Override
    public String getLeft() {
        return "公告信息";
    }

    public String getCenter() {
        return "本馆新闻";
    }

    @Override
    public String getRight() {
        return "讲座预告";
    }

    @Override
    public BaseAdapter getLeftAdapter() {
        // The adapter wraps the same list the callbacks append to, so notifying it is enough to
        // refresh the view.
        if (leftAdapter == null) {
            leftAdapter = new InformationListAdapter(leftItems);
        }
        return leftAdapter;
    }

    public BaseAdapter getCenterAdapter() {
        if (centerAdapter == null) {
            centerAdapter = new InformationListAdapter(centerItems);
        }
        return centerAdapter;
    }

    @Override
    public BaseAdapter getRightAdapter() {
        if (rightAdapter == null) {
            rightAdapter = new InformationListAdapter(rightItems);
        }
        return rightAdapter;
    }

    @Override
    public void getLeftDate(boolean newdate) {
        // Example: with a stored total of 45 and 40 items loaded, the pager's next page is
        // requested; once 45 items are loaded, the call returns without a request.
        if (!onLoadLeft) {
            int page = 0;
            // With no stored pager nothing has loaded yet, so any stale items are dropped and page
            // 0 is requested.
            if (leftPager == null) {
                leftItems.clear();
            } else {
                if (leftPager.getTotalCount() <= leftItems.size()) {
                    return;//没有更多数据啦
                } else {
                    page = leftPager.getNextPage();
                }
            }
            // Set before the asynchronous call, so a second call that arrives before the response
            // is ignored.
            onLoadLeft = true;

            CultureForPagerImpl cultureImpl = new CultureForPagerImpl(1, 67, new int[]{leftId});
            // The service address is read from the app settings on every call, so a changed
            // setting applies to the next page.
            cultureImpl.setURL(AppSetting.getAppsetting().getCommonServiceAddress());

            cultureImpl.setPageNo(page);
            cultureImpl.setPageSize(20);
            ConnEntrance.getPagerContentItem(2, cultureImpl, new LeftItemCallBack());
        }
    }

    /**
     * Same paging rules as the left tab, with its own list, pager, flag and category id.
     */
    public void getCenterDate(boolean newdate) {
        if (!onLoadCenter) {
            int page = 0;
            if (centerPager == null) {
                centerItems.clear();
            } else {
                if (centerPager.getTotalCount() <= centerItems.size()) {
                    return;//没有更多数据啦
                } else {
                    page = centerPager.getNextPage();
                }
            }
            onLoadCenter = true;

            CultureForPagerImpl cultureImpl = new CultureForPagerImpl(1, 52, new int[]{centerId});
            cultureImpl.setURL(AppSetting.getAppsetting().getCommonServiceAddress());

            cultureImpl.setPageNo(page);
            cultureImpl.setPageSize(20);
            ConnEntrance.getPagerContentItem(2, cultureImpl, new CenterItemCallBack());
        }
    }

    @Override
    public void getRightDate(boolean newdate) {
        if (!onLoadRight) {
            int page = 0;
            if (rightPager == null) {
                rightItems.clear();
            } else {
                if (rightPager.getTotalCount() <= rightItems.size()) {
                    return;//没有更多数据啦
                } else {
                    page = rightPager.getNextPage();
                }
            }
            onLoadRight = true;

            CultureForPagerImpl cultureImpl = new CultureForPagerImpl(1, 52, new int[]{rightId});
            cultureImpl.setURL(AppSetting.getAppsetting().getCommonServiceAddress());

            cultureImpl.setPageNo(page);
            cultureImpl.setPageSize(20);
            ConnEntrance.getPagerContentItem(2, cultureImpl, new RightItemCallBack());
        }
    }

    @Override
    public void setListner(InquiryGetDataListener listener) {
        this.listener = listener;
    }

    @Override
    public int getleftDateStatue() {
        if (leftPager == null || leftPager.getTotalCount() == 0) {
            return 0;
        } else if (leftPager.getTotalCount() <= leftItems.size()) {
            return 1;
        }
        return 2;
    }

    public int getCenterDateStatue() {
        if (centerPager == null || centerPager.getTotalCount() == 0) {
            return 0;
        } else if (centerPager.getTotalCount() <= centerItems.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getRightDateStatue() {
        if (rightPager == null || rightPager.getTotalCount() == 0) {
            return 0;
        } else if (rightPager.getTotalCount() <= rightItems.size()) {
            return 1;
        }
        return 2;
    }

    /**
     * Forwards a successful load for the given tab index; with no listener set, the data is still
     * stored and only the notification is dropped.
     */
    private void InquiryGetData(int who) {
        if (listener != null) {
            listener.hasGetDate(who);
        }
    }

    private void InquiryGetDataError(int who) {
        if (listener != null) {
            listener.getError(who);
        }
    }

    /**
     * Handles left-tab responses; listcount is left empty because the total comes from the
     * returned Pager.
     */
    private class LeftItemCallBack implements ConnSwitch.ConnCallBack<Pager<ContentItem>> {

        @Override
        public void connretrun(Pager<ContentItem> request) {
            // A null response or list leaves the items and pager unchanged, yet the listener is
            // still notified and the flag cleared, so the tab can request again.
            if (request != null && request.getList() != null) {
                leftPager = request;
                leftItems.addAll(request.getList());
            }
            InquiryGetData(0);
            leftAdapter.notifyDataSetChanged();
            onLoadLeft = false;
        }

        @Override
        public void listcount(int count) {

        }

        @Override
        public void connError(String e) {
            // On failure the pager and items are kept, so the next call retries the same page.
            InquiryGetDataError(0);
            onLoadLeft = false;
        }
    }

    /**
     * Mirrors the left callback but reports with the Center index 2.
     */
    private class CenterItemCallBack implements ConnSwitch.ConnCallBack<Pager<ContentItem>> {

        @Override
        public void connretrun(Pager<ContentItem> request) {
            if (request != null && request.getList() != null) {
                centerPager = request;
                centerItems.addAll(request.getList());
            }
            InquiryGetData(InformationInquiryGetDataListener.Center);
            centerAdapter.notifyDataSetChanged();
            onLoadCenter = false;
        }

        @Override
        public void listcount(int count) {

        }

        @Override
        public void connError(String e) {
            InquiryGetDataError(InformationInquiryGetDataListener.Center);
            onLoadCenter = false;
        }
    }

    /**
     * Mirrors the left callback and reports index 1.
     */
    private class RightItemCallBack implements ConnSwitch.ConnCallBack<Pager<ContentItem>> {

        @Override
        public void connretrun(Pager<ContentItem> request) {
            if (request != null && request.getList() != null) {
                rightPager = request;
                rightItems.addAll(request.getList());
            }
            InquiryGetData(1);
            rightAdapter.notifyDataSetChanged();
            onLoadRight = false;
        }

        @Override
        public void listcount(int count) {

        }

        @Override
        public void connError(String e) {
            InquiryGetDataError(1);
            onLoadRight = false;
        }
    }
}
