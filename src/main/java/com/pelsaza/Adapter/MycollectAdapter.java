/*
 * Fills each row of the favourites list from one collected entry and reuses rows with a ViewHolder
 * kept in the view tag. The avatar loads through the shared ImageLoader with ImageOptions, or
 * shows the default head picture when empty. barber_star picks a grade label, and evaluation_star
 * sets the rating bar.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsaza.Entity.UserCollectList;
import com.pelsaza.R;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏：收藏的发型师，头像、昵称、等级、评分、服务地址
 */
public class MycollectAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, so callers changing it must call notifyDataSetChanged.
     */
    private List<UserCollectList.SuccessEntity.DatasEntity> datas;

    public MycollectAdapter(Context context, List<UserCollectList.SuccessEntity.DatasEntity> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflating with a null parent drops the layout_ attributes on the item layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect, null);
            vh = new ViewHolder();
            vh.avator = (CircleImageView) convertView.findViewById(R.id.item_collect_avator);
            vh.name = (TextView) convertView.findViewById(R.id.item_collect_name);
            vh.rank = (TextView) convertView.findViewById(R.id.item_collect_rank);
            vh.rating = (RatingBar) convertView.findViewById(R.id.item_collect_rating);
            vh.address = (TextView) convertView.findViewById(R.id.item_collect_address);
            // The holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        UserCollectList.SuccessEntity.DatasEntity data = datas.get(position);
        // TextUtils.isEmpty is true for both null and "", so both show the default picture.
        if (TextUtils.isEmpty(data.getAvator())) {
            vh.avator.setImageResource(R.mipmap.head_photo_default);
        } else {
            ImageLoader.getInstance().displayImage(data.getAvator(), vh.avator, MyApplication.getInstance().ImageOptions);
        }
        vh.name.setText(data.getNickname());
        // 星级 4..1 对应 A..D 级发型师
        if ("4".equals(data.getBarber_star())) {
            vh.rank.setText("A级发型师");
        } else if ("3".equals(data.getBarber_star())) {
            vh.rank.setText("B级发型师");
        } else if ("2".equals(data.getBarber_star())) {
            vh.rank.setText("C级发型师");
        } else if ("1".equals(data.getBarber_star())) {
            vh.rank.setText("D级发型师");
        } else {
            // Any other code, null included, shows the no-grade label.
            vh.rank.setText("暂无等级");
        }
        String star = data.getEvaluation_star();
        // An empty value or the literal text "null" gives zero stars; otherwise the text is
        // parsed, so "4.5" shows four and a half stars.
        vh.rating.setRating(TextUtils.isEmpty(star) || "null".equals(star) ? 0 : Float.parseFloat(star));
        vh.address.setText(data.getService_address());
        return convertView;
    }

    class ViewHolder {
        CircleImageView avator;
        TextView name, rank, address;
        RatingBar rating;
    }
}
