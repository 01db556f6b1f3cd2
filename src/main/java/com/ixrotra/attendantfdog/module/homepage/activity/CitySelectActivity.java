/*
 * Shows a searchable list of cities parsed with Gson from a JSON string resource, with a sidebar
 * index bound to the list and a search box that filters the adapter as the user types. initData
 * builds the adapter, and initView binds the views with ButterKnife, attaches the adapter and
 * wires the search and clear controls. As a LocationListener it reverse-geocodes each location
 * update over HTTPS on a new thread, writes the response to the log and shows toasts on provider
 * changes. getCityFromCellTowers separately posts the current GSM cell identity as JSON and reads
 * a city name from the reply.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.homepage.adapter.CitySelectAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.Sidebar;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.BasicHttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.List;

import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends BaseCustomTouchActionbarActivity implements LocationListener {
    public static final int REQUEST_CODE_CITY = 100;
    private LocationManager locationManager;
    /**
     * city选择适配器
     */
    private CitySelectAdapter adapter;

    //bind listview
    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.query)
    EditText query;

    @BindView(R.id.search_clear)
    ImageButton clearSearch;

    @BindView(R.id.sidebar)
    Sidebar sidebar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_select;
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter must exist before initView hands it to the list; loadCityList parses the
        // whole resource on the calling thread.
        adapter = new CitySelectAdapter(this, R.layout.row_city, loadCityList());
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // Binding must come before any use of the annotated views below; it binds against
        // rootView.
        ButterKnife.bind(this, rootView);
        listView.setAdapter(adapter);
        sidebar.setListView(listView);
        adapter.notifyDataSetChanged();
        query.setHint("");
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reruns the adapter's filter with the full current text, and the
                // clear button is shown only while there is text.
                adapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // filter and hides this button.
                query.getText().clear();
                hideKeyboard();
            }
        });
    }

    public List<CitySelectAdapter.CityData> loadCityList() {
        // The resource must hold a JSON object with a cities array; without that key getCities
        // returns null.
        String jsonStr = getResources().getString(R.string.city_list);
        Gson g = new Gson();
        CityList cityList = g.fromJson(jsonStr, CityList.class);
        return cityList.getCities();
    }

    void hideKeyboard() {
        // The keyboard is hidden only when the soft input mode is not already STATE_HIDDEN and
        // some view has focus, since the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Gson target for the city resource; the field name cities must match the JSON key.
     */
    public class CityList {
        private List<CitySelectAdapter.CityData> cities;

        public List<CitySelectAdapter.CityData> getCities() {
            return cities;
        }

        public void setCities(List<CitySelectAdapter.CityData> cities) {
            this.cities = cities;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_auto_location, menu);
        return true;
    }

    @Override
    public void onLocationChanged(final Location location) {
        Log.v("地址:", "===================");
        // A new thread per update keeps the network call off the main thread, and the connection
        // manager is shut down in finally even when the request fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each coordinate is passed as a string, so MessageFormat keeps every decimal and
                // applies no locale number format.
                String requestUrl = MessageFormat.format(
                        "https://maps.google.cn/maps/api/geocode/json?latlng={0},{1}&sensor=true&language=zh-CN"
                        , String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()));
                HttpGet getMethod = new HttpGet(requestUrl);
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpResponse response = httpClient.execute(getMethod);
                    HttpEntity entity = response.getEntity();
                    BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
                    String result = "";
                    String s = "";
                    while (null != (s = br.readLine())) {
                        // Lines are joined without separators, so the logged JSON loses its line
                        // breaks.
                        result += s;
                    }
                    br.close();
                    Log.v("地址:", result);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // The provider callbacks only show toasts; a disabled provider shows a message asking the
        // user to check the network.
        WickToastUtil.customToast(this, "haha");
    }

    @Override
    public void onProviderEnabled(String provider) {
        WickToastUtil.customToast(this, "hoho");
    }

    @Override
    public void onProviderDisabled(String provider) {
        WickToastUtil.customToast(this, "定位失败，请检查网络");
    }

    public void logCellInfo() {
        // getCityFromCellTowers makes its HTTP request on the thread that calls this method and
        // yields an empty string when no city is found.
        String cellInfos = this.getCityFromCellTowers();
        Log.v("-------------------", cellInfos);

    }

    /**
     * 获取位置服务
     *
     * @return string
     */
    private String getBestProvider() {
        // Low accuracy and low power, cost allowed, no altitude or bearing; passing true limits
        // the answer to enabled providers, and getBestProvider returns null when none fits.
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_LOW);
        c.setAltitudeRequired(false);
        c.setBearingRequired(false);
        c.setCostAllowed(true);
        c.setPowerRequirement(Criteria.POWER_LOW);
        return locationManager.getBestProvider(c, true);
    }

    public String getCityFromCellTowers() {

        String city = "";
        HttpResponse response;
        DefaultHttpClient client;
        HttpPost post;

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        CellLocation cellLocation = tm.getCellLocation();
        // Only GSM cell locations carry cid and lac; any other or null cell location returns the
        // empty city at once.
        GsmCellLocation location = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
        if (location == null) {
            return city;
        }
        int cid = location.getCid();
        int lac = location.getLac();

        String networkOperator = tm.getNetworkOperator();
        // The operator string is MCC then MNC: "46000" gives mcc 460 and mnc 0, as Integer.valueOf
        // drops the leading zeros.
        int mcc = Integer.valueOf(networkOperator.substring(0, 3));
        int mnc = Integer.valueOf(networkOperator.substring(3));

        String cellinfo = "cid:" + cid + "\n";
        cellinfo += "cid:" + lac + "\n";
        cellinfo += "cid:" + mcc + "\n";
        cellinfo += "cid:" + mnc + "\n";

        client = new DefaultHttpClient();
        // Socket reads time out after 20000 ms, or 20 seconds.
        HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
        post = new HttpPost("http://www.google.com/loc/json");
        try {
            JSONObject holder = new JSONObject();
            holder.put("version", "1.1.0");
            holder.put("host", "maps.google.com");
            holder.put("request_address", true);
            // Country code 460 selects the zh_CN address language; any other code selects en_US.
            if (mcc == 460)
                holder.put("address_language", "zh_CN");
            else
                holder.put("address_language", "en_US");

            JSONArray array = new JSONArray();
            JSONObject data = new JSONObject();
            //下面是cid信息
            data.put("cell_id", cid);
            data.put("location_area_code", lac);
            data.put("mobile_country_code", mcc);
            data.put("mobile_network_code", mnc);

            // cell_towers is an array holding only the current cell.
            array.put(data);
            holder.put("cell_towers", array);

            StringEntity se = new StringEntity(holder.toString());
            post.setEntity(se);

            response = client.execute(post);
            // Only a 200 reply is parsed; any other status leaves city empty.
            if (response.getStatusLine().getStatusCode() == 200) {
                //到这里，返回的是一些json字符串，可以打印一下看看
                BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer bufferVal = new StringBuffer();
                String line = br.readLine();
                // cellinfo goes in front of the response. It holds no '{', so indexOf("{") below
                // cuts it off again before parsing.
                bufferVal.append(cellinfo);
                while (line != null) {
                    bufferVal.append(line);
                    line = br.readLine();
                }

                //提取出来自己添加的cellinfo信息
                String jsonVal = bufferVal.toString();
                //格式化获得所需信息
                int position = jsonVal.indexOf("{");
                String json_val = jsonVal.substring(position);
                JSONObject jsonObject = new JSONObject(json_val);
                // Reads location.address.city; a missing key throws JSONException, which is caught
                // below, so city stays empty.
                city = jsonObject.getJSONObject("location").getJSONObject("address").getString("city");
            }
        } catch (JSONException e) {
            // Every failure is printed and swallowed, so callers see only the empty string.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // abort runs in finally on every path, after success or failure.
            post.abort();
        }

        return (city);
    }

}
