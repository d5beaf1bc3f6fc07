/*
 * Shows the about screen: a title bar whose back button closes the activity, and an image filled
 * with a QR code generated from a fixed download page address.
 */
package com.raltetix.news.jrfuding.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.camera.MatrixToImageWriter;
import com.raltetix.news.jrfuding.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

public class AboutActivity extends SlipRightActivity {
    private TitleBar mTitle;
    private ImageView mAboutImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        mTitle = (TitleBar) findViewById(R.id.title_bar);
        mAboutImage = (ImageView) findViewById(R.id.about_image);
        mTitle.setTitle("关于");
        mTitle.setOnBackClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
        // The code is drawn at the size 240 passed to createQRCode; if generation throws, the
        // trace is printed and the image stays empty while the screen still opens.
        try{
            Bitmap bitmap = MatrixToImageWriter.createQRCode("http://www.newsapp.example/qiancheng/down/jrfd/downLoad/jrfd.html",240);
            mAboutImage.setImageBitmap(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
