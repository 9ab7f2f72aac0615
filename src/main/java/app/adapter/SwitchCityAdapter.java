/*
 * List adapter for switching cities that paints the selected city red and the rest black. The
 * selection starts from the constructor and is updated inside the click handler. The handler tells
 * the listener and then redraws, so the red marker moves to the tapped row.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevex.base.R;

public class SwitchCityAdapter extends BaseListAdapter<String> {

    private String selected;
    private CitySwitchListener listener;

    public SwitchCityAdapter(Context context,String selected,CitySwitchListener listener) {
        super(context);
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView =LayoutInflater.from(context).inflate(R.layout.item_switch_city,null);
        }

        TextView tvName = ViewFinder.findView(convertView,R.id.tv_name);

        String currentItem = getItem(position);
        // Both colors are set on every bind because a recycled view may still carry the color from
        // its previous row.
        if(TextUtils.equals(currentItem,selected)){
            tvName.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            tvName.setTextColor(context.getResources().getColor(R.color.black));
        }
        tvName.setText(currentItem);

        tvName.setTag(currentItem);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item = (String) view.getTag();
                // The field is updated before the callback and redraw. For example, tapping a
                // black row turns it red and the previously red row black on the repaint.
                selected = item;
                if(listener != null){
                    listener.onCitySelected(selected);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public interface CitySwitchListener{
        void onCitySelected(String city);
    }
}
