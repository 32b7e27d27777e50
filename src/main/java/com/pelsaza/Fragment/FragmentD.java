/*
 * Fills a grid with barbers whose barber_star filter is 1 for the stored region, and opens a
 * barber's resume screen on tap. The layout and click handler are set up in onCreateView before
 * onActivityCreated starts a worker thread. That thread waits for region_id in the location
 * preferences, then posts index/getBarberList with sort 2. The reply is parsed by Gson into
 * BarberLista, its record list is kept in listbar and bound through a new LeveAAdapter, and taps
 * read from listbar.
 */
package com.pelsaza.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelsaza.Activity.HairdresserResumeActivity;
import com.pelsaza.Adapter.LeveAAdapter;
import com.pelsaza.Entity.BarberLista;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.MyApplication;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentD extends Fragment {
    View view;
    GridView my_gridview_a;
    Gson gson;
    List<BarberLista.SuccessEntity.DatasEntity> listbar;
    LeveAAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because the wait blocks, it gets its own thread; it checks every 100 ms and never gives
        // up while region_id is absent.
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (MyApplication.getInstance().location_shared.getString("region_id", null) == null) { //等待获取当前地址

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Reached only after the loop saw a value, so the request is always built at this
                // point.
                if (MyApplication.getInstance().location_shared.getString("region_id", null) != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("method", "index/getBarberList");
                    map.put("region_id", MyApplication.getInstance().location_shared.getString("region_id", ""));
                    map.put("sort", "2");
                    // Star filter 1; the other parameters match the sibling grids.
                    map.put("barber_star","1");
                    request(map);
                }
            }
        }).start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new, null);
        my_gridview_a = (GridView) view.findViewById(R.id.my_gridview_a);
        my_gridview_a.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HairdresserResumeActivity.class);
                // Looks up the record by grid position in listbar, the list the adapter was built
                // from.
                intent.putExtra("barberId", listbar.get(position).getBarber_id());
                startActivity(intent);
            }
        });
        return view;
    }

    HttpUtil.RequestListener request = new HttpUtil.RequestListener() {

        @Override
        public void RequestError(String reques, String json) {

        }

        @Override
        public void RequestSuccess(String reques, JSONObject json) throws JSONException {

            // Filters by method name and non-null body, so unrelated replies are dropped.
            if (reques.equals("index/getBarberList") && json != null) {
                gson = new Gson();
                BarberLista bar = gson.fromJson(json.toString(), BarberLista.class);
                listbar = bar.getSuccess().getDatas();
                // A null list leaves the current grid contents untouched.
                if (listbar != null) {
                    LeveAAdapter adapter = new LeveAAdapter(getActivity(), listbar);
                    my_gridview_a.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };

    private void request(HashMap<String, String> map) {
        // Builds a fresh HttpUtil on the host activity for each request and passes the listener
        // field request as the callback.
        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, map, request);
    }

}
