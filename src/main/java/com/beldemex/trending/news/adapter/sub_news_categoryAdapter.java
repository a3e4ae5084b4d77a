/*
 * Binds two parallel string lists to list rows, each row showing a title and an image loaded from
 * the URL at the same index. getCount depends only on the title list, so the media list needs at
 * least as many entries. Rows are recycled through a ViewHolder stored as the view's tag, so the
 * child views are looked up once per inflated row.
 */
package com.beldemex.trending.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldemex.trending.news.R;
import com.beldemex.trending.news.utils.ImageLoader;

import java.util.ArrayList;

public class sub_news_categoryAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater;
    private ArrayList<String> 
    						title_arr,media_arr;
    
    /**
     * A single ImageLoader, created with the adapter's context, serves every row.
     */
    private ImageLoader imgLoaderObj;  
    public sub_news_categoryAdapter(Context context,
								    ArrayList<String> title_arr,
								    ArrayList<String> media_arr ) {

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        
        this.title_arr = title_arr;
        this.media_arr = media_arr;
        
        
        imgLoaderObj = new ImageLoader(mContext);
    }    
    

    @Override
    public int getCount() {
        // For example, 3 titles give 3 rows; if media_arr has only 2 entries, row index 2 throws
        // in getView and the exception is caught there.
        return title_arr.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed, so callers must index their own lists by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        
         
        // Any exception, such as an index past the end of media_arr, is printed, and the row is
        // returned partly filled or, if inflation failed, as null.
        try {
	            if (convertView == null) {
	                convertView = mInflater.inflate(R.layout.news_sub_category_list_item,null);
	                
	                holder = new ViewHolder();
	                
	                holder.title = (TextView) convertView.findViewById(R.id.news_categories_title);
	                holder.img = (ImageView) convertView.findViewById(R.id.sub_category_list_img);
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }
            
            
	            // Concatenating with "" shows a null title as the text "null" instead of failing.
	            holder.title.setText(""+title_arr.get(position));
    
	            imgLoaderObj.DisplayImage(media_arr.get(position),  holder.img);
	            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
    
    static class ViewHolder {
        public ImageView img;
        public TextView title;        
    }
}
