/*
 * Grid adapter for goods entries that shows each item's image, name and coin price. Row views are
 * reused when the grid passes one back, and child lookups go through ViewFinder's per-view cache.
 * Images load through the shared Universal Image Loader instance.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.GoodsInfoBean;

public class GoodsGridAdapter extends BaseListAdapter<GoodsInfoBean> {

    /**
     * One option set for every cell: the default banner drawable shows while loading, on failure
     * and for an empty URI. Images fade in over 100 ms and are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
            R.drawable.def_banner_img).showImageOnFail(R.drawable.def_banner_img).showImageForEmptyUri(R.drawable.def_banner_img)
            .displayer(new FadeInBitmapDisplayer(100))
            .cacheOnDisk(true).cacheInMemory(true).build();

    public GoodsGridAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_gridview, null);
        }
        ImageView virtualImage = ViewFinder.findView(convertView, R.id.iv_image);
        TextView virtualName = ViewFinder.findView(convertView, R.id.tv_name);
        TextView virtualPrice = ViewFinder.findView(convertView, R.id.tv_vm);

        GoodsInfoBean bean = getItem(position);
        // Called on every bind, recycled or not, so a reused cell is pointed at the current item's
        // image.
        ImageLoader.getInstance().displayImage(bean.getImg(),virtualImage,imageOptions);
        virtualName.setText(bean.getName());
        // The label is the vm value followed by the word for gold coins, e.g. 50 becomes "50金币".
        virtualPrice.setText(bean.getVm()+"金币");
        return convertView;
    }
}
