/*
 * Renders a PictorialBean.TopInfoBean as a bold title above a WebView that shows the item's
 * description as HTML. onCreateViewHolder inflates the layout and the holder finds both views
 * once. Each bind then only sets the text and reloads the page.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.bean.PictorialBean;

import me.drakeet.multitype.ItemViewBinder;

public class ArticleTopViewBinder extends ItemViewBinder<PictorialBean.TopInfoBean, ArticleTopViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.article_top_view, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PictorialBean.TopInfoBean item) {
        holder.setData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvArticleTitle;
        WebView mWebView;
        public ViewHolder(View itemView) {
            super(itemView);
            tvArticleTitle = (TextView) itemView.findViewById(R.id.tvArticleTitle);
            mWebView = (WebView)itemView.findViewById(R.id.mWebView);
        }

        private void setData(@NonNull PictorialBean.TopInfoBean item){
            TextPaint tp = tvArticleTitle.getPaint();
            tp.setFakeBoldText(true); //设置加粗
            tvArticleTitle.setText(item.getColtitle());
            // The style block comes first, and the description is inserted unescaped inside a div,
            // so HTML tags in coldesc are rendered. A null coldesc would print as the text null.
            String data = String.format("%s <div> %s </div>",
                    "<style type=\"text/css\">\n" +
                            "\t\t*{ margin:0; padding:0; } div{color:#b0603b; margin:20px 0; font-size:14px; line-height:28px; }\n" +
                            "\t</style>",
                    item.getColdesc());
            // A null base URL loads the page as about:blank, so relative links or image paths in
            // the description have nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }
}
