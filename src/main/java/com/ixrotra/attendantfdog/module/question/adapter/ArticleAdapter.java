/*
 * Shows articles as RecyclerView rows. Each row has its title and abstract, with every match of
 * the current keyword highlighted in red, and its first picture loaded by the shared image loader.
 * Tapping a row fires an implicit intent that carries the article's id and content type, so
 * whichever activity declares that action string opens the detail.
 */
package com.ixrotra.attendantfdog.module.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.question.bean.MArticle;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    List<MArticle> articles;
    String keyword;
    Context context;
    /**
     * getInstance returns the library's single shared loader, so every row goes through the same
     * instance.
     */
    ImageLoader imageLoader=ImageLoader.getInstance();

    public ArticleAdapter(Context context,List<MArticle> articles,String keyword) {
        this.context=context;
        this.articles = articles;
        this.keyword=keyword;
    }

    /**
     * Only replaces the field. Rows already bound keep the old highlighting until the caller
     * notifies the adapter and those rows are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_article, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleView.setText(StringSetColorUtil.highlightText(articles.get(position).getTitle(), keyword, Color.RED));
        holder.abstractView.setText((StringSetColorUtil.highlightText(articles.get(position).getAbstr(), keyword, Color.RED)));
        // Each article needs at least one picture, since get(0) on an empty list throws. That
        // first entry fills the image URL format.
        imageLoader.displayImage(String.format(CommConstants.commImageApp184Format,articles.get(position).getPicList().get(0)),holder.pictureView);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView,abstractView;
        ImageView pictureView;
        public ViewHolder(View view) {
            super(view);
            titleView= (TextView) view.findViewById(R.id.article_title);
            abstractView= (TextView) view.findViewById(R.id.article_abstract);
            pictureView= (ImageView) view.findViewById(R.id.imageview);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition is read at click time, so a recycled holder opens the article it
            // currently shows.
            MArticle article=articles.get(getPosition());
            // The target is chosen by action string rather than by class, and the id is sent as a
            // string, not a number.
            Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
            intent.putExtra("newsId", String.valueOf(article.getId()));
            intent.putExtra("contentType",article.getContentType());
            context.startActivity(intent);
        }
    }
}
