/*
 * List adapter of city names that marks the row equal to the current selection and reports taps to
 * a listener. The selection changes only through setSelected: a tap does not update it, and
 * setSelected does not redraw. The owner must therefore call notifyDataSetChanged to move the
 * highlight.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevex.base.R;

public class CityChooserAdapter extends BaseListAdapter<String> {
    private CityClickListener listener;
    private String selected;

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public CityChooserAdapter(Context context,CityClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (null == convertView) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_city, null);
        }
        TextView nickName = ViewFinder.findView(view, R.id.tv_name);
        nickName.setBackgroundResource(R.drawable.sel_common_bg_white);

        final String nickname = getItem(position);
        // The selected state drives the white selector background set above; TextUtils.equals is
        // null-safe, so a null selection marks no non-null city.
        nickName.setSelected(TextUtils.equals(nickname, selected));
        // The city rides in the tag so the click handler reports the value bound to this view at
        // tap time, even after recycling.
        nickName.setTag(nickname);
        nickName.setText(nickname);

        nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String color = (String) v.getTag();
                if(listener != null){
                    listener.onCityClick(color);
                }
            }
        });

        return view;
    }

    public interface CityClickListener{
        void onCityClick(String city);
    }

}
