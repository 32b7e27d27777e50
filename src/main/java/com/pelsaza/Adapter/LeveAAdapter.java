/*
 * Shows at most eight barbers from a BarberLista datas list, each cell a CircleImageView avatar
 * and a text view holding getTruename. An empty or null avatar string falls back to the built-in
 * wash_blow image. Otherwise the avatar is loaded through ImageLoader with the application's
 * shared display options. The list is kept by reference, so the caller's later changes appear
 * after the list view refreshes.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsaza.Entity.BarberLista;
import com.pelsaza.R;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LeveAAdapter extends BaseAdapter{

    private Context context;
    private List<BarberLista.SuccessEntity.DatasEntity> barlistfoor;

    public LeveAAdapter(Context context, List<BarberLista.SuccessEntity.DatasEntity> barlistfoor) {
        this.context = context;
        this.barlistfoor = barlistfoor;
    }

    @Override
    public int getCount() {
        // Caps the rows at eight: with 12 entries this returns 8, so entries 8 to 11 are never
        // bound; with 5 entries it returns 5.
        return barlistfoor.size() <= 8 ? barlistfoor.size() : 8;
    }

    @Override
    public Object getItem(int position) {
        return barlistfoor.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.index_a,null);
            vh=new ViewHolder();
            vh.circleImageView_a= (CircleImageView) convertView.findViewById(R.id.image_item_a);
            vh.textView_a= (TextView) convertView.findViewById(R.id.text_item_a);
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }
        //判断头像是否为空
        if (TextUtils.isEmpty(barlistfoor.get(position).getAvator())) {
            vh.circleImageView_a.setImageResource(R.mipmap.wash_blow);
        } else {
            ImageLoader.getInstance().displayImage(barlistfoor.get(position).getAvator(), vh.circleImageView_a,MyApplication.getInstance().ImageOptions);
        }
        vh.textView_a.setText(barlistfoor.get(position).getTruename());
        return convertView;
    }

    class ViewHolder{
        CircleImageView circleImageView_a;
        TextView textView_a;
    }
}
