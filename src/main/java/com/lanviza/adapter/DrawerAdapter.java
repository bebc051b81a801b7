/*
 * Renders each DrawerModel as a drawer row with an icon, a name and an optional badge. getView
 * reuses rows through a holder stored as the view's tag, so view lookups happen once per inflated
 * row, and every bind rewrites all three views.
 */
package com.lanviza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanviza.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerModel> {

    Context context;
    private int layoutResID;
    private List<DrawerModel> drawerModelList;

    /**
     * The same list object is handed to ArrayAdapter and kept here, so getView and the base class
     * see the same items.
     */
    public DrawerAdapter(Context context, int layoutResourceID, ArrayList<DrawerModel> objects) {
        super(context, layoutResourceID, objects);
        this.context = context;
        drawerModelList = objects;
        layoutResID = layoutResourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemHolder drawerItemHolder;

        if (convertView == null) {
            // context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            drawerItemHolder = new DrawerItemHolder();

            convertView = inflater.inflate(layoutResID, parent, false);
            drawerItemHolder.ItemName = convertView.findViewById(R.id.tv_name);
            drawerItemHolder.ItemCount = convertView.findViewById(R.id.tv_badge);
            drawerItemHolder.icon = convertView.findViewById(R.id.iv_icons);
            convertView.setTag(drawerItemHolder);
        } else {
            // A recycled row already carries its holder, set as its tag when it was first
            // inflated.
            drawerItemHolder = (DrawerItemHolder) convertView.getTag();
        }

        DrawerModel drawerModel = drawerModelList.get(position);
        drawerItemHolder.icon.setImageDrawable(convertView.getResources().getDrawable(drawerModel.getImgResID()));
        drawerItemHolder.ItemName.setText(drawerModel.getItemName());
        if (drawerModel.getBadge()) {
            // count is a String, so setText shows it as text rather than reading it as a resource
            // id. A recycled row may come from an item without a badge, so it is shown again.
            drawerItemHolder.ItemCount.setVisibility(View.VISIBLE);
            drawerItemHolder.ItemCount.setText(drawerModel.getCount());
        } else {
            drawerItemHolder.ItemCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the three child views of one row so they aren't looked up again on rebinding.
     */
    private static class DrawerItemHolder {
        TextView ItemName, ItemCount;
        ImageView icon;
    }


}
