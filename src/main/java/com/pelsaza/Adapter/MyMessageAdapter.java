/*
 * Binds message entries to list rows and reuses rows through a ViewHolder stored in each row's
 * tag. Each row shows the title, body and time. It also shows a read or unread label whose text
 * and colour both come from msg_open.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsaza.Entity.MyMessageEntity;
import com.pelsaza.R;

import java.util.List;

/**
 * 我的消息列表：标题、内容、时间，msg_open为"0"时标为未读
 */
public class MyMessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, so callers changing it must call notifyDataSetChanged.
     */
    private List<MyMessageEntity.SuccessEntity.DatasEntity> datas;

    public MyMessageAdapter(Context context, List<MyMessageEntity.SuccessEntity.DatasEntity> datas) {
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
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflating with a null parent drops the layout_ attributes on the item layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message, null);
            vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.item_message_title);
            vh.body = (TextView) convertView.findViewById(R.id.item_message_body);
            vh.time = (TextView) convertView.findViewById(R.id.item_message_time);
            vh.state = (TextView) convertView.findViewById(R.id.item_message_state);
            // The holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MyMessageEntity.SuccessEntity.DatasEntity data = datas.get(position);
        vh.title.setText(data.getMsg_title());
        vh.body.setText(data.getMsg_body());
        vh.time.setText(data.getMsg_time());
        // Any value other than "0", null included, counts as read.
        boolean unread = "0".equals(data.getMsg_open());
        vh.state.setText(unread ? "未读" : "已读");
        vh.state.setTextColor(context.getResources().getColor(unread ? R.color.red : R.color.thin_gray));
        return convertView;
    }

    class ViewHolder {
        TextView title, body, time, state;
    }
}
