/*
 * Lists barbers with barber_star 2 for the current region in a grid and opens the tapped barber's
 * profile. After onCreateView has inflated the layout and set the tap handler, onActivityCreated
 * starts a thread. That thread polls the location preferences until a region_id exists and then
 * posts index/getBarberList with sort 2. The listener maps the reply to BarberLista with Gson,
 * keeps the records in listbar for the tap handler, and sets a new LeveAAdapter on the grid.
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

public class FragmentC extends Fragment{
    View view;
    GridView my_gridview_a;
    Gson gson;
    List<BarberLista.SuccessEntity.DatasEntity>listbar;
    LeveAAdapter adapter;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Polling blocks, so it runs on a new thread, checking every 100 ms for as long as the key
        // stays absent.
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

                // Re-reads the key once the loop exits, so this branch runs whenever the loop has
                // finished.
                if (MyApplication.getInstance().location_shared.getString("region_id", null) != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("method", "index/getBarberList");
                    map.put("region_id", MyApplication.getInstance().location_shared.getString("region_id", ""));
                    map.put("sort", "2");
                    // Star level 2; this value is what distinguishes this grid's request.
                    map.put("barber_star", "2");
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
                // listbar backs the adapter, so the tapped position selects the matching record
                // and its barber id.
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

            // Only replies for index/getBarberList with a non-null body are processed; other
            // methods fall through untouched.
            if(reques.equals("index/getBarberList")&&json!=null){
                gson = new Gson();
                BarberLista bar =gson.fromJson(json.toString(),BarberLista.class);
                listbar = bar.getSuccess().getDatas();
                // A missing list keeps whatever adapter the grid already had.
                if(listbar!=null){
                    LeveAAdapter adapter=new LeveAAdapter(getActivity(),listbar);
                    my_gridview_a.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };

    private void request(HashMap<String, String> map) {
        // A new HttpUtil is made on each call; the callback passed in is the listener field named
        // request.
        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, map, request);
    }

}
