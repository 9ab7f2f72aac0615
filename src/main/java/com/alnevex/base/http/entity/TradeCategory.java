/*
 * Loads a JSON file from the app cache into a list of beans, each holding an Industry name, an
 * Icon string and a list of Subclass strings. The static parse method returns either the whole
 * list or null, never a partly filled one.
 */
package com.alnevex.base.http.entity;

import android.content.Context;

import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeCategory {

    /**
     * Holder for one element of the JSON array; parse sets all three fields before adding it to
     * the result.
     */
    public static class TradeCategoryBean {
        private String Industry;
        private List<String> Subclass;
        private String Icon;

        public String getIndustry() {
            return Industry;
        }

        public void setIndustry(String Industry) {
            this.Industry = Industry;
        }

        public List<String> getSubclass() {
            return Subclass;
        }

        public void setSubclass(List<String> Subclass) {
            this.Subclass = Subclass;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }
    }


    /**
     * The path is the cache directory string for APP_JSONS followed by jsonf and ".json", joined
     * by plain concatenation, so jsonf "trade" adds "trade.json" to that string.
     */
    public static List<TradeCategoryBean> parse(Context context, String jsonf) {
        String json = AppUtil.getCacheDirPath(context, "APP_JSONS") + jsonf + ".json";
        List<TradeCategoryBean> list = null;
        try {
            list = new ArrayList<>();
            JSONArray arrays = new JSONArray(AppUtil.readFileToString(json));
            for (int i = 0; i < arrays.length(); i++) {
                TradeCategoryBean bean = new TradeCategoryBean();
                JSONObject object = arrays.getJSONObject(i);
                bean.setIndustry(object.getString("Industry"));
                bean.setIcon(object.getString("Icon"));
                JSONArray subnames = object.getJSONArray("Subclass");

                List<String> names = new ArrayList<>();
                for (int k = 0;k<subnames.length();k++){
                    String name = subnames.getString(k);
                    names.add(name);
                }
                bean.setSubclass(names);

                list.add(bean);
            }
        } catch (Exception e) {
            list = null;
             e.printStackTrace();
        }
        return list;
    }
}
