/*
 * Paged list of ShowBean entries. loadData posts a JSON request for the adapter's current page and
 * renders the reply into ShowItemView rows. One mode value carries the purpose of each call
 * through the callbacks: 0 for the first load or a reload tap, 1 for pull-to-refresh, 2 for
 * load-more. The mode decides which progress UI to close and how to recover on error. Intent
 * extras choose between the user's own list and the general one, and can narrow the list by a type
 * and a link id.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.ShowBean;
import com.alnevex.base.http.entity.UserGetShowListReq;
import com.alnevex.base.http.entity.UserGetShowListRes;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.ShowItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ActShowList extends BaseListActivity<ShowBean> {

    /**
     * One formatter is shared by every row view and shows month, day and time in the default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions avatarOptions;
    private boolean isUser;
    private int type;
    private long linkId;
    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setTitle("晒单分享");
        imageOptions = DisplayOptionsFactory.getDefault();
        avatarOptions = DisplayOptionsFactory.getAvatarOptions();
        Bundle b = getIntent().getExtras();
        // Both extras are optional; without them the general list is loaded with no type filter.
        if (b != null && b.containsKey("_isUser")) {
            isUser = b.getBoolean("_isUser");
        }
        if (b != null && b.containsKey("_type")) {
            type = b.getInt("_type");
            linkId = b.getLong("cfid");
            // A type filter needs a nonzero cfid; with a zero cfid the screen is finished.
            if (linkId == 0) {
                finish();
            }
        }

        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(0);
            }
        });

        loadData(0);
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh refreshLayout) {
        // The page is reset before loadData reads it, so a refresh starts again from the first
        // page.
        adapter.resetPage();
        loadData(1);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The page advances before the request is sent. On error, mode 2 steps it back, so the
        // next attempt asks for the same page.
        adapter.nextPage();
        loadData(2);
    }

    private void loadData(final int mode) {
        UserGetShowListReq req = new UserGetShowListReq();
        // The command name picks the user's own entries or everyone's. type and link_id are sent
        // only when a type was given.
        if (isUser) {
            req.setCmd("user_get_my_show_list");
        } else {
            req.setCmd("user_get_show_list");
        }
        if (type != 0) {
            req.setType(type);
            req.setLink_id(linkId);
        }
        req.setPage(adapter.getPage());
        CachedRequestDispatcher.getInstance().send("http://app.backend.example:9012/v2/userapi", req.toJson(), "application/json",
                new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        switch (mode) {
                            case 0: {
                                // A failed first load shows the reload view, whose click listener
                                // retries in mode 0. Load-more is disabled because there is
                                // nothing to extend.
                                showReload();
                                setLoadMoreEnabled(false);
                                break;
                            }

                            case 1: {
                                ErrorHandler.getInstance().handle(ActShowList.this, error.type, error.message, "获取晒单数据失败");
                                stopRefresh();
                                break;
                            }
                            case 2: {
                                adapter.previousPage();
                                ErrorHandler.getInstance().handle(ActShowList.this, error.type, error.message, "加载更多晒单数据失败");
                                finishLoadMore();
                                break;
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object result, boolean fromCache) {
                        // Load-more is re-enabled whenever the first page comes back, which undoes
                        // the disable left by a failed first load.
                        if (adapter.getPage() == 1) {
                            setLoadMoreEnabled(true);
                        }
                        UserGetShowListRes res = (UserGetShowListRes) result;
                        List<ShowBean> beans = res.getDatas();
                        if (beans != null && beans.size() > 0) {
                            adapter.setItems(beans);
                            // A batch of fewer than 10 items is taken as the last page, so 7 items
                            // turn load-more off while 10 keep it on.
                            if (beans.size() < 10) {
                                setLoadMoreEnabled(false);
                            } else
                            setLoadMoreEnabled(true);
                        } else {
                            // An empty reply to a refresh clears the rows still on screen, while
                            // an empty reply in the other modes leaves them in place.
                            if (mode == 1 && adapter.getCount() > 0) {
                                adapter.clearAndNotify();
                            }
                            setLoadMoreEnabled(false);
                        }

                        switch(mode) {
                            case 0: {
                                showContent();
                                break;
                            }
                            case 1: {
                                stopRefresh();
                                break;
                            }
                            case 2: {
                                finishLoadMore();
                                break;
                            }
                        }
                    }
                }, UserGetShowListRes.class);
    }

    @Override
    protected View getItemView(int arg0, View arg1, ViewGroup arg2) {
        View itemView;
        if (arg1 != null && arg1 instanceof ShowItemView) {
            itemView = arg1;
        } else {
            itemView = new ShowItemView(this);
            ShowItemView itemLayout = (ShowItemView) itemView;
            itemLayout.setImageOptions(avatarOptions, imageOptions, dateFormat);
        }
        ShowItemView itemLayout = (ShowItemView) itemView;

        ShowBean showBean = adapter.getItem(arg0);
        showBean.setUser(isUser);
        itemLayout.setShow(showBean);
        return itemView;
    }

    /**
     * createUserArgs and createArgs write the keys that initViews reads, and awardId travels as
     * cfid.
     */
    public static Bundle createUserArgs(boolean isUserShows) {
        Bundle b = new Bundle();
        b.putBoolean("_isUser", isUserShows);
        return b;
    }

    public static Bundle createArgs(int type, long awardId) {
        Bundle b = new Bundle();
        b.putInt("_type", type);
        b.putLong("cfid", awardId);
        return b;
    }

    // 返回此结果码时重新刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 19001) {
            startRefresh();
        }
    }
}
