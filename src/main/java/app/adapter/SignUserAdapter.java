/*
 * List adapter showing one text label per user name with a view holder. The first bind of a row
 * inflates the layout, finds the label once and stores the holder in the row's tag; later binds of
 * a recycled row read the holder back.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevex.base.R;

public class SignUserAdapter extends BaseListAdapter<String> {

    /**
     * 是否选中
     */
    private boolean checked;

    public SignUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row tag holds a ViewHolder here, so these rows must not also go through ViewFinder,
        // which keeps its cache in the same tag.
        if(convertView == null){
            holder =  new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_user,null);
            holder.label = (TextView) convertView.findViewById(R.id.tv_user_label);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String user = getItem(position);
        holder.label.setText(user);

        return convertView;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private final class ViewHolder{
        public TextView label;
    }
}
