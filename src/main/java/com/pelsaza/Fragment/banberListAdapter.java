/*
 * Adapts a list of barber JSON objects to list rows and narrows them by star rank through a
 * Filter. The field list holds the rows being shown and backList the full data that filtering
 * starts from; setData points both at one new list, and addData appends to both. getView binds
 * each row's rank label, avatar, price, name, service count and rating from the JSON fields. The
 * filter takes a numeric constraint, where 0 keeps every barber and any other value keeps barbers
 * whose barber_star equals it, and publishResults swaps the result in as list.
 */
package com.pelsaza.Fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class banberListAdapter extends BaseAdapter {

    /**
     * list is what getCount and getView read; backList keeps the unfiltered data so that a later
     * filter can widen the selection again.
     */
    private List<JSONObject> list, backList, allList;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private rankFilter rankFilter;

    private Context context;

    /*构造方法*/
    banberListAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
        // backList starts as the same list object as list; setData replaces both and addData
        // appends to both, so the filter always works from every barber given.
        this.backList = list;
    }

    /*添加数据*/
    public boolean addData(List<JSONObject> listtemp) {
        boolean temp = false;
        // Once a filter has replaced list, the two fields are different objects, so new items must
        // go into both; while they are the same object, adding once is enough and avoids
        // duplicates.
        if (list != backList) backList.addAll(listtemp);
        // The view is refreshed and true is returned only when addAll changed list, for example
        // when listtemp is not empty.
        if (list.addAll(listtemp)) {
            temp = true;
            notifyDataSetChanged();
        }
        return temp;
    }

    public boolean setData(List<JSONObject> listtemp) {
        boolean temp = false;
        // Any filtered view is dropped, because both fields now point to the new list.
        list = listtemp;
        backList = listtemp;
        notifyDataSetChanged();
        return temp;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Recycled rows reuse the Holder stored as the view's tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_barber_index2, null);
            holder = new Holder();
            holder.barberimg = (CircleImageView) convertView.findViewById(R.id.barberimg);
            holder.barberprice = (TextView) convertView.findViewById(R.id.barberprice);
            holder.barbername = (TextView) convertView.findViewById(R.id.barbername);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.rating = (RatingBar) convertView.findViewById(R.id.rating);
            holder.more = (TextView) convertView.findViewById(R.id.more);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        try {
            JSONObject json = list.get(position);

            // barber_star "4" to "1" become grades A to D, and any other value shows the no-grade
            // text.
            switch (json.getString("barber_star")) {
                case "4":
                    holder.rank.setText("A级发型师");
                    break;
                case "3":
                    holder.rank.setText("B级发型师");
                    break;
                case "2":
                    holder.rank.setText("C级发型师");
                    break;
                case "1":
                    holder.rank.setText("D级发型师");
                    break;
                default:
                    holder.rank.setText("暂无等级");
                    break;
            }
            // When Constants.hairdLevelsName is set, its names replace the default grades: star 4
            // reads index 1 and star 1 reads index 4.
            if (Constants.hairdLevelsName != null) {
                switch (json.getString("barber_star")) {
                    case "4":
                        holder.rank.setText(Constants.hairdLevelsName.get(1));
                        break;
                    case "3":
                        holder.rank.setText(Constants.hairdLevelsName.get(2));
                        break;
                    case "2":
                        holder.rank.setText(Constants.hairdLevelsName.get(3));
                        break;
                    case "1":
                        holder.rank.setText(Constants.hairdLevelsName.get(4));
                        break;
                    default:
                        holder.rank.setText("暂无等级");
                        break;
                }

            }

            // An empty avatar URL shows the local placeholder; otherwise ImageLoader loads it
            // using the application's image options.
            if (TextUtils.isEmpty(json.getString("avator"))) {
                holder.barberimg.setImageResource(R.mipmap.wash_blow);
            } else {
                ImageLoader.getInstance().displayImage(json.getString("avator"),
                        holder.barberimg, MyApplication.getInstance().ImageOptions);
            }
            holder.barberprice.setText("变样价:￥" + json.getString("price"));
            holder.barbername.setText("姓名:" + json.getString("truename"));
            holder.more.setText(json.getString("service_nums"));

            // The literal string "null" in evaluation_star gives a rating of 0; any other value is
            // parsed as a float.
            if (("null").equals(json.getString("evaluation_star"))) {
                holder.rating.setRating(0);
            } else {
                holder.rating.setRating(Float.parseFloat(json.getString("evaluation_star")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public Filter getFilter() {
        if (rankFilter == null) {
            rankFilter = new rankFilter();
        }
        return rankFilter;
    }

    class rankFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            /*数据过滤*/
            // 分级逻辑：0 表示全部
            List<JSONObject> filterList = new ArrayList<>();
            // A constraint of "0" copies all of backList and leaves the loop; any other number
            // keeps items whose barber_star parses to it, so "3" keeps the three-star barbers. An
            // empty backList gives an empty result.
            for (int i = 0; i < backList.size(); i++) {
                try {
                    if (Integer.parseInt(constraint.toString()) == 0) {
                        filterList.addAll(backList);
                        break;
                    } else if (Integer.parseInt(constraint.toString()) == Integer.parseInt(backList.get(i).getString("barber_star"))) {
                        filterList.add(backList.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            results.values = filterList;
            results.count = filterList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only list is replaced and backList stays whole; a count of 0 calls
            // notifyDataSetInvalidated instead of notifyDataSetChanged.
            list = (List<JSONObject>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
