/*
 * Shows a grid of barbers for the current region, requested with sort 2 and barber_star 4, and
 * opens a barber's profile when a cell is tapped. onCreateView inflates the layout and wires the
 * click handler. onActivityCreated, which the fragment lifecycle calls afterwards, starts a worker
 * thread that waits for a region_id in the app's location preferences and then posts the request.
 * The listener parses the reply with Gson, stores the records in listbar and binds a new
 * LeveAAdapter to the grid.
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

public class FragmentA extends Fragment{
    View view;
    GridView my_gridview_a;
    Gson gson;
    List<BarberLista.SuccessEntity.DatasEntity>listbar;
    LeveAAdapter adapter;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The wait below blocks, so it runs on its own thread; it polls every 100 ms with no
        // timeout or retry limit.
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

                // Reads the preference again; this point is reached only after the loop has seen a
                // non-null value.
                if (MyApplication.getInstance().location_shared.getString("region_id", null) != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("method", "index/getBarberList");
                    map.put("region_id", MyApplication.getInstance().location_shared.getString("region_id", ""));
                    map.put("sort", "2");
                    // This filter value is what distinguishes this grid's request; here it is 4.
                    map.put("barber_star", "4");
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
                // Positions map straight into listbar because the adapter was built from that same
                // list. A tap therefore reads whatever list the last reply delivered.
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

            // Replies are matched by method name, so a reply tagged with any other method is
            // ignored.
            if(json!=null&&reques.equals("index/getBarberList")){
                gson = new Gson();
                BarberLista bar =gson.fromJson(json.toString(),BarberLista.class);
                listbar = bar.getSuccess().getDatas();
                // A null list leaves the grid showing its previous adapter, if any.
                if(listbar!=null){
                    LeveAAdapter adapter=new LeveAAdapter(getActivity(),listbar);
                    my_gridview_a.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };

    private void request(HashMap<String, String> map) {
        // Creates a new HttpUtil per call, bound to the host activity. Here request names the
        // listener field, which is passed in as the callback.
        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, map, request);
    }

}
