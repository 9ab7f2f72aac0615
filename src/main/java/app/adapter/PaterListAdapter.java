/*
 * Adapter over string entries that keeps the list passed to its constructor in its own field and
 * inflates the pater row layout when the list gives no view to reuse.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.base.R;

import java.util.List;

public class PaterListAdapter extends BaseListAdapter<String> {
    private List<String> items;

    public PaterListAdapter(Context context,List<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_pater, null);
        }


        return null;
    }
}
