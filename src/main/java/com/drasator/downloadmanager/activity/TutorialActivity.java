/*
 * Shows a tutorial screen whose views and click handlers ButterKnife wires after setContentView;
 * tapping the supported-sites text opens a dialog, and the back icon closes the screen.
 */
package com.drasator.downloadmanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasator.downloadmanager.R;

public class TutorialActivity extends AppCompatActivity
{

    @BindView(R.id.supportedsites)
    TextView mSupoortedSites;

    @BindView(R.id.pri_back)
    ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_tutorial );
        // bind must follow setContentView, because it looks up the annotated views in the inflated
        // layout and throws if either id is missing.
        ButterKnife.bind( this );
    }

    @OnClick(R.id.supportedsites)
    void setmSupoortedSites()
    {
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder( this );
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View view = getLayoutInflater().inflate( R.layout.custom_tutorial_alert,null);
        alertbuilder.setView(view);
        AlertDialog dialog = alertbuilder.create();
        dialog.show();
    }

    @OnClick(R.id.pri_back)
    void setBack()
    {
        finish();
    }


}
