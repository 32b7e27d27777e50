/*
 * Same flow as its sibling grids, but with barber_star 3. onCreateView inflates the grid and
 * installs a tap handler that opens HairdresserResumeActivity with the tapped barber's id.
 * onActivityCreated spawns a thread that waits until a region_id is stored in the location
 * preferences, then posts index/getBarberList with sort 2. The listener turns the JSON reply into
 * BarberLista through Gson and binds the resulting list to the grid, and the tap handler later
 * indexes into that list.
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

public class FragmentB extends Fragment{
    View view;
    GridView my_gridview_a;
    Gson gson;
    List<BarberLista.SuccessEntity.DatasEntity>listbar;
    LeveAAdapter adapter;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A separate thread keeps the 100 ms polling loop off the caller; the loop has no timeout,
        // so it waits as long as the key is missing.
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

                if (MyApplication.getInstance().location_shared.getString("region_id", null) != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("method", "index/getBarberList");
                    // Uses null as the default, unlike the empty string in the sibling fragments;
                    // the check above means a stored value is read here anyway.
                    map.put("region_id", MyApplication.getInstance().location_shared.getString("region_id", null));
                    map.put("sort", "2");
                    // barber_star 3 is the only request parameter that differs from the other
                    // grids.
                    map.put("barber_star", "3");
                    request(map);
                }
            }
        }).start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new,null);
        my_gridview_a =(GridView)view.findViewById(R.id.my_gridview_a);
        my_gridview_a.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),HairdresserResumeActivity.class);
                // The position indexes listbar directly, which is the same list handed to the
                // adapter, so cell order and list order match.
                intent.putExtra("barberId",listbar.get(position).getBarber_id());
                startActivity(intent);
            }
        });
        return view;
    }
    HttpUtil.RequestListener request = new HttpUtil.RequestListener(){

        @Override
        public void RequestError(String reques,String json) {

        }

        @Override
        public void RequestSuccess(String reques, JSONObject json) throws JSONException {

            // Here the method name is compared before json is checked; only index/getBarberList
            // replies with a body are handled.
            if(reques.equals("index/getBarberList")&&json!=null){
                gson = new Gson();
                // The JSONObject is turned back into text so Gson can map it onto BarberLista.
                BarberLista bar =gson.fromJson(json.toString(),BarberLista.class);
                listbar = bar.getSuccess().getDatas();
                // If the reply carries no list, the grid is left as it was.
                if(listbar!=null){
                    LeveAAdapter adapter=new LeveAAdapter(getActivity(),listbar);
                    my_gridview_a.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };

    private void request(HashMap<String, String> map) {
        // Every request builds its own HttpUtil against the current activity; the argument request
        // resolves to the listener field, not to this method.
        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, map, request);
    }

}
