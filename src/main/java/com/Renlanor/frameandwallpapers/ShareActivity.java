/*
 * Reads the file path that the editor stored in a static field and decodes that file into the
 * preview. A tap on the share button sends the same file as a JPEG stream through a chooser titled
 * "Share Image". Nothing is read from the activity's own intent, so the path must be set before
 * this screen starts.
 */
package com.Renlanor.frameandwallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture saved at PhotoInFrames.savedImagePath and shares it through the system
 * chooser.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView sharedImage = (ImageView) findViewById(R.id.sharedImage);
        sharedImage.setImageBitmap(BitmapFactory.decodeFile(PhotoInFrames.savedImagePath));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // The path is read again at tap time, so the stream names whatever file the static
                // field points to at that moment.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PhotoInFrames.savedImagePath)));
                startActivity(Intent.createChooser(send, "Share Image"));
            }
        });
    }
}
