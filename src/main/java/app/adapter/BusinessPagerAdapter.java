/*
 * Pager adapter with a fixed ten pages, each a fresh inflation of the same business item layout
 * with no per-position data. Each page view is added to the container and returned as its own key,
 * which isViewFromObject matches by identity and destroyItem removes.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.base.R;

public class BusinessPagerAdapter extends PagerAdapter{

    private Context context;

    public BusinessPagerAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view  = LayoutInflater.from(context).inflate(R.layout.item_change_business, null);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
