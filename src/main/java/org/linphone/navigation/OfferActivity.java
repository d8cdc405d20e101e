/*
 * Shows a full-screen offer image that Picasso loads from the URL in the "img" intent extra, with
 * a close button handled by OfferBackClickListener. Without a network connection it shows a
 * non-cancelable "No Internet!" dialog instead and loads nothing.
 */
package org.linphone.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.ringie.R;

public class OfferActivity extends Activity {

    ImageView offerImage;
    NetworkConnectivityChecker networkChecker;
    ImageView closeButton;
    String imageUrl = "";

    Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When other activities sit below this one it just finishes; as the task root it sends the
        // user to the home screen, finishes, and ends the process with System.exit(0).
        if(!isTaskRoot())
            finish();
        else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offer);

        offerImage = (ImageView) findViewById(R.id.offer);
        closeButton = (ImageView) findViewById(R.id.close_offer);
        networkChecker = new NetworkConnectivityChecker(this);

        if (!networkChecker.isNetworkConnected()){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage("Please connect to Internet and try again");
            builder.setTitle("No Internet!");
            builder.setPositiveButton("Okay",  new NoInternetOkListener(this)
            );

            AlertDialog dialog = builder.create();
            dialog.show();
            // The dialog's buttons exist only after show(), so the caps setting is applied
            // afterwards.
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positive.setAllCaps(false);

        } else {

            // A missing "img" key gives an empty URL.
            imageUrl = getIntent().getExtras().getString("img", "");

            closeButton.setOnClickListener(new OfferBackClickListener(this));
            closeButton.setVisibility(View.VISIBLE);

            Picasso.with(this).load(imageUrl).into(offerImage);
        }
    }
}
