/*
 * Binds a list of articles to rows that show a title, an author-and-time line, a description and
 * two buttons. The view button opens a web page for the article's URL. The save button hands the
 * article back to the calling activity as its result and closes that activity. Rows are recycled
 * through a ViewHolder stored in each row's tag, and the list lives in the inherited datas field.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.ArticleVO;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends AbstractAdapter<ArticleVO> {

    private final Context  context;

    private final Activity activity;

    /**
     * The context must be an Activity: the cast throws ClassCastException otherwise, and the save
     * button needs it to set a result and finish. datas starts as a new empty list.
     */
    public ArticleAdapter(Context context) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
        this.datas = new ArrayList<ArticleVO>();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public ArticleVO getItem(int pos) {
        // Returns null for an empty list; a position past the end of a non-empty list still throws
        // from List.get.
        return datas != null && datas.size() > 0 ? datas.get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public void addItem(ArticleVO item) {
        datas.add(item);
        this.notifyDataSetChanged();
    }

    @Override
    public void updateList(List<ArticleVO> list) {
        // A null list is ignored and the current rows stay; a non-null list replaces the whole
        // contents.
        if (list != null) {
            datas.clear();
            datas.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup group) {
        ViewHolder holder;
        // Inflates and looks up the child views only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_article_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.article_title);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.article_desc);
            holder.tvDate = (TextView) convertView.findViewById(R.id.article_date);
            holder.viewBtn = (Button) convertView.findViewById(R.id.view_btn);
            holder.saveBtn = (Button) convertView.findViewById(R.id.save_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When no article is found, a recycled row keeps the texts and listeners from its previous
        // article.
        final ArticleVO articleVO = this.getItem(pos);
        if (articleVO != null) {
            holder.tvTitle.setText(articleVO.getTitle());
            // Joins author and time with one space, so author "A" and time "T" give "A T".
            holder.tvDate.setText(articleVO.getAuthor() + " " + articleVO.getAddTime());
            holder.tvDesc.setText(articleVO.getDescription());
            // Listeners are set again on every bind, so a recycled row acts on the article it now
            // shows.
            holder.viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goWebActivity(activity, articleVO.getUrl(), "文章详情", R.drawable.ic_bar_setting);
                }
            });
            holder.saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article travels as the "ARTICLE_VO" extra, which requires ArticleVO to
                    // be Parcelable or Serializable. Setting RESULT_OK and then finishing delivers
                    // the article to the caller's onActivityResult.
                    Intent i = new Intent();
                    i.putExtra("ARTICLE_VO", articleVO);
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                }
            });

        }

        return convertView;
    }

    @Override
    public void clearAll() {
        datas.clear();
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
        TextView tvDate;
        Button   viewBtn;
        Button   saveBtn;
    }

}
