/*
 * Inflates activity_main and adds a new home fragment only on a first creation, leaving any
 * fragment the manager restores in place.
 */
package com.jalvonex.jenniekimwallpaper.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvonex.jenniekimwallpaper.R;
import com.jalvonex.jenniekimwallpaper.fragment.HomeFragment;

/**
 * Launcher screen: hosts HomeFragment, which requires its activity to be its interaction listener.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a configuration change the fragment manager re-creates the fragment from saved
        // state, so replacing it again here would drop that restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, HomeFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Left empty: the activity does nothing with the fragment's interaction callbacks.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
