/*
 * List adapter of string entries that highlights the entry equal to the chosen one and passes taps
 * to a PaterClickListener. It works like the city chooser with its own row layout: the selection
 * changes only through setSelected. Neither a tap nor setSelected redraws, so the owner must call
 * notifyDataSetChanged after changing it.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevex.base.R;

public class PaterChooserAdapter extends BaseListAdapter<String> {
    private PaterClickListener listener;
    private String selected;

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public PaterChooserAdapter(Context context,PaterClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (null == convertView) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_pater, null);
        }
        TextView nickName = ViewFinder.findView(view, R.id.tv_name);
        nickName.setBackgroundResource(R.drawable.sel_common_bg_white);

        final String nickname = getItem(position);
        // TextUtils.equals is null-safe, so with no selection set no non-null entry is marked.
        nickName.setSelected(TextUtils.equals(nickname, selected));
        // Keeping the entry in the tag lets the click handler report the value bound to this view
        // at tap time, not the one from its first bind.
        nickName.setTag(nickname);
        nickName.setText(nickname);

        nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String color = (String) v.getTag();
                if(listener != null){
                    listener.onPaterSelected(color);
                }
            }
        });

        return view;
    }



    public interface PaterClickListener {

        void onPaterSelected(String pater);
    }

}
