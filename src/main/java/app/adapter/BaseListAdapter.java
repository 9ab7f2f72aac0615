/*
 * Base for list adapters that keep their rows in one ArrayList and redraw the bound list after
 * each change, leaving only getView to subclasses. Paging is driven by the page counter: while it
 * is 1, setItems replaces the rows, and after nextPage it appends them. A refresh-then-load-more
 * flow is therefore resetPage, setItems, nextPage, setItems. The context passed in is shared with
 * subclasses for inflating rows and starting screens.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> items = new ArrayList<T>();

    /**
     * Page number read only by setItems; it starts at 1 and moves by one per nextPage or
     * previousPage, with no bounds.
     */
    private int page = 1;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public abstract View getView(int position, View convertView,
                                 ViewGroup parent);

    public T getSelectedItem() {
        return null;
    }

    /**
     * 设置显示对象集合
     */
    public void setItems(List<T> list) {
        // On page 1 the old rows go first. For example, page 1 with [a, b], then nextPage and [c],
        // gives [a, b, c], while another page-1 call with [d] gives just [d]. A null list on page
        // 1 leaves the adapter empty.
        if (getPage() == 1) {
            clearAndNotify();
        }

        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空显示对象并更新界面
     */
    public void clearAndNotify(){
        clearItems(true);
    }
    /**
     * 清空显示对象
     */
    public void clearItems(boolean notifyChanges) {
        this.items.clear();
        if(notifyChanges) {
            notifyDataSetChanged();
        }
    }
    /**
     * 追加
     */
    public void appendItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 前部做插入
     */
    public void prependItems(List<T> items) {
        if (items != null) {
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     */
    public void addItem(T t) {
        if (t != null) {
            this.items.add(t);
            notifyDataSetChanged();
        }
    }

    /**
     * 将数据插入列表首位
     */
    public void insertItemFirst(T t) {
        if (t != null) {
            this.items.add(0, t);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据列表
     */
    public List<T> getItems() {
        // Returns the live list, not a copy; edits made through it skip notifyDataSetChanged, so
        // the caller must notify.
        return this.items;
    }

    /**
     * 对象移除
     */
    public void removeItem(T t) {
        removeItem(t, true);
    }
    public void removeItem(T t,boolean hasNotify){
        // Removes the first element equal to t; passing false lets callers batch removals and
        // redraw once.
        this.items.remove(t);
        if(hasNotify){
        	notifyDataSetChanged();
        }
    }
    /**
     * 跳转
     */
    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 跳转
     */
    protected void startActivity(Class<?> cls,Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 重置页码
     */
    public void resetPage() {
        page =  1;
    }
    public void nextPage() {
        page = page + 1;
    }

    public void previousPage() {
        page = page - 1;
    }
    public int getPage() {
        return page;
    }
}
