/*
 * Shows a list of dog tests and opens CampDetailActivity for a tapped test. Each row has a picture
 * and a description that starts with the test name in brackets. bindTest fills rows from the tests
 * list. The click listener built in the holder reads the same list by position and passes the URL,
 * picture, description and title as extras.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.integration.activity.CampDetailActivity;
import com.ixrotra.attendantfdog.module.square.bean.MDogTest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DogTestAdapter extends RecyclerView.Adapter<DogTestAdapter.ViewHolder> {


    private ImageLoader imageLoader;
    private Context context;
    private List<MDogTest> tests;

    public DogTestAdapter(Context context, List<MDogTest> tests) {
        this.context = context;
        this.tests = tests;
        imageLoader = ImageLoader.getInstance();
    }

    public List<MDogTest> getTests() {
        return tests;
    }

    /**
     * Swaps only the reference; rows redraw only after a notify call.
     */
    public void setTests(List<MDogTest> tests) {
        this.tests = tests;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        bindTest(viewHolder, i);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dog_test_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindTest(ViewHolder viewHolder, int pos) {
        MDogTest test = tests.get(pos);
        // The picture path is placed into the imageUrl640Format template with String.format.
        String picUrl = String.format(CommConstants.imageUrl640Format, test.getPic());
        imageLoader.displayImage(picUrl, viewHolder.testImage);
        Spannable span = SpannableString.valueOf("【" + test.getTestName() + "】" + test.getDesc());
        // The theme color covers the name plus its two brackets: for the name 智商 of length 2 the
        // range is 0 to 4, that is 【智商】, and the description stays in the default color.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_theme)), 0, test.getTestName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.desText.setText(span);

    }


    @Override
    public int getItemCount() {
        return tests.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView testImage;
        TextView desText;


        public ViewHolder(View itemView) {
            super(itemView);
            testImage = (ImageView) itemView.findViewById(R.id.test_image);
            desText = (TextView) itemView.findViewById(R.id.des_text);

            // The listener is created once per holder and finds the test by the holder's current
            // position at tap time, so recycled holders open the test they now show.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MDogTest test = tests.get(getPosition());
                    Intent intent = new Intent(context, CampDetailActivity.class);
                    intent.putExtra("loadUrl", test.getUrl());
                    intent.putExtra("has_share",true);
                    // Uses the same 640 template as the row image, so the extra and the row show
                    // the same picture URL.
                    intent.putExtra("test_pic",String.format(CommConstants.imageUrl640Format,test.getPic()));
                    intent.putExtra("test_desc",test.getDesc());
                    intent.putExtra("test_title",test.getTestName());
                    context.startActivity(intent);
                }
            });
        }
    }


}
