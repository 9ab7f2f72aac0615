/*
 * Lets the user pick a province and then one of its districts, and returns the choice as the
 * "content" extra. The initial choice can be passed in as a space-separated "_tag" string. The
 * province and district list is downloaded as JSON into cityList. Each tap opens ActChooseText
 * with a list built by buildChoices, and the picked value comes back through onActivityResult
 * under requestProvince or requestCity. Picking a different province resets the district to that
 * province's first entry. A failed download closes the screen.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import api.HttpManager;
import api.TextResponseHandler;

import app.util.AppUtil;
import app.util.LogUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.CityDataBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActChooseCity extends BaseActivity {

    @Bind(R.id.tv_provence)
    TextView mTvProvince;
    @Bind(R.id.tv_city)
    TextView mTvCity;

    private Bundle extras;

    /**
     * Being final with constant initializers, these request codes are compile-time constants,
     * which is what lets onActivityResult and buildChoices use them as case labels.
     */
    public final int requestProvince = 1001;
    public final int requestCity = 1002;

    /**
     * Stays null until onSuccessString runs. Each entry holds one province name (state) and, when
     * the JSON had "cities", its district names.
     */
    private List<CityDataBean> cityList;//省市数据

    /**
     * Both are null until set from "_tag" or a picker. Both become "" after the "无" entry is
     * picked, so Save then returns an empty string.
     */
    private String selectedProvince;
    private String selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_city);
        init();
    }

    private void init() {
        navigationBar.setTitle("选择城市");
        navigationBar.setRightText("保存");
        initTitleBar();

        // Extras are null when the screen is started with no bundle; both checks below guard that.
        extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("title")) {
            String title = extras.getString("title");
            navigationBar.setTitle(title);
        }

        if (extras != null && extras.containsKey("_tag")) {
            String tag = extras.getString("_tag");
            if (!TextUtils.isEmpty(tag)) {
                // Splits on a single space. With a "_tag" of "P C", the province is P and the
                // district is C. With only "P", just the province is filled in.
                String[] args = tag.split(" ");
                if (args.length > 0) {
                    selectedProvince = args[0];
                    mTvProvince.setText(selectedProvince);
                }
                if (args.length > 1) {
                    selectedCity = args[1];
                    mTvCity.setText(selectedCity);
                }
            }
        }

        // The list loads asynchronously, so cityList stays null until the response arrives;
        // opening a picker before then gets an empty list from buildChoices.
        loadCityData();
    }

    /**
     * The view binder also routes the three bound views here, through its debounced listeners.
     */
    @Override
    @OnClick({R.id.layout_right, R.id.tv_provence, R.id.tv_city})
    public void onClick(View v) {
        super.onClick(v);

        //选择省份
        if (v.getId() == R.id.tv_provence) {
            Bundle data = new Bundle();
            data.putString("title", "省/市");
            data.putStringArrayList("content", buildChoices(requestProvince));
            startActivityForResultWithBundle(ActChooseText.class, requestProvince, data);
        }

        //选择地区
        else if (v.getId() == R.id.tv_city) {
            // The district list is looked up by selectedProvince, so without a province
            // buildChoices could only return an empty list.
            if (TextUtils.isEmpty(selectedProvince)) {
                AppUtil.makeToast("请先选择省/市");
            } else {
                Bundle data = new Bundle();
                data.putString("title", "区/县");
                data.putStringArrayList("content", buildChoices(requestCity));
                startActivityForResultWithBundle(ActChooseText.class, requestCity, data);
            }
        }

        //保存按钮
        else if (v.getId() == R.id.layout_right) {
            // Joins the two parts with a space, for example "P" and "C" give "P C". With neither
            // chosen, the result is "".
            StringBuilder address = new StringBuilder();
            if (!TextUtils.isEmpty(selectedProvince)) {
                address.append(selectedProvince);
            }
            if (!TextUtils.isEmpty(selectedCity)) {
                address.append(" " + selectedCity);
            }
            Intent data = new Intent();
            data.putExtra("content", address.toString());
            // ActConvertAddress reads this "content" extra in its onActivityResult.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    //加载省市数据
    private void loadCityData() {

        HttpManager.getInstance().request("http://www.citydata.example/data/city_data.json",
                new TextResponseHandler() {

                    @Override
                    public void onSuccessString(int statusCode, Header[] headers, String s) {
                        // The list is replaced before parsing. If an entry fails, for example the
                        // third has no "state", getString throws and cityList keeps the two
                        // entries already added.
                        cityList = new ArrayList<>();
                        try {
                            JSONArray parentArray = new JSONArray(s);
                            for (int i = 0; i < parentArray.length(); i++) {
                                CityDataBean cityData = new CityDataBean();
                                JSONObject cityObj = parentArray.getJSONObject(i);
                                cityData.setState(cityObj.getString("state"));
                                // An entry without "cities" never gets setCities called. For that
                                // reason both readers null-check getCities().
                                if (cityObj.has("cities")) {
                                    JSONArray citiesArray = cityObj.getJSONArray("cities");
                                    List<String> cities = new ArrayList<>();
                                    for (int j = 0; j < citiesArray.length(); j++) {
                                        cities.add(citiesArray.getString(j));
                                    }
                                    cityData.setCities(cities);
                                }
                                cityList.add(cityData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailureString(int statusCode, Header[] headers, String reason, Throwable throwable) {
                        LogUtils.debug("HTTP", "下载onFailure:  " + reason + " " + throwable.getLocalizedMessage());
                        AppUtil.makeToast("获取地址信息失败,检查网络或者重试");
                        // No setResult is called first, so the caller receives RESULT_CANCELED
                        // with null data.
                        ActChooseCity.this.finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestProvince:
                if (resultCode == RESULT_OK) {
                    String tmp = data.getStringExtra("content");
                    // Picking the same province again leaves the current district as it is.
                    if (!TextUtils.equals(tmp, selectedProvince)) {//与上次选择不同

                        selectedProvince = tmp;
                        mTvProvince.setText(selectedProvince);

                        //城市默认选择第一个
                        for (CityDataBean cityData : cityList) {
                            // Only the first entry with a matching name is used. If no entry
                            // matches, the previous district stays selected.
                            if (TextUtils.equals(cityData.getState(), selectedProvince)) {
                                List<String> cities = cityData.getCities();
                                selectedCity = (cities != null && !cities.isEmpty()) ? cities.get(0) : "";
                                mTvCity.setText(selectedCity);
                                break;
                            }
                        }

                        // This runs after the loop, so it also discards any district the loop just
                        // picked for the "无" entry.
                        if (selectedProvince.equals("无")) {//没有省市信息,保持空白
                            selectedProvince = "";
                            selectedCity = "";
                        }
                    }
                }
                break;
            case requestCity: {
                if (resultCode == RESULT_OK) {
                    // The district is taken as picked, with no check that it belongs to
                    // selectedProvince.
                    selectedCity = data.getStringExtra("content");
                    mTvCity.setText(selectedCity);
                }
            }
            break;
        }
    }

    /**
     * Returns the province names, or the districts of selectedProvince, or an empty list when that
     * province is not found or the data has not loaded yet.
     */
    private ArrayList<String> buildChoices(int requestCode) {
        ArrayList<String> choices = new ArrayList<>();
        if (cityList == null) {
            return choices;
        }
        switch (requestCode) {
            case requestProvince: {
                // Province names keep the order of the downloaded JSON array.
                for (CityDataBean cityData : cityList) {
                    choices.add(cityData.getState());
                }
            }
            break;
            case requestCity: {
                for (CityDataBean cityData : cityList) {
                    // The first province with this name supplies the districts, matching the
                    // lookup in onActivityResult.
                    if (TextUtils.equals(cityData.getState(), selectedProvince)) {
                        if (cityData.getCities() != null) {
                            choices.addAll(cityData.getCities());
                        }
                        break;
                    }
                }
            }
            break;
        }
        return choices;
    }
}
