package callback;

import com.alnevex.base.view.CommonEmptyView;

/**
 * 空视图配置
 */
public interface EmptyViewProvider {

    // 为空时是否要进行展示EmptyView
    public boolean isShowEmptyView();

    // 为空时显示EmptyView的类型
    public CommonEmptyView.EmptyTipsType getEmptyTypeEnum();

}
