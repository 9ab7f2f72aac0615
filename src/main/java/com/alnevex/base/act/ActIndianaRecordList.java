package com.alnevex.base.act;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler.ResponseCallback;
import api.CachingResponseHandler.ResponseError;

import app.adapter.ViewFinder;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.CfaGetJoinedListRes;
import com.alnevex.base.http.entity.CrowdFundingInfoBean;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActIndianaRecordList extends BaseListActivity<CrowdFundingInfoBean> 
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    private DisplayImageOptions imageOptions;
    
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    
    @Override
    protected void initViews() {
        super.initViews();
        
        navigationBar.setTitle("夺宝记录");
        
        mListView.setOnItemClickListener(this);
        
        imageOptions = DisplayOptionsFactory.getDefault();
        
        loadPage(0);
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(0);
            }
        });
    }
    
    // page: 0 首次加载，1 下拉刷新，2 加载更多
    private void loadPage(final int page) {
        String body = "{\"cmd\": \"cfa_get_joined_list\", \"page\":" + adapter.getPage() + "}";
        
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", body, "application/json", new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean isFromCache) {
                List<CrowdFundingInfoBean> datas = ((CfaGetJoinedListRes) response).getDatas();
                if (datas == null || datas.size() <= 0) {
                    // 无更多数据
                    if (page == 1 && adapter.getCount() > 0) {
                        adapter.clearAndNotify();
                    }
                    setLoadMoreEnabled(false);
                } else {
                    // 有数据
                    adapter.setItems(datas);
                    if (datas.size() < 10) {
                        setLoadMoreEnabled(false);
                    } else {
                        setLoadMoreEnabled(true);
                    }
                }
                
                switch (page) {
                case 0:
                    hideReload();
                    break;
                case 1:
                    stopRefresh();
                    break;
                case 2:
                    resetLoadMoreState();
                    break;
                }
            }

            @Override
            public void onError(ResponseError error) {
                switch (page) {
                case 0:
                    showReload();
                    setLoadMoreEnabled(false);
                    break;
                case 1:
                    ErrorHandler.getInstance().handle(ActIndianaRecordList.this, 
                            error.type, error.message, "获取数据失败");
                    stopRefresh();
                    break;
                case 2:
                    adapter.previousPage();
                    ErrorHandler.getInstance().handle(ActIndianaRecordList.this,
                            error.type, error.message, "加载更多数据失败");
                    resetLoadMoreState();
                    break;
                }
            }
            
            @Override
            public void onFinish() {}
        }, CfaGetJoinedListRes.class);
    }
    
    @Override
    protected void onRefresh(CustomSwipeToRefresh v) {
        adapter.resetPage();
        loadPage(1);
    }

    @Override
    protected void onLoadMore() {
        adapter.nextPage();
        loadPage(2);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_indiana_record_item, null);
            
            ViewFinder.findView(convertView, R.id.tv_stateOrWinnerLabel).setOnClickListener(this);
            ViewFinder.findView(convertView, R.id.tv_stateOrWinnerInfo).setOnClickListener(this);
        }
        
        // 1.控件
        ImageView ivIcon = ViewFinder.findView(convertView, R.id.iv_icon);
        TextView tvTitle = ViewFinder.findView(convertView, R.id.tv_title);
        TextView tvTotalNum = ViewFinder.findView(convertView, R.id.tv_totalNum);
        TextView tvMyJoinedNum = ViewFinder.findView(convertView, R.id.tv_myJoinedNum);
        TextView tvStateLabel = ViewFinder.findView(convertView, R.id.tv_stateOrWinnerLabel);
        TextView tvStateInfo = ViewFinder.findView(convertView, R.id.tv_stateOrWinnerInfo);
        TextView tvMyJoinTime = ViewFinder.findView(convertView, R.id.tv_myJoinTime);
        
        // 2.赋值
        CrowdFundingInfoBean data = adapter.getItem(position);
        
        // 2.1 图标
        ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(data.getIcon()), ivIcon, imageOptions);
        
        CrowdFundingInfoBean.WinerBean winner = data.getWiner();
        
        // 2.2 标题
        tvTitle.setText("(第" + data.getPeriodnumber() + "期)" + data.getTitle());
        // 2.3 总需人次
        tvTotalNum.setText("总需：" + data.getSum() + "人次");
        // 2.4 参与时间
        tvMyJoinTime.setText("参与时间：" + dateFormat.format(new Date(data.getJointime() * 1000L)));
        // 2.5 本期参与
        String title = "本期参与：" + data.getNumber() + "人次";
        tvMyJoinedNum.setText(highlightText(title, String.valueOf(data.getNumber())));
        // 2.6 抽奖状态或获得者
        int state = data.getState();
        
        if (state == 3 && winner != null) {
            tvStateLabel.setTag(winner.getUid());
            tvStateInfo.setTag(winner.getUid());
            tvStateLabel.setClickable(true);
            tvStateInfo.setClickable(true);
        } else {
            tvStateLabel.setTag(null);
            tvStateInfo.setTag(null);
            tvStateLabel.setClickable(false);
            tvStateInfo.setClickable(false);
        }
        
        switch (state) {
        case 1: // 进行中
            int progress = (int) ((data.getJoined() / ((float) data.getSum())) * 100);
            tvStateLabel.setText("进行中：");
            tvStateInfo.setText(progress + "%");
            tvStateInfo.setTextColor(0xFFFF5000);
            break;
            
        case 2: // 揭晓中
            tvStateLabel.setText("揭晓倒计时：");
            tvStateInfo.setText("正在揭晓请稍后...");
            tvStateInfo.setTextColor(0xFFFF5000);
            break;
            
        case 3: // 已开奖
            tvStateLabel.setText("获得者：");
            tvStateInfo.setText(winner != null ? winner.getNickname() : "未知");
            tvStateInfo.setTextColor(0xFF3591F5);
            break;
            
        case 4: // 其他-开奖故障
        default:
            tvStateLabel.setText("状态：");
            tvStateInfo.setText(state == 4 ? "开奖故障，请稍后更新..." : "未知状态，请稍后更新...");
            tvStateInfo.setTextColor(0xFFFF5000);
            break;
        }
        
        return convertView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.getCount() == 0) {
            return;
        }
        
        CrowdFundingInfoBean data = adapter.getItem(position);
        
        startActivityWithBundle(ActCrowdFundingDetail.class, 
                ActCrowdFundingDetail.buildArguments(data.getCfid(), data.getPeriod()), false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        
        switch (v.getId()) {
        case R.id.tv_stateOrWinnerLabel:
        case R.id.tv_stateOrWinnerInfo:
            Object tag = v.getTag();
            if (tag != null && tag instanceof Long) {
                startActivityWithBundle(ActUserRecordList.class, 
                        ActUserRecordList.buildUidArgs(Integer.valueOf(tag.toString())), false);
            }
            break;
        }
    }
    
    /**
     * 让“本期参与”的人次高亮显示
     */
    private SpannableString highlightText(String text, String highlight) {
        SpannableString ss = new SpannableString(text); 
        
        int hignlightTextIndex = text.indexOf(highlight);
        int hignlightTextIndexEnd = hignlightTextIndex + highlight.length();
        
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5000")), 
                hignlightTextIndex, hignlightTextIndexEnd, 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return ss;
    }
    
}
